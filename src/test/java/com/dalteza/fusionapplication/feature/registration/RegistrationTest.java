/*
 * Runs the tenant registration flow from the splash against a backend that each test starts
 * through chooseTenant and keeps in the server field, which the @After method stops. chooseTenant
 * asserts each screen's class on the way to the tenant step; submit types into one field, taps
 * continue and returns the activity follow reports; register chains the PIN, personal details and
 * mobile steps. The tests differ in where they stop and what they check: the wrong tenancy PIN,
 * the work e-mail rule, the home screen, and a second start.
 */
package com.dalteza.fusionapplication.feature.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.feature.home.HomeFragment;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.feature.registration.tenancy.TenancyPinActivity;
import com.dalteza.fusionapplication.feature.splash.SplashActivity;
import com.dalteza.fusionapplication.feature.walkthrough.WalkthroughActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J05, J06 and J07: a new user of building 1 registers with the tenant Acme, from the splash on: a wrong tenancy PIN is
 * refused, then a work address is required, and the mobile with the accepted policies ends on the home screen; a second
 * start goes straight to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private BackendServer server;

    @After
    public void stopServer() {
        // A test that fails before chooseTenant never starts a server, so the field can still be
        // null here.
        if (server != null) server.stop();
    }

    @Test
    public void tenantAcmeAsksForItsTenancyPin() throws Exception {
        Activity pin = chooseTenant("Acme");
        assertTrue(pin instanceof TenancyPinActivity);

        // A wrong tenancy PIN leaves the user on the same screen class with the warning visible.
        pin = submit(pin, R.id.pin_entry, "1111");
        assertTrue(pin instanceof TenancyPinActivity);
        assertEquals(View.VISIBLE, pin.findViewById(R.id.incorrect_pin_warning).getVisibility());

        assertTrue(submit(pin, R.id.pin_entry, "1357") instanceof ActivityPersonalDetails);
    }

    @Test
    public void acmeTakesOnlyItsWorkAddress() throws Exception {
        Activity details = submit(chooseTenant("Acme"), R.id.pin_entry, "1357");
        type(details, R.id.etFirstName, "Ana");
        type(details, R.id.etLastName, "García");

        // An address on another domain keeps the details screen and shows the work e-mail toast.
        details = submit(details, R.id.etEmail, "ana@mail.example");
        assertTrue(details instanceof ActivityPersonalDetails);
        assertEquals(details.getString(R.string.toast_work_email), ShadowToast.getTextOfLatestToast());

        // A leading space and capitals are accepted; the mobile screen receives the address
        // trimmed and lower-cased in its email extra.
        Activity mobile = submit(details, R.id.etEmail, " Ana@Acme.example");
        assertTrue(mobile instanceof ActivityMobile);
        assertEquals("ana@acme.example", mobile.getIntent().getStringExtra("email"));
    }

    /** Splash, walkthrough, client screen with building 1, then the tenant typed as the user types it. */
    @Test
    public void mobileAndPoliciesRegisterAndOpenTheHomeScreen() throws Exception {
        Activity main = register();
        assertTrue(main instanceof MainActivity);
        Fragment shown = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof HomeFragment && shown.isVisible());
        // Registration leaves a success auth status and the typed work e-mail in the stored
        // config.
        assertEquals("success", AppUtils.getConfig(main).getAuthModel().status);
        assertEquals("ana@acme.example", AppUtils.getConfig(main).getUser().emailAddress);
    }

    @Test
    public void secondStartGoesStraightToMainActivity() throws Exception {
        register();
        // A new splash built after register, in the same test, must end at MainActivity rather
        // than the walkthrough.
        assertTrue(AndroidHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000) instanceof MainActivity);
    }

    private Activity register() throws Exception {
        Activity details = submit(chooseTenant("Acme"), R.id.pin_entry, "1357");
        type(details, R.id.etFirstName, "Ana");
        type(details, R.id.etLastName, "García");
        Activity mobile = submit(details, R.id.etEmail, "ana@acme.example");
        View next = mobile.findViewById(R.id.btn_continue);
        // Continue stays disabled until both policy checkboxes are ticked; each policy block holds
        // a view with the same cb_terms id, so each box is found inside its own block.
        assertFalse(next.isEnabled());
        mobile.findViewById(R.id.term_policy).findViewById(R.id.cb_terms).performClick();
        mobile.findViewById(R.id.privacy_policy).findViewById(R.id.cb_terms).performClick();
        assertTrue(next.isEnabled());
        return submit(mobile, R.id.etMobile, "600123456");
    }

    private Activity chooseTenant(String tenant) throws Exception {
        AndroidHost.installContentProviders();
        server = BackendServer.start();
        AndroidHost.useBackend(server);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup creates, starts and resumes the splash before follow tracks where it leads.
        Activity walkthrough = AndroidHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 1000);
        assertEquals(WalkthroughActivity.class, walkthrough.getClass());
        walkthrough.findViewById(R.id.register_btn).performClick();
        Activity client = AndroidHost.follow(walkthrough, 1000);
        assertEquals(ClientActivity.class, client.getClass());
        // Continue is tapped without touching the building spinner, so its default selection is
        // used.
        client.findViewById(R.id.btn_continue).performClick();
        Activity tenants = AndroidHost.follow(client, 1000);
        assertEquals(ActivityChooseTenant.class, tenants.getClass());
        return submit(tenants, R.id.et_tenant, tenant);
    }

    /** Types into the field, taps continue and follows the app; continue takes one tap per 3 s. */
    private static Activity submit(Activity screen, int field, String text) throws Exception {
        type(screen, field, text);
        screen.findViewById(R.id.btn_continue).performClick();
        // The returned activity is whichever screen the app is on afterwards, which is the same
        // one when the input is refused.
        return AndroidHost.follow(screen, 3000);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }
}
