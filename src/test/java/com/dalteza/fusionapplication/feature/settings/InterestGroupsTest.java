/*
 * Saves interest groups from the profile and checks they come back. openGroups opens the profile
 * tab and expands the groups header, returning a container whose first child holds one group's
 * checkbox rows and whose second child is a selection field. item looks a checkbox up by label in
 * that first child. The test ticks one box, picks index 2 in the selection field, saves, checks
 * the toast and the saved state through the API, then opens the groups again to see the box still
 * ticked and another one not.
 */
package com.dalteza.fusionapplication.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.form.CheckboxItemView;
import backend.BackendServer;
import start.AndroidHost;

/**
 * J65: a registered user opens the interest groups in the profile, ticks one sport and picks a lunch talk, saves, and
 * finds the choice again when the profile loads the building's groups next time.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestGroupsTest {

    @Test
    public void theChosenGroupsAreSavedAndShownAgain() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        ViewGroup groups = openGroups(main);
        // The container must hold exactly two children: the checkbox group at 0 that item
        // searches, and the selection field at 1 used below.
        assertEquals(2, groups.getChildCount());
        CheckboxItemView padel = item(groups, "Padel");
        assertFalse(padel.isChecked());
        // Clicks the checkbox view itself rather than the row holding it.
        padel.getCheckboxView().performClick();
        ((SelectionFormFieldView) groups.getChildAt(1)).selectOption(2, 1);   // "None", "Tech", "Design"
        ((MainActivity) main).getSettingFragment().requireView().findViewById(R.id.btnSaveInterests).performClick();
        AndroidHost.follow(main, 500);
        // showedToast checks every toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.interest_groups_updated_msg)));
        // Reads building 1's groups straight from the API with the same token and no body, so it
        // reflects what the save sent.
        String saved = AndroidHost.call(server.baseUrl() + "api/interestgroups?buildingId=1", "seed-user-lucia", null);
        // Entries are matched as exact JSON substrings, so key order and spacing in the answer
        // must match.
        assertTrue(saved, saved.contains("{\"id\":\"g1b\",\"name\":\"Padel\",\"isSelected\":true}"));
        assertTrue(saved, saved.contains("{\"id\":\"g2b\",\"name\":\"Design\",\"isSelected\":true}"));

        // The same navigation runs again, so the checks below read the views it returns rather
        // than the ones ticked earlier.
        groups = openGroups(main);
        assertTrue(item(groups, "Padel").isChecked());
        // An unticked group confirms the save did not mark every sport as chosen.
        assertFalse(item(groups, "Running").isChecked());
        server.stop();
    }

    /** The profile tab, then the interest groups' header; the groups the backend answered. */
    private static ViewGroup openGroups(Activity main) throws Exception {
        main.findViewById(R.id.navigation_custom_2).performClick();
        AndroidHost.follow(main, 500);
        View profile = ((MainActivity) main).getSettingFragment().requireView();
        profile.findViewById(R.id.rl_interest_accordian).performClick();
        return profile.findViewById(R.id.ll_interest_container);
    }

    private static CheckboxItemView item(ViewGroup groups, String name) {
        // Only the first child is searched, so labels from the selection field can never match.
        ViewGroup sports = (ViewGroup) groups.getChildAt(0);
        for (int i = 0; i < sports.getChildCount(); i++) {
            // Non-checkbox children of the group are skipped by the type check before the cast.
            if (sports.getChildAt(i) instanceof CheckboxItemView
                    && name.equals(((CheckboxItemView) sports.getChildAt(i)).getLabel())) {
                return (CheckboxItemView) sports.getChildAt(i);
            }
        }
        // An unknown label fails the test with its name instead of returning null.
        throw new AssertionError("No " + name);
    }
}
