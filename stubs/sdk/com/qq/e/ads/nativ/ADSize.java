package com.qq.e.ads.nativ;

/** Stand-in for the GDT ads SDK's ad size (width, height; -2 is automatic height). */
public class ADSize {
    public ADSize(int width, int height) {
    }
}
