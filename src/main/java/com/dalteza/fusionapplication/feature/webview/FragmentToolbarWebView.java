/*
 * Shows a web page under a themed toolbar, building on the base web view fragment. newInstance
 * packs the URL, header flag, user-agent flag, title and a camera flag into the arguments.
 * onCreate reads the theme model and those arguments; onViewCreated then sets up the toolbar and
 * progress bar, configures the web view and loads the page, in that order. Back presses mark the
 * bottom navigation's home item as checked before the base back handling runs.
 */
package com.dalteza.fusionapplication.feature.webview;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;

import theme.ThemeModel;

public class FragmentToolbarWebView extends FragmentWebView {

    private ThemeModel themeModel;

    public FragmentToolbarWebView() {
    }

    /**
     * The camera flag is stored as true for every instance made here, so the base class always
     * installs its page permission handling for these fragments.
     */
    public static FragmentToolbarWebView newInstance(String url, boolean noHeader, boolean setUserAgents,String title) {
        FragmentToolbarWebView webViewFragment = new FragmentToolbarWebView();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("no_header", noHeader);
        bundle.putBoolean("set_webview_agents", setUserAgents);
        bundle.putString("toolbar_title",title);
        bundle.putBoolean("is_camera_enabled", true);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Needs onCreate to have run first, because themeModel is only set there and is used for the
     * progress bar tint. The title is set even when the no_header flag hides the toolbar.
     */
    protected void initializeControls(View rootVIew) {
        Bundle bundle = requireArguments();
        boolean noHeader = bundle.getBoolean("no_header", false);
        if (noHeader) {
            cbreToolbar.setVisibility(View.GONE);
        }
        String title = bundle.getString("toolbar_title");
        cbreToolbar.setTitle(title);

        progressBar = rootVIew.findViewById(R.id.progressBar);
        // mutate gives this progress bar its own drawable state, so the SRC_IN tint does not
        // spread to other views that share the same drawable.
        Drawable mDrawable = progressBar.getIndeterminateDrawable().mutate();
        mDrawable.setColorFilter(themeModel.progressBarColor, PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminateDrawable(mDrawable);
    }

    @Override
    protected boolean onBackPressed() {
        setBottomNavigationbarHomeChecked();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read before the arguments so that it is ready by the time onViewCreated
        // calls initializeControls.
        themeModel = cbreConfig.getThemeModel();
        getDataFromArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview_toolbar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: progressBar must be assigned before initializeWebView installs page
        // callbacks that show and hide it, and the web view must exist before loadWebSiteInWebView
        // uses it.
        initializeControls(view);
        initializeWebView();
        loadWebSiteInWebView();
    }
}
