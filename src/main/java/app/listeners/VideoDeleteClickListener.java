/*
 * Delete-button handler that reads the File stored in the clicked view's tag and deletes it from
 * disk. It also removes the File from the adapter's list and redraws the list.
 */
package app.listeners;

import android.view.View;

import java.io.File;

/**
 * Listener for RecyclerView deleteButton.
 */
public class VideoDeleteClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;

    public VideoDeleteClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            final File videoFile = (File) view.getTag();
            videoFile.delete();
            // List removal matches by File equality, which compares path names.
            adapter.videos.remove(videoFile);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A null or non-File tag ends up here, and the list is left unchanged.
            e.printStackTrace();
        }
    }
}
