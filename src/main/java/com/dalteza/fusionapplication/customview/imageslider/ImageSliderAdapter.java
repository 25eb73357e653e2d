/*
 * Binds slider images into a RecyclerView. The items come from the view model's images list. Each
 * holder inflates one image view and loads its item's URL through the image loader, and every
 * image tap goes to one package-level listener. The model is kept so the slider can read and store
 * its scroll position in it.
 */
package com.dalteza.fusionapplication.customview.imageslider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.castellana200.castellana200.R;

import recycler.BaseRecyclerAdapter;
import baselist.BaseViewHolder;

import com.dalteza.fusionapplication.managers.ImageLoader;

public class ImageSliderAdapter extends BaseRecyclerAdapter<ImageSliderItem> {
    private ImageSliderViewModel model;
    private ItemClickListener clickListener;

    interface ItemClickListener {
        void onItemClick();
    }

    ImageSliderAdapter(ImageSliderViewModel model) {
        super(model.images);
        this.model = model;
    }

    ImageSliderViewModel getModel() {
        return model;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageSliderViewHolder(parent);
    }

    void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    private class ImageSliderViewHolder extends BaseViewHolder<ImageSliderItem> {
        private ImageView imageView;

        private ImageSliderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(com.castellana200.castellana200.R.layout.image_slider_item, parent, false));
            imageView = itemView.findViewById(R.id.image);
            // clickListener is read when the tap happens, so a listener set after the holders
            // exist still receives the taps.
            imageView.setOnClickListener(view -> onImageClick(view));
        }

        private void onImageClick(View view) {
            if (clickListener != null)
                clickListener.onItemClick();
        }

        @Override
        public void bind(ImageSliderItem item, int position) {
            // Only the image URL is used; position plays no part in binding.
            ImageLoader.loadImage(imageView, item.imageURL);
        }
    }
}
