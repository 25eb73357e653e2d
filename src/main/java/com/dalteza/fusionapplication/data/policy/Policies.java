/*
 * Gathers the policies the user is asked to accept and answers questions about the vendor list:
 * how many vendor policies there are, how many are accepted, and whether all are. isAllAccepted
 * and setAllAccepted look only at vendorPolicies, never at the terms, privacy or general vendor
 * policy fields.
 */
package com.dalteza.fusionapplication.data.policy;

import java.util.ArrayList;
import java.util.List;

/** The policies the user is asked to accept: terms, privacy, the general vendor policy and each vendor's. */
public class Policies {
    public Policy termsPolicy;
    public Policy privacyPolicy;
    public Policy generalVendorPolicy;
    /**
     * Starts empty but is public and can be set to null, so each method below checks for null
     * first.
     */
    public List<VendorPolicy> vendorPolicies = new ArrayList<>();

    public boolean hasVendorPolicies() {
        return vendorPolicies != null && !vendorPolicies.isEmpty();
    }

    public int getVendorCount() {
        return vendorPolicies == null ? 0 : vendorPolicies.size();
    }

    public int getAcceptedVendorCount() {
        int count = 0;
        if (vendorPolicies != null) {
            for (VendorPolicy policy : vendorPolicies) {
                if (policy.isAccepted()) count++;
            }
        }
        return count;
    }

    /**
     * With no vendors both counts are 0, so this returns true. With 2 of 3 accepted it compares 2
     * with 3 and returns false.
     */
    public boolean areVendorPoliciesAccepted() {
        return getAcceptedVendorCount() == getVendorCount();
    }

    public void setVendorPoliciesAccepted(boolean accepted) {
        if (vendorPolicies != null) {
            for (VendorPolicy policy : vendorPolicies) policy.setAccepted(accepted);
        }
    }

    /**
     * Because this delegates to the vendor check, an empty or null vendor list counts as all
     * accepted.
     */
    public boolean isAllAccepted() {
        return areVendorPoliciesAccepted();
    }

    public void setAllAccepted(boolean accepted) {
        setVendorPoliciesAccepted(accepted);
    }

    /** The policy of the vendor with this id, or null. */
    public Policy findPolicy(String vendorId) {
        // Skips entries whose vendorId is null and returns the first match. A null argument
        // matches nothing.
        if (vendorPolicies != null) {
            for (VendorPolicy policy : vendorPolicies) {
                if (policy.vendorId != null && policy.vendorId.equals(vendorId)) return policy;
            }
        }
        return null;
    }
}
