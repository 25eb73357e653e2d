// Stand-in for the HID Origo SDK (com.hid.origo): a gesture that opens a door; the app switches each on or off.
package com.hid.origo.api.ble;

public abstract class OrigoOpeningTrigger {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
