/*
 * Home screen that calls MiFbManager with placement keys, either a view name or a target activity
 * class name, from onCreate and its button handlers. It also runs a runtime permission flow.
 * initPermission fills permissionList and, on API 23 and up when something is missing, requests it
 * with code 200. onRequestPermissionsResult keeps only the denied entries and shows a
 * PermissionDialog. onGrant then either requests again or, when isOpenSetting is true, opens the
 * app's system settings page, and onResume dismisses that settings dialog once the denied
 * permissions are granted.
 */
package com.lorrivex.camera.main.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.ultra.micamera.ads.MiFbManager;
import com.ultra.micamera.permission.PermissionCompat;
import com.ultra.micamera.permission.PermissionDialog;
import com.ultra.micamera.permission.PermissionDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PermissionDialogListener {
    /**
     * True only while the dialog on screen is the settings variant, and onGrant and onResume
     * branch on it. It is set together with openSettingDialog, so that field is non-null whenever
     * this is true.
     */
    private boolean isOpenSetting = false;
    private List<String> permissionList = new ArrayList<>();
    private PermissionDialog openSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(getResources().getIdentifier("activity_homepage", "layout", getPackageName()));
        MiFbManager.showNativeWithNameView(this, "FB_PLACEMENT_ID_NATIVE_MAIN",
                "ADMOB_UNIT_ID_NATIVE_MAIN", "rl_native_main");
        initPermission();
    }


    public void OpenCamera(View view) {
        MiFbManager.ShowAndNext(this, "FB_PLACEMENT_ID_OPEN_CAMERA",
                "ADMOB_UNIT_ID_INTERSTITIAL","com.lorrivex.camera.main.ui.MiMainActivity",0);
    }
    public void OpenGallery(View view) {
        MiFbManager.ShowAndNext(this, "FB_PLACEMENT_ID_OPEN_GALLERY",
                "ADMOB_UNIT_ID_OPEN_GALLERY","com.image.singleselector.MiAlbumActivity",0);
    }
    public void OpenSetting(View view) {
        MiFbManager.ShowAndNext(this, "FB_PLACEMENT_ID_OPEN_SETTING",
                "ADMOB_UNIT_ID_INTERSTITIAL","com.lorrivex.camera.main.ui.MiSettingsActivity",0);
    }
    public void OpenAds(View view) {
        MiFbManager.ShowFullAds(this, "FB_PLACEMENT_ID_FULL_ADS",
                "ADMOB_UNIT_ID_FULL_ADS");
    }
    /**
     * super.onBackPressed is not called, so this method by itself never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        MiFbManager.ShowExitAds(this, "FB_PLACEMENT_ID_EXIT",
                "ADMOB_UNIT_ID_EXIT","rl_exit");
    }


    private void nextPage(){

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOpenSetting && PermissionCompat.isGrantedPermission(this, permissionList) ) {
            openSettingDialog.dismiss();
            nextPage();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                permissionList.clear();
                // grantResults and permissions are parallel arrays. An empty result, which the
                // platform delivers for an interrupted request, leaves the list empty and is
                // handled like full success.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                if (permissionList.isEmpty()) {
                    nextPage();
                } else {
                    // With a rationale to show, the grant button simply requests again. Without
                    // one, isOpenSetting makes the grant button open the system settings page
                    // instead.
                    if (PermissionCompat.shouldShowRequestPermissionRationale(this, permissionList)) {
                        isOpenSetting = false;
                        new PermissionDialog(this).setListener(this).show();
                    } else {
                        isOpenSetting = true;
                        openSettingDialog = new PermissionDialog(this).setListener(MainActivity.this);
                        openSettingDialog.show();
                        openSettingDialog.setTextMessage("If you reject permission, you cannot use this function \n Please turn on permissions at [Setting] > [Permission]").setGrantButtonMessage("Go to Setting");
                    }
                }
                break;
        }
    }

    private void initPermission() {
        permissionList.clear();
        String[] requestPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA
        };
        permissionList.addAll(Arrays.asList(requestPermissions));
        // Below API 23 permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionCompat.isGrantedPermission(this, permissionList)) {
            openAcceptPermissions();
        } else {
            nextPage();
        }
    }
    private void openAcceptPermissions(){
        try {
            if (permissionList == null || permissionList.isEmpty()) {
                nextPage();
            } else {
                PermissionCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
            nextPage();
        }
    }
    @Override
    public void onGrant(Dialog dialog) {
        if(isOpenSetting){
            // Opens this app's details page in system settings through a package: URI, and
            // NO_HISTORY drops that page from the back stack once the user leaves it. The dialog
            // stays up here, and onResume closes it after a grant.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }else {
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        dialog.dismiss();
    }
}
