/*
 * Shows the user's points total and a paged history of point records. onCreate binds the views,
 * wires the title bar, attaches the adapter to the shared pointsList and starts two independent
 * requests: myIntegral fills in the total, and queryMyIntegralDetail appends one page of ten
 * records. Pulling down restarts at page 1 with an empty list. Pulling up advances pageIndex, and
 * the detail callbacks roll it back when that page is empty or the request fails, so the next pull
 * asks for the same page again.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.adapter.PointsRecordListAdapter;
import com.melnoto.netbar.identification.model.PointsBean;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的积分
 */
public class MyPointsActivity extends TActivity {

    private TitleBuilder titleBuilder;

    PullToRefreshListView ptr;
    TextView pointsTv;


    private PointsRecordListAdapter pointsRecordListAdapter;
    /**
     * The adapter is built on this same list, so the list is changed in place and never replaced;
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<PointsBean> pointsList = new ArrayList<PointsBean>();
    /**
     * The 1-based page number sent with the detail request. Pull-up raises it before the call, and
     * the callbacks lower it again when nothing new arrives.
     */
    private int pageIndex = 1;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_points);
        // Must run after setContentView and before ptr is used below, because it fills ptr and
        // pointsTv from the inflated layout.
        ButterKnife.bind(this);//啟用注解
        titleBuilder = new TitleBuilder(this)
                .setCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setBack()
                .setMiddleTitleText(R.string.my_points);

        pointsRecordListAdapter = new PointsRecordListAdapter(context, pointsList);
        ptr.setAdapter(pointsRecordListAdapter);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex=1;
                // The list is cleared before the request, so it stays empty if the reload fails.
                pointsList.clear();
                pointsRecordListAdapter.notifyDataSetChanged();
                queryMyIntegralDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                queryMyIntegralDetail();
            }
        });

        // The two requests run independently, so the total and the first page may arrive in either
        // order.
        myIntegral();
        queryMyIntegralDetail();

    }

    public void myIntegral() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).get("http://app.example:2009/user/myIntegral",
                map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                // A success with a null result changes nothing; a failure shows the server message
                // and keeps the old total.
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        pointsTv.setText(result.getResult().optString("userScore"));
                    }
                } else {
                    YUtils.showToast(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {
                YUtils.showToast(context, throwable);
            }
        });
    }

    public void queryMyIntegralDetail() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        // The page size is fixed at 10; the same number decides below whether a page was the last
        // one.
        map.put("pageIndex", "" + pageIndex);
        map.put("pageCount", "" + 10);

        ApiRequestService.getInstance(context).get("http://app.example:2009/user/myIntegralDetail",
                map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());

                if (result.isSuccess()) {
                    List<PointsBean> list = JSON.parseArray(result.getResultListStr(), PointsBean.class);

                    // A non-empty page is appended. A short page of fewer than 10 records keeps
                    // pageIndex, so the next pull-up asks for the following page. For example,
                    // page 3 returns 4 records; page 4 then returns none, and pageIndex drops back
                    // to 3.
                    if (list != null && list.size() > 0) {
                        if (list.size() < 10) {
                            YUtils.showToast(context, "记录已全部加载");
                        }

                        pointsList.addAll(list);
                        pointsRecordListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page means there are no records. An empty later page
                        // undoes the pull-up increment, so pageIndex again names the last page
                        // that had data.
                        if (pageIndex == 1) {
                            YUtils.showToast(context, "无记录");
                        } else {
                            pageIndex--;
                            YUtils.showToast(context, "记录已全部加载");
                        }
                    }

                } else {
                    YUtils.showToast(context, result.getMessage());
                }
                // Stops the pull indicator on every response outcome, whether the request
                // succeeded or the server reported an error.
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {
                // Undoes the pull-up increment without going below 1, so a retry asks for the same
                // page.
                if (pageIndex > 1) pageIndex--;
                YUtils.showToast(context, throwable);
                ptr.onRefreshComplete();
            }
        });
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

    public static void start(Context context) {
        // Starts this screen with no extras; onCreate reads nothing from the intent.
        Intent intent = new Intent(context, MyPointsActivity.class);
        context.startActivity(intent);
    }


    /**
     * Reached through the view binder for faq_tv clicks. Opens the web view activity with the FAQ
     * page address passed as the "url" extra.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.faq_tv:
                startActivity(new Intent(context, AppWebViewActivity.class)
                        .putExtra("url", "http://app.example:2009/integral_FAQ.html"));

                break;


        }
    }
}
