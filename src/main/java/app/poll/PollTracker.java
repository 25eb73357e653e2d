/*
 * Sends one poll_displayed analytics event under the polls category, with the poll ID and title
 * packed into a Bundle.
 */
package app.poll;

import android.content.Context;
import android.os.Bundle;

import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;

/** Analytics event of the poll banner being shown. */
public final class PollTracker {

    private PollTracker() {
    }

    public static void trackPollDisplayed(Context context, int pollId, String pollTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt("poll_id", pollId);
        bundle.putString("poll_title", pollTitle);
        // pollId is passed twice, once inside the bundle and once as its own argument.
        AnalyticsTracker.logEvent(context, "poll_displayed", "polls", pollId, bundle);
    }
}
