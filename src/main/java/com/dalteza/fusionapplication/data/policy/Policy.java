/*
 * Holds one policy's id, title, link and mandatory flag. Its accepted state is private and changes
 * only through setAccepted.
 */
package com.dalteza.fusionapplication.data.policy;

import java.io.Serializable;

/** A policy (terms, privacy, vendor) the user reads at link and accepts. */
public class Policy implements Serializable {
    public String id;
    public String title;
    public String link;
    public boolean isMandatory;
    /**
     * Set first by the constructor, then by setAccepted, for example from
     * Policies.setVendorPoliciesAccepted.
     */
    private boolean accepted;

    public Policy(String id, String title, String link, boolean isMandatory, boolean accepted) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.isMandatory = isMandatory;
        this.accepted = accepted;
    }

    public boolean isAccepted() { return accepted; }

    public void setAccepted(boolean accepted) { this.accepted = accepted; }
}
