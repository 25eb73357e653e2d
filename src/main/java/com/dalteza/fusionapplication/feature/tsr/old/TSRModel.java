package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;
import java.util.ArrayList;

/** The user's service requests, grouped (e.g. open, closed). */
public class TSRModel implements Serializable {
    public String status;
    public String message;
    public ArrayList<TSRListModel> listTSR;
}
