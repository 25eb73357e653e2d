/*
 * A navigation contract: callers ask for a screen through these methods, and the implementing
 * activity decides how each one is shown. It holds no state and sets no order of calls.
 */
package com.dalteza.fusionapplication.utility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalteza.fusionapplication.data.model.response.LinkResponse;
import com.dalteza.fusionapplication.feature.menu.MenuModel;

/**
 * Opens the app's screens; the main activity implements it for the screens it hosts.
 */
public interface FragmentRouter {

    void startFragmentHome();

    /**
     * action must not be null, while itemId may be.
     */
    void startFragmentOnAction(@NonNull String action, MenuModel menuModel, @Nullable String itemId);

    void startFragmentWithLink(LinkResponse response);

    void startConciergeFragment(@NonNull String title, @Nullable String topTabIndex);

    void startEventScanFragment();

    void startFeedbackFragment();

    void startHidMainFragment(int i);

    void startMyQRCodeFragment();
}
