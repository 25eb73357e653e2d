// Stand-in for the Gallagher Mobile Access SDK: how close a reader must be before the phone connects;
// value is the number the app stores in its preferences.
package com.gallagher.security.mobileaccess;

public enum BluetoothConnectionSensitivity {
    VERY_LOW(0), LOW(1), NORMAL(2);

    private final int value;

    BluetoothConnectionSensitivity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The sensitivity with this value, or null for an unknown value. */
    public static BluetoothConnectionSensitivity from(int value) {
        for (BluetoothConnectionSensitivity sensitivity : values()) {
            if (sensitivity.value == value) {
                return sensitivity;
            }
        }
        return null;
    }
}
