/*
 * Keeps the screen's card list in step with the mobile keys held by the Origo SDK, and registers
 * invitation codes. refreshCards reads the keys into both keys and the adapter, and isFirstCard
 * reads that same list; handleEndpointUpdate either refreshes both or clears both. Polling is left
 * to the caller, which passes its Handler and Runnable to scheduleRefresh and cancelRefresh. The
 * same Runnable must go to both calls for cancelling to work.
 */
package com.dalteza.fusionapplication.feature.hid.cards;

import android.content.Context;
import android.os.Handler;

import com.hid.origo.OrigoKeysApiFacade;
import com.hid.origo.api.OrigoMobileKey;
import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoMobileKeysCallback;
import com.hid.origo.api.OrigoMobileKeysException;

import java.util.Collections;
import java.util.List;

import hid.keys.HidKeysAdapter;
import timber.log.Timber;

/**
 * Lists the device's HID mobile keys (polled while the screen is shown) and registers further
 * invitation codes. Results reach the view as onUpdate codes (100/101 loading, 102 set up,
 * 103 failed).
 */
public class HidCardsPresenter {

    public interface HidCardsView {
        void onUpdate(int type);
    }

    private static final long REFRESH_INTERVAL_MILLIS = 10_000;

    private final HidCardsView view;
    private final HidKeysAdapter adapter;
    /**
     * Starts empty, so isFirstCard is true before the first refresh.
     */
    private List<OrigoMobileKey> keys = Collections.emptyList();

    public HidCardsPresenter(HidCardsView view, HidKeysAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    public void refreshCards(OrigoKeysApiFacade facade) {
        try {
            keys = OrigoMobileKeysApi.getInstance().getMobileKeys().listMobileKeys();
            adapter.updateCards(keys);
        } catch (OrigoMobileKeysException e) {
            Timber.e(e, "Listing the HID mobile keys failed");
        }
        // Sent whether listing succeeded or not. After a failure, the previous keys and adapter
        // rows stay as they were.
        view.onUpdate(101);
    }

    public void scheduleRefresh(Handler handler, Runnable refresh) {
        // Posts a single run only; the Runnable has to call this again to keep polling every ten
        // seconds.
        handler.postDelayed(refresh, REFRESH_INTERVAL_MILLIS);
    }

    public void cancelRefresh(Handler handler, Runnable refresh) {
        handler.removeCallbacks(refresh);
    }

    /** True while the device holds at most one key, i.e. the user is on the first card. */
    public boolean isFirstCard() {
        return keys.size() <= 1;
    }

    public void setupEndpoint(OrigoKeysApiFacade facade, String invitationCode) {
        OrigoMobileKeys mobileKeys = OrigoMobileKeysApi.getInstance().getMobileKeys();
        mobileKeys.endpointSetup(new OrigoMobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                view.onUpdate(102);
            }

            @Override
            public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
                view.onUpdate(103);
            }
        }, invitationCode);
    }

    public void handleEndpointUpdate(Context context, OrigoKeysApiFacade facade) {
        if (facade.isEndpointSetUpComplete()) {
            refreshCards(facade);
        } else {
            // Without a completed endpoint, the stored keys are cleared as well as the adapter, so
            // isFirstCard becomes true.
            keys = Collections.emptyList();
            adapter.updateCards(Collections.emptyList());
            view.onUpdate(101);
        }
    }
}
