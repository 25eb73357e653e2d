// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the exported log file.
package com.kastle.kastlesdk.logging.model;

import android.net.Uri;

public final class KSPDFDataModel {
    private final Uri fileUri;

    public KSPDFDataModel(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public Uri getFileUri() {
        return fileUri;
    }
}
