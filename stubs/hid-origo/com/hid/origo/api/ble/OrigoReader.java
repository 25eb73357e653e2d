// Stand-in for the HID Origo SDK (com.hid.origo): a door reader, by the name it advertises.
package com.hid.origo.api.ble;

public final class OrigoReader {
    private final String name;

    OrigoReader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
