/*
 * Holds the list a RecyclerView shows and binds each position by passing the item and its position
 * to the holder's bind; subclasses still create the holders. A null list is replaced with an empty
 * one, so getItemCount gives zero.
 */
package recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import baselist.BaseViewHolder;

/** An adapter over a list of T; each holder binds the item at its position. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> items;

    public BaseRecyclerAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    /**
     * Redraws the whole list without item diffs. The list is kept by reference, so later changes
     * to it need another notify.
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
