package baselist;

import com.dalteza.fusionapplication.common.base.list.BaseItem;

import java.util.List;

import recycler.BaseRecyclerAdapter;

/** A {@link BaseRecyclerAdapter} whose view type is the item's class, so one list can hold several kinds. */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {
    public BaseListAdapter(List<T> items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        return BaseItem.getViewType(items.get(position).getClass());
    }
}
