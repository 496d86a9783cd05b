/*
 * Shows a rate-detail list. onCreate reads an order ID from the launching intent and, if one is
 * present, posts it to the server. It then sets up the list over dataList with pull-to-refresh
 * off. The asynchronous response fills dataList from a single result object or a result array, or
 * shows the server message as a toast.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.adapter.RateInfoListAdapter;
import com.melnoto.netbar.identification.model.ConsumeBean;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;
import com.view.PullToRefreshListView.internal.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RateInfoActivity extends TActivity {

    private TitleBuilder titleBuilder;

    /**
     * Assigned by RateInfoActivity$$ViewBinder during ButterKnife.bind, hence package-private and
     * null until that call in onCreate.
     */
    PullToRefreshListView ptr;
    /**
     * Each element is one row; the callback clears and refills this same instance, the one handed
     * to the adapter, then notifies it.
     */
    private ArrayList<JSONObject> dataList = new ArrayList<>();

    private RateInfoListAdapter listAdapter;

    private int pageIndex = 1;
    private String orderID;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RateInfoActivity.class));
    }

    public static void start(Context context, ConsumeBean consume) {
        context.startActivity(new Intent(context, RateInfoActivity.class).putExtra("consume",
                consume));
    }

    /**
     * onCreate reads only the orderId key, and the other two starters do not put it, so they open
     * the screen without sending a request.
     */
    public static void start(Context context, String orderId) {
        context.startActivity(new Intent(context, RateInfoActivity.class).putExtra("orderId",
                orderId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rateinfo);
        ButterKnife.bind(this);
        orderID = getIntent().getStringExtra("orderId");

        titleBuilder = new TitleBuilder(this).setBack();
        titleBuilder.setMiddleTitleText("费率详情");

        // enqueue does not wait for the reply, and the callback uses listAdapter, assigned just
        // below; this order relies on the callback running after onCreate returns.
        if (orderID != null) {
            rateinfo(orderID);
        }

        listAdapter = new RateInfoListAdapter(context, dataList);
        ptr.setAdapter(listAdapter);
        // With pull gestures disabled, the list is filled only by the single request made in
        // onCreate.
        ptr.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setView(ConsumeBean consumeBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void rateinfo(final String orderId) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("orderID", orderId);
        ApiRequestService.getInstance(context)
                .post("http://app.server.example:2009/user/rateInfo", map)
                .enqueue(new retrofit2.Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        // Dismissed before the success check so the dialog closes for both a
                        // success and an error result.
                        Utils.closeProgressDialog();
                        if (result.isSuccess()) {
                            // A single result object takes precedence, reducing the list to
                            // exactly one row even if an array is also present.
                            if (result.getResult() != null) {
                                dataList.clear();
                                dataList.add(result.getResult());
                                listAdapter.notifyDataSetChanged();
                            } else if (result.getResultArr() != null) {
                                dataList.clear();
                                int count = result.getResultArr().length();
                                // An element that is not a JSON object is logged and skipped, so a
                                // three-element array with one bad entry yields two rows.
                                for (int i = 0; i < count; i++) {
                                    try {
                                        dataList.add(result.getResultArr().getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                listAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On an error result dataList keeps its previous contents.
                            YUtils.showToast(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);
                    }
                });
    }

}
