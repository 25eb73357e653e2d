/*
 * Shows a list of gallery entries as rows with a name, an image and a "find out more" label, and
 * turns a tap on a row into navigation. The list given at construction is kept as is, except that
 * null becomes an empty list. Each bind reads the entry at the position and sets a click handler.
 * The handler routes through the fragment router found from the tapped view, passing a menu entry
 * and a page path built from the entry's link fields.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.data.Gallery;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.UiHelper;

import java.util.ArrayList;
import java.util.List;

import app.format.ViewExtensionsKt;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    static class GalleryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView, findOutMoreView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.tv_image_name);
            findOutMoreView = itemView.findViewById(R.id.labelFindOutMore);
        }
    }

    private final ArrayList<Gallery> items;

    public GalleryAdapter(ArrayList<Gallery> items) {
        // A null list becomes an empty list, so getItemCount returns 0 rather than failing.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new GalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        final Gallery item = items.get(position);
        holder.nameView.setText(item.name);
        ViewExtensionsKt.loadImage(holder.imageView, item.url, R.color.image_placeholder);
        // The label shows only when the entry has a non-blank feature action, which is the same
        // field the click handler routes on.
        holder.findOutMoreView.setVisibility(AppUtils2.isNotBlank(item.linkToFeatureAction) ? View.VISIBLE : View.GONE);

        // The lambda captures the entry bound now, so a tap opens the entry this row showed at
        // bind time.
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, item, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static void onItemClicked(GalleryViewHolder holder, Gallery gallery, View view) {
        FragmentRouter router = ViewExtensionsKt.findFragmentRouter(view);
        // When no router can be reached from the tapped view, the tap is ignored.
        if (router == null) {
            return;
        }

        List<MenuModel> menuModels = UiHelper.getAppComponent(holder.itemView.getContext()).getMenuModels();

        // A content id above zero becomes the page path as text, so 42 gives "42"; zero or a
        // negative id gives null.
        String pagePath = gallery.linkToContentId > 0 ? String.valueOf(gallery.linkToContentId) : null;
        MenuModel menuModel = AppUtils.findMenuModel(gallery.linkToFeatureAction, null, gallery.linkToMenuId, menuModels);

        router.startFragmentOnAction(gallery.linkToFeatureAction, menuModel, pagePath);
    }
}
