/*
 * Backs a spinner whose rows are colored according to a tag string given at construction. getView
 * inflates a fresh row on each call, picks background and text colors from the tag and the theme,
 * then sets the item text. The open dropdown uses BaseAdapter's default, which draws its rows
 * through getView, so they get the same colors.
 */
package app.spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeModel;

public class TagSpinnerAdapter extends BaseAdapter {

    List<String> items = new ArrayList<>();
    String tag;
    ThemeModel theme;

    public TagSpinnerAdapter(final List<String> items, final ThemeModel theme, final String tag) {
        this.items = items;
        this.theme = theme;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();
        // convertView is ignored, so each call inflates a new row.
        View spinnerItem = View.inflate(context, R.layout.spinner_item_initial, null);
        CustomTextView textView = spinnerItem.findViewById(R.id.tv_spinner);

        // The tag decides which color scheme the selected item uses
        if ("tsr".equalsIgnoreCase(tag)) {
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(context.getResources().getColor(R.color.text_color));
        } else if ("registration_tag".equalsIgnoreCase(tag)) {
            // The two registration colors fall back independently: background to primaryColor,
            // text to white.
            textView.setBackgroundColor(theme.registrationTagBackgroundColor != null ? theme.registrationTagBackgroundColor : theme.primaryColor);
            textView.setTextColor(theme.registrationTagTextColor != null ? theme.registrationTagTextColor : Color.WHITE);
        } else {
            // Any other tag uses the theme's primary color with white text.
            textView.setBackgroundColor(theme.primaryColor);
            textView.setTextColor(Color.WHITE);
        }
        textView.setText(items.get(position));

        return spinnerItem;
    }
}
