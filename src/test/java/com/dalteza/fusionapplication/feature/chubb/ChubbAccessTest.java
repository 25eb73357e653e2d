/*
 * Runs the NFC access card against a local backend while Robolectric shadows control NFC. The NFC
 * feature and the adapter state are set before the tile opens, then the adapter is switched on and
 * the state-change broadcast is sent, and finally the card is reopened with NFC hardware reported
 * absent. Screen text is gathered by walking the view tree with texts, so the assertions check
 * that a text appears somewhere in the list, not where.
 */
package com.dalteza.fusionapplication.feature.chubb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J57: a user opens the NFC access card: it carries the user's and the tenant's names, a warning asks to turn NFC
 * on while it is off and goes once it is on; on a phone without NFC the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ChubbAccessTest {

    @Test
    public void theCardShowsTheUserAndFollowsTheNfcState() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        // Feature and adapter state are set before the app starts, so the card reads NFC as
        // present but off when it is first built and shows the warning.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "chubb_access");
        View screen = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content).requireView();
        List<String> shown = texts(screen.findViewById(R.id.credentialsList));
        assertTrue(shown.toString(), shown.contains("Lucía Martín") && shown.contains("Acme Iberia S.L."));
        assertTrue(shown.contains(app.getString(R.string.mobile_access_nfc_warning)));

        // The user turns NFC on.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // The shadow flag alone broadcasts nothing; this intent carrying STATE_ON is what a
        // registered receiver gets.
        app.sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED).putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON));
        AndroidHost.follow(main, 300);
        // Read again from the same view, so the warning has to disappear from the card already on
        // screen, not from a rebuilt one.
        shown = texts(screen.findViewById(R.id.credentialsList));
        assertFalse(shown.contains(app.getString(R.string.mobile_access_nfc_warning)));
        assertTrue(shown.contains("Lucía Martín"));

        // A phone without NFC.
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        // This flag is static state on the shadow, so it outlives this test until it is set back.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        AndroidHost.openTile(main, "chubb_access");
        screen = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content).requireView();
        // Without NFC hardware the empty view shows and the credentials list is gone, rather than
        // the list showing a warning.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chubbEmptyView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.credentialsList).getVisibility());
        // Restores the static flag so later tests see NFC hardware again.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        server.stop();
    }

    /** The texts a view shows, its children's included. */
    private static List<String> texts(View view) {
        // Pre-order walk: a view's own text comes before its children's, and children are visited
        // in index order.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
