// Stand-in for the Proxy SDK (co.proxy.sdk): builds one e-mail intent per installed app that handles mailto.
package co.proxy.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class EmailUtil {
    private EmailUtil() {
    }

    /** appId names the app the feedback is about; the stand-in keeps no log file to attach for it. */
    public static List<Intent> getEmailAppsIntent(Activity activity, String to, String subject, String body,
                                                  String appId) {
        Intent probe = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(probe, 0)) {
            intents.add(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                    .putExtra(Intent.EXTRA_EMAIL, new String[] {to})
                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                    .putExtra(Intent.EXTRA_TEXT, body)
                    .setPackage(info.activityInfo.packageName));
        }
        return intents;
    }
}
