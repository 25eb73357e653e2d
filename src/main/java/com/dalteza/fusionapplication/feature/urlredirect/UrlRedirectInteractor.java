/*
 * Sends a fixed location to the repository and hands its answer to the presenter through the
 * Callback interface, which UrlRedirectPresenter implements.
 */
package com.dalteza.fusionapplication.feature.urlredirect;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse;
import com.dalteza.fusionapplication.data.repository.UrlRedirectRepository;

import app.network.ErrorResponse;

/**
 * Asks the backend for the address of one redirect location (a page signed for this user).
 */
public class UrlRedirectInteractor {

    interface Callback {
        void onRedirectLoaded(UrlRedirectResponse response);

        void onRedirectError(ErrorResponse error);
    }

    private final UrlRedirectRepository repository;
    private final String location;
    /**
     * Set through setCallback after construction. It is read only when an answer arrives, so
     * setCallback must run before fetchRedirect's answer comes back, or the call throws
     * NullPointerException.
     */
    private Callback callback;

    public UrlRedirectInteractor(UrlRedirectRepository repository, String location) {
        this.repository = repository;
        // The location is fixed for the interactor's lifetime, and each fetchRedirect asks for the
        // same one.
        this.location = location;
    }

    public void setCallback(UrlRedirectPresenter presenter) {
        this.callback = presenter;
    }

    void fetchRedirect() {
        repository.fetchRedirect(location, new ApiCallback2<UrlRedirectResponse>() {
            @Override
            public void onSuccess(UrlRedirectResponse response) {
                callback.onRedirectLoaded(response);
            }

            @Override
            public void onError(ErrorResponse error) {
                callback.onRedirectError(error);
            }
        });
    }
}
