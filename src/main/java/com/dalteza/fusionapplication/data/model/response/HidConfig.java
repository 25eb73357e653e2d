package com.dalteza.fusionapplication.data.model.response;

import java.io.Serializable;

/** The building's HID settings: who may switch Mobile ID protection and Twist and Go. */
public class HidConfig implements Serializable {
    public HIDSettingToggle enableMobileId;
    public HIDSettingToggle enableTwistGo;
    public boolean ignoreBackgroundLocation;
}
