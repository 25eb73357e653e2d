/*
 * Walks the document library by tapping rows by their visible text, then acts on the options sheet
 * that a document tap opens: one choice starts a browser intent, the other has the backend email
 * the link. tap scrolls each position into view before reading its holder, because RecyclerView
 * keeps views only for laid-out rows. sheet runs pending main-looper work, then searches the
 * fragment manager for the sheet. The email is checked in the confirmation dialog and in the
 * server's list of sent emails.
 */
package com.dalteza.fusionapplication.feature.documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J18: a registered user opens the document library from the menu: the building's and the tenant's categories; a
 * category lists its documents; a document opens in the browser at its address, or is emailed to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentLibraryFragmentTest {

    @Test
    public void aDocumentOpensAndIsEmailed() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "document_library");
        RecyclerView library = Screen.content(main).requireView().findViewById(R.id.recyclerview);
        assertEquals(6, library.getAdapter().getItemCount());   // info, Castellana 200, 2 categories, Acme Iberia, 1 category
        tap(library, "Building rules");
        AndroidHost.follow(main, 300);

        RecyclerView documents = Screen.content(main).requireView().findViewById(R.id.recyclerview);
        assertEquals(3, documents.getAdapter().getItemCount());  // heading and two documents
        tap(documents, "House rules");
        // The sheet is looked up only after the document tap, which is what adds it.
        sheet(main).findViewById(R.id.browserRow).performClick();
        // The browser row's click records a VIEW intent whose data is the document's address.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://docs.castellana200.example/rules.pdf", browser.getDataString());

        // The document is tapped again so the sheet is offered once more for the email choice.
        tap(documents, "House rules");
        sheet(main).findViewById(R.id.emailRow).performClick();
        AndroidHost.follow(main, 500);
        assertEquals("House rules has been sent to lucia@acme.example",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Index 0 is the first email the server recorded, the only one this test sends.
        JsonObject mail = server.sentEmails().get(0);
        assertEquals("lucia@acme.example", mail.get("to").getAsString());
        assertEquals("https://docs.castellana200.example/rules.pdf", mail.get("link").getAsString());
        server.stop();
    }

    private static View sheet(Activity main) {
        // Idling runs pending work such as fragment transactions, so a sheet shown just before is
        // in the manager's list.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = null;
        // The loop keeps the last matching fragment in the manager's list; with none, sheet stays
        // null and requireView throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentOptionsSheet) sheet = f;
        }
        return sheet.requireView();
    }

    /** Taps the row that shows this text. */
    private static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to a position and idling lets the list lay that row out, so its holder
            // exists for the next line.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (shows(row, text)) {
                // Idling after the click lets the work the click posts run before the caller
                // continues.
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row's text matches, so the failure names the text looked for.
        throw new AssertionError("No row shows " + text);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the String with any CharSequence, styled text included; the match
        // is exact, not a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
