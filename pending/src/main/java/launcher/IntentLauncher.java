package launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreActivity;

/**
 * Starts an activity from an intent. When no app handles the intent, the fallback runs, or
 * without one a CbreActivity shows an error.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void startActivityOrFallback(Intent intent, Context context, Runnable fallback) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                fallback.run();
            } else if (context instanceof CbreActivity) {
                ((CbreActivity) context).showError(context.getString(R.string.activity_not_found_message));
            }
        }
    }

    public static void startActivitySimple(Intent intent, Context context) {
        startActivityOrFallback(intent, context, null);
    }

    public static void startActivity(Intent intent, Context context) {
        startActivityOrFallback(intent, context, null);
    }
}
