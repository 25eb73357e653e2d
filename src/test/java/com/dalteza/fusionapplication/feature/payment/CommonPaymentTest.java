package com.dalteza.fusionapplication.feature.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.feature.concierge.request.ConciergeRequestFragment;
import com.dalteza.fusionapplication.feature.sharedspace.Screen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import start.AndroidHost;

/**
 * J30: the user asks for a car wash (20 euros with IVA); the payment screen offers paying now with the saved card or
 * later; paying later stores the request with its amount due and shows the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPaymentTest {

    @Test
    public void aPaidServiceIsRequestedToPayLater() throws Exception {
        BackendServer server = BackendServer.start();
        Activity main = AndroidHost.startAs(server, "seed-user-lucia");
        Activity now = AndroidHost.openTile(main, "concierge");
        Screen.rowWith(now.findViewById(R.id.rvConcierge), "Car wash").findViewById(R.id.btnSendRequest).performClick();
        AndroidHost.follow(main, 500);
        View form = Screen.fragment(main, ConciergeRequestFragment.class).requireView();
        ((SelectionFormFieldView) ((CustomFieldsContainer) form.findViewById(R.id.llSelect)).getChildAt(0)).selectOption(0, 1);
        form.findViewById(R.id.btnSave).performClick();
        AndroidHost.follow(main, 1000);

        View payment = Screen.fragment(main, CommonPaymentFragment.class).requireView();
        List<String> texts = Screen.texts(payment);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("24.20")));
        assertTrue(texts.toString(), texts.contains("...4242"));
        payment.findViewById(R.id.btn_common_pay_later).performClick();
        AndroidHost.follow(main, 500);

        Screen.fragment(main, CommonPaymentConfirmationFragment.class);
        String answer = AndroidHost.call(server.baseUrl() + "api/concierge/requests", "seed-user-lucia", null);
        JsonObject paid = JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("payment");
        assertEquals("due", paid.get("status").getAsString());
        assertEquals(24.2, paid.get("amount").getAsDouble(), 0.001);
        server.stop();
    }
}
