/*
 * A shared space's privacy and terms policies, each a PolicyUnit.
 */
package com.dalteza.fusionapplication.data.model.response.sharedspace;

import com.dalteza.fusionapplication.data.model.response.policy.PolicyUnit;

import java.io.Serializable;

public class SharedSpacePolicy implements Serializable {
    public PolicyUnit privacy;
    public PolicyUnit terms;
}
