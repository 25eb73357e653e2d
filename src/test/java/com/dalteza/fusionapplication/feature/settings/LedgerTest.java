/*
 * Runs the profile ledger under a different build client: the static client setting is switched to
 * THE_CAMELLIAS before the app starts and restored to CASTELLANA in finally. The test reads the
 * ledger card's balance, picks a floor and saves to see that floor's balance, opens the
 * transactions fragment from the card and then the add-funds screen, checking the concierge
 * service id it receives. text reads a TextView's string and top returns the latest fragment of a
 * class.
 */
package com.dalteza.fusionapplication.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.common.consts.AppSettings;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.feature.concierge.ConciergeMainFragment;
import com.dalteza.fusionapplication.feature.winHms.LedgerTransactionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AndroidHost;
import start.Screen;

/**
 * J66: in the build for a client with WinHMS ledgers (the only one that shows the section), a member opens the profile:
 * the ledger shows the balance the backend adds up; choosing a floor and saving shows that floor's ledger; its
 * transactions open by date, and "add funds" opens and shows the concierge service the ledger names for top-ups.
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Test
    public void theLedgerShowsTheBalanceTheFloorsTransactionsAndTheTopUp() throws Exception {
        // AppSettings.client is a static field shared by every test in the JVM, so it is set
        // before the app starts and reset in finally even when an assertion fails.
        AppSettings.client = AppConsts.CLIENT.THE_CAMELLIAS;
        try {
            BackendServer server = BackendServer.start();
            Activity main = AndroidHost.startAs(server, "seed-user-marta");
            main.findViewById(R.id.navigation_custom_2).performClick();
            AndroidHost.follow(main, 800);
            View profile = ((MainActivity) main).getSettingFragment().requireView();
            View ledger = profile.findViewById(R.id.cv_my_ledger);
            // The text is the label and amount joined with no space after the currency sign, so
            // the format must match exactly.
            assertEquals("€Balance credit: 33.5", text(ledger, R.id.my_ledger_balance));   // 50 - 4.5 - 12

            SelectionFormFieldView floors = profile.findViewById(R.id.defaultFloorField);
            // The floor field is shown only in this client's profile, so its visibility is
            // asserted before it is used.
            assertEquals(View.VISIBLE, floors.getVisibility());
            floors.selectOption(0, 1);   // Floor 3
            profile.findViewById(R.id.btnSave).performClick();
            AndroidHost.follow(main, 800);
            // The same card view is read again after saving, and the label changes from credit to
            // debit with that floor's amount of 12.0.
            assertEquals("€Balance debit: 12.0", text(ledger, R.id.my_ledger_balance));

            ledger.findViewById(R.id.b_view_transaction).performClick();
            AndroidHost.follow(main, 500);
            // top is needed because other fragments sit in the same manager; it returns the most
            // recently added fragment of this class.
            View transactions = top(main, LedgerTransactionsFragment.class).requireView();
            // The transactions screen repeats the card's balance for the chosen floor.
            assertEquals("€Balance debit: 12.0", text(transactions, R.id.tv_balance));
            assertEquals(2, ((RecyclerView) transactions.findViewById(R.id.transactions)).getAdapter().getItemCount());   // a date and its card

            Screen.tap(transactions, "Add funds");
            AndroidHost.follow(main, 500);
            Fragment topUp = top(main, ConciergeMainFragment.class);
            // The top-up screen is told which concierge service to show through its service_id
            // argument.
            assertEquals("301", topUp.requireArguments().getString("service_id"));
            // The failure message lists every text on the screen, so a miss shows what appeared
            // instead of the top-up title.
            assertNotNull(Screen.texts(topUp.requireView()).toString(), Screen.find(topUp.requireView(), "Ledger top-up"));
            server.stop();
        } finally {
            AppSettings.client = AppConsts.CLIENT.CASTELLANA;
        }
    }

    /**
     * Throws if the id is absent or not a TextView, which fails the test at the lookup.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Fragment top(Activity main, Class<? extends Fragment> type) {
        // reduce keeps the last matching fragment in the manager's list; get throws
        // NoSuchElementException when none matches.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).reduce((first, second) -> second).get();
    }
}
