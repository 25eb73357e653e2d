// Stand-in for the Gallagher Mobile Access SDK: when the app may scan for Bluetooth readers; value is the
// number the app stores in its preferences.
package com.gallagher.security.mobileaccess;

public enum BluetoothScanMode {
    BACKGROUND_LOW_POWER(0), BACKGROUND_BALANCED(1), BACKGROUND_SCREEN_ON(2), FOREGROUND_ONLY(3);

    private final int value;

    BluetoothScanMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The mode with this value, or null for an unknown value. */
    public static BluetoothScanMode from(int value) {
        for (BluetoothScanMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
