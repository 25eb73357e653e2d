// Stand-in for the Kastle SDK (com.kastle.kastlesdk): a permission the reader service lacks. The stand-in asks
// for none, so it names none.
package com.kastle.kastlesdk.permission;

public final class KSPermission {
    private KSPermission() {
    }
}
