/*
 * Screen that asks for a redirect target for a location and then opens the returned URL in a
 * toolbar web view. onCreate builds an interactor from the location and a repository, a presenter
 * around this view, and then wires the interactor back to the presenter; onViewCreated starts the
 * fetch through that presenter. Results reach this fragment through the UrlRedirectView callbacks
 * showWebPage and handleError, which either open the web view or show an error message.
 */
package com.dalteza.fusionapplication.feature.urlredirect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse;
import com.dalteza.fusionapplication.data.repository.UrlRedirectRepository;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.StringHelper;

import app.network.ErrorResponse;

public class UrlRedirectFragment extends CbreFragment implements UrlRedirectPresenter.UrlRedirectView {

    private static String PARAM_TITLE = "title";
    private static String PARAM_LOCATION = "location";
    private static String PARAM_HEADER = "header";

    private UrlRedirectPresenter presenter;

    // true if the "header" argument is "1".
    private boolean noHeader;

    /**
     * The three values map to arguments in order: label to title, type to location and link to
     * header.
     */
    public static UrlRedirectFragment newInstance(String label, String type, String link) {

        Bundle args = new Bundle();
        UrlRedirectFragment fragment = new UrlRedirectFragment();

        args.putString(PARAM_TITLE, label);
        args.putString(PARAM_LOCATION, type);
        args.putString(PARAM_HEADER, link);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleError(ErrorResponse error) {
        // Getting no context means the fragment is no longer attached, so the error is dropped.
        final Context context = getContext();
        if(context == null){
            return;
        }
        // The error message is shown from checkNetwork's callback.
        AppUtils.checkNetwork(context, () -> showError(error.message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Reads the literal key "header", which has the same value as PARAM_HEADER; only the
            // exact value "1" sets noHeader.
            String header = args.getString("header");
            if(StringHelper.isNotBlank(header) && header.equals("1")){
                noHeader = true;
            }
            String location = args.getString(PARAM_LOCATION);
            UrlRedirectInteractor interactor = new UrlRedirectInteractor(new UrlRedirectRepository(), location);

            presenter = new UrlRedirectPresenter(this, interactor);
            // The callback is set after the presenter exists, since the presenter needs the
            // interactor and the interactor reports back to the presenter.
            interactor.setCallback(presenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_url_redirect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = null;
        if(getArguments() != null){
            title = getArguments().getString(PARAM_TITLE);
        }
        if(StringHelper.isNotBlank(title)) {
            // A blank or missing title leaves the toolbar's existing title in place.
            cbreToolbar.setTitle(title);
        }
        // The redirect is requested from inside checkNetwork's callback.
        AppUtils.checkNetwork(getContext(), () -> presenter.fetchRedirect());
    }

    /*
        Opens the redirect url in a web view if it is valid.
     */
    @Override
    public void showWebPage(UrlRedirectResponse model) {
        String url = model.webviewUrl;
        // URLUtil rejects null, empty and scheme-less values such as "example", and in that case
        // nothing opens.
        if(!URLUtil.isValidUrl(url)) {
            return;
        }
        String title = null;
        if(getArguments() != null){
            title = getArguments().getString(PARAM_TITLE);
        }
        // A missing or blank title becomes an empty string for the web view.
        final String titleActual = StringHelper.isNotBlank(title)? title: "";
        // noHeader, set in onCreate from the header argument, is passed on to the web view.
        FragmentToolbarWebView.newInstance(url, noHeader, true, titleActual).display(getActivity(), false);
    }
}
