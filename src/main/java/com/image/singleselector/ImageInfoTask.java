/*
 * Gathers the details of the image at activity.currentPath on a worker thread and then shows them
 * in a dialog_detail dialog. InfoClickListener starts it for non-mp4 paths when a package flag
 * enables the address. onPreExecute shows the activity's progress dialog. doInBackground fills the
 * activity's width, height, title, dateTaken, size, path and address fields. onPostExecute hides
 * the progress dialog and builds the details dialog from those fields. Nothing passes through
 * parameters or the result; everything goes through the activity, which keeps the values after the
 * task ends.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 获取图像的信息
 * 
 *
 */
final class ImageInfoTask extends AsyncTask<Void, Void, Void> {
    /**
     * The task reads image details, including a geocoded address, off the UI thread. It then shows
     * them in a dialog.
     */
    final InfoClickListener outer;

    /**
     * Keeps the listener only to reach its activity; every read and write goes through
     * outer.activity.
     */
    ImageInfoTask(InfoClickListener outer) {
        super();
        this.outer = outer;
    }

    /**
     * Runs off the UI thread because it scans MediaStore and calls the blocking Geocoder lookup.
     * All results go into activity fields, not the return value.
     */
    @Override
    protected final Void doInBackground(Void... params) {
        return  this.readImageInfo();
    }
    
    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The progress dialog was shown in onPreExecute. It is dismissed only if it exists and is
        // still showing.
        if(this.outer.activity.progressDialog != null && this.outer.activity.progressDialog.isShowing()) {
            // Dismissed before the details dialog is built, so the two never show together.
            this.outer.activity.progressDialog.dismiss();
        }

        // Uses the same dialog_detail layout that InfoClickListener inflates. This route hides the
        // duration row and always shows the address row.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.outer.activity);
        View dialogView = View.inflate(this.outer.activity, R.layout.dialog_detail, null);
        builder.setView(dialogView);
        TextView titleView = (TextView) dialogView.findViewById(R.id.title);
        TextView timeView = (TextView) dialogView.findViewById(R.id.time);
        TextView addressView = (TextView) dialogView.findViewById(R.id.address);
        TextView widthView = (TextView) dialogView.findViewById(R.id.width);
        TextView heightView = (TextView) dialogView.findViewById(R.id.height);
        ((TextView) dialogView.findViewById(R.id.duration)).setVisibility(View.GONE);
        TextView sizeView = (TextView) dialogView.findViewById(R.id.size);
        TextView pathView = (TextView) dialogView.findViewById(R.id.path);
        // okLayout is the clickable OK area. Its listener is attached after create() because it
        // needs the dialog it dismisses.
        LinearLayout okLayout = (LinearLayout) dialogView.findViewById(R.id.ok);
        // When no MediaStore row matched, title is null and prints as the text null through string
        // concatenation. The path row below behaves the same.
        titleView.setText(this.outer.activity.getResources().getString(R.string.image_title) + ": " + this.outer.activity.title);

        // dateTaken is parsed as a Long. A null or non-numeric value throws NumberFormatException
        // and the row shows "failure".
        try {
            // The value is handed to timeFormat as a Long; MediaStore's datetaken holds
            // milliseconds since the epoch.
            timeView.setText(this.outer.activity.getResources().getString(R.string.image_time) + ": " + this.outer.activity.timeFormat.format(Long.valueOf(this.outer.activity.dateTaken)));
        } catch(Resources.NotFoundException e) {
            timeView.setText(this.outer.activity.getResources().getString(R.string.image_time) + ": failure");
        } catch(NumberFormatException e) {
            timeView.setText(this.outer.activity.getResources().getString(R.string.image_time) + ": failure");
        }

        // The address row is always visible here. It shows "no" when there were no GPS tags, no
        // geocoder match or any error.
        if(this.outer.activity.address != null) {
            addressView.setText(this.outer.activity.getResources().getString(R.string.image_address) + ": " + this.outer.activity.address);
            addressView.setVisibility(View.VISIBLE);
        } else {
            addressView.setText(this.outer.activity.getResources().getString(R.string.image_address) + ": no");
            addressView.setVisibility(View.VISIBLE);
        }

        // Width and height are the decimal strings stored from the bounds decode in readImageInfo,
        // not MediaStore values.
        widthView.setText(this.outer.activity.getResources().getString(R.string.image_width) + ": " + this.outer.activity.width);
        heightView.setText(this.outer.activity.getResources().getString(R.string.image_height) + ": " + this.outer.activity.height);
        if(this.outer.activity.size != null) {
            // Size is in bytes and shown whole, truncated. For example, 1,572,864 bytes is 1536
            // KB, shown as "1 MB". 1,048,576 bytes is exactly 1024 KB, which is not above 1024, so
            // it shows "1024 KB".
            if(Long.valueOf(this.outer.activity.size).longValue() / 1024 > 1024) {
                // The size string is parsed again for each use. For example, 2,097,152 bytes is
                // 2048 KB, which is above 1024, so the row reads 2 MB.
                sizeView.setText(this.outer.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.outer.activity.size).longValue() / 1024 / 1024) + " MB");
            } else {
                sizeView.setText(this.outer.activity.getResources().getString(R.string.image_size) + ": " + (Long.valueOf(this.outer.activity.size).longValue() / 1024) + " KB");
            }
        } else {
            // size is null when no MediaStore row matched the path.
            sizeView.setText(this.outer.activity.getResources().getString(R.string.image_size) + ": failure");
        }

        pathView.setText(this.outer.activity.getResources().getString(R.string.image_path) + ": " + this.outer.activity.path);
        final Dialog dialog = builder.create();
        // Dismisses in place, doing what DetailDismissListener does on InfoClickListener's routes.
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        // Back closes the dialog; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        // The activity window may be gone by the time the background work ends. A failing show()
        // is ignored and no dialog appears.
        try {
            dialog.show();
        } catch(Exception e) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        try {
            // Runs on the UI thread before doInBackground, so the progress dialog is up during the
            // lookup.
            if(this.outer.activity.progressDialog != null && !this.outer.activity.progressDialog.isShowing()) {
                // If show() throws, for example because the window is gone, the exception is
                // swallowed and the task still runs.
                this.outer.activity.progressDialog.show();
            }
        } catch (Exception ex) {

        }
    }
    
    /**
     * 读取照片的地址
     */
    private Void readImageInfo() {
        // Width and height are read from the shared options object afterwards, not from a returned
        // bitmap.
        BitmapFactory.decodeFile(this.outer.activity.currentPath, this.outer.activity.options);
        // The decode above wrote outWidth and outHeight into the activity's shared options. They
        // are copied out here before anything else uses that object.
        this.outer.activity.width = String.valueOf(this.outer.activity.options.outWidth);
        this.outer.activity.height = String.valueOf(this.outer.activity.options.outHeight);
        // The shared options are left with inJustDecodeBounds false. Later decodes using them
        // return pixels unless it is set again.
        this.outer.activity.options.inJustDecodeBounds = false;
        // The raw names equal the values of MediaStore's _ID, DISPLAY_NAME, DATA, SIZE and
        // DATE_TAKEN columns, so getColumnIndexOrThrow below finds each of them.
        String[] projection = new String[] {"_id", "_display_name", "_data", "_size", "datetaken"};
        // No selection is given, so every image row is scanned and matched in Java by comparing
        // _data with currentPath. Fields are cleared first. If no row matches, title, dateTaken,
        // size and path stay null. If several rows match, the last one wins.
        this.outer.activity.title = this.outer.activity.dateTaken = this.outer.activity.size = this.outer.activity.path = null;
        // A null cursor skips the loop and leaves the four fields null, which the dialog shows as
        // null or failure.
        Cursor cursor = this.outer.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // Matching is exact string equality with file.getPath(), so currentPath must be in the
        // same form MediaStore stores in _data.
        File file = new File(this.outer.activity.currentPath);
        if(cursor != null) {
            while(true) {
                // The loop leaves only through this branch, which is also the one place the cursor
                // is closed.
                if(!cursor.moveToNext()) {
                    cursor.close();
                    break;
                }

                // Rows with a null _data are skipped so equals is never called on null.
                if(cursor.getString(cursor.getColumnIndexOrThrow("_data")) == null) {
                    continue;
                } else if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                    this.outer.activity.title = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    this.outer.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                    this.outer.activity.size = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                    this.outer.activity.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                } else {
                    continue;
                }
            }
        }

        // Only the last extension is cut: "a.b.jpg" becomes "a.b". A name without a dot is kept
        // whole.
        if(this.outer.activity.title != null && this.outer.activity.title.contains(".")) {
            this.outer.activity.title = this.outer.activity.title.substring(0, this.outer.activity.title.lastIndexOf("."));
        }

        try {
            // An IOException from reading the file, or from the Geocoder when its service fails,
            // ends in the catch below with the address null.
            ExifInterface exif = new ExifInterface(this.outer.activity.currentPath);
            // Decimal latitude and longitude from the EXIF GPS tags
            float[] latLong = new float[2];
            // Stays null when there are no GPS tags, and the null check below treats that like an
            // empty result.
            List<Address> addresses = null;
            // getLatLong returns false when the GPS tags are missing. In that case the Geocoder is
            // never called and the address ends up null.
            if (exif.getLatLong(latLong)) {
                // At most one result is requested, in the device's default locale.
                addresses = new Geocoder(this.outer.activity, Locale.getDefault()).getFromLocation(latLong[0], latLong[1], 1);
            }
            Address firstAddress = null;
           // A null or empty result list counts as no address.
           if(addresses != null && addresses.size() > 0) {
                firstAddress = addresses.get(0);
            }

            // Country, admin area, locality and sub-locality are appended in that order, broadest
            // first.
            if(firstAddress != null) {
                // Parts are joined with no separator, and a null part appends the text "null". The
                // builder is an activity field not cleared here, so text from earlier runs stays
                // in front.
                this.outer.activity.addressBuilder.append(firstAddress.getCountryName());
                this.outer.activity.addressBuilder.append(firstAddress.getAdminArea());
                this.outer.activity.addressBuilder.append(firstAddress.getLocality());
                this.outer.activity.addressBuilder.append(firstAddress.getSubLocality());
                this.outer.activity.address = this.outer.activity.addressBuilder.toString();
            } else {
                this.outer.activity.address = null;
            }
        } catch (Exception ex) {
            // Any failure reading EXIF or geocoding just leaves the address unset.
            this.outer.activity.address = null;
        }

        // Returns null for the Void result; onPostExecute reads the activity fields this method
        // set.
        return null;	
    }
}
