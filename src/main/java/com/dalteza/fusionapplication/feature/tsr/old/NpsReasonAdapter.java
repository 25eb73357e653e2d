package com.dalteza.fusionapplication.feature.tsr.old;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalteza.fusionapplication.customview.FeedbackRowView;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeModel;

/**
 * Grid of the NPS reasons as feedback rows. Each item is the reason text; the fragment toggles the
 * grid positions in selectedPositions as the user taps, and the rows draw them highlighted.
 */
public class NpsReasonAdapter extends BaseAdapter {

    public final ArrayList<Integer> selectedPositions = new ArrayList<>();
    private final List<NPSReasonModel.Reason> reasons;
    private final ThemeModel theme;

    public NpsReasonAdapter(List<NPSReasonModel.Reason> reasons, ThemeModel theme) {
        this.reasons = reasons != null ? reasons : new ArrayList<>();
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public String getItem(int position) {
        return reasons.get(position).reason;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackRowView row = convertView instanceof FeedbackRowView
                ? (FeedbackRowView) convertView
                : new FeedbackRowView(parent.getContext(), theme);
        row.setFeedback(getItem(position), selectedPositions.contains(position));
        return row;
    }
}
