package com.dalteza.fusionapplication.utility;

import android.app.Activity;

import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.repository.TokenRepository;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.network.ErrorResponse;
import timber.log.Timber;

/**
 * Work done once the main screen opens for a registered user: the device's push token is sent to
 * the backend, so pushes reach this user.
 */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    public static void init(Activity activity) {
        if (FirebaseApp.getApps(activity).isEmpty()) return;
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                new TokenRepository().sendPushToken(token, new ApiCallback2<String>() {
                    @Override
                    public void onSuccess(String value) {
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        Timber.w("push token not sent: %s", error != null ? error.message : null);
                    }
                }));
    }
}
