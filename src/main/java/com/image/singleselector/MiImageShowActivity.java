/*
 * Shows media paths as horizontal pages, one Glide-loaded page per path, and wires each button to
 * a listener class that reads and writes this activity's package-private fields. onCreate copies
 * the paths from ImageHolder, opens the pager at the select_position extra, and fills the title,
 * the saved time and the edit or play button once. After that, PageScrollListener repeats those
 * three updates each time scrolling settles. pagerHelper.currentPosition is the current page for
 * the updaters and the buttons, and lastClickTime is the shared debounce stamp. Analytics page
 * timing starts in onResume and ends in onPause.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.image.singleselector.data.RecentPhotoRegistry;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.image.singleselector.view.PagerHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Full-screen viewer of the save folder's photos and videos, paged sideways. The paths come
 * through ImageHolder; the extra select_position is the page it opens at.
 */
public class MiImageShowActivity extends AppCompatActivity {
    /** One 500 ms debounce shared by every button. */
    long lastClickTime;
    List<String> imagePaths;
    String currentPath;
    PagerHelper pagerHelper;
    PageAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Dialog loadingDialog;
    ProgressDialog progressDialog;
    View sharePanel;
    View adView;
    View s10AdView;
    boolean adClosed;
    View bottomBar;
    View pagerView;
    Random random = new Random();
    File deletingFile;
    boolean hasDeleted;
    List<Image> recentPhotos;
    String editedPath;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    String title;
    String dateTaken;
    String size;
    String width;
    String height;
    String path;
    String address;
    long duration;
    StringBuilder addressBuilder = new StringBuilder();
    BitmapFactory.Options options = new BitmapFactory.Options();

    private TextView titleView;
    private TextView infoView;
    private View editButton;
    private View playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        // GMT makes a millisecond length format as elapsed time, so 3,725,000 ms gives 01:02:05; a
        // local zone would add its offset to every value.
        durationFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // With inJustDecodeBounds set, a decode through these options fills only outWidth and
        // outHeight and allocates no bitmap.
        options.inJustDecodeBounds = true;
        // This is a copy, so later changes to the holder's list do not change the pages. The
        // adapter and every bounds check use this copy.
        imagePaths = new ArrayList<>(ImageHolder.getImages());
        // This is the same list object as RecentPhotoRegistry.photos, not a copy, so any change
        // made through either field is seen by both.
        recentPhotos = RecentPhotoRegistry.photos;

        recyclerView = (RecyclerView) findViewById(R.id.image_show_recycler);
        // pagerView refers to the same RecyclerView, so PageResetRunnable can refresh and fade the
        // pager through a plain View reference.
        pagerView = recyclerView;
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PageAdapter(imagePaths);
        recyclerView.setAdapter(adapter);
        pagerHelper = new PagerHelper();
        pagerHelper.attachToRecyclerView(recyclerView);
        // The position is set before the jump below. A missing extra gives 0. An out-of-range
        // value leaves the title and the time empty, through hasPage.
        pagerHelper.currentPosition = getIntent().getIntExtra("select_position", 0);
        layoutManager.scrollToPosition(pagerHelper.currentPosition);
        // The listener is also stored on pagerHelper, so the same instance is both kept there and
        // registered on the RecyclerView.
        pagerHelper.pageListener = new PageScrollListener(this);
        recyclerView.addOnScrollListener(pagerHelper.pageListener);

        titleView = (TextView) findViewById(R.id.image_show_title);
        infoView = (TextView) findViewById(R.id.image_show_info);
        editButton = findViewById(R.id.image_show_edit);
        playButton = findViewById(R.id.image_show_play);
        bottomBar = findViewById(R.id.image_show_bottom_bar);
        sharePanel = findViewById(R.id.image_show_share_panel);

        findViewById(R.id.image_show_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.image_show_share).setOnClickListener(new ShareOpenClickListener(this));
        findViewById(R.id.image_show_share_more).setOnClickListener(new ShareMoreClickListener(this));
        findViewById(R.id.image_show_share_close).setOnClickListener(new ShareCloseClickListener(this));
        findViewById(R.id.image_show_delete).setOnClickListener(new DeleteClickListener(this));
        editButton.setOnClickListener(new EditClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        findViewById(R.id.image_show_detail).setOnClickListener(new InfoClickListener(this));
        findViewById(R.id.image_show_prime).setOnClickListener(new PrimeClickListener(this));

        // Both dialogs are created once and reused. PageScrollListener dismisses loadingDialog
        // when a scroll comes to rest, and PageResetRunnable dismisses progressDialog.
        progressDialog = new ProgressDialog(this);
        loadingDialog = new Dialog(this);

        // No scroll event has happened yet, so the three updaters run here once; afterwards only
        // PageScrollListener calls them.
        updatePageTitle();
        updatePageInfo();
        updatePageActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ImageShowActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImageShowActivity");
        MobclickAgent.onPause(this);
    }

    private boolean hasPage(int position) {
        // Every reader of currentPosition checks it here first; on an empty list every position
        // fails.
        return position >= 0 && position < imagePaths.size();
    }

    /** "current/total"; the adapter's position follows the page. */
    void updatePageTitle() {
        // Copying the page into the adapter means a later refresh scrolls back to this page. For
        // example, position 2 of 5 paths shows "3/5".
        adapter.position = pagerHelper.currentPosition;
        titleView.setText(hasPage(adapter.position) ? (adapter.position + 1) + "/" + imagePaths.size() : "");
    }

    /** The time the current item was saved. */
    void updatePageInfo() {
        int position = pagerHelper.currentPosition;
        // The time comes from the file's lastModified on disk, formatted in the device's locale.
        infoView.setText(hasPage(position) ? timeFormat.format(new File(imagePaths.get(position)).lastModified()) : "");
    }

    /** Photos can be edited, videos played. */
    void updatePageActions() {
        int position = pagerHelper.currentPosition;
        // Any path containing ".mp4" counts as a video. An out-of-range position counts as a
        // photo, so edit is shown and play is hidden.
        boolean video = hasPage(position) && imagePaths.get(position).contains(".mp4");
        editButton.setVisibility(video ? View.GONE : View.VISIBLE);
        playButton.setVisibility(video ? View.VISIBLE : View.GONE);
    }

    Uri getFileUri(File file) {
        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException when no declared provider with that authority covers the file.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    /** Only a photo that exists can be edited. */
    static boolean isEditable(String path) {
        // null, any path containing ".mp4", a directory and a missing file all give false.
        return path != null && !path.contains(".mp4") && new File(path).isFile();
    }

    /** Edited photos are saved beside the photo they come from. */
    static String getEditDir(MiImageShowActivity activity) {
        // This reads currentPath, which ShareMoreClickListener sets, so it must be set before this
        // is called. File.getParent returns null for a bare file name.
        return new File(activity.currentPath).getParent();
    }

    /** Plays the current video in the app's player. */
    static void playCurrent(MiImageShowActivity activity) {
        int position = activity.pagerHelper.currentPosition;
        // This does nothing when the current page is a photo or is out of range.
        if (activity.hasPage(position) && activity.imagePaths.get(position).contains(".mp4")) {
            // The player is named by a class-name string, so renaming that class breaks this call
            // without a compile error.
            Intent intent = new Intent().setClassName(activity, "com.image.singleselector.MiVideoActivity");
            intent.putExtra("saved_media_file", activity.imagePaths.get(position));
            activity.startActivity(intent);
        }
    }

    /** Tells the media scanner about one changed file, then lets go of it. */
    static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection connection;
        private final String path;

        MediaScanner(Context context, String path) {
            this.path = path;
            connection = new MediaScannerConnection(context, this);
            // scanFile has to wait for onMediaScannerConnected, because the connection is not
            // ready right after connect(). The path is kept in the field until then.
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // It disconnects after the one scan, so each instance serves exactly one file.
            connection.disconnect();
        }
    }

    /** One page per path. */
    static class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {
        List<String> paths;
        /**
         * This is the page that refresh scrolls to. updatePageTitle and PageResetRunnable write
         * it.
         */
        int position;

        PageAdapter(List<String> paths) {
            // The list is shared with activity.imagePaths, not copied, so removing a path there
            // changes getItemCount here; the adapter needs notifyDataSetChanged to see it.
            this.paths = paths;
        }

        static class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_show, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The cast needs the root of item_image_show to be an ImageView. Glide reuses the
            // view, so a rebound holder drops the old load.
            Glide.with(holder.itemView.getContext()).load(paths.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        /** Redraws the pages and shows the one at position. */
        void refresh(View view) {
            // Every page is rebound first, then the pager jumps to position without animating.
            // view must be a RecyclerView, or the cast throws.
            notifyDataSetChanged();
            ((RecyclerView) view).scrollToPosition(position);
        }
    }
}
