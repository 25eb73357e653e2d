package com.dalteza.fusionapplication.feature.urlredirect;

import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse;

import app.network.ErrorResponse;

/**
 * Loads the redirect address and opens it in the screen's web view; an answer without an address
 * is shown as an error (with the screen's generic text).
 */
public class UrlRedirectPresenter implements UrlRedirectInteractor.Callback {

    public interface UrlRedirectView {
        void showWebPage(UrlRedirectResponse model);

        void handleError(ErrorResponse error);
    }

    private final UrlRedirectView view;
    private final UrlRedirectInteractor interactor;

    public UrlRedirectPresenter(UrlRedirectView view, UrlRedirectInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    public void fetchRedirect() {
        interactor.fetchRedirect();
    }

    @Override
    public void onRedirectLoaded(UrlRedirectResponse response) {
        if (response != null && response.webviewUrl != null && !response.webviewUrl.trim().isEmpty()) {
            view.showWebPage(response);
        } else {
            view.handleError(new ErrorResponse());
        }
    }

    @Override
    public void onRedirectError(ErrorResponse error) {
        view.handleError(error);
    }
}
