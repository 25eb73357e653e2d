/*
 * Builds a row of dot images, one per pager page, and tints the dot for the current page. Either
 * attach method stores its pager and a page count, then calls setupIndicators to create the dots
 * and mark the pager's current item. Each attach method also registers a page listener that
 * re-runs setIndicator on every selection. Dot tinting depends on indicatorType, which is read
 * from the XML attributes in the constructor.
 */
package com.dalteza.fusionapplication.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.UiHelper;

import attrs.StyleableAttrs;

import listeners.PageChangeListener;

public class CustomPagerIndicator extends LinearLayout {

    private LinearLayout indicatorContainer;
    private ViewPager viewPager = null;
    private ViewPager2 viewPager2 = null;
    private int pageCount = 0;
    private int dotPadding = 0;
    private float dotScale = 1.0f;

    /**
     * Read from the first attribute of pagerIndicatorAttrs: empty string when that attribute is
     * unset, and left null only when no AttributeSet is given.
     */
    private String indicatorType;

    public CustomPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void setupIndicators() {
        indicatorContainer = findViewById(R.id.pager_indicator);
        // 2dp rounded to the nearest pixel, for example 2 × 3.0 + 0.5 = 6.5, truncated to 6 at
        // density 3.
        dotPadding = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        Context context = getContext();
        int size = (int) UiHelper.dpToPx(18f,context);
        // Example: with an 18dp dot of 54px and 6px padding, each dot needs 66px, so 20 pages need
        // 1320px; on a 1080px screen dotScale becomes 972 / 1320 ≈ 0.736 and each dot is set to
        // 39px.
        int totalWidthRequired = pageCount*(size+(dotPadding*2));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Shrink the dots so that all of them fit within 90% of the screen width
        if(totalWidthRequired>screenWidth){
            dotScale = (screenWidth*0.9f)/totalWidthRequired;
        }
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dot.setAdjustViewBounds(true);
            dot.setPadding(dotPadding, 0, dotPadding, 0);
            // Unscaled dots keep WRAP_CONTENT, so the drawable's own size decides their width.
            if(dotScale!=1.0f) {
                dot.getLayoutParams().width = (int) (size * dotScale);
                dot.getLayoutParams().height = (int) (size * dotScale);
            }
            indicatorContainer.addView(dot);
        }

        // Requires that one of the two pager fields is already set; the attach methods assign it
        // before calling here, and the ViewPager is preferred if both exist.
        if(viewPager!=null){
            setIndicator(viewPager.getCurrentItem());
        }else{
            setIndicator(viewPager2.getCurrentItem());
        }

    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_pager_indicator, this, true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.pagerIndicatorAttrs);
            // getString(0) is read twice: once for the null check and once for the value.
            indicatorType = a.getString(0) == null ? "" : a.getString(0);
            a.recycle();
        }
    }


    /**
     * Positions at or past pageCount are ignored. Every dot is recoloured on each call, so only
     * the last selected dot keeps the selected tint. That tint is the theme's hid colour for
     * "type_hid" and transparent for any other or blank type, while every other dot gets
     * pager_selected.
     */
    private void setIndicator(int position) {
        if (position < pageCount) {
            Context context = getContext();
            for (int i = 0; i < pageCount; i++) {
                ImageView dot = (ImageView) indicatorContainer.getChildAt(i);
                if (dot != null)
                    if (i == position) {
                        int color;
                        if(AppUtils2.isNotBlank(indicatorType)){
                            switch (indicatorType) {
                                case "type_hid":
                                    color = UiHelper.getAppComponent(context).getThemeModel().hidIndicatorColor;
                                    break;
                                default:
                                    color = getResources().getColor(android.R.color.transparent);
                                    break;
                            }
                        }else{
                            color =  getResources().getColor(android.R.color.transparent);
                        }
                        dot.setColorFilter(color);
                    } else {
                        dot.setColorFilter(getResources().getColor(R.color.pager_selected));
                    }
            }
        }
    }

    /**
     * Only the first call has any effect, because later calls with any pager are ignored. The
     * caller's pageCount, not the adapter, decides how many dots are built.
     */
    public void attachViewPager(ViewPager viewPager, int pageCount) {
        if (this.viewPager == null) {
            this.viewPager = viewPager;
            this.pageCount = pageCount;
            setupIndicators();
            this.viewPager.addOnPageChangeListener(new PageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setIndicator(position);
                }
            });
        }
    }

    public void attachViewPager2(ViewPager2 viewPager2, int pageCount,boolean isAddFirstView) {
        if (this.viewPager2 == null) {
            this.viewPager2 = viewPager2;
            this.pageCount = pageCount;
            setupIndicators();
            // An extra first page is not counted by the indicator
            if(isAddFirstView) {
                // setupIndicators has already highlighted the raw current item, so this re-marks
                // the shifted dot. For example, pager item 3 becomes dot 2, and item 0 is clamped
                // to dot 0.
                setIndicator(Math.max(0, this.viewPager2.getCurrentItem() - 1));
            }
            this.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // An extra first page is not counted by the indicator
                    if(isAddFirstView) {
                        position -= 1;
                        position = Math.max(0, position);
                    }
                    setIndicator(position);
                }
            });
        }
    }

    /**
     * indicatorContainer is only assigned in setupIndicators, so this does nothing before a pager
     * is attached. INVISIBLE keeps the row's space in the layout.
     */
    public void setIndicatorVisible(boolean visible){
        if(indicatorContainer!=null)
            indicatorContainer.setVisibility(visible ? View.VISIBLE:View.INVISIBLE);
    }
}
