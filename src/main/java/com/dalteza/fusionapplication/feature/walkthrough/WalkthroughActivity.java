/*
 * Onboarding screen that pages through walkthrough view models in a ViewPager with a parallax
 * slide, a row of indicator dots and analytics per page, then sends the user on to ClientActivity
 * through register, skip or back. onCreate reads the intent first because pageCount and viewModels
 * feed the pager adapter, the dots and the last-page check. buildCircles must run before any
 * setIndicator call, since it is the only place pageIndicator is assigned and the dots are added.
 * The client model and configuration extras are only carried through to ClientActivity.
 */
package com.dalteza.fusionapplication.feature.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreActivity;
import com.dalteza.fusionapplication.customview.ButtonStyle;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.feature.registration.ClientActivity;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeModel;
import listeners.PageChangeListener;

public class WalkthroughActivity extends CbreActivity {

    private ArrayList<AppConfiguration> configItems;
    private ClientModel clientModel;
    private AppConfiguration selectedConfiguration;

    private List<WalkthroughViewModel> viewModels;

    private ViewPager walkthroughPage;

    /**
     * Set from the number of view models; stays 0 if there is no intent, giving an empty pager and
     * no dots.
     */
    private int pageCount = 0;

    // Walk through indicator
    private LinearLayout pageIndicator;

    /**
     * View pager slide animation
     */
    public static class SlideParallaxTransformer implements ViewPager.PageTransformer {
        /**
         * position is the page's offset from the centre: 0 centred, -1 one page left, 1 one page
         * right. Shifting the page by pageWidth * -position cancels the pager's scroll so the page
         * stays put, while title, body and icon shift by pageWidth * position and move with the
         * swipe. At 0.5 the page net offset is 0, the text sits half a width right at alpha 0.5,
         * and the background fades to 0.5.
         */
        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            View background = page.findViewById(R.id.walkthrough_background);
            View icon = page.findViewById(R.id.icon_img);
            View titleText = page.findViewById(R.id.title_text);
            View bodyText = page.findViewById(R.id.body_text);

            if (-1 < position && position < 1) {
                page.setTranslationX(pageWidth * -position);
            }

            // Exactly 0 and offsets of magnitude 1 or more are skipped here, so only pages partway
            // through a swipe are faded and moved.
            if ((-1 < position && position < 0) || (0 < position && position < 1)) {
                // Each child is null-checked, so pages whose layout lacks one of these ids still
                // animate the rest.
                if(background != null)
                    background.setAlpha(1 - Math.abs(position));

                if(titleText != null) {
                    titleText.setTranslationX(pageWidth * (position));
                    titleText.setAlpha(1 - Math.abs(position));
                }
                if(bodyText != null) {
                    bodyText.setTranslationX(pageWidth * (position));
                    bodyText.setAlpha(1 - Math.abs(position));
                }

                if(icon != null)
                    icon.setTranslationX(pageWidth * (position));
            }
        }
    }

    public static Intent newIntent(
            Context context,
            ArrayList<WalkthroughViewModel> viewModels,
            ClientModel clientModel,
            ArrayList<AppConfiguration> configItems,
            AppConfiguration selectedConfiguration) {

        // These extra keys must match those read in getDataFromIntent.
        return new Intent(context, WalkthroughActivity.class)
                .putExtra(ClientModel.class.getName(), clientModel)
                .putParcelableArrayListExtra("WalkthroughViewmodelsKey", viewModels)
                .putParcelableArrayListExtra("host_configuration", configItems)
                .putExtra("selected_configuration", selectedConfiguration);
    }

    /**
     * Builds walk through indicator with added circles
     */
    private void buildCircles() {

        pageIndicator = (LinearLayout) findViewById(R.id.page_indicator);

        float scale = getResources().getDisplayMetrics().density;
        // Converts 2dp to pixels rounding to nearest: at density 3, 2 * 3 + 0.5 = 6.5, giving 6px
        // on each side of a dot.
        int padding = (int) (2 * scale + 0.5f);

        for (int i = 0; i < pageCount; i++) {
            ImageView circle = new ImageView(this);
            circle.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            circle.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            circle.setAdjustViewBounds(true);
            circle.setPadding(padding, 0, padding, 0);
            pageIndicator.addView(circle);
        }

        // The first page starts selected.
        setIndicator(0);
    }

    /**
     * Gets model data from the launching intent
     */
    private void getDataFromIntent() {

        Intent intent = getIntent();

        if (intent != null) {

            clientModel = intent.getParcelableExtra(ClientModel.class.getName());

            viewModels = intent.getParcelableArrayListExtra("WalkthroughViewmodelsKey");

            configItems = intent.getParcelableArrayListExtra("host_configuration");
            // The same intent is read again through getIntent().
            selectedConfiguration = getIntent().getParcelableExtra("selected_configuration");

            pageCount = viewModels.size();
        }
    }

    /**
     * Sets selected indicator
     * @param selected Selected position
     */
    private void setIndicator(int selected) {
        // Positions at or past pageCount are ignored. A transparent filter leaves the selected
        // dot's drawable as is, while all other dots are tinted with pager_selected.
        if (selected < pageCount) {
            for (int i = 0; i < pageCount; i++) {
                ImageView iv = (ImageView) pageIndicator.getChildAt(i);
                if (i == selected) {
                    iv.setColorFilter(getColor(android.R.color.transparent));
                }
                else {
                    iv.setColorFilter(getColor(R.color.pager_selected));
                }
            }
        }
    }

    /**
     * Let user to register or start the application
     */
    private void startClientActivity() {
        // Passes the client model and configuration from the intent straight on.
        startActivity(ClientActivity.getIntent(WalkthroughActivity.this, clientModel, configItems, selectedConfiguration));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void configureEventTrack(String eventName) {
        AnalyticsTracker.logEvent(WalkthroughActivity.this, eventName, null);
    }

    @Override
    public void onBackPressed() {
        // Back press continues to the client screen instead of leaving
        startClientActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeModel config = cbreConfig.getThemeModel();
        // A translucent status bar lets page content draw behind it; each WalkthroughFragment pads
        // its container by the top inset to keep text clear.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_walkthrough);

        getDataFromIntent();

        walkthroughPage = (ViewPager) findViewById(R.id.walkthrough_pager);

        WalkthroughPagerAdapter walkthroughPagerAdapter = new WalkthroughPagerAdapter(getSupportFragmentManager());
        walkthroughPage.setAdapter(walkthroughPagerAdapter);
        // Installs the parallax transformer with reversed drawing order.
        walkthroughPage.setPageTransformer(true, new SlideParallaxTransformer());
        walkthroughPage.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Page numbers are 1-based in the screen name, e.g. position 2 logs the key
                // followed by "_Page_3".
                AnalyticsTracker.logScreen(
                        WalkthroughActivity.this,
                        ScreenName.WALK_THOUGH.getKey() + "_Page_" + String.valueOf(position + 1));
                setIndicator(position);
                //Configure Event track for last walkthough page
                if(position ==(pageCount-1)) {
                    configureEventTrack("tutorial_complete");
                }
            }
        });

        CustomMaterialButton registerBtn = (CustomMaterialButton) findViewById(R.id.register_btn);
        // Register opens the client screen and logs the register event; skip below only opens it.
        registerBtn.setOnClickListener(view -> {
            startClientActivity();
            configureEventTrack(EventName.REGISTER.getKey());
        });

        registerBtn.applyStyle(ButtonStyle.WALK_THROUGH);

        final CustomTextView skipBtn = (CustomTextView) findViewById(R.id.skip_btn);
        skipBtn.setOnClickListener(view -> startClientActivity());

        // Hide the skip button when the configuration does not allow it
        if(!config.showWalkthroughSkip) {
            skipBtn.setVisibility(View.GONE);
        }

        // Runs after the pager is set up and must run before the page change listener calls
        // setIndicator.
        buildCircles();

        //Configure Event track for first walkthough page
        configureEventTrack("tutorial_begin");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (walkthroughPage != null) {
            // Removes the anonymous listener, which refers back to this activity.
            walkthroughPage.clearOnPageChangeListeners();
        }
    }

    //region Inner classes

    /**
     * Walkthrough adapter
     */
    private class WalkthroughPagerAdapter extends FragmentPagerAdapter {
        /**
         * One fragment per view model is created up front, in page order.
         */
        private final List<Fragment> fragments;

        private WalkthroughPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new ArrayList<>();

            for (int i = 0; i < pageCount; i++)
                fragments.add(WalkthroughFragment.newInstance(viewModels.get(i)));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //endregion
}
