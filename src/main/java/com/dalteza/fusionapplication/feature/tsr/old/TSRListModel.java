package com.dalteza.fusionapplication.feature.tsr.old;

import java.io.Serializable;
import java.util.ArrayList;

/** One group of service requests under its title. */
public class TSRListModel implements Serializable {
    public String tsrTitle;
    public ArrayList<Group> listTSRData;

    public static class Group implements Serializable {
        public ArrayList<TSRListDataModel> list;
    }
}
