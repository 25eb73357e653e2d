// Stand-in for the Kastle SDK (com.kastle.kastlesdk): the user settings the app saves.
package com.kastle.kastlesdk.storage.preference;

public class KSUserSettingModel {
}
