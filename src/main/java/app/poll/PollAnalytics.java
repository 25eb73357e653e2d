/*
 * Sends the poll banner and sheet events through AnalyticsTracker, passing "polls" and the poll id
 * with each. Every event carries a bundle with the poll's id and title, and the dismiss event also
 * records whether answers were submitted.
 */
package app.poll;

import android.content.Context;
import android.os.Bundle;

import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;

/**
 * Analytics events of the poll banner and sheet.
 */
final class PollAnalytics {

    private PollAnalytics() {
    }

    /**
     * A fresh bundle for each event, so the submitted flag added by trackDismiss stays on that one
     * event.
     */
    private static Bundle params(int pollId, String pollTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt("poll_id", pollId);
        bundle.putString("poll_title", pollTitle);
        return bundle;
    }

    static void trackShown(Context context, int pollId, String pollTitle) {
        AnalyticsTracker.logEvent(context, "poll_shown", "polls", pollId, params(pollId, pollTitle));
    }

    static void trackSubmit(Context context, int pollId, String pollTitle) {
        AnalyticsTracker.logEvent(context, "poll_submitted", "polls", pollId, params(pollId, pollTitle));
    }

    static void trackSkipped(Context context, int pollId, String pollTitle) {
        AnalyticsTracker.logEvent(context, "poll_skipped", "polls", pollId, params(pollId, pollTitle));
    }

    static void trackDismiss(Context context, int pollId, String pollTitle, boolean submitted) {
        Bundle bundle = params(pollId, pollTitle);
        bundle.putBoolean("submitted", submitted);
        AnalyticsTracker.logEvent(context, "poll_dismissed", "polls", pollId, bundle);
    }
}
