/*
 * Row click handler that reads the File from the clicked view's tag. It then asks the hosting
 * VideoHistory to open that file with an app that can view MP4 video.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.videomergerjoiner.VideoHistory;

import java.io.File;

/**
 * Plays the video file attached to the clicked item.
 */
public class VideoPlayClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;

    public VideoPlayClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            File videoFile = (File) view.getTag();

            // The nested try keeps a failed start from reaching the outer handler; both handlers
            // only print the error.
            VideoHistory history = (VideoHistory) adapter.actionListener;

            try {
                // The URI is parsed from the file's plain path string, so it has no scheme.
                // setDataAndType then sets that same URI again, together with the MP4 type.
                Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(videoFile)));
                playIntent.setDataAndType(Uri.parse(String.valueOf(videoFile)), "video/mp4");
                history.startActivity(playIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
