/*
 * Feeds a spinner with string rows, optionally preceded by an empty prompt row at position 0.
 * hasPrompt shifts every index: getCount adds one, and getItem and the item views read items at
 * position minus one. The constructor passes false, so as built the adapter runs without a prompt.
 */
package app.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    private List<String> items;
    private boolean hasPrompt;

    public SpinnerAdapter(List<String> items) {
        this.setItems(items, false);
    }

    private View createItemView(Context context, int position, boolean isDropDown) {
        if (hasPrompt && position == 0)
            return createPromptView(context, isDropDown);

        // A fresh row is inflated on every call; convertView is not reused.
        View spinnerItem = View.inflate(context, R.layout.spinner_item, null);
        CustomTextView textView = spinnerItem.findViewById(R.id.tv_spinner);
        // With a prompt row in front, list positions are shifted by one
        textView.setText(items.get(hasPrompt ? position - 1 : position));

        return spinnerItem;
    }

    private void setItems(List<String> items, boolean hasPrompt) {
        this.items = items;
        this.hasPrompt = hasPrompt;
    }

    private View createPromptView(Context context, boolean isDropDown) {
        TextView prompt = new CustomTextView(context);
        int padding = (int) AppUtils.dpToPx(5, context);
        prompt.setPadding(0, padding, 0, padding);
        // In the open dropdown the prompt gets zero height, so it does not show as a choice, while
        // the closed spinner still shows it padded.
        if (isDropDown)
            prompt.setHeight(0);
        return prompt;
    }

    @Override
    public String getItem(int position) {
        // With a prompt and items [A, B], getCount is 3 and positions 0, 1, 2 map to "", A and B.
        if (!hasPrompt)
            return items.get(position);
        else
            return position == 0 ? "" : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        if (hasPrompt)
            return items.size() + 1;
        else
            return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(parent.getContext(), position, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(parent.getContext(), position, false);
    }
}
