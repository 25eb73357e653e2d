/*
 * Shows tabs in a horizontal RecyclerView through a TabListAdapter that is given the app
 * component's theme. The first setItems call creates and attaches the adapter. Later calls hand
 * the new list to that same adapter, so the theme and click callback are set only once. Clicks are
 * forwarded by position to the current Listener.
 */
package com.dalteza.fusionapplication.customview.tablist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.List;

/** A horizontal row of tabs in the theme's colours; tells its listener which tab was picked. */
public class TabList extends RecyclerView {
    private Listener listener;
    private TabListAdapter adapter;

    public interface Listener {
        void onTabSelected(int index);
    }

    public TabList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setItems(List<TabItem> items) {
        if (adapter == null) {
            adapter = new TabListAdapter((LinearLayoutManager) getLayoutManager(), this,
                    AppUtils.getAppComponent(getContext()).getTheme(), items, (view, position) -> {
                        // The listener is read at click time: one set after setItems still
                        // receives clicks, and with none set they are dropped.
                        if (listener != null) listener.onTabSelected(position);
                    });
            setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
