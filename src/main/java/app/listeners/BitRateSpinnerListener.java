/*
 * Reacts to selections in MainActivity's bit-rate spinner: the listener keeps the activity passed
 * at construction and looks the chosen item up through activity.bitRateSpinner, not through the
 * parent argument.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.app.videomergerjoiner.MainActivity;

/**
 * Listener for spinner (onItemSelected).
 */
public class BitRateSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final MainActivity activity;

    public BitRateSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selection is read, but no setting is applied for any item.
        int itemSelected = (int) activity.bitRateSpinner.getItemIdAtPosition(position);
        // The item id is narrowed from long to int and compared against 0 to 5; any other id falls
        // through every branch.
        if (itemSelected == 0) {
        }
        if (itemSelected == 1) {
        }
        if (itemSelected == 2) {
        }
        if (itemSelected == 3) {
        }
        if (itemSelected == 4) {
        }
        if (itemSelected == 5) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
