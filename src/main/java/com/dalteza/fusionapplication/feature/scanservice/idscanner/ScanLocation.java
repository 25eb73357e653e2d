package com.dalteza.fusionapplication.feature.scanservice.idscanner;

import java.io.Serializable;

/** A place where IDs are scanned; each has its own PIN. */
public class ScanLocation implements Serializable {
    public String id;
    public String name;
}
