package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;
import java.util.ArrayList;

/** The reasons a user can pick when scoring a completed service request. */
public class NPSReasonModel implements Serializable {
    public String status;
    public String message;
    public ArrayList<Reason> listNSPReason;

    public static class Reason implements Serializable {
        public String id;
        public String reason;
    }
}
