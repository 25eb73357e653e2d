package com.dalteza.fusionapplication.externalrequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.Map;

/**
 * Opened by a tap on a push notification: carries the push data (typeId, targetId or id,
 * category) and routes to its screen as a deep link.
 */
public class NotificationActivity extends Activity {

    public static Intent getIntent(Context context, Map<String, String> data) {
        Intent intent = new Intent(context, NotificationActivity.class);
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.handleDeepLink(this, getIntent());
    }
}
