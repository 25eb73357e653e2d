/*
 * Pairs an intent factory with its receiver: getInstance packs the badge key and the notification
 * id as extras, and onReceive hands them to BadgeManager.removeBadge.
 */
package com.dalteza.fusionapplication.externalrequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the delete intent of a badge notification and drops that notification's badge.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    private static final String KEY_TAG = "badge_tag";
    private static final String KEY_ID = "notification_id";

    public static Intent getInstance(Context context, String tag, int id) {
        return new Intent(context, NotificationDismissedReceiver.class)
                .putExtra(KEY_TAG, tag)
                .putExtra(KEY_ID, id);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id reads as -1 and a missing tag as null, which removeBadge ignores.
        BadgeManager.getInstance(context).removeBadge(intent.getStringExtra(KEY_TAG), intent.getIntExtra(KEY_ID, -1));
    }
}
