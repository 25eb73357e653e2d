/*
 * Adds to an ordinary Policy the vendor id that Policies.findPolicy matches on. Every other field
 * is set through the superclass constructor.
 */
package com.dalteza.fusionapplication.data.policy;

/** The policy of one food vendor. */
public class VendorPolicy extends Policy {
    public String vendorId;

    public VendorPolicy(String vendorId, String id, String title, String link, boolean isMandatory, boolean accepted) {
        super(id, title, link, isMandatory, accepted);
        this.vendorId = vendorId;
    }
}
