/*
 * Screen that lists the merged videos stored in a folder under the public Movies directory, newest
 * first. On API 23 and later, onCreate asks for any missing storage permissions. It calls
 * loadVideos directly when none are missing, or from onRequestPermissionsResult once all are
 * granted. loadVideos lists and sorts the files and hands them to a VideoListAdapter, passing this
 * activity as the listener. The row listeners cast that listener back to call startActivity and
 * shareVideo. A banner ad is loaded on each resume and paused on pause.
 */
package com.app.videomergerjoiner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.listeners.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoHistory extends AppCompatActivity implements VideoListAdapter.VideoActionListener {
    public AdView adView;

    /**
     * Replaced by a new list on each successful folder read, and the adapter keeps this same list,
     * so deletes through the adapter edit it.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyView;

    /**
     * Each permission is checked in onCreate, and only those not yet granted are requested.
     */
    public String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public final void loadVideos() {
        try {

            // listFiles returns null when the folder is missing or cannot be read; the else branch
            // below shows the empty message in that case.
            File videoFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/video_merger_joiner/");
            File[] videosfile = videoFolder.listFiles();
            if (videosfile != null) {
                videoFiles = new ArrayList<File>(Arrays.asList(videosfile));
                // Sorts newest first. The comparator returns -1 when file1 is newer, so a file
                // with timestamp 200 sorts before one with 100. Equal times return 0, and the
                // stable sort keeps their listing order.
                Collections.sort(videoFiles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        File file1 = (File) o1;
                        File file2 = (File) o2;
                        long diff = file1.lastModified() - file2.lastModified();
                        if (diff > 0) {
                            return -1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });

                // Divider checks: warns when the theme has no list divider and fails when the divider drawable is missing
                TypedArray firstAttributes = obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                // Each TypedArray is recycled right after its check, as the platform requires.
                if (firstAttributes.getDrawable(0) == null) {
                    Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
                }
                firstAttributes.recycle();
                // This exception is caught below, so a missing divider drawable stops the load
                // before the layout manager and adapter are set.
                if (ContextCompat.getDrawable(this, R.drawable.recycler_divider) == null) {
                    throw new IllegalArgumentException("Drawable cannot be null.");
                }
                TypedArray secondAttributes = obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                if (secondAttributes.getDrawable(0) == null) {
                    Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
                }
                secondAttributes.recycle();

                // A vertical, non-reversed layout manager is set on every successful load, before
                // the adapter.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setHasFixedSize(false);
                // An empty folder and a missing folder end with the same message.
                if (videoFiles.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter receives videoFiles itself together with this activity as its
                    // listener.
                    VideoListAdapter videoListAdapter = new VideoListAdapter(VideoHistory.this, videoFiles, this);
                    recyclerView.setAdapter(videoListAdapter);
                    videoListAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("You do not have any merged videos");
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("You do not have any merged videos");
                recyclerView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the file into a content URI through the app's FileProvider authority and offers it to
     * other apps in a chooser. The read flag lets the receiving app open the URI. getUriForFile
     * throws for a file outside the provider's configured paths, which lands in the catch.
     */
    public void shareVideo(File path) {
        try {
            Uri videoURI = FileProvider.getUriForFile(VideoHistory.this, "com.app.videomergerjoiner.provider", path);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, videoURI);
            share.putExtra(Intent.EXTRA_TEXT, "");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_video_history);
        setTitle("My Merge Files");
        recyclerView = findViewById(R.id.rv_my_download);
        emptyView = findViewById(R.id.tv_no_data_found);

        // Runtime permission checks apply from API 23; older devices load the list at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<String> permissionsNeeded = new ArrayList<>();
                for (String perm : permissions) {
                    if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
                        permissionsNeeded.add(perm);
                }
                // When any permission is missing, the request goes out with code 10 and loadVideos
                // waits for onRequestPermissionsResult.
                if (!permissionsNeeded.isEmpty())
                    ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 10);
                else {
                    loadVideos();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadVideos();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        // The videos load once every permission asked for with code 10 is granted.
        if (requestCode == 10) {
            // An empty grantResults array, as when the request is interrupted, passes this loop
            // and still calls loadVideos.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            loadVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new banner request is sent on every resume, but the video list is not reloaded here;
        // only onCreate and the permission result load it.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // adView is first assigned in onResume, so this check covers a pause before it has been
        // found.
        if (adView != null) {
            adView.pause();
        }

    }
}
