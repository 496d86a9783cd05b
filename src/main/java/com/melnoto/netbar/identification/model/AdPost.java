/*
 * Wraps a native express ad view as a Post so that an ad can sit in a post list, and release()
 * destroys that view.
 */
package com.melnoto.netbar.identification.model;

import com.qq.e.ads.nativ.NativeExpressADView;

public class AdPost extends Post {

    private NativeExpressADView mAdView;

    public AdPost(NativeExpressADView adView) {
        mAdView = adView;
        setRemarks("0");
    }

    public NativeExpressADView getAdView() {
        return mAdView;
    }

    public void release() {
        mAdView.destroy();
    }
}
