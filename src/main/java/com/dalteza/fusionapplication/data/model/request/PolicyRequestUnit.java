package com.dalteza.fusionapplication.data.model.request;

import com.dalteza.fusionapplication.data.policy.Policy;

/** One accepted (or declined) policy, as it is posted. */
public class PolicyRequestUnit {
    public String id;
    public boolean accepted;

    public PolicyRequestUnit(Policy policy) {
        this.id = policy.id;
        this.accepted = policy.isAccepted();
    }
}
