/*
 * Shows a horizontal image carousel: a RecyclerView with a PagerSnapHelper shows one image per
 * page, and left and right arrows step one page at a time. setDataWithSubtitle builds a new
 * adapter from a view model and restores the model's saved position. The scroll listener writes
 * the position back into the model whenever scrolling stops, so the model carries the page between
 * binds. Image taps travel from the adapter back through onItemClick to the listener given to
 * setOnClickListener.
 */
package com.dalteza.fusionapplication.customview.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.ListUtils;

import theme.ThemeModel;

public class ImageSlider extends ConstraintLayout implements ImageSliderAdapter.ItemClickListener {
    private ImageView leftButton;
    private ImageView rightButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageSliderAdapter sliderAdapter;
    private ThemeModel theme;
    private CustomTextView titleView;
    private CustomTextView subtitleView;
    private View.OnClickListener clickListener;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewGroup.inflate(context, R.layout.widget_slide_images, this);
        recyclerView = findViewById(R.id.slide_images);
        // The layout manager is taken from the XML-configured RecyclerView and cast to
        // LinearLayoutManager. getCurrentPosition depends on that cast.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        titleView = findViewById(R.id.slide_title);
        subtitleView = findViewById(R.id.slide_subtitle);

        // Snapping makes each scroll settle on a single page, so the first visible item is the
        // current page once scrolling is idle.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Saving only on IDLE keeps positions from the middle of a drag or fling out of
                // the model.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (sliderAdapter != null)
                        sliderAdapter.getModel().scrollPosition = getCurrentPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With one or zero items, this block does nothing and the arrows keep the GONE
                // state set in setDataWithSubtitle. At the right end only the left arrow shows, at
                // the left end only the right arrow, and otherwise both.
                if (sliderAdapter != null && sliderAdapter.getItemCount() > 1) {
                    if (!recyclerView.canScrollHorizontally(1)) {
                        leftButton.setVisibility(VISIBLE);
                        rightButton.setVisibility(GONE);
                    }
                    else if (!recyclerView.canScrollHorizontally(-1)) {
                        leftButton.setVisibility(GONE);
                        rightButton.setVisibility(VISIBLE);
                    }
                    else {
                        leftButton.setVisibility(VISIBLE);
                        rightButton.setVisibility(VISIBLE);
                    }
                }
            }
        });

        leftButton.setOnClickListener(v -> onLeftClick(v));
        rightButton.setOnClickListener(v -> onRightClick(v));

        // set buttons color
        theme = AppUtils.getAppComponent(context).getThemeModel();
        AppUtils.tintResourceWithTheme(R.drawable.left_button, context, theme);
        AppUtils.tintResourceWithTheme(R.drawable.right_button, context, theme);
    }

    private void onLeftClick(View view) {
        int position = getCurrentPosition();
        // Clamps at the first page: from 0 it scrolls to 0 again, and from 3 it moves to 2.
        recyclerView.smoothScrollToPosition(position == 0 ? 0 : position - 1);
    }

    private void onRightClick(View view) {
        int position = getCurrentPosition();
        int lastPosition = sliderAdapter.getItemCount() - 1;
        // Clamps at the last page: with 5 images, lastPosition is 4, so from 4 it stays at 4 and
        // from 2 it moves to 3.
        recyclerView.smoothScrollToPosition(position == lastPosition ? lastPosition : position + 1);
    }

    private int getCurrentPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public void setData(ImageSliderViewModel model, String title) {
        setDataWithSubtitle(model, title, null);
    }

    public void setDataWithSubtitle(ImageSliderViewModel model, String title, String subtitle) {
        sliderAdapter = new ImageSliderAdapter(model);
        recyclerView.setAdapter(sliderAdapter);

        // With no images or a single image there is nowhere to step, so both arrows are hidden.
        if (!ListUtils.hasItems(model.images) || model.images.size() == 1) {
            leftButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
        }
        else {
            leftButton.setVisibility(VISIBLE);
            rightButton.setVisibility(VISIBLE);
        }

        // Restores the page that the scroll listener saved into this model during an earlier bind.
        recyclerView.scrollToPosition(model.scrollPosition);

        titleView.setText(title);

        subtitleView.setText(subtitle);
        // A null subtitle hides the view entirely, so no empty line is left.
        subtitleView.setVisibility(subtitle == null ? GONE : VISIBLE);
    }

    @Override
    public void onItemClick() {
        if (clickListener != null)
            clickListener.onClick(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A positive theme height replaces the layout's height each time the view is attached.
        // Zero or less keeps the height from XML.
        if (theme.imageSliderHeight > 0) {
            getLayoutParams().height = (int) theme.imageSliderHeight;
            requestLayout();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
        sliderAdapter.setClickListener(this);
    }
}
