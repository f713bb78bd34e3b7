/*
 * Handles changes in the audio-replacement radio group and clears any previously chosen audio.
 * When the yes option is checked on an idle activity, it opens an audio chooser. It then forwards
 * the change to the activity's options listener.
 */
package app.listeners;

import android.content.Intent;
import android.widget.RadioGroup;

import com.app.videomergerjoiner.R;
import com.app.videomergerjoiner.TranscoderActivity;

/**
 * Listener for the audio replacement radio group.
 */
public final class ReplaceRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final TranscoderActivity activity;

    public ReplaceRadioListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every change resets the choice, so a new audio file only comes back through the
        // request-5 result.
        activity.replacementAudio = null;
        activity.replacementStatusText.setText("No replacement selected.");
        if (checkedId == R.id.replace_yes && !activity.isBusy) {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), 5);
        }
        // Forwarding keeps the shared options handling running for this group as well.
        activity.optionsChangeListener.onCheckedChanged(group, checkedId);
    }


}
