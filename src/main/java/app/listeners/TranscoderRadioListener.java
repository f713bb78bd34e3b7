/*
 * Radio-group listener that ignores which group and button changed and tells the activity to
 * re-read its options through onOptionsChanged.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.app.videomergerjoiner.TranscoderActivity;

/**
 * Notifies the activity when a radio group selection changes.
 */
public final class TranscoderRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final TranscoderActivity activity;

    public TranscoderRadioListener(TranscoderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onOptionsChanged();
    }


}
