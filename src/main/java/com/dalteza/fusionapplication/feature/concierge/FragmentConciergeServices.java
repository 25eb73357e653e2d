/*
 * Shows a web page inside this fragment's own layout, with the URL passed through the fragment
 * arguments under the key "url". Once the view exists, the arguments are read, the inherited
 * webView and progressBar fields are bound to this layout, and then the superclass sets up the web
 * view and loads the site.
 */
package com.dalteza.fusionapplication.feature.concierge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.webview.FragmentWebView;

public class FragmentConciergeServices extends FragmentWebView {

    /**
     * The URL goes into the arguments bundle rather than a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static FragmentConciergeServices newInstance(String url) {
        FragmentConciergeServices fragment = new FragmentConciergeServices();

        Bundle args = new Bundle();
        args.putString("url", url);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_concierge_services, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeControls runs before initializeWebView and loadWebSiteInWebView because it is
        // what assigns the inherited webView and progressBar fields from this fragment's layout.
        getDataFromArguments();
        initializeControls();
        initializeWebView();
        loadWebSiteInWebView();
    }

    /**
     * requireView does not throw here, because the method is only called from onViewCreated, after
     * the view exists.
     */
    private void initializeControls() {
        View screenView = requireView();
        webView = screenView.findViewById(R.id.webView);
        progressBar = screenView.findViewById(R.id.progressBar);
    }

    /**
     * Orientation changes get no special handling on this screen, so the override is left empty.
     */
    @Override
    protected void updateOrientation(int orientation) {

    }
}
