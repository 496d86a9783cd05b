/*
 * Shows the device currently bound to the account and a paged history of past bindings. onCreate
 * wires a pull-to-refresh list to an adapter over dataList, then fires two independent requests.
 * bindDevStatus fills the three text views. queryBindHistory fetches page pageIndex in pages of
 * ten and appends the rows to dataList. Pulling down clears the list and reloads page 1, and
 * pulling up advances pageIndex. The callbacks roll pageIndex back when a later page is empty or
 * the request fails.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.adapter.BindDevicesHistoryListAdapter;
import com.melnoto.netbar.identification.model.BindDeviceInfo;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.PullToRefreshListView.PullToRefreshBase;
import com.view.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BindDeviceStatusActivity extends TActivity {
    TextView typeTv;
    TextView osVerTv;
    TextView bindTimeTv;
    PullToRefreshListView ptr;
    private BindDevicesHistoryListAdapter bindHistoryAdapter;
    /**
     * The adapter holds this same list, so changes appear only after notifyDataSetChanged.
     */
    private ArrayList<BindDeviceInfo> dataList=new ArrayList<>();

    private TitleBuilder titleBuilder;

    /**
     * 1-based number of the page most recently requested.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dev_status);
        ButterKnife.bind(this);

        titleBuilder = new TitleBuilder(this)
                .setBack()
                .setMiddleTitleText("查看绑定设备信息");

        bindHistoryAdapter = new BindDevicesHistoryListAdapter(context, dataList);
        ptr.setAdapter(bindHistoryAdapter);
        // BOTH enables pull-down refresh and pull-up loading on the same list.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and redrawn before the request, so old rows disappear even
                // if the reload fails.
                pageIndex = 1;
                dataList.clear();
                bindHistoryAdapter.notifyDataSetChanged();
                queryBindHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the callback moves it back if the page
                // is empty or the request fails.
                pageIndex++;
                queryBindHistory();
            }
        });

        bindDevStatus();
        queryBindHistory();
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
        context.startActivity(new Intent(context, BindDeviceStatusActivity.class));
    }

    public void bindDevStatus(){
        Map<String,String> paramsTemp = RequestMapUtils.makeCommonRequestMap(context, true);

        ApiRequestService.getInstance(context).get("http://app.server.example:2009/user/bindDeviceStatus", paramsTemp)
                .enqueue(new retrofit2.Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        if(result.isSuccess()){
                            // The result string is parsed into a BindDeviceInfo, and its type, OS
                            // and bind date are shown as text.
                            BindDeviceInfo bindDevInfo = JSON.parseObject(result.getResultStr(), BindDeviceInfo.class);

                            typeTv.setText(bindDevInfo.getDeviceType());
                            osVerTv.setText(bindDevInfo.getDeviceOS());
                            bindTimeTv.setText(bindDevInfo.getCreateDate());
                        }
                        else{
                            YUtils.showToast(context, result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(context, t);
                    }
                });
    }

    public void queryBindHistory(){
        Map<String,String> paramsTemp = RequestMapUtils.makeCommonRequestMap(context,true);
        // Requests page pageIndex with ten rows per page.
        paramsTemp.put("pageIndex", pageIndex + "");
        paramsTemp.put("pageCount", "10");

        ApiRequestService.getInstance(context).get("http://app.server.example:2009/user/bindDevicesHistory", paramsTemp).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if(result.isSuccess()){
                    List<BindDeviceInfo> resultTemp= JSON.parseArray(result.getResultListStr(), BindDeviceInfo.class);
                    if(resultTemp!=null && resultTemp.size()>0){
                        // Fewer than ten rows marks the last page. For example, 4 rows on page 3
                        // are appended with an all-loaded toast; the next pull-up asks for page 4,
                        // gets none and falls back to 3.
                        if(resultTemp.size()<10){
                            YUtils.showToast(context, "记录已全部加载");
                        }
                        dataList.addAll(resultTemp);
                        bindHistoryAdapter.notifyDataSetChanged();
                    }
                    else{
                        // An empty page 1 means there are no records; an empty later page is
                        // rolled back so the next pull-up asks for the same page again.
                        if(pageIndex == 1){
                            YUtils.showToast(context, "无记录");
                        }
                        else{
                            pageIndex--;
                            YUtils.showToast(context, "记录已全部加载");
                        }
                    }
                }
                else{
                    YUtils.showToast(context, result.getMessage());
                }
                // Every response path reaches this call, so the refresh indicator stops whether or
                // not rows were added.
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // Page 1 is never rolled back, so pageIndex stays at least 1.
                if (pageIndex > 1) pageIndex--;
                YUtils.showToast(context, t);
                ptr.onRefreshComplete();
            }
        });
    }

}
