/*
 * Handles the viewer's info button: it turns the adapter's current position into
 * activity.currentPath and shows that item's details in a dialog_detail dialog. Paths containing
 * ".mp4" are looked up in the video MediaStore table on the UI thread. Other paths count as
 * images. They go to ImageInfoTask when a package flag enables the address, or are otherwise
 * looked up here without one. Each route writes into the activity's shared detail fields and then
 * reads them back into the views, so the activity keeps the last item shown. The click gate shares
 * lastClickTime with EditClickListener.
 */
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
    /**
     * The viewer whose adapter, path list, formats, shared decode options and detail fields every
     * route reads and writes.
     */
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
            // adapter.position is read at click time, so the dialog describes the item the adapter
            // is on when tapped.
            int position = this.activity.adapter.position;
            // An out-of-range adapter position shows the error toast instead of a dialog.
            if(position >= 0 && position < this.activity.imagePaths.size()) {
                // ImageInfoTask reads currentPath rather than taking a path, so it must be set
                // before the task starts.
                this.activity.currentPath = this.activity.imagePaths.get(position);
                // The match is case-sensitive and anywhere in the path. "clip.MP4" goes down the
                // image route, and so would a folder named "x.mp4".
                if(this.activity.currentPath.contains(".mp4")) {
                    // Columns are named through MediaStore constants. This projection adds width,
                    // height and duration to the columns the image routes use.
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
                    // duration is reset as well, so an unmatched video shows 0 and not the
                    // previous video's length.
                    this.activity.duration = 0;
                    Cursor cursor = this.activity.getContentResolver().
                            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

                    // Matching is exact string equality with file.getPath(), so the path must have
                    // the form MediaStore keeps in DATA.
                    File file = new File(this.activity.currentPath);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // DATA is read once per row and reused for both the null check and the
                            // comparison.
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            // Rows with a null DATA are skipped, as in the image branch.
                            if (filePath != null && filePath.equals(file.getPath())) {
                                this.activity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                this.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                this.activity.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                // Width and height come from MediaStore columns here, while the
                                // image routes take them from a bounds decode. A null column shows
                                // as null.
                                this.activity.width = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                                this.activity.height = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                                // Duration is in milliseconds. getLong yields 0 for a null column.
                                this.activity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                this.activity.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    View dialogView = View.inflate(this.activity, R.layout.dialog_detail, null);
                    builder.setView(dialogView);
                    // The views are filled straight away on the UI thread; no task is involved for
                    // videos.
                    final TextView titleView = (TextView) dialogView.findViewById(R.id.title);
                    ((TextView) dialogView.findViewById(R.id.address)).setVisibility(View.GONE);
                    TextView timeView = (TextView) dialogView.findViewById(R.id.time);
                    final TextView widthView = (TextView) dialogView.findViewById(R.id.width);
                    final TextView heightView = (TextView) dialogView.findViewById(R.id.height);
                    final TextView durationView = (TextView) dialogView.findViewById(R.id.duration);
                    // Videos show duration and hide the address row; images do the reverse.
                    durationView.setVisibility(View.VISIBLE);
                    TextView sizeView = (TextView) dialogView.findViewById(R.id.size);
                    TextView pathView = (TextView) dialogView.findViewById(R.id.path);
                    // okLayout is the clickable OK area; it gets no listener until the dialog
                    // exists.
                    final LinearLayout okLayout = (LinearLayout) dialogView.findViewById(R.id.ok);
                    // Cuts only the last extension: "a.b.mp4" becomes "a.b".
                    if (this.activity.title != null && this.activity.title.contains(".")) {
                        this.activity.title = this.activity.title.substring(0, this.activity.title.lastIndexOf("."));
                    }
                    // When no row matched, title is null and prints as null through string
                    // concatenation. The path row behaves the same.
                    titleView.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.title);
                    // The value is handed to timeFormat as a Long; MediaStore's date-taken column
                    // holds milliseconds since the epoch.
                    try {
                        // A null or non-numeric dateTaken shows "failure" instead of a time.
                        timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.timeFormat.format(Long.valueOf(this.activity.dateTaken)));
                    } catch (NumberFormatException e) {
                        timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                    } catch (Resources.NotFoundException e2) {
                        timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                    }
                    // These rows print null when no row matched or the column was null.
                    widthView.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.width);
                    heightView.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.height);
                    // The millisecond count is formatted as an instant after the epoch. For
                    // example, 65,000 ms renders as whatever durationFormat gives for 00:01:05
                    // past the epoch, which also depends on the format's time zone.
                    durationView.setText(this.activity.getResources().getString(R.string.video_duration) + ": " + this.activity.durationFormat.format(new Date(this.activity.duration)));
                    // size is the MediaStore byte count as a string, parsed with Long.valueOf for
                    // each use.
                    if (this.activity.size != null) {
                        // Bytes to KB, then to whole MB above 1024 KB. For example, 5,242,880
                        // bytes is 5120 KB, shown as "5 MB".
                        if ((Long.valueOf(this.activity.size) / 1024L) > 1024) {
                            sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.activity.size) / 1024L / 1024L) + " MB");
                        } else {
                            sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.activity.size) / 1024L) + " KB");
                        }
                    } else {
                        // size is null when no MediaStore row matched.
                        sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": failure");
                    }
                    pathView.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.path);
                    // okLayout's listener is set after create() because it needs the dialog it
                    // will dismiss.
                    final Dialog dialog = builder.create();
                    okLayout.setOnClickListener(new DetailDismissListener(this, dialog));
                    // Back cancels the dialog. With no cancel listener set, that has the same
                    // effect as tapping OK.
                    dialog.setCancelable(true);
                    // Back closes the dialog; a touch outside does not.
                    dialog.setCanceledOnTouchOutside(false);
                    // Any exception from show() is swallowed, so the tap ends with no dialog and
                    // no message.
                    try {
                        dialog.show();
                    } catch (Exception e) {

                    }
                } else {
                    // If either package flag is true, the image details, including the geocoded
                    // address, load in a background task. Otherwise the same data is gathered here
                    // on the UI thread, without the address.
                    if(PackageFlags.isAddressPackage(this.activity.getPackageName()) || PackageFlags.isLocationPackage(this.activity.getPackageName())) {
                        // Both flags are checked against this app's package name, so the choice is
                        // fixed for a given package. execute() returns at once, so lastClickTime
                        // is stamped before the dialog appears. A tap more than 500 ms later can
                        // start a second task while the first runs.
                        new ImageInfoTask(this).execute();
                    } else {
                        // From here on, the decode and the full MediaStore scan run on the UI
                        // thread.
                        BitmapFactory.decodeFile(this.activity.currentPath, this.activity.options);
                        // The bounds decode wrote outWidth and outHeight into the activity's
                        // shared options, the same object ImageInfoTask uses.
                        this.activity.width = String.valueOf(this.activity.options.outWidth);
                        this.activity.height = String.valueOf(this.activity.options.outHeight);
                        // Leaves the shared options with inJustDecodeBounds false for later
                        // decodes.
                        this.activity.options.inJustDecodeBounds = false;
    
                        // Only the MediaStore fields are cleared; width and height were just set
                        // from the decode.
                        this.activity.title = this.activity.dateTaken = this.activity.size = this.activity.path = null;
                        String[] projection = {"_id", "_display_name", "_data", "_size", "datetaken"};
                        // A full scan of the images table on the UI thread. The raw names in the
                        // projection equal the MediaStore constants read below, so
                        // getColumnIndexOrThrow finds each one.
                        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        // Matched by exact string equality with file.getPath(), as in the video
                        // route.
                        File file = new File(this.activity.currentPath);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                // Rows with a null DATA are skipped so equals is never called on
                                // null.
                                if (filePath != null) {
                                    if (filePath.equals(file.getPath())) {
                                        // Each matching row overwrites the fields, so the last
                                        // matching row wins.
                                        this.activity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                        this.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                                        this.activity.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                        this.activity.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    }
                                }
                            }
                            // Closed after all rows. A null cursor leaves the cleared fields null,
                            // which the dialog shows as null or failure.
                            cursor.close();
                        }
                        // Cuts only the last extension, as in the video route.
                        if (this.activity.title != null && this.activity.title.contains(".")) {
                            this.activity.title = this.activity.title.substring(0, this.activity.title.lastIndexOf("."));
                        }
    
                        // Same layout and row rules as the video dialog, except that duration is
                        // hidden and width and height come from the decode.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        View dialogView = View.inflate(this.activity, R.layout.dialog_detail, null);
                        builder.setView(dialogView);
                        final TextView titleView = (TextView) dialogView.findViewById(R.id.title);
                        final TextView timeView = (TextView) dialogView.findViewById(R.id.time);
                        TextView addressView = (TextView) dialogView.findViewById(R.id.address);
                        final TextView widthView = (TextView) dialogView.findViewById(R.id.width);
                        final TextView heightView = (TextView) dialogView.findViewById(R.id.height);
                        final TextView durationView = (TextView) dialogView.findViewById(R.id.duration);
                        durationView.setVisibility(View.GONE);
                        TextView sizeView = (TextView) dialogView.findViewById(R.id.size);
                        TextView pathView = (TextView) dialogView.findViewById(R.id.path);
                        final LinearLayout okLayout = (LinearLayout) dialogView.findViewById(R.id.ok);
                        // Rows are filled in the same order and with the same fallbacks as in the
                        // video route.
                        titleView.setText(this.activity.getResources().getString(R.string.image_title) + ": " + this.activity.title);
                        try {
                            timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": " + this.activity.timeFormat.format(Long.valueOf(this.activity.dateTaken)));
                        } catch (NumberFormatException e) {
                            timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                        } catch (Resources.NotFoundException e2) {
                            timeView.setText(this.activity.getResources().getString(R.string.image_time) + ": failure");
                        }
                        // This path never geocodes, so the address row is hidden.
                        addressView.setVisibility(View.GONE);
                        // Width and height are the decimal strings from the decode above.
                        widthView.setText(this.activity.getResources().getString(R.string.image_width) + ": " + this.activity.width);
                        heightView.setText(this.activity.getResources().getString(R.string.image_height) + ": " + this.activity.height);
                        // For example, 512,000 bytes is 500 KB, which is not above 1024, so the
                        // row reads 500 KB.
                        if (this.activity.size != null) {
                            if ((Long.valueOf(this.activity.size) / 1024L) > 1024) {
                                sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.activity.size) / 1024L / 1024L) + " MB");
                            } else {
                                sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.activity.size) / 1024L) + " KB");
                            }
                        } else {
                            // size is null when no row matched the path.
                            sizeView.setText(this.activity.getResources().getString(R.string.image_size) + ": failure");
                        }
                        pathView.setText(this.activity.getResources().getString(R.string.image_path) + ": " + this.activity.path);
                        final Dialog dialog = builder.create();
                        // Closed by DetailDismissListener on the OK area or by back; a touch
                        // outside is ignored.
                        okLayout.setOnClickListener(new DetailDismissListener(this, dialog));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        // As in the video route, an exception from show() is swallowed.
                        try {
                            dialog.show();
                        } catch (Exception e) {
    
                        }
                    }
                }
            } else {
                // A failure to show the toast is ignored.
                try {
                    // Shown when position is negative or not below imagePaths.size(). The
                    // analytics event above has already been sent.
                    Toaster.makeText(this.activity, this.activity.getResources().getString(R.string.error)).show();
                } catch (Exception e) {

                }
            }
            // Stamped on every route, so the 500 ms window counts from this click even while
            // ImageInfoTask is still working.
            this.activity.lastClickTime = System.currentTimeMillis();
        }

    }
}
