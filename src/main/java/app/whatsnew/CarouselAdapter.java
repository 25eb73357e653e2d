/*
 * Shows a vertical list of carousels. Each row holds a title, an optional view-all link and a
 * horizontal list driven by one WhatsNewAdapter from the constructor list. All inner lists share
 * one recycled view pool, get a new horizontal layout manager at each bind and snap one page at a
 * time. A tap on the view-all link passes the link of the row's first item to a listener.
 */
package app.whatsnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.feature.home.model.WhatsNewModel;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;

import java.util.ArrayList;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {
    private ArrayList<WhatsNewAdapter> items;
    private OnCarouselClickListener clickListener;
    /**
     * Shared by every inner list, so item views from one carousel can be reused by another. The
     * overrides only log each get and put and otherwise keep the base behaviour.
     */
    private RecyclerView.RecycledViewPool sharedPool = new RecyclerView.RecycledViewPool() {
        @Override
        public RecyclerView.ViewHolder getRecycledView(int viewType) {
            RecyclerView.ViewHolder dequeued = super.getRecycledView(viewType);
            ExternalLinkHelper.logDebug("####", "get holder from pool: " + dequeued);
            return dequeued;
        }

        @Override
        public void putRecycledView(RecyclerView.ViewHolder scrap) {
            super.putRecycledView(scrap);
            ExternalLinkHelper.logDebug("####", "put holder to pool: " + scrap);
        }
    };

    public CarouselAdapter(ArrayList<WhatsNewAdapter> items) {
        this.items = items;
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_carousel, parent, false);
        return new CarouselViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        WhatsNewAdapter adapter = items.get(position);

        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Returns the inner list's children to the shared pool when the list is detached, so other
        // rows can reuse them.
        layoutManager.setRecycleChildrenOnDetach(true);

        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setRecycledViewPool(sharedPool);

        // attachToRecyclerView throws if a different fling listener is already set, so a rebound
        // holder that already has a snap helper keeps it.
        if (holder.recyclerView.getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(holder.recyclerView);
        }
        holder.recyclerView.setAdapter(adapter);

        holder.whatsNewTitle.setText(adapter.getCategoryHeading());

        // The view-all link and icon appear only for the HKL client; for other clients both are
        // hidden.
        if (AppSettings.client == AppConsts.CLIENT.HKL) {
            holder.viewAllText.setVisibility(View.VISIBLE);
            holder.viewAllIcon.setVisibility(View.VISIBLE);
            holder.viewAllText.setOnClickListener(v -> onHeaderClicked(adapter, v));
        } else {
            holder.viewAllText.setVisibility(View.GONE);
            holder.viewAllIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the first item of the row's inner adapter, so the row's list must not be empty. With
     * no listener set, the tap does nothing.
     */
    private void onHeaderClicked(WhatsNewAdapter adapter, View view) {
        if (clickListener != null) {
            WhatsNewModel model = adapter.items.get(0);
            clickListener.onLinkSelected(model.linkTo);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listener field is read at tap time, so a listener set after binding still receives taps.
     */
    public void setOnCarouselClickListener(OnCarouselClickListener listener) {
        this.clickListener = listener;
    }

    class CarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView whatsNewTitle, viewAllText;
        private RecyclerView recyclerView;
        private ImageView viewAllIcon;

        CarouselViewHolder(View itemView) {
            super(itemView);
            whatsNewTitle = itemView.findViewById(R.id.txt_whats_new);
            viewAllText = itemView.findViewById(R.id.txt_view_all);
            recyclerView = itemView.findViewById(R.id.rv_items);
            viewAllIcon = itemView.findViewById(R.id.icon_view_all);
        }
    }

    public interface OnCarouselClickListener {
        void onLinkSelected(String linkTo);
    }
}
