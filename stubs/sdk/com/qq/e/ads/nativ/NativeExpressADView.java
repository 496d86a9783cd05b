package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

/** Stand-in for the GDT ads SDK's native ad view; the stand-in never loads one. */
public class NativeExpressADView extends View {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
