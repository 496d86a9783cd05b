package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT ads SDK's manager: initialising it needs nothing here. */
public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
