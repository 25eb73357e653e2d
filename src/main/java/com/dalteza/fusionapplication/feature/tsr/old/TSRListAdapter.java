/*
 * Backs an adapter view with one row per entry of tsrModel.listTSR, showing its title, a count
 * badge, an arrow and a divider. getView inflates a row only when no recycled row is supplied and
 * caches its child views in a ViewHolder tag. bindView then resets every field on each call, so
 * recycled rows keep no stale state.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;

import theme.ThemeModel;

public class TSRListAdapter extends BaseAdapter {

    TSRModel tsrModel;
    ThemeModel themeModel;


    public TSRListAdapter(ThemeModel themeModel, TSRModel tsrModel) {
        this.themeModel = themeModel;
        this.tsrModel = tsrModel;
    }

    /**
     * The badge counts only the entries of the first TSRData, so each item needs at least one
     * listTSRData element. A count of zero hides the arrow and uses the secondary color; any other
     * count uses the primary color.
     */
    private void bindView(View row, TSRListModel listModel, int position) {
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.title.setText(row.getResources().getString(R.string.tsr_requests,listModel.tsrTitle));
        holder.badge.setText(String.valueOf(listModel.listTSRData.get(0).list.size()));
        if(listModel.listTSRData.get(0).list.size()==0){
            holder.arrow.setVisibility(View.GONE);
            AppUtils.setBackgroundColor(holder.badge,themeModel.buttonSecondaryColor);
        }
        else{
            holder.arrow.setVisibility(View.VISIBLE);
            AppUtils.setBackgroundColor(holder.badge,themeModel.buttonPrimaryColor);
        }
        // The last row hides its divider; both branches are set because rows are recycled.
        if (position == tsrModel.listTSR.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


    }


    private void initViewHolder(ViewHolder holder, View row, int position) {

        holder.title = row.findViewById(R.id.tvService);
        // Tints the shared arrow drawable resource once for each inflated row.
        AppUtils.tintResourceWithTheme(R.drawable.right_arrow, row.getContext(),themeModel);
        holder.badge = row.findViewById(R.id.tv_badge);
        holder.divider = row.findViewById(R.id.view);
        holder.arrow = row.findViewById(R.id.ivArrowImage);
    }

    @Override
    public TSRListModel getItem(int position) {
        return tsrModel.listTSR.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public int getCount() {

        return tsrModel.listTSR.size();
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (null == row) {
            // A holder is created only for a newly inflated row; recycled rows reuse the one
            // stored in their tag.
            ViewHolder holder = new ViewHolder();
            row = View.inflate(parent.getContext(), R.layout.row_service_request, null);
            initViewHolder(holder, row, position);
            row.setTag(holder);
        }
        bindView(row, getItem(position), position);


        return row;
    }

    private class ViewHolder {
        CustomTextView title;
        ImageView arrow;
        CustomTextView badge;
        View divider;
    }


}
