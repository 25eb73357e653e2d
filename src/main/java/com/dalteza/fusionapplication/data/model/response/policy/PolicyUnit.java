/*
 * A policy as read in, with two converters to the app's policy types.
 */
package com.dalteza.fusionapplication.data.model.response.policy;

import com.dalteza.fusionapplication.data.policy.Policy;
import com.dalteza.fusionapplication.data.policy.VendorPolicy;

import java.io.Serializable;

/** A policy as the server sends it. */
public class PolicyUnit implements Serializable {
    public String id;
    public String title;
    public String link;
    public boolean isMandatory;
    public boolean isActive;
    public boolean isAccepted;

    /**
     * Copies id, title, link, isMandatory and isAccepted; isActive is not carried over.
     */
    public Policy toPolicyItem() {
        return new Policy(id, title, link, isMandatory, isAccepted);
    }

    /**
     * Makes the same copy with vendorId placed first, which ties the policy to that vendor.
     */
    public VendorPolicy toVendorPolicy(String vendorId) {
        return new VendorPolicy(vendorId, id, title, link, isMandatory, isAccepted);
    }
}
