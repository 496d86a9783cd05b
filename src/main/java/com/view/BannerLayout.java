package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnoto.netbar.identification.SimpleNativeExpressADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Holds a banner ad of the ad service for a position id; hidden while there is none.
 */
public class BannerLayout extends FrameLayout {

    private NativeExpressAD mExpressAD;
    private NativeExpressADView mAdView;

    public BannerLayout(Context context) {
        super(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for one banner of the position; shows it when it comes. */
    public void init(String posId) {
        setVisibility(GONE);
        // full width (-1), automatic height (-2)
        mExpressAD = new NativeExpressAD(getContext(), new ADSize(-1, -2), posId, new SimpleNativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list.isEmpty()) {
                    return;
                }
                removeAllViews();
                if (mAdView != null) {
                    mAdView.destroy();
                }
                mAdView = list.get(0);
                addView(mAdView);
                mAdView.render();
                setVisibility(VISIBLE);
            }

            @Override
            public void onNoAD(AdError adError) {
                setVisibility(GONE);
            }
        });
        mExpressAD.loadAD(1);
    }
}
