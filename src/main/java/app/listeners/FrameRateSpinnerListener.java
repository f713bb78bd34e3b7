/*
 * Handles selections in MainActivity's frame-rate spinner; the item id at the chosen position is
 * fetched from activity.frameRateSpinner and narrowed to int.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.app.videomergerjoiner.MainActivity;

/**
 * Listener for spinner (onItemSelected).
 */
public class FrameRateSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final MainActivity activity;

    public FrameRateSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selection is read, but no setting is applied for any item.
        int itemSelected = (int) activity.frameRateSpinner.getItemIdAtPosition(position);
        // Only ids 0, 1 and 2 are compared; other ids skip every branch.
        if (itemSelected == 0) {
        }
        if (itemSelected == 1) {
        }
        if (itemSelected == 2) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
