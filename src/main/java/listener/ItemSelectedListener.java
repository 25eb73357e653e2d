package listener;

import android.widget.AdapterView;

/** A spinner listener that only needs the selection; clearing the selection is ignored. */
public abstract class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
