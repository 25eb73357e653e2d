/*
 * Each test starts its own backend, signs in and opens the Offers tile, then works through small
 * helpers: openOffer taps a list row to open its detail, redeem taps the footer, redeemWithPin
 * also fills the PIN dialog and confirms it, and successMessage reads the most recent dialog.
 * Because ShadowDialog.getLatestDialog returns the last dialog shown, each success dialog is
 * closed with its negative button before the next offer is opened. The list positions are fixed: 0
 * is the plain offer, 1 asks for a PIN, 2 asks for a side.
 */
package com.dalteza.fusionapplication.feature.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.form.CheckboxItemView;
import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/** Offers (J16) from the menu tile: redeeming a plain offer, one with a PIN and one with a custom field. */
@RunWith(RobolectricTestRunner.class)
public class OffersListFragmentTest {

    /**
     * J16: a registered user opens Offers from the menu, redeems the plain offer, the one that asks for the venue's PIN
     * (4321) and the one that asks for a side (ticks Salad); each shows the backend's confirmation, and when the list is
     * loaded again the plain offer shows as redeemed and can't be tapped.
     */
    @Test
    public void offersAreRedeemedAndShowAsRedeemedAfterwards() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "offers");
        // Three offers are expected, in the order the helpers rely on: plain, PIN, custom field.
        assertEquals(3, ((RecyclerView) Screen.content(main).requireView().findViewById(R.id.rv_offers)).getAdapter().getItemCount());

        openOffer(main, 0);
        assertEquals("Coffee 2x1", ((TextView) Screen.content(main).requireView().findViewById(R.id.tv_offer_title)).getText().toString());
        // The plain offer redeems at once; follow gives the backend's answer time to arrive before
        // the success dialog is read.
        redeem(main);
        AndroidHost.follow(main, 500);
        assertEquals("Enjoy your Coffee 2x1", successMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        AndroidHost.follow(main, 300);

        openOffer(main, 1);
        // redeemWithPin already waits after confirming, so no further follow is needed before
        // reading the message.
        redeemWithPin(main, "4321");
        assertEquals("Enjoy your Gym month free", successMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        AndroidHost.follow(main, 300);

        openOffer(main, 2);
        // The custom fields are built at run time, so the first CheckboxItemView found in the
        // container is taken, here the Salad option.
        CheckboxItemView salad = find(Screen.content(main).requireView().findViewById(R.id.customFieldsContainer), CheckboxItemView.class);
        salad.getCheckboxView().performClick();
        redeem(main);
        AndroidHost.follow(main, 500);
        // The backend's message names the side that was ticked, which proves the custom field
        // value was sent.
        assertEquals("Enjoy your Lunch box with Salad", successMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();

        // Opening the tile again reloads the list from the backend, so the redeemed state checked
        // below comes from the server.
        AndroidHost.openTile(main, "offers");
        RecyclerView list = Screen.content(main).requireView().findViewById(R.id.rv_offers);
        View coffee = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(main.getString(R.string.offers_redeemed), ((TextView) coffee.findViewById(R.id.redeemBtn)).getText().toString());
        // A disabled button is what keeps a redeemed offer from being tapped again.
        assertFalse(coffee.findViewById(R.id.redeemBtn).isEnabled());
        server.stop();
    }

    /** J16, the mistake: a wrong PIN is refused with the backend's message and the dialog stays open for another try. */
    @Test
    public void aWrongPinIsRefused() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        AndroidHost.openTile(main, "offers");
        openOffer(main, 1);
        // Any PIN other than 4321 is refused; 1111 is used here.
        redeemWithPin(main, "1111");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Incorrect PIN", ((TextView) dialog.findViewById(R.id.error_msg_holder)).getText().toString());
        // The positive button stays enabled so another PIN can be tried in the same dialog.
        assertTrue(dialog.findViewById(R.id.btn_positive).isEnabled());
        server.stop();
    }

    /**
     * Scrolls first and idles the looper so the holder at this position is bound before its row is
     * clicked.
     */
    private static void openOffer(Activity main, int position) throws Exception {
        RecyclerView list = Screen.content(main).requireView().findViewById(R.id.rv_offers);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AndroidHost.follow(main, 300);
    }

    private static void redeemWithPin(Activity main, String pin) throws Exception {
        redeem(main);
        AndroidHost.follow(main, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.pin_first, R.id.pin_second, R.id.pin_third, R.id.pin_fourth};
        // One digit goes into each of the four boxes; a PIN shorter than four characters makes
        // substring throw.
        for (int i = 0; i < 4; i++) ((EditText) dialog.findViewById(fields[i])).setText(pin.substring(i, i + 1));
        dialog.findViewById(R.id.btn_positive).performClick();
        AndroidHost.follow(main, 500);
    }

    /** Taps the footer's redeem button. */
    private static void redeem(Activity main) {
        // The click goes to the inner view with id button inside btn_redeem, not to the wrapper
        // itself.
        Screen.content(main).requireView().findViewById(R.id.btn_redeem).findViewById(R.id.button).performClick();
    }

    private static String successMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.offer_success_msg)).getText().toString();
    }


    /**
     * Depth-first search: the view itself is returned if it has the type, otherwise its children
     * are searched in order and the first match wins; null means no view of that type.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
