/*
 * Shows the selection highlight in the owner's list popup again whenever the spinner reports a
 * real selected position.
 */
package app.launcher;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final SpinnerPopup owner;

    public SpinnerSelectionListener(SpinnerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // INVALID_POSITION means no row is selected, so the popup is left unchanged.
        if (position != AdapterView.INVALID_POSITION) {
            ListPopupHost listPopup = owner.listPopup;
            // The owner may not have a popup yet; the call is skipped then.
            if (listPopup != null) {
                listPopup.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
