/*
 * Shows a paged list of image rows in a RecyclerView. Each row has left and right buttons that
 * scroll the owning RecyclerView by one position, and the first row can also act as a video slot.
 * onCreateViewHolder inflates row_building_image, and the holder sizes the image from the theme's
 * bannerHeight. onBindViewHolder loads the image, hides the arrows at either end and wires the
 * clicks. Play, full-screen and volume clicks are only forwarded to the VideoActionListener. The
 * public onPlaybackStarted and onPlaybackStopped methods let outside code swap between the image
 * and the PlayerView.
 */
package com.dalteza.fusionapplication.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

import app.format.ViewExtensionsKt;

import theme.ThemeModel;

public class BuildingImageAdapter extends RecyclerView.Adapter {

    /**
     * One image source per row, passed to loadImage in onBindViewHolder.
     */
    private List<String> items;
    private ThemeModel config;
    /**
     * The RecyclerView that the arrow buttons scroll.
     */
    private RecyclerView recyclerView;
    /**
     * When true, row 0 gets the play, full-screen and volume wiring.
     */
    private boolean showVideoControls = false;

    private VideoActionListener listener;

    /**
     * The adapter does no playback itself; these callbacks receive the raw clicks from row 0.
     */
    public interface VideoActionListener {
        void onPlayClicked();
        void onFullScreenClicked();
        void onVolumeClicked();
    }

    public BuildingImageAdapter(List<String> items, ThemeModel config, RecyclerView recyclerView, boolean showVideoControls, VideoActionListener listener) {
        // Guarantees at least one row: an empty list gets one empty string, so a single
        // placeholder row shows with both arrows hidden, because position 0 is then both first and
        // last. This adds to the caller's own list, so an empty list passed here must be
        // modifiable.
        if(items.isEmpty()) {
            items.add("");
        }

        this.items = items;
        this.config = config;
        this.recyclerView = recyclerView;
        this.showVideoControls = showVideoControls;
        this.listener = listener;
    }

    /**
     * Non-static inner class so the constructor can read the adapter's config.
     */
    public class BuildingImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton leftButton;
        ImageButton rightButton;
        ImageButton playButton;
        PlayerView videoView;
        ImageButton fullScreenButton;
        ImageButton volumeButton;

        public BuildingImageViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();

            imageView = itemView.findViewById(R.id.image);
            // bannerHeight is cast with truncation, so 180.7f becomes 180 pixels; zero or negative
            // keeps the layout's own height.
            if (config.bannerHeight > 0.0f) {
                imageView.getLayoutParams().height = (int) config.bannerHeight;
                imageView.requestLayout();
            }

            leftButton  = itemView.findViewById(R.id.btn_left);
            // Tints the arrow drawable resources with the theme; this runs once for each holder
            // created.
            UiHelper.tintResourceWithTheme(R.drawable.left_button, context, config);
            UiHelper.tintResourceWithTheme(R.drawable.right_button, context, config);
            rightButton = itemView.findViewById(R.id.btn_right);

            playButton = itemView.findViewById(R.id.playBtn);
            videoView = itemView.findViewById(R.id.newsVideo);
            fullScreenButton = itemView.findViewById(R.id.exo_full_screen);
            volumeButton = itemView.findViewById(R.id.exo_volume);
        }

        public PlayerView getPlayerView() {
            return this.videoView;
        }
        public ImageButton getVolumeButton()  {
            return this.volumeButton;
        }

        /**
         * Restores the still image and play button and hides the player.
         */
        public void onPlaybackStopped() {
            playButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }

        public void onPlaybackStarted(){
            playButton.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * index is the bound position; row 0 never shows a left button, so -1 is not reached through
     * it.
     */
    private void scrollLeft(int index, View v) {
        recyclerView.smoothScrollToPosition(index - 1);
    }

    private void scrollRight(int index, View v) {
        recyclerView.smoothScrollToPosition(index + 1);
    }
    private void onPlayClick(View v) {
        listener.onPlayClicked();
    }
    private void onFullScreenClick(View v) {
        listener.onFullScreenClicked();
    }
    private void onVolumeClick(View v) {
        listener.onVolumeClicked();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BuildingImageViewHolder viewHolder = (BuildingImageViewHolder) holder;
        ViewExtensionsKt.loadImage(viewHolder.imageView, items.get(position));

        // Check if on very_start
        if (position == 0) {
            viewHolder.leftButton.setVisibility(View.GONE);
        } else {
            viewHolder.leftButton.setVisibility(View.VISIBLE);
        }

        // Check if on very_end
        if (position == items.size()-1) {
            viewHolder.rightButton.setVisibility(View.GONE);
        } else {
            viewHolder.rightButton.setVisibility(View.VISIBLE);
        }

        // Buttons
        viewHolder.leftButton.setOnClickListener((v) -> { scrollLeft(position, v); });
        viewHolder.rightButton.setOnClickListener((v) -> { scrollRight(position, v); });

        // Only row 0 can be the video slot. The else branch clears the listeners and forces the
        // image back in view, because a recycled holder that played video as row 0 may now show
        // another row.
        if(showVideoControls && position == 0) {
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.playButton.setOnClickListener((v) -> { onPlayClick(v); });
            viewHolder.fullScreenButton.setOnClickListener((v) -> { onFullScreenClick(v); });
            viewHolder.volumeButton.setOnClickListener((v) -> {onVolumeClick(v); });
        } else {
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.playButton.setOnClickListener(null);
            viewHolder.fullScreenButton.setOnClickListener(null);
            viewHolder.volumeButton.setOnClickListener(null);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.videoView.setVisibility(View.GONE);
        }
    }

    /**
     * The view type i is ignored; every row uses the same layout and holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.row_building_image, viewGroup, false);
        return new BuildingImageViewHolder(view);
    }
}
