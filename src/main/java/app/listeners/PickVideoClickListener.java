/*
 * Click handler that first requests the read and write storage permissions if either one is not
 * granted. It then lets the activity prepare for a pick. Finally it either opens the system picker
 * for several videos or, while the activity is busy, cancels its running task.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.videomergerjoiner.TranscoderActivity;

/**
 * Picks videos to merge, or cancels the running task.
 */
public final class PickVideoClickListener implements View.OnClickListener {

    public final TranscoderActivity activity;

    public PickVideoClickListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (ContextCompat.checkSelfPermission(activity, activity.readPermission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, activity.writePermission) != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous, so this method does not wait for the user's
            // answer and the picker may open before access is granted.
            ActivityCompat.requestPermissions(activity, new String[]{activity.readPermission, activity.writePermission}, 1);
        }

        // prepareForPick runs on every click, including the busy path that only cancels.
        activity.prepareForPick();
        if (!activity.isBusy) {
            // Request code 1 marks the result as the video pick, and EXTRA_ALLOW_MULTIPLE lets the
            // user choose several clips at once.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 1);
        } else {
            activity.runningTask.cancel(true);
        }
    }


}
