package com.dalteza.fusionapplication.data;

import com.dalteza.fusionapplication.data.api.ApiClient;

/** Cancels the backend calls that were sent under a request tag. */
public class HidCardsPresenter {

    private static final HidCardsPresenter INSTANCE = new HidCardsPresenter();

    public static HidCardsPresenter getInstance() {
        return INSTANCE;
    }

    public void cancelRequest(String tag) {
        ApiClient.getInstance().cancel(tag);
    }
}
