/*
 * Shows the user's consumption history as a paged pull-to-refresh list, fetched ten records per
 * request. onResume and pull-down reset pageIndex to 1, clear dataList and fetch the first page;
 * pull-up advances pageIndex and fetches the next page. Each response appends its records to
 * dataList, which the adapter shares. Tapping a row opens the detail screen for that record's
 * order.
 */
package com.melnoto.netbar.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.adapter.ConsumeHistoryListAdapter;
import com.melnoto.netbar.identification.model.ConsumeBean;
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

public class MyConsumeHistoryActivity extends TActivity {


    PullToRefreshListView ptr;
    private ArrayList<ConsumeBean> dataList = new ArrayList<>();
    private ConsumeHistoryListAdapter consumeHistoryListAdapter;
    /**
     * Page number starting at 1. It is stepped back when a later page comes back empty or fails,
     * so the next pull-up asks for the same page again: if page 3 fails, pageIndex returns to 2,
     * and pull-up requests 3 again.
     */
    private int pageIndex = 1;
    private TitleBuilder titleBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume);
        ButterKnife.bind(this);
        titleBuilder = new TitleBuilder(this)
                .setBack()
                .setMiddleTitleText(R.string.my_consume);
        // The adapter holds dataList itself, so the list is changed in place and
        // notifyDataSetChanged must follow each change.
        consumeHistoryListAdapter=new ConsumeHistoryListAdapter(context,dataList);
        ptr.setAdapter(consumeHistoryListAdapter);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                dataList.clear();
                consumeHistoryListAdapter.notifyDataSetChanged();
                queryConsumeHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                queryConsumeHistory();
            }
        });
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!YUtils.isFastDoubleClick()){
                    // List positions include the pull-to-refresh header row, so position 1 maps to
                    // dataList.get(0). The fast-double-click check stops one tap from opening the
                    // detail screen twice.
                    ConsumeDetailActivity.start(context,dataList.get(position-1).getOrderID());

                }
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
        // The list reloads from page one on every resume, including the first resume after
        // onCreate, which sends no request itself. Returning from the detail screen therefore
        // shows fresh data.
        pageIndex=1;
        dataList.clear();
        consumeHistoryListAdapter.notifyDataSetChanged();
        queryConsumeHistory();
    }




    public static void start(Context context) {
        Intent i = new Intent(context, MyConsumeHistoryActivity.class);
        context.startActivity(i);
    }

    public void onClick(View view) {
        view.getId();

    }

    public void queryConsumeHistory(){
        Map<String, String> paramsMap = RequestMapUtils.makeCommonRequestMap(context, true);
        paramsMap.put("pageIndex",pageIndex+"");
        // The page size of 10 is also the threshold onResponse uses to spot the last page.
        paramsMap.put("pageCount","10");
        ApiRequestService.getInstance(context).get("http://api.service.example:2009/user/consumeHistory", paramsMap).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult httpResult=new HttpResult(response.body());
                if (httpResult.isSuccess()){
                    List<ConsumeBean> dataListItem = JSON.parseArray(httpResult.getResultListStr(), ConsumeBean.class);
                    if (dataListItem!=null&&dataListItem.size()>0){
                        // Fewer than ten records marks the final page: for example, 7 records are
                        // appended and the all-loaded toast is shown.
                        if (dataListItem.size()<10){
                            YUtils.showToast(context,"记录已全部加载");
                        }
                        dataList.addAll(dataListItem);
                        consumeHistoryListAdapter.notifyDataSetChanged();
                    }else{
                        // An empty first page means there are no records at all. An empty later
                        // page undoes the pull-up increment.
                        if (pageIndex == 1) {
                            YUtils.showToast(context,"无记录");
                        } else {
                            pageIndex--;
                            YUtils.showToast(context,"记录已全部加载");
                        }
                    }
                }else{
                    YUtils.showToast(context,httpResult.getMessage());
                }
                // The refresh indicator is stopped on every response path: new data, empty page or
                // server error.
                ptr.onRefreshComplete();
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (pageIndex > 1) pageIndex--;
                YUtils.showToast(context,t);
                ptr.onRefreshComplete();
            }
        });
    }

}
