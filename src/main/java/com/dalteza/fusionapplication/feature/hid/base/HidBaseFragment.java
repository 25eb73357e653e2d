package com.dalteza.fusionapplication.feature.hid.base;

import com.dalteza.fusionapplication.common.base.CbreFragment;

/**
 * Base of the HID screens; the HID service reports its events to them through onUpdate.
 */
public abstract class HidBaseFragment extends CbreFragment {

    /**
     * 100 show loading, 101 hide loading, 102 endpoint set up, 103 set-up failed, 104 endpoint
     * updated, 105 endpoint not personalised.
     */
    public abstract void onUpdate(int what);
}
