package com.qq.e.comm.util;

/** Stand-in for the GDT ads SDK's error: why no ad was shown. */
public class AdError {
    private final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
