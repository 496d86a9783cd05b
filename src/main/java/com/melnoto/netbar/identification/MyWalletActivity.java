/*
 * Shows the wallet balance, the deposit status and a paged list of wallet transactions, and links
 * to the recharge, deposit and FAQ screens. onCreate only binds the views and wires the list.
 * onResume runs after onCreate and after each return to this screen, and it reloads the balance,
 * the deposit status and page 1 of the details, so changes made on other screens appear when the
 * user comes back. The detail paging shares pageIndex and dataList with the pull-to-refresh
 * listener. Both walletBallance and recharge write the balance text.
 */
package com.melnoto.netbar.identification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.melnoto.netbar.identification.adapter.WalletDetailListAdapter;
import com.melnoto.netbar.identification.model.WalletDetail;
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
 * 我的钱包
 */
public class MyWalletActivity extends TActivity {

    private TitleBuilder titleBuilder;

    PullToRefreshListView ptr;
    TextView myYuETv;
    TextView yajinStatusTv;


    private WalletDetailListAdapter walletDetailListAdapter;
    /**
     * The adapter holds this same instance, so the list is cleared and appended in place, each
     * time followed by notifyDataSetChanged.
     */
    private ArrayList<WalletDetail> dataList = new ArrayList<WalletDetail>();
    /**
     * The 1-based page number for the detail request. Pull-up raises it before a request, and the
     * callbacks lower it again when that page is empty or fails.
     */
    private int pageIndex = 1;

    /**
     * Holds the recharge dialog so the input field's focus listener can reach its window.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_wallet);
        // Must come before ptr is used below, because it fills ptr and both text fields from the
        // layout.
        ButterKnife.bind(this);//啟用注解
        titleBuilder = new TitleBuilder(this)
                .setBack()
                .setMiddleTitleText(R.string.my_wallet)
                .setCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // No request is made here; the first load comes from onResume.
        walletDetailListAdapter = new WalletDetailListAdapter(context, dataList);
        ptr.setAdapter(walletDetailListAdapter);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 and empties the list before asking again, the same steps
                // onResume takes.
                pageIndex=1;
                dataList.clear();
                walletDetailListAdapter.notifyDataSetChanged();
                queryWalletDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                queryWalletDetail();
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
        walletBallance();
        deposit();
        // Resetting the page and the list before the query stops a resume from appending a second
        // copy of page 1 to the rows already shown.
        pageIndex = 1;
        dataList.clear();
        walletDetailListAdapter.notifyDataSetChanged();
        queryWalletDetail();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    public void walletBallance() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).get("http://app.example:2009/user/walletBalance",
                map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        // optDouble gives NaN when the key is missing. The value is scaled by 0.01
                        // and passed with 2 to formatFloatVal; for example, 12345 becomes 123.45.
                        double total = result.getResult().optDouble("balance");

                        myYuETv.setText(YUtils.formatFloatVal(total * 0.01,2));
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

    public void deposit() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        ApiRequestService.getInstance(context).get("http://app.example:2009/user/deposit",
                map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                // A success sets the paid label. On failure, status codes 14 and 17 each select
                // their own label. Any other code leaves the text as it was and shows no toast.
                if (result.isSuccess()) {
                    yajinStatusTv.setText("已支付押金");
                } else {
                    if (result.getStatus_code() == 14) {
                        yajinStatusTv.setText("未支付押金");
                    } else if (result.getStatus_code() == 17) {
                        yajinStatusTv.setText("免押金");
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {
                YUtils.showToast(context, throwable);
            }
        });
    }


    public void queryWalletDetail() {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        map.put("pageIndex", "" + pageIndex);
        // The page size is fixed at 10; the size checks in the callback rely on it.
        map.put("pageCount", "" + 10);

        ApiRequestService.getInstance(context).get("http://app.example:2009/user/walletDetail",
                map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());

                if (result.isSuccess()) {
                    List<WalletDetail> list = JSON.parseArray(result.getResultListStr(), WalletDetail.class);

                    // A non-empty page is appended. Fewer than 10 records also shows the
                    // all-loaded toast but keeps pageIndex. For example, page 2 returns 3 records;
                    // a further pull-up asks for page 3, gets nothing, and pageIndex returns to 2.
                    if (list != null && list.size() > 0) {
                        if (list.size() < 10) {
                            YUtils.showToast(context, "记录已全部加载");
                        }

                        dataList.addAll(list);
                        walletDetailListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the no-records toast. An empty later page
                        // undoes the pull-up increment.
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
                // Ends the pull indicator on every response path.
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {
                // Keeps pageIndex at 1 or above and lets the next pull-up retry the failed page.
                if (pageIndex > 1) pageIndex--;
                YUtils.showToast(context, throwable);
                ptr.onRefreshComplete();
            }
        });
    }

    //充值
    public void recharge(String amount) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(context, true);
        // The amount is sent as given; the caller is responsible for scaling it.
        map.put("amount", amount);

        ApiRequestService.getInstance(context).post("http://app.example:2009/user/walletRecharge",
                map).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                // Updates the balance text from the reply, using the same 0.01 scaling as
                // walletBallance. The transaction list is not reloaded here.
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        double total = result.getResult().optDouble("balance");

                        myYuETv.setText(YUtils.formatFloatVal(total * 0.01,2));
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

    /**
     * Reached through the view binder for all three clickable views. Each case opens another
     * screen, and the balance, status and list refresh in onResume when the user returns.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_exit:
                RechargeActivity.start(context);
                break;
            case R.id.scan_yajin_tv:
                YajinActivity.start(context);
                break;

            case R.id.faq_tv:
                startActivity(new Intent(context, AppWebViewActivity.class)
                        .putExtra("url", "http://app.example:2009/wallet_FAQ.html"));

                break;
        }
    }

    /**
     * Builds and shows a one-line numeric input dialog limited to 10 characters. Confirming with
     * an empty field shows a prompt and sends nothing; otherwise the entered value goes to
     * recharge.
     */
    private void showEditDialog() {
        final EditText et = new EditText(this);

        et.setSingleLine();
        et.setMaxLines(1);
        et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});


        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Asks the dialog window to keep the soft keyboard visible whenever the field's
                // focus changes.
                alertDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("充值金额")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = et.getText().toString();
                        if (value.equals("")) {
                            YUtils.showToast(context, "请输入充值金额");
                        } else {
                            // The entered value is multiplied by 100 before sending; for example,
                            // input 12.5 becomes 1250.0 and is sent as the string "1250.0".
                            recharge("" + Double.valueOf(value) * 100);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Requested after show(), so alertDialog is already assigned when the focus listener uses
        // it.
        et.requestFocus();
    }
}
