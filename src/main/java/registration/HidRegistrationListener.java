package registration;

import android.os.Bundle;

/** Told of a tap in the HID keys list: an identifier of what was tapped and its data. */
public interface HidRegistrationListener {
    void onItemClick(int identifier, Bundle eventData);
}
