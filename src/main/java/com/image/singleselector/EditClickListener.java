/*
 * Opens the image editor for the item at the viewer adapter's current position and points it at a
 * new timestamped JPEG in the edit directory. It reads adapter.position, imagePaths and dateFormat
 * from the activity. It writes back currentPath, editedPath and lastClickTime, which
 * InfoClickListener and the activity also use.
 */
package com.image.singleselector;

import android.view.View;

import com.edit.imageeditlibrary.editimage.MiEditActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

final class EditClickListener implements View.OnClickListener {
    final MiImageShowActivity activity;

    EditClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Taps within 500 ms of the last handled click on this button or the info button are
        // dropped without touching the timestamp.
        if (System.currentTimeMillis() - this.activity.lastClickTime > 500) {
            try {
                int position = activity.adapter.position;
                // The adapter position is used only if it indexes into imagePaths. Otherwise
                // nothing happens apart from the timestamp update.
                if (position >= 0 && position < activity.imagePaths.size()) {
                    activity.currentPath = activity.imagePaths.get(position);
                    // When isEditable rejects the path, the tap does nothing: no analytics event,
                    // no directory, no editor.
                    if (!MiImageShowActivity.isEditable(activity.currentPath)) {
                        return;
                    }
                    MobclickAgent.onEvent(activity, "gallery_cilck_edit");
                    /**
                     *  编辑
                     *  Edit
                     */
                	String outputDirPath = MiImageShowActivity.getEditDir(activity);
                    File outputDir = new File(outputDirPath);
                    // The directory is created before the editor is given a path inside it. The
                    // mkdirs result is not checked.
                    if (!outputDir.exists()) {
                        outputDir.mkdirs();
                    }
                    // The name is the current time run through activity.dateFormat, giving
                    // IMG_<formatted time>.jpg.
                    File outputFile = new File(outputDir, "IMG_" + activity.dateFormat.format(new Date()) + ".jpg");
                    // Stored on the activity before launch. The same value is passed to the editor
                    // as its output path.
                    activity.editedPath = outputFile.getAbsolutePath();
                    // editedPath was stored on the activity first, so the activity already holds
                    // the target path when the editor starts.
                    MiEditActivity.start(activity, activity.currentPath, activity.editedPath, "single_image_to_edit");
                }

            } catch (Exception e) {

            }

            // Skipped when isEditable rejected the path, because that return leaves onClick.
            // Reached after a launch, an out-of-range position, or an exception swallowed by the
            // empty catch.
            activity.lastClickTime = System.currentTimeMillis();
        }

    }
}
