// Stand-in for the Kastle SDK (com.kastle.kastlesdk): a door reader in range (zone 1: seen but too far to open)
// and whether its door was just opened.
package com.kastle.kastlesdk.ble.model;

public final class KSBLEReaderModel {
    private final String readerId;
    private final String description;
    private final String readerTypeString;
    private final int readerZone;
    private final int readerRSSI;
    private final int readerModeOfOperation;
    private final boolean doorOpened;

    public KSBLEReaderModel(String readerId, String description, String readerTypeString, int readerZone,
                            int readerRSSI, int readerModeOfOperation, boolean doorOpened) {
        this.readerId = readerId;
        this.description = description;
        this.readerTypeString = readerTypeString;
        this.readerZone = readerZone;
        this.readerRSSI = readerRSSI;
        this.readerModeOfOperation = readerModeOfOperation;
        this.doorOpened = doorOpened;
    }

    public String getReaderId() {
        return readerId;
    }

    public String getDescription() {
        return description;
    }

    public String getReaderTypeString() {
        return readerTypeString;
    }

    public int getReaderZone() {
        return readerZone;
    }

    public int getReaderRSSI() {
        return readerRSSI;
    }

    public int getReaderModeOfOperation() {
        return readerModeOfOperation;
    }

    public boolean isDoorOpened() {
        return doorOpened;
    }
}
