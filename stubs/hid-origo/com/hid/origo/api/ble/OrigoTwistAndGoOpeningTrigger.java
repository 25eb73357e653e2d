// Stand-in for the HID Origo SDK (com.hid.origo): the opening trigger "twist the phone near the reader".
package com.hid.origo.api.ble;

import android.content.Context;

public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTwistAndGoOpeningTrigger(Context context) {
    }
}
