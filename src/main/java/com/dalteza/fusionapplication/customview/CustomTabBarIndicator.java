/*
 * Draws a tab strip for a ViewPager with a sliding rounded indicator. setupTabs colours the bar,
 * builds one equally weighted TabView per adapter page and registers one shared page listener. The
 * indicator is sized once, after the first layout, to bar width divided by tab count. During
 * scrolling it follows the pager continuously. On selection it animates when the change came from
 * a tab tap, flagged through tabTapped, and jumps when it came from a swipe. Tab text colours
 * animate toward white for the selected tab and toward tabColor for the rest.
 */
package com.dalteza.fusionapplication.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.UiHelper;

import java.util.ArrayList;
import java.util.List;

import animation.AnimatorEndListener;

public class CustomTabBarIndicator extends LinearLayout {

    private LinearLayout tabContainer;
    private ImageView indicatorView;

    /**
     * Kept in the same order as tabContainer's children, so a list index equals a page index.
     */
    private List<TabView> tabs;
    private int tabColor = Color.WHITE;
    /**
     * Position that was last coloured; selectTab skips work when asked for this same position.
     */
    private int currentPosition = 0;

    private FrameLayout tabBar;
    private OnTabClickListener clickListener;
    private OnSwipeListener swipeListener;
    /**
     * Set by a tab click, consumed by the next onPageSelected, and cleared when the user starts
     * dragging.
     */
    private boolean tabTapped = false;

    public CustomTabBarIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void addTab(TabView tab) {
        tabs.add(tab);
        tabContainer.addView(tab);
    }

    private GradientDrawable createIndicatorDrawable(@ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UiHelper.dpToPx(4,getContext()));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Re-selecting the current position does nothing, so clickListener is not called either. The
     * post defers the movement until after pending layout.
     */
    private void selectTab(int position) {
        if (currentPosition != position) {
            updateTabColors(position);
            indicatorView.post(() -> animateIndicator(position));
        }
    }

    public void setOnClickListener(OnTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    private void initView() {
        tabs = new ArrayList<>();
        inflate(getContext(), R.layout.mtp_tab_bar_indicator, this);
        tabContainer = findViewById(R.id.tab_item_container);
        indicatorView = findViewById(R.id.custom_tab_indicator);
        tabBar = findViewById(R.id.tab_bar);
        tabBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed after the first pass, so the indicator is sized only once. If no tabs
                // exist at that point, it keeps its layout size. Example: a 1080px bar with 3 tabs
                // gives a 360px-wide indicator.
                tabBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tabs.size() > 0) {
                    indicatorView.setLayoutParams(new FrameLayout.LayoutParams(tabBar.getWidth() / tabs.size(), tabBar.getHeight()));
                }
            }
        });
    }

    private void setIndicatorPosition(int position) {
        if (tabs.isEmpty()) {
            return;
        }
        // Integer division, so with 7 tabs on 1080px each step is 154px and the remainder is
        // dropped.
        indicatorView.setTranslationX((tabBar.getWidth() / tabs.size()) * position);
    }

    public void setupTabs(final ViewPager viewPager, @ColorInt int color) {
        tabColor = color;
        // Requires that the bar already has a background drawable.
        tabBar.getBackground().setColorFilter(UiHelper.compareInts(color,30), PorterDuff.Mode.SRC_ATOP);
        indicatorView.setImageDrawable(createIndicatorDrawable(color));
        if (viewPager == null) {
            return;
        }
        // Removing first keeps the single shared listener from being added twice when setupTabs is
        // called again with the same pager.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        PagerAdapter adapter = viewPager.getAdapter();
        // A null adapter yields no tabs; moveIndicatorTo then still runs and setIndicatorPosition
        // returns early.
        int pageCount = adapter == null ? 0 : adapter.getCount();
        tabs.clear();
        tabContainer.removeAllViews();
        if (pageCount != 0) {
            TabView tabView;
            for (int i = 0; i < pageCount; i++) {
                tabView = createTabView();
                tabView.setTabTitle(adapter.getPageTitle(i));
                final int position = i;
                tabView.setOnClickListener(view -> onTabClicked(viewPager, position, view));
                addTab(tabView);
            }
        }
        moveIndicatorTo(viewPager.getCurrentItem());
    }

    private void onTabClicked(ViewPager viewPager, int position, View view) {
        // Set before setCurrentItem so the flag is already true when the resulting onPageSelected
        // arrives.
        tabTapped = true;
        viewPager.setCurrentItem(position);
    }

    private TabView createTabView() {
        return new TabView(getContext());
    }

    /**
     * Initialised as a field, before the constructor body runs, so it exists before any setupTabs
     * call.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (indicatorView != null && positionOffset != 0) {
                // Example: a 360px indicator at position 1 with offset 0.5 moves to 540px. A zero
                // offset is skipped, leaving settled positions to selection handling.
                indicatorView.setTranslationX(indicatorView.getWidth() * (position + positionOffset));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Taps animate and later notify clickListener, while swipes and programmatic changes
            // jump without that callback.
            if(tabTapped) {
                selectTab(position);
            } else {
                moveIndicatorTo(position);
            }
            tabTapped = false;
            if(swipeListener!=null) swipeListener.onSwipe(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Starting a drag cancels a pending tap, so the next selection is handled as a
                // swipe.
                tabTapped = false;
            }

        }
    };

    /**
     * Only reached from tab taps, so tabs is non-empty here. clickListener fires after the 30ms
     * move ends.
     */
    private void animateIndicator(final int position) {
        indicatorView.animate()
                .setDuration(30)
                .translationX((tabBar.getWidth() / tabs.size()) * position).setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(clickListener!=null) clickListener.onTabClick(position);
                    }
                }
        )
                .start();
    }

    /**
     * Restarts an animation on every tab, and each animation begins from its fixed start colour.
     * currentPosition is updated straight away rather than when the animations finish.
     */
    private void updateTabColors(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            TabView tab = tabs.get(i);
            ValueAnimator valueAnimator;
            if (i == position) {
                valueAnimator = ObjectAnimator.ofObject(ArgbEvaluator.getInstance(), tabColor, Color.WHITE);
            } else {
                valueAnimator = ObjectAnimator.ofObject(ArgbEvaluator.getInstance(), Color.WHITE, tabColor);
            }
            valueAnimator.setDuration(30);
            final ValueAnimator animator = valueAnimator;
            valueAnimator.addUpdateListener(animation -> applyColorUpdate(tab, animator, animation));
            valueAnimator.start();
        }
        currentPosition = position;
    }

    private static void applyColorUpdate(TabView tab, ValueAnimator valueAnimator, ValueAnimator animation) {
        int color = (int) valueAnimator.getAnimatedValue();
        tab.setTextColor(color);
    }

    /**
     * Unlike selectTab, this always recolours even for the current position, and it places the
     * indicator without animation.
     */
    private void moveIndicatorTo(int position){
        updateTabColors(position);
        indicatorView.post(() ->setIndicatorPosition(position));
    }

    /**
     * The weight of 1 with zero width splits the row equally, which matches the
     * bar-width-divided-by-count indicator size.
     */
    public class TabView extends CustomTextView {

        public TabView(Context context) {
            super(context);
            initTab();
        }

        private void initTab() {
            setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setPadding(0, (int) UiHelper.dpToPx(4,getContext()), 0, (int) UiHelper.dpToPx(4,getContext()));
            setAllCaps(true);
            setGravity(Gravity.CENTER);
        }

        public TabView setTabTitle(CharSequence title) {
            setText(title);
            return this;
        }

        /**
         * Routes plain-size calls explicitly to sp units.
         */
        @Override
        public void setTextSize(float size) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Called only after a tap-driven indicator animation ends.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * Called on every page selection, whether it came from a tap or a swipe.
     */
    public interface OnSwipeListener{
        void onSwipe(int position);
    }
}
