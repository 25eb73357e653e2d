/*
 * Shows a walkthrough dialog whose pages are inflated from a list of layout resource ids. A row of
 * dots marks the current page, and a button advances to the next page or closes the dialog on the
 * last one. onCreate reads the layout ids and the theme colour. onViewCreated wires the pager,
 * both buttons and the dots, or dismisses at once when there are no layouts. An optional listener
 * is told when each page view is inflated and when the permanent-dismiss button is tapped. It only
 * sees pages inflated after setListener is called.
 */
package com.dalteza.fusionapplication.feature.onboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;

import java.util.ArrayList;
import java.util.List;

import listeners.PageChangeListener;

public class OnboardFragment extends DialogFragment {

    private OnboardListener listener;

    private LinearLayout pageIndicator;
    private CustomButton proceedBtn;

    private List<Integer> layouts;

    private int themeColor;

    /**
     * Adds one themed dot per layout, using 2dp converted to pixels as horizontal padding. It then
     * calls setIndicator(0) so that every dot except the first turns grey. It is only called when
     * there is more than one page.
     */
    private void buildCircles(View view) {
        pageIndicator = view.findViewById(R.id.page_indicator);
        int size = layouts != null ? layouts.size() : 0;

        int margin = (int) AppUtils.dpToPx(2, requireContext());

        for (int i = 0; i < size; i++) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setAdjustViewBounds(true);
            img.setColorFilter(themeColor);
            img.setPadding(margin, 0, margin, 0);

            if(pageIndicator != null) {
                pageIndicator.addView(img);
            }
        }
        setIndicator(0);
    }

    /**
     * The list is stored under the key "OnboardFragment", which onCreate reads back.
     */
    public static OnboardFragment newInstance(ArrayList<Integer> layouts) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("OnboardFragment", layouts);

        OnboardFragment fragment = new OnboardFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the last page shows the close label. With 3 pages, positions 0 and 1 show "next" and
     * position 2 shows "close", and a null adapter also gives "next".
     */
    private void setButtonText(int position, PagerAdapter adapter) {
        if(adapter == null || position != adapter.getCount() - 1) {
            proceedBtn.setText(R.string.common_next);
        } else {
            proceedBtn.setText(R.string.onboard_close);
        }
    }

    /**
     * Colours the dot at position with the theme colour and greys the rest. It does nothing when
     * the dots were never built, as with a single page where pageIndicator stays null, or when
     * position is out of range.
     */
    private void setIndicator(int position) {
        if(layouts != null && pageIndicator != null && position < layouts.size()) {
            for (int i = 0; i < layouts.size(); i++) {
                ImageView icon = (ImageView) pageIndicator.getChildAt(i);

                if(i == position) {
                    icon.setColorFilter(themeColor);
                } else {
                    icon.setColorFilter(getResources().getColor(R.color.taxi_dots_unselected));
                }
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argBundle = getArguments();
        // If arguments or context are missing, layouts stays null and themeColor stays 0, so
        // onViewCreated dismisses the dialog.
        if(argBundle != null && getContext() != null) {
            layouts = argBundle.getIntegerArrayList("OnboardFragment");
            themeColor = AppUtils.getAppComponent(getContext()).getSettings().primaryColor;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(AppUtils2.hasItems(this.layouts)) {

            ViewPager pager = view.findViewById(R.id.walkthrough_pager);
            proceedBtn = view.findViewById(R.id.register_btn);
            View dismissBtn = view.findViewById(R.id.dont_show_btn);
            pager.setAdapter(new OnboardPagerAdapter(requireContext(), layouts));
            // Each page change updates the dots and the button label together.
            pager.addOnPageChangeListener(new PageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setIndicator(position);
                    setButtonText(position, pager.getAdapter());
                }
            });

            // On the last page the button closes the dialog. For example, with 3 pages a tap on
            // page 1 moves to page 2, and the next tap dismisses.
            proceedBtn.setOnClickListener(v -> {
                if(pager.getAdapter() != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                    dismiss();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            });

            // The listener is told before dismissing, so a caller can record the choice not to
            // show the walkthrough again.
            dismissBtn.setOnClickListener(v -> {
                if(listener != null) {
                    listener.onDismissPermanentlyClicked();
                }
                dismiss();
            });

            // The first page's label is set here because the page listener fires only on later
            // page changes.
            setButtonText(0, pager.getAdapter());

            //only set circles if more than one
            if(layouts.size() > 1) {
                buildCircles(view);
            }

        } else {
            dismiss();
        }
    }

    public void setListener(OnboardListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates each layout id on demand and uses the page view itself as the page key.
     */
    public class OnboardPagerAdapter extends PagerAdapter {

        private Context context;
        private List<Integer> layouts;

        private OnboardPagerAdapter(Context context, List<Integer> layouts) {
            this.context = context;
            this.layouts = layouts;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each layout's root must be a ViewGroup for this cast. The listener sees the view
            // before it is added to the container.
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(layouts.get(position), container, false);
            if(listener != null) {
                listener.onViewInstantiated(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return (view == object);
        }
    }

    public interface OnboardListener {
        void onDismissPermanentlyClicked();
        void onViewInstantiated(ViewGroup view);
    }
}
