package com.image.singleselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.common.util.ShareRegistry;
import com.bumptech.glide.Glide;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The album: the photos and videos of the camera's save folder, newest first. A tap opens the
 * viewer at that item.
 */
public class MiAlbumActivity extends AppCompatActivity {
    private final ArrayList<String> paths = new ArrayList<>();

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setTitle(R.string.album_title);
        // Opened from the "today's photos" notification: the viewer's back then starts the camera.
        if (getIntent().hasExtra("notification")) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notification", true).apply();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_activity"));

        loadPaths();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.album_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_album, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                Glide.with(MiAlbumActivity.this).load(paths.get(position)).centerCrop().into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openViewer(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    /** The folder the camera saves into; its name is the media bucket. */
    static File saveFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ShareRegistry.useCameraFolder() ? "Camera" : "cool mi camera");
    }

    private void loadPaths() {
        String folder = saveFolder().getName();
        List<Image> list = new ArrayList<>();
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = getContentResolver().query(uri, new String[]{"_data", "date_added"},
                    "bucket_display_name =?", new String[]{folder}, "date_added");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new Image(cursor.getString(0), cursor.getLong(1), null, 0L));
                }
                cursor.close();
            }
        }
        Collections.sort(list, new Image());
        for (Image image : list) {
            if (image.path != null && image.path.contains(folder)) {
                paths.add(image.path);
            }
        }
    }

    private void openViewer(int position) {
        ImageHolder.setImages(paths);
        Intent intent = new Intent(this, MiImageShowActivity.class);
        intent.putExtra("select_position", position);
        startActivity(intent);
    }
}
