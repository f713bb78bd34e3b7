/*
 * Click handler for a TranscoderActivity button that opens the VideoHistory screen when the
 * activity is idle. While the activity reports itself busy, it cancels the running task instead.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.app.videomergerjoiner.TranscoderActivity;
import com.app.videomergerjoiner.VideoHistory;

/**
 * Opens the video history, or cancels the running task.
 */
public final class HistoryOpenClickListener implements View.OnClickListener {

    public final TranscoderActivity activity;

    public HistoryOpenClickListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The busy flag decides what the click means, so the same view opens history when idle and
        // cancels during work.
        if (!activity.isBusy)

        {
            activity.startActivity(new Intent(activity, VideoHistory.class));
        } else

        {
            activity.runningTask.cancel(true);
        }
    }


}
