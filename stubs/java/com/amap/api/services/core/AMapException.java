package com.amap.api.services.core;

/** Stand-in for AMap's AMapException: the result codes the search services report. */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
