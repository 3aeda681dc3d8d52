package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.toast.Toaster;
import com.base.common.util.PackageFlags;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

/**
 * Info button handler. It shows a details dialog for the current item, with separate paths for
 * video and image.
 */
final class InfoClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    InfoClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Same 500 ms gate as the other buttons, sharing activity.lastClickTime. The timestamp is
        // updated after every handled click, including the error toast.
        if(System.currentTimeMillis() - this.activity.lastClickTime > 500) {
            // 文件信息
            MobclickAgent.onEvent(this.activity, "gallery_click_info");
            int position = this.activity.adapter.position;
            // An out-of-range adapter position shows the error toast instead of a dialog.
            if(position >= 0 && position < this.activity.imagePaths.size()) {
                this.activity.currentPath = (String) this.activity.imagePaths.get(position);
                // The match is case-sensitive and anywhere in the path. "clip.MP4" goes down the
                // image route, and so would a folder named "x.mp4".
                if(this.activity.currentPath.contains(".mp4")) {
                    String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATE_TAKEN
                    };
                    // No selection is given; every video row is scanned and matched in Java. If
                    // several rows match, the last one wins. Fields are cleared first, so a file
                    // with no row shows none of the previous item's details.
                    this.activity.title = this.activity.dateTaken = this.activity.size = this.activity.width = this.activity.height = this.activity.path = null;
                    this.activity.duration = 0;
                    Cursor cursor = this.activity.getContentResolver().
                            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

                    File file = new File(this.activity.currentPath);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // Rows with a null DATA are skipped, as in the image branch.
                            if (filePath != null && filePath.equals(file.getPath())) {
                                this.activity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                this.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                this.activity.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                this.activity.width = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                                this.activity.height = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                                // Duration is in milliseconds. getLong yields 0 for a null column.
                                this.activity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                this.activity.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    View inflate = View.inflate(this.activity, R.layout.dialog_detail, null);
                    builder.setView(inflate);
                    final TextView textView = (TextView) inflate.findViewById(R.id.title);
                    ((TextView) inflate.findViewById(R.id.address)).setVisibility(View.GONE);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.time);
                    final TextView textView3 = (TextView) inflate.findViewById(R.id.width);
                    final TextView textView4 = (TextView) inflate.findViewById(R.id.height);
                    final TextView textView3duration = (TextView) inflate.findViewById(R.id.duration);
                    // Videos show duration and hide the address row; images do the reverse.
                    textView3duration.setVisibility(View.VISIBLE);
                    TextView textView7 = (TextView) inflate.findViewById(R.id.size);
                    TextView textView8 = (TextView) inflate.findViewById(R.id.path);
                    final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ok);
                    // Cuts only the last extension: "a.b.mp4" becomes "a.b".
                    if (this.activity.title != null && this.activity.title.contains(".")) {
                        this.activity.title = this.activity.title.substring(0, this.activity.title.lastIndexOf("."));
                    }
                    textView.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.title);
                    try {
                        // A null or non-numeric dateTaken shows "failure" instead of a time.
                        textView2.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.timeFormat.format(Long.valueOf(this.activity.dateTaken)));
                    } catch (NumberFormatException e) {
                        textView2.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                    } catch (Resources.NotFoundException e2) {
                        textView2.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                    }
                    textView3.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.width);
                    textView4.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.height);
                    // The millisecond count is formatted as an instant after the epoch. For
                    // example, 65,000 ms renders as whatever durationFormat gives for 00:01:05
                    // past the epoch, which also depends on the format's time zone.
                    textView3duration.setText(this.activity.getResources().getString(R.string.video_duration) + ": " + this.activity.durationFormat.format(new Date(this.activity.duration)));
                    if (this.activity.size != null) {
                        // Bytes to KB, then to whole MB above 1024 KB. For example, 5,242,880
                        // bytes is 5120 KB, shown as "5 MB".
                        if ((long) (Long.valueOf(this.activity.size) / 1024L) > 1024) {
                            textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (long) (Long.valueOf(this.activity.size) / 1024L / 1024L) + " MB");
                        } else {
                            textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (long) (Long.valueOf(this.activity.size) / 1024L) + " KB");
                        }
                    } else {
                        textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": failure");
                    }
                    textView8.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.path);
                    final Dialog dialog = builder.create();
                    linearLayout.setOnClickListener(new DetailDismissListener(this, dialog));
                    dialog.setCancelable(true);
                    // Back closes the dialog; a touch outside does not.
                    dialog.setCanceledOnTouchOutside(false);
                    try {
                        dialog.show();
                    } catch (Exception e) {

                    }
                } else {
                    // If either package flag is true, the image details, including the geocoded
                    // address, load in a background task. Otherwise the same data is gathered here
                    // on the UI thread, without the address.
                    if(PackageFlags.isAddressPackage(this.activity.getPackageName()) || PackageFlags.isLocationPackage(this.activity.getPackageName())) {
                        new ImageInfoTask(this).execute();
                    } else {
                        // From here on, the decode and the full MediaStore scan run on the UI
                        // thread.
                        BitmapFactory.decodeFile(this.activity.currentPath, this.activity.options);
                        this.activity.width = String.valueOf(this.activity.options.outWidth);
                        this.activity.height = String.valueOf(this.activity.options.outHeight);
                        // Leaves the shared options with inJustDecodeBounds false for later
                        // decodes.
                        this.activity.options.inJustDecodeBounds = false;
    
                        this.activity.title = this.activity.dateTaken = this.activity.size = this.activity.path = null;
                        String pro[] = {"_id", "_display_name", "_data", "_size", "datetaken"};
                        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pro, null, null, null);
                        File f = new File(this.activity.currentPath);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                // Rows with a null DATA are skipped so equals is never called on
                                // null.
                                if (filePath != null) {
                                    if (filePath.equals(f.getPath())) {
                                        this.activity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                        this.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                                        this.activity.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                        this.activity.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    }
                                }
                            }
                            cursor.close();
                        }
                        if (this.activity.title != null && this.activity.title.contains(".")) {
                            this.activity.title = this.activity.title.substring(0, this.activity.title.lastIndexOf("."));
                        }
    
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        View inflate = View.inflate(this.activity, R.layout.dialog_detail, null);
                        builder.setView(inflate);
                        final TextView textView = (TextView) inflate.findViewById(R.id.title);
                        final TextView textView2 = (TextView) inflate.findViewById(R.id.time);
                        TextView textview4_1 = (TextView) inflate.findViewById(R.id.address);
                        final TextView textView3 = (TextView) inflate.findViewById(R.id.width);
                        final TextView textView4 = (TextView) inflate.findViewById(R.id.height);
                        final TextView textView3duration = (TextView) inflate.findViewById(R.id.duration);
                        textView3duration.setVisibility(View.GONE);
                        TextView textView7 = (TextView) inflate.findViewById(R.id.size);
                        TextView textView8 = (TextView) inflate.findViewById(R.id.path);
                        final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ok);
                        textView.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.title);
                        try {
                            textView2.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.timeFormat.format(Long.valueOf(this.activity.dateTaken)));
                        } catch (NumberFormatException e) {
                            textView2.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                        } catch (Resources.NotFoundException e2) {
                            textView2.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                        }
                        // This path never geocodes, so the address row is hidden.
                        textview4_1.setVisibility(View.GONE);
                        textView3.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.width);
                        textView4.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.height);
                        if (this.activity.size != null) {
                            if ((long) (Long.valueOf(this.activity.size) / 1024L) > 1024) {
                                textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (long) (Long.valueOf(this.activity.size) / 1024L / 1024L) + " MB");
                            } else {
                                textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (long) (Long.valueOf(this.activity.size) / 1024L) + " KB");
                            }
                        } else {
                            textView7.setText(this.activity.getResources().getString(R.string.image_size) + ": failure");
                        }
                        textView8.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.path);
                        final Dialog dialog = builder.create();
                        linearLayout.setOnClickListener(new DetailDismissListener(this, dialog));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        try {
                            dialog.show();
                        } catch (Exception e) {
    
                        }
                    }
                }
            } else {
                // A failure to show the toast is ignored.
                try {
                    Toaster.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
                } catch (Exception e) {

                }
            }
            this.activity.lastClickTime = System.currentTimeMillis();
        }

    }
}
