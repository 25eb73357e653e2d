// Stand-in for the HID Origo SDK (com.hid.origo): the opening trigger "tap the phone on the reader".
package com.hid.origo.api.ble;

import android.content.Context;

public class OrigoTapOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTapOpeningTrigger(Context context) {
    }
}
