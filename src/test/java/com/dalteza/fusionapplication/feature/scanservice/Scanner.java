package com.dalteza.fusionapplication.feature.scanservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.castellana200.castellana200.R;
import com.google.zxing.client.android.Intents;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The phone's scanner (zxing-android-embedded's capture screen): the app starts it, and it hands back what it read. */
public final class Scanner {

    private Scanner() {
    }

    /** Waits until the app has started the scanner, then hands back this text as the scanner's result. */
    public static void scan(Activity main, String text) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        // Another start for a result (a permission request) may come first; the scanner's is the one it waits for.
        for (int i = 0; i < 50 && (started == null || !Intents.Scan.ACTION.equals(started.intent.getAction())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(main).getNextStartedActivityForResult();
            if (started != null) System.out.println("started for a result: " + started.intent);
            Thread.sleep(50);
        }
        if (started == null || !Intents.Scan.ACTION.equals(started.intent.getAction())) throw new IllegalStateException("No scan started: " + started);
        shadowOf(main).getNextStartedActivity();   // the same start, which Robolectric also lists as a plain one
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
    }

    /** The page of ScanServiceFragment's pager that holds a view with this id and none with the other (0: any). */
    public static View page(View screen, int id, int without) {
        ViewGroup pager = screen.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(id) != null && (without == 0 || page.findViewById(without) == null)) return page;
        }
        throw new IllegalStateException("No page holds that view");
    }
}
