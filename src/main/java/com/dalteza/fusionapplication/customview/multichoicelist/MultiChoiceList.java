/*
 * Shows the answers in a vertical RecyclerView through a MultiChoiceAdapter. Each setItems call
 * builds a fresh adapter and passes it the maximum number of choices. The adapter's click callback
 * is forwarded by position to whatever Listener is set.
 */
package com.dalteza.fusionapplication.customview.multichoicelist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list of answers: radio buttons for one answer, check boxes when more may be picked. */
public class MultiChoiceList extends RecyclerView {
    private Listener listener;

    public interface Listener {
        void onChoiceChanged(int index);
    }

    public MultiChoiceList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setItems(List<MultiChoiceItem> items, int maxChoices) {
        MultiChoiceAdapter adapter = new MultiChoiceAdapter((LinearLayoutManager) getLayoutManager(), this, items,
                (view, position) -> {
                    // The listener is read at click time, so one set after setItems still gets the
                    // clicks; with none set, clicks are dropped.
                    if (listener != null) listener.onChoiceChanged(position);
                });
        adapter.setMaxChoices(maxChoices);
        setAdapter(adapter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
