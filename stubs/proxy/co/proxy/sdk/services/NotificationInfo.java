// Stand-in for the Proxy SDK (co.proxy.sdk): the notification the SDK's services would show.
package co.proxy.sdk.services;

/**
 * The builder collects the notification settings, and build keeps that same builder object, so
 * setter calls made on it afterwards still change the built NotificationInfo.
 */
public final class NotificationInfo {
    private final Builder values;

    private NotificationInfo(Builder values) {
        this.values = values;
    }

    public static final class Builder {
        private int smallIcon;
        private String title;
        private String text;
        private Class<?> launcherActivity;
        private int color;
        private int geoFenceNotificationId;
        private int foregroundServiceNotificationId;
        private String notificationChannelName;

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setLauncherActivity(Class<?> launcherActivity) {
            this.launcherActivity = launcherActivity;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setGeoFenceNotificationId(int id) {
            this.geoFenceNotificationId = id;
            return this;
        }

        public Builder setForegroundServiceNotificationId(int id) {
            this.foregroundServiceNotificationId = id;
            return this;
        }

        public Builder setNotificationChannelName(String name) {
            this.notificationChannelName = name;
            return this;
        }

        public NotificationInfo build() {
            return new NotificationInfo(this);
        }
    }
}
