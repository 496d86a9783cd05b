/*
 * Base for post-list fragments: during onCreate it builds a native express ad loader, 340 wide
 * with adaptive height, using the placement id from getExpressPosId. Subclasses call
 * loadNativeExpressAd, and every load result comes back through onExpressAdLoaded; a no-ad result
 * arrives as an empty list. openDetail opens the detail screen and then reports the click to the
 * server in the background, only logging the outcome.
 */
package com.melnoto.netbar.identification;

import android.os.Bundle;
import android.util.Log;

import com.drarolix.httpframe.ApiRequestService;
import com.melnoto.netbar.identification.model.Post;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 帖子列表碎片。
 *
 */

abstract class AbsPostListFragment extends BaseFragment {

    /**
     * Set once in onCreate; until then loadNativeExpressAd silently does nothing.
     */
    private NativeExpressAD mExpressAD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because init runs here, getExpressPosId is called during onCreate, so subclasses must
        // not rely on state set up later.
        init();
    }

    public void openDetail(Post post) {
        PostDetailActivity.open(getContext(), post);
        // Navigation never waits on this report, and its result never affects the screen.
        reportClick(post);
    }

    private void reportClick(Post post) {
        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(getContext(), false);
        params.put("id", String.valueOf(post.getId()));
        // "id" carries the post id and "ts" the current epoch milliseconds at the time of the
        // click.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        ApiRequestService.getInstance(getContext()).get("http://app.server.example:2009/user/findNews", params).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject data = response.body();
                // Success needs a parsed body, code 0 and a result object; a null body from an
                // HTTP error logs failure.
                if (data != null && data.optInt("code") == 0 && data.optJSONObject("result") != null) {
                    Log.d("PostListFragment", "report success" + data.optJSONObject("result").optString("clickNum"));
                } else {
                    Log.d("PostListFragment", "report failure");
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Log.d("PostListFragment", "report failure");
            }
        });
    }

    /**
     * 初始化信息流广告
     */
    private void init() {
        // 宽 340，高度自适应（-2）
        mExpressAD = new NativeExpressAD(getContext(), new ADSize(340, -2), getExpressPosId(), new SimpleNativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                onExpressAdLoaded(list);
            }

            @Override
            public void onNoAD(AdError adError) {
                // No-ad is passed on as an empty list, so subclasses handle both outcomes in one
                // method and must accept zero views.
                onExpressAdLoaded(Collections.<NativeExpressADView>emptyList());
            }

        });
        mExpressAD.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
    }

    /**
     * 加载广告，加载后执行onExpressAdLoaded
     */
    public void loadNativeExpressAd(int adCount) {
        if (mExpressAD != null) {
            mExpressAD.loadAD(adCount);
        }
    }

    /*广告id*/
    abstract String getExpressPosId();

    abstract void onExpressAdLoaded(List<NativeExpressADView> list);
}
