/*
 * Runs a dialog that cannot be cancelled and pages through tutorial layouts in a ViewPager. The
 * page list comes from HidUtils.tutorialLayouts for the launch source stored in the arguments.
 * onCreate reads the source and the layouts. onViewCreated then wires the pager, its adapter, the
 * page indicator, the action button and the close icon. The action button moves to the next page,
 * or on the last page dismisses the dialog. Each page change relabels the button. When the source
 * is 0, both finishing and closing open HidCardsFragment. Taps, closes and page changes each send
 * an analytics event.
 */
package com.dalteza.fusionapplication.feature.hid.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.hid2.HidUtils;
import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ResourceWrapper;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomPagerIndicator;
import com.dalteza.fusionapplication.feature.hid.cards.HidCardsFragment;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;

import java.util.ArrayList;
import java.util.List;

public class HidTutorialMainFragment extends DialogFragment {

    private ViewPager viewPager;
    private ArrayList<Integer> layouts;
    private CustomMaterialButton btnAction;
    private ResourceWrapper resourceWrapper;
    private int source;

    public HidTutorialMainFragment() {
        // The framework also uses this no-argument constructor when it recreates the fragment, so
        // resourceWrapper is set on that path too.
        resourceWrapper = ResourceWrapper.getInstance();
    }

    public static HidTutorialMainFragment newInstance(int source) {
        HidTutorialMainFragment fragment = new HidTutorialMainFragment();
        Bundle args = new Bundle();
        args.putInt("TutorialLaunchedFrom", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getInt("TutorialLaunchedFrom");
        } else {
            // Missing arguments fall back to source 0, which selects the HidCardsFragment
            // follow-up and the get-started label.
            source = 0;
        }
        // Must be filled here because onViewCreated reads layouts for the adapter, the indicator
        // and the button logic.
        layouts = HidUtils.tutorialLayouts(source);
        // Back presses and outside taps do not close the dialog; only the close icon or the action
        // button on the last page do.
        setCancelable(false);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hid_tutorial_main, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Returns to the first page each time the dialog starts, for example when the app comes
        // back to the foreground.
        viewPager.setCurrentItem(0);
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);
        if (AppUtils2.hasItems(layouts)) {
            // A limit equal to the page count keeps every page alive, so swiping never destroys
            // and re-inflates a page; the call is skipped when AppUtils2.hasItems reports no
            // items.
            viewPager.setOffscreenPageLimit(layouts.size());
        }
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(layouts);
        viewPager.setAdapter(pagerAdapter);

        btnAction = view.findViewById(R.id.btnAction);
        // For a source other than 0 the first label is common_next; for source 0 the label comes
        // from the layout until a page is selected.
        if (source != 0) {
            btnAction.setText(resourceWrapper.getString(R.string.common_next));
        }

        btnAction.setOnClickListener(v -> {
            // The last index is size minus one, so with three layouts a tap on page index 2
            // finishes the tutorial.
            if (viewPager.getCurrentItem() == layouts.size() - 1) {
                dismiss();
                if (source == 0) {
                    // Only reached when source is 0, so 0 and an empty string are passed on.
                    HidCardsFragment.newInstance(source, "").display(getActivity());
                }

            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Sent on every tap, including the one that dismisses the dialog.
            AnalyticsTracker.trackEvent(
                    getContext(), EventName.HID_ONBOARDING_TAPPED.getKey(), null);
        });

        ViewGroup.LayoutParams viewPagerParams = viewPager.getLayoutParams();
        // Changes the existing layout params in place before the first layout pass, so the pager
        // is 90% of the screen width.
        viewPagerParams.width = ExternalLinkHelper.getScreenWidthFraction(requireActivity(), 0.9f);

        CustomPagerIndicator customPagerIndicator =
                view.findViewById(R.id.custom_pager_indicator);
        customPagerIndicator.attachViewPager(viewPager, layouts.size());

        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(v -> {
            dismiss();
            if (source == 0) {
                HidCardsFragment.newInstance(source, "").display(getActivity());
            }
            AnalyticsTracker.trackEvent(getContext(), EventName.HID_ONBOARDING_CLOSED_TAPPED.getKey(), null);
        });
        // The page listener is added only after this call, so this selection causes no relabel and
        // no swipe event.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The first-page check comes before the last-page check, so a single-page tutorial
                // with source 0 shows the get-started label, not view-cards.
                if (position == 0 && source == 0) {
                    btnAction.setText(
                            resourceWrapper.getString(
                                    R.string.hid_tutorial_button_action_get_started));
                } else if (position == layouts.size() - 1) {
                    btnAction.setText(
                            resourceWrapper.getString(
                                    R.string.hid_tutorial_button_action_view_cards));
                } else {
                    btnAction.setText(resourceWrapper.getString(R.string.common_next));
                }
                // setCurrentItem from the action button also fires onPageSelected, so this swipe
                // event is sent for button-driven page changes as well as swipes.
                AnalyticsTracker.trackEvent(getContext(), EventName.HID_ONBOARDING_SWIPED.getKey(), null);
            }
        });
    }

    /**
     * Inflates each page from its layout id when the pager asks for it and returns the view itself
     * as the page object, which is why isViewFromObject compares identity.
     */
    public class TutorialPagerAdapter extends PagerAdapter {

        private TutorialPagerAdapter(List<Integer> layoutIds) {
            this.layoutIds = layoutIds;
        }

        private List<Integer> layoutIds;

        @Override
        public void destroyItem(
                @NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return layoutIds.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int pos) {
            // The cast requires the root of every tutorial layout to be a ViewGroup.
            ViewGroup layout =
                    (ViewGroup)
                            LayoutInflater.from(parent.getContext())
                                    .inflate(layoutIds.get(pos), parent, false);
            // Inflation above does not attach to the parent, so the adapter has to add the page to
            // the container itself.
            parent.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
