/*
 * Share-button handler that reads the File from the clicked view's tag and passes it to the
 * hosting VideoHistory's shareVideo, which builds the share chooser.
 */
package app.listeners;

import android.view.View;

import com.app.videomergerjoiner.VideoHistory;

import java.io.File;

/**
 * Listener for RecyclerView shareButton.
 */
public class VideoShareClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;

    public VideoShareClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        try {

            // A wrong tag, or a host that is not VideoHistory, throws an exception here that is
            // printed and otherwise ignored.
            final File videoFile = (File) view.getTag();
            ((VideoHistory) adapter.actionListener).shareVideo(videoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
