package com.image.singleselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.base.common.toast.Toaster;
import com.base.common.util.PackageFlags;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class ShareMoreClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    ShareMoreClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks within 500 ms of the last handled one are ignored. lastClickTime is set at the
        // end even when the position is out of range.
        if (System.currentTimeMillis() - activity.lastClickTime <= 500L) {
            return;
        }
        // The event is logged before the bounds check, so taps that end in the error toast are
        // counted too.
        MobclickAgent.onEvent(activity, "gallery_click_share_para", "more");
        int currentItem = activity.pagerHelper.currentPosition;
        // The position must index into imagePaths. Any other value shows the error toast and
        // shares nothing.
        if (currentItem >= 0 && currentItem < activity.imagePaths.size()) {
            // Any exception here, from getUriForFile or startActivity included, is swallowed and
            // the user sees nothing.
            try {
                // currentPath is written first, so it changes even when sharing then fails.
                activity.currentPath = activity.imagePaths.get(currentItem);
                if (activity.currentPath.contains(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(activity.currentPath);
                    // If the path is missing or is a directory, the chooser still opens, but with
                    // no type and no stream.
                    if (file.exists() && file.isFile()) {
                        String type;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            type = "video/mp4";

                            // 使用FileProvider类的getUriForFile方法获取Uri对象
                            if (PackageFlags.isMixCamera(activity.getPackageName())) {
                                intent.setType(type);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.camera.mix.camera.fileprovider", file));
                            } else if (PackageFlags.isCameraX(activity.getPackageName())) {
                                intent.setType(type);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.camera.x.fileprovider", file));
                            } else if (PackageFlags.isS10Camera(activity.getPackageName())) {
                                intent.setType(type);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.camera.one.s10.camera.fileprovider", file));
                            } else if (PackageFlags.isHwCamera(activity.getPackageName())) {
                                intent.setType(type);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.camera.one.hw.camera.fileprovider", file));
                            } else if (PackageFlags.isMiui12Camera(activity.getPackageName())) {
                                intent.setType(type);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ultra.miui12.camera.for.xiaomi.fileprovider", file));
                            } else {
                                intent.setType(type);
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.camera.s9.camera.fileprovider", file));
                            }
                        } else {
                            type = "video/mp4";
                            intent.setType(type);
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    // The subject and the empty text are added whatever the file check found.
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    // FLAG_ACTIVITY_NEW_TASK is set on the inner intent that createChooser wraps,
                    // not on the chooser itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                } else {
                    // The photo branch uses activity.getFileUri, whose authority is the package
                    // name plus ".fileprovider", unlike the fixed strings used for videos.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File file = new File(activity.currentPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, activity.getFileUri(file));
                        } else {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                }
            } catch (Exception e) {
                //do nothing
            }
        } else {
            // The toast is wrapped too, so a failure showing it cannot skip the stamp below.
            try {
                Toaster.makeText(activity, activity.getResources().getString(R.string.error)).show();
            } catch (Exception e) {
                //do nothing
            }
        }
        activity.lastClickTime = System.currentTimeMillis();
    }
}
