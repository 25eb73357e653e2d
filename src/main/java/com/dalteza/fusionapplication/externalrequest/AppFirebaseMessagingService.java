/*
 * Turns Firebase Cloud Messaging pushes into local notifications and forwards both pushes and
 * refreshed tokens to the Kastle SDK when the building config marks the user as Kastle-registered.
 * onMessageReceived takes the title and body from the data payload, or else from the notification
 * payload, and passes them to sendNotification. sendNotification builds the notification through
 * createNotification and shows it. When the data asks for a badge, it first works out a badge
 * container from the menu config or the type id, records it with BadgeManager, and attaches a
 * dismiss broadcast from createOnDismissedIntent. onNewToken acts only for enabled users: it
 * uploads the token to the backend and then hands it to Kastle.
 */
package com.dalteza.fusionapplication.externalrequest;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.dalteza.fusionapplication.common.base.CbreApplication;
import com.dalteza.fusionapplication.data.ApiCallback2;
import com.dalteza.fusionapplication.data.model.BuildingDataModel;
import com.dalteza.fusionapplication.data.repository.TokenRepository;
import com.dalteza.fusionapplication.feature.kastle.KastleUtils;
import com.dalteza.fusionapplication.feature.menu.MenuModel;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.UiHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.castellana200.castellana200.R;

import java.util.List;
import java.util.Map;

import app.network.ErrorResponse;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Map<String, String> params = remoteMessage.getData();
    RemoteMessage.Notification notificationMessage = remoteMessage.getNotification();
    String title = "";
    String messageBody = "";

    // The data payload wins whenever it has any entries, even if a notification payload is also
    // present. A data map without "title" or "description" leaves title or body null.
    if (!params.isEmpty()) {
      title = params.get("title");
      messageBody = params.get("description");
    } else if (notificationMessage != null) {
      title = remoteMessage.getNotification().getTitle();
      messageBody = remoteMessage.getNotification().getBody();
    }

    // Only the exact lowercase string "true" turns on badging; a missing key gives null and so
    // false.
    boolean showBadge = "true".equals(params.get("showBadge"));

    sendNotification(params, showBadge, title, messageBody);

    // pass push event data to Kastle SDK
    BuildingDataModel buildingData = ((CbreApplication)getApplicationContext()).getCbreConfig().getBuildingData();

    if (buildingData != null && buildingData.isKastleRegisteredUser) {
      // Kastle receives the whole data map flattened by Map.toString, not just the fields used for
      // the notification.
      KastleUtils.onPushMessageReceived(params.toString());
    }
  }

  @Override
  public void onNewToken(String token) {
    if (AppUtils.isUserEnabled(((CbreApplication) getApplicationContext()).getCbreConfig())) {
      // Both callbacks are empty, so the upload result is not acted on here and the Kastle
      // registration below does not wait for it.
      new TokenRepository().sendPushToken(token, new ApiCallback2<String>() {
        @Override
        public void onSuccess(String data) {

        }

        @Override
        public void onError(ErrorResponse errorResponse) {

        }
      });

      // push token to Kastle SDK
      BuildingDataModel buildingData = ((CbreApplication)getApplicationContext()).getCbreConfig().getBuildingData();

      if (buildingData != null && buildingData.isKastleRegisteredUser) {
        KastleUtils.registerPushToken(token);
      }
    }
  }

  /**
   * Builds but does not post a notification on the general channel. A blank title is replaced by
   * fallbackTitle, which sendNotification sets to the building name. The body appears both as the
   * collapsed text and as the expanded BigTextStyle text.
   */
  public static NotificationCompat.Builder createNotification(Context ctx, String title, String body, String fallbackTitle) {
    Bitmap largeIcon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);

    return new NotificationCompat.Builder(ctx, "General notification channel")
      .setSmallIcon(com.castellana200.castellana200.R.drawable.ic_launcher_notification)
      .setLargeIcon(largeIcon)
      .setContentTitle(AppUtils2.isNotBlank(title)? title : fallbackTitle)
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setAutoCancel(true)
      .setContentText(body)
      .setStyle(new NotificationCompat.BigTextStyle().bigText(body));
  }

  private PendingIntent createOnDismissedIntent(String tag, int id) {
    Intent intent = NotificationDismissedReceiver.getInstance(this, tag, id);
    // The notification id is used as the request code so each badge notification gets its own
    // broadcast PendingIntent. PendingIntents that differ only in extras would otherwise be
    // treated as the same one.
    return PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Create and show a simple notification containing the received FCM message.
   *
   * @param data       FCM message data received.
   */
  private void sendNotification(Map<String, String> data, boolean showBadge, String title, String message) {
    BuildingDataModel buildingData = UiHelper.getAppComponent(this).getBuildingData();

    Intent pushIntent = NotificationActivity.getIntent(this, data);
    pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // Plain notifications all use id 0, so each new one replaces the last, and they share
    // PendingIntent request code 0.
    int id = 0;

    NotificationCompat.Builder builder = createNotification(this, title, message,
      buildingData != null ? buildingData.buildingName : null);

    if (showBadge) {
      // Gives a random id from 0 to 9,999,999; for example, Math.random() of 0.4 gives 4,000,000.
      // The same id is the notification id, the badge id and the request code.
      id = (int) (Math.random() * 10000000);

      String container = null;
      String actionType = data.get("category");
      String typeId = data.get("typeId");
      int featureId = ExternalNavigator.getFeatureId(typeId);

      if (AppUtils2.isNotBlank(actionType)) {
        List<MenuModel> m = ((CbreApplication)getApplicationContext()).getCbreConfig().getMenuItems();

        // The category becomes the container only when a menu item has that category
        // (case-insensitively) and an action that matches the feature action derived from typeId.
        if (AppUtils2.isNotBlank(actionType) && AppUtils2.hasItems(m)) {
          for (MenuModel menuModel : m) {
            if (menuModel.params != null &&
              actionType.equalsIgnoreCase(menuModel.params.category) &&
              menuModel.action.equalsIgnoreCase(ExternalNavigator.getFeatureAction(featureId))) {
              container = actionType;
              break;
            }
          }
        }
      }

      // Fallback when no menu item matched: the container is the feature action for typeId itself.
      if (container == null && AppUtils2.isNotBlank(typeId)) {
        container = ExternalNavigator.getFeatureAction(featureId);
      }

      if (container != null) {
        BadgeManager.getInstance(this).addBadge(container, id);
      }

      // creating dismiss intent if required
      PendingIntent dismissIntent = createOnDismissedIntent(container, id);
      // The dismiss intent is attached even when container stayed null. Badge notifications are
      // also moved to their own channel.
      builder.setDeleteIntent(dismissIntent)
        .setChannelId("badge notification channel");
    }

    // pushIntent is for opening NotificationActivity
    PendingIntent pushPendingIntent = PendingIntent.getActivity(this, id, pushIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    // FLAG_ONE_SHOT lets the tap intent fire only once; FLAG_IMMUTABLE keeps its contents fixed.
    builder.setContentIntent(pushPendingIntent);

    NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    // Posting under an id already on screen updates that notification instead of adding another
    // one.
    manager.notify(id, builder.build());
  }
}
