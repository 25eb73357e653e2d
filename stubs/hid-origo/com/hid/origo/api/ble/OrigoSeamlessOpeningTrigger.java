// Stand-in for the HID Origo SDK (com.hid.origo): the opening trigger "walk up to the reader".
package com.hid.origo.api.ble;

public class OrigoSeamlessOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoSeamlessOpeningTrigger() {
    }
}
