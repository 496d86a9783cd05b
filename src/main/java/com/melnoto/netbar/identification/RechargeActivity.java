/*
 * Lets the user pick a fixed wallet top-up amount and a payment channel, then pays through Alipay
 * or WeChat. Checking an amount button stores that amount as a string in rechargeMoney. The pay
 * buttons and rows flip payChannel between 0 and 1 and swap their backgrounds. Pressing recharge
 * shows a progress dialog, multiplies the amount by 100 and asks the server for a signed order.
 * For Alipay, the returned order string goes to PayTask on a worker thread and the result comes
 * back through mHandler; for WeChat, the prepay JSON becomes a PayReq sent to the WeChat app, and
 * each order-request callback closes the progress dialog.
 */
package com.melnoto.netbar.identification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.base.TActivity;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.melnoto.netbar.identification.alipay.PayResult;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.view.PullToRefreshListView.internal.Utils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds selection state shared by the click and checked-change listeners. rechargeMoney and
 * payChannel are read when recharge is pressed. api is created just before a WeChat order request
 * and is reused by wxPay. orderInfo keeps the last Alipay order string.
 */
public class RechargeActivity extends TActivity {
    private TitleBuilder titleBuilder;
    @Bind(R.id.rgb_5)
    RadioButton rgb5;

    @Bind(R.id.rgb_10)
    RadioButton rgb10;

    @Bind(R.id.rgb_30)
    RadioButton rgb30;

    @Bind(R.id.rgb_50)
    RadioButton rgb50;

    @Bind(R.id.rgb_100)
    RadioButton rgb100;

    @Bind(R.id.rgb_200)
    RadioButton rgb200;

    @Bind(R.id.rg1_money)
    RadioGroup rg1Money;

    @Bind(R.id.rg2_money)
    RadioGroup rg2Money;

    @Bind(R.id.payzb)
    Button payzb;

    @Bind(R.id.paywx)
    Button paywx;

    @Bind(R.id.btn_recharge)
    Button btnRecharge;


    /**
     * The chosen amount as a whole-number string, or null until an amount button is checked.
     * Unchecking a button does not reset it, so it holds the last amount checked.
     */
    private String rechargeMoney;

    //微信预支付返回的数据
    private JSONObject resultStrJson;
    @Bind(R.id.recharge_xy_tv)
    TextView rechargeXyTv;
    // 0 支付宝, 1 微信
    private int payChannel = 0;


    /**
     * Static handle to the live activity. onCreate sets it, and onDestroy clears it only while it
     * still points at that same activity.
     */
    public static RechargeActivity instance;

    //支付宝
    private String orderInfo ;//完整的请求参数
    /**
     * Used only by showEditDialog, whose focus listener reaches the dialog through this field.
     */
    private AlertDialog alertDialog;

    //微信
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // Binding must follow setContentView so the required views already exist. It also attaches
        // the debounced click listeners that route to onClick.
        ButterKnife.bind(this);
        instance = this;
        rechargeXyTv.setText(Html.fromHtml("点击立即充值，即表示已阅读并同意<font color='#0000FF'>《充值协议》</font>"));

        // This replaces the listener bound just above. Tapping the agreement text therefore
        // fetches the page address from the server through getUrl with action 4, instead of taking
        // the onClick branch that opens a fixed address.
        rechargeXyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(YUtils.isFastDoubleClick()){
                    return;
                }
                getUrl("4");
            }
        });


        titleBuilder = new TitleBuilder(this)
                .setBack()
                .setMiddleTitleText("钱包充值");
        // The six amount buttons act as two trios, 5/10/30 and 50/100/200. Checking a button in
        // one trio unchecks every button of the other trio; these listeners never touch buttons of
        // the same trio. For example, checking 30 sets rechargeMoney to "30" and clears 50, 100
        // and 200.
        rgb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rechargeMoney = "5";
                    rgb50.setChecked(false);
                    rgb100.setChecked(false);
                    rgb200.setChecked(false);
                }
            }
        });
        rgb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rechargeMoney = "10";
                    rgb50.setChecked(false);
                    rgb100.setChecked(false);
                    rgb200.setChecked(false);
                }

            }
        });
        rgb30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rechargeMoney = "30";
                    rgb50.setChecked(false);
                    rgb100.setChecked(false);
                    rgb200.setChecked(false);
                }

            }
        });
        // Mirror of the first trio: checking 50, 100 or 200 clears the 5, 10 and 30 buttons.
        rgb50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rechargeMoney = "50";
                    rgb5.setChecked(false);
                    rgb10.setChecked(false);
                    rgb30.setChecked(false);
                }

            }
        });
        rgb100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rechargeMoney = "100";
                    rgb5.setChecked(false);
                    rgb10.setChecked(false);
                    rgb30.setChecked(false);
                }
            }
        });
        rgb200.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rechargeMoney = "200";
                    rgb5.setChecked(false);
                    rgb10.setChecked(false);
                    rgb30.setChecked(false);
                }

            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer RechargeActivity's registration if an older one is
        // destroyed after the newer one was created.
        if (instance == this) instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    /**
     * No new-task flag is added, so context should be an activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }
   /**
    * Posts money as the amount to walletRecharge but does not show the progress dialog itself. On
    * success it toasts and finishes the activity; otherwise it toasts the server message. The
    * dialog is closed on every outcome. Its only caller here is showEditDialog, which passes the
    * entered value times 100.
    */
   public void recharge(String money){
        Map<String,String> param = RequestMapUtils.makeCommonRequestMap(context,true);
       param.put("amount",money);
       ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/walletRecharge", param)
               .enqueue(new retrofit2.Callback<JSONObject>() {
           @Override
           public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
               HttpResult result=new HttpResult(response.body());
               if(result.isSuccess()){
                   YUtils.showToast(context,"充值成功");
                   finish();
               }else {
                   YUtils.showToast(context,result.getMessage());
               }
               Utils.closeProgressDialog();
           }

           @Override
           public void onFailure(Call<JSONObject> call, Throwable t) {
               YUtils.showToast(context,t);
               Utils.closeProgressDialog();
           }
       });
    }

    @OnClick({R.id.payzb,R.id.paywx,R.id.btn_recharge,R.id.rl_zfb,R.id.rl_wx,R.id.recharge_xy_tv})
    public void onClick(View v) {
        // Taps that arrive too close together are dropped before any branch runs, on top of the
        // debouncing done by the binder.
        if(YUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.recharge_xy_tv:
                startActivity(new Intent(context,AppWebViewActivity.class).putExtra("url","http://app.netbar.example:2009/user/url?action=1"));
                break;
            case R.id.payzb:
            case R.id.rl_zfb:
                // The backgrounds and payChannel change only when the channel actually switches,
                // so tapping the channel already selected does nothing.
                if (payChannel == 1) {
                    paywx.setBackgroundResource(R.drawable.btn_set_groups_yuan_off);
                    payzb.setBackgroundResource(R.drawable.btn_set_groups_yuan_on);
                    payChannel = 0;
                }
                break;
            case R.id.paywx:
            case R.id.rl_wx:
                if (payChannel == 0) {
                    payzb.setBackgroundResource(R.drawable.btn_set_groups_yuan_off);
                    paywx.setBackgroundResource(R.drawable.btn_set_groups_yuan_on);
                    payChannel =1;
                }
                break;
            case R.id.btn_recharge:
                // Without a checked amount, no progress dialog is shown and nothing is sent.
                if(rechargeMoney == null ){
                    YUtils.showToast(context,"请选择充值金额");
                    return;
                }
                Utils.showProgressDialog(RechargeActivity.this,null,null);
                // The amount is sent multiplied by 100 as an integer string: "50" becomes 5000 and
                // is sent as "5000". rechargeMoney is only ever assigned one of the six fixed
                // whole numbers, so parsing here cannot fail.
                int money = Integer.valueOf(rechargeMoney);

                if (payChannel == 0) {//支付宝
                    create_alipay_str(money * 100+"");
                } else if (payChannel == 1) {
                    // A fresh WeChat API object is created and registered on each press, before
                    // the support check, because checkPayBan and wxPay both use api.
                    api = WXAPIFactory.createWXAPI(RechargeActivity.this, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    checkPayBan(money * 100+"");
                }
                break;

        }
    }


    /**
     * Asks for a free amount in a dialog and passes it to recharge scaled by 100 as a decimal
     * string; for input 12.5 the amount sent is "1250.0". The field accepts at most 10 characters.
     * Empty input only shows a toast.
     */
    private void showEditDialog() {
        final EditText et = new EditText(this);
        et.setSingleLine();
        et.setMaxLines(1);
        et.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the soft keyboard visible for the dialog once the field's focus changes,
                // which the requestFocus call below triggers.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("充值金额")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String money = et.getText().toString();
                        if (money.equals("")) {
                            YUtils.showToast(context,"请输入充值金额");
                        } else {

                            recharge(Double.valueOf(money)*100+"");
                        }
                    }
                }).setNegativeButton("取消", null).show();
        et.requestFocus();

    }

    //支付寶創建字符串
    private void create_alipay_str(String chongzhi) {
        // Requests a signed Alipay order for the amount, which is already multiplied by 100. On
        // success it hands the returned str value to payWithAlipay. The progress dialog closes as
        // soon as the payment thread starts, not when the payment ends.
        Map<String,String> param = RequestMapUtils.makeCommonRequestMap(context,true);
        param.put("amount",chongzhi);
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/walletAlipayPay", param)
                .enqueue(new retrofit2.Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result = new HttpResult(response.body());
                        if(result.isSuccess()){
                            orderInfo = result.getResult().optString("str");
                            payWithAlipay(orderInfo);
                        }else{
                            YUtils.showToast(context,result.getMessage());
                        }
                        Utils.closeProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        Utils.closeProgressDialog();
                        YUtils.showToast(context, t);
                    }
                });
    }

    /**
     * PayTask.payV2 waits for the user to finish paying, so it runs on a new thread. Its result
     * map is posted to mHandler with SDK_PAY_FLAG and handled on the thread that created mHandler.
     */
    public void payWithAlipay(final String orderInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Log.i("msp",result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }//支付宝支付
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity,
     * and the toast and finish below run there. Messages with any other what value are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SDK_PAY_FLAG:{
                    // The cast matches the map that payWithAlipay puts in msg.obj; only the status
                    // from it is compared below.
                    PayResult payResult = new PayResult((Map<String,String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Toast.makeText(RechargeActivity.this.context,"充值成功", Toast.LENGTH_SHORT).show();
                        RechargeActivity.this.finish();

                    }else{
                        /**
                         * 其他状态值则为支付失败
                         */
                        Toast.makeText(RechargeActivity.this.context,"充值失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                default:
                    break;
            }
        };
    };

    // 微信

    // 检测微信客户端是否支持支付
    private void checkPayBan(String chongzhi) {
        // Compares the installed WeChat app's supported API level with a fixed minimum. When the
        // level is too low, no order is requested, and the dialog is closed and the recharge
        // button re-enabled here.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 553713665;
        if (isPaySupported) {
            createWxPayStr(chongzhi);
        }else
        {
            YUtils.showToast(context,"充值失败");
            Utils.closeProgressDialog();
            btnRecharge.setEnabled(true);
        }

    }

    private void createWxPayStr(String chongzhi) {
        // The recharge button stays disabled while the prepay request is in flight. It is enabled
        // again on every outcome, including network failure, which shows no message.
        btnRecharge.setEnabled(false);
        YUtils.showToast(context,"请稍候...");
        Map<String,String> param= RequestMapUtils.makeCommonRequestMap(context,true);
        param.put("amount",chongzhi);
        ApiRequestService.getInstance(context).post("http://app.netbar.example:2009/user/walletwxPrePay", param)
                .enqueue(new retrofit2.Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult result=new HttpResult(response.body());
                        if(result.isSuccess()){
                            // When the result object is null, resultStrJson keeps whatever the
                            // previous request stored, and that is the value wxPay receives.
                            if(result.getResult()!=null)
                            resultStrJson=result.getResult().optJSONObject("str");
                            wxPay(resultStrJson);
                            btnRecharge.setEnabled(true);
                        }else {
                            YUtils.showToast(context,result.getMessage());
                            btnRecharge.setEnabled(true);
                        }
                        Utils.closeProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        btnRecharge.setEnabled(true);
                        Utils.closeProgressDialog();
                    }
                });
    }

    /**
     * Copies the seven prepay fields into a PayReq and hands it to the WeChat app through api;
     * missing keys become empty strings through optString. A null or empty object only logs. The
     * button is re-enabled only in the exception branch, because createWxPayStr already enables it
     * after this call returns.
     */
    private void wxPay(JSONObject resultStrJson)  {
        try{
            if(null!=resultStrJson&&resultStrJson.length()>0){         // 解析返回数据
                PayReq req = new PayReq();
                req.appId = resultStrJson.optString("appid");
                req.partnerId = resultStrJson.optString("partnerid");
                req.prepayId = resultStrJson.optString("prepayid");
                req.nonceStr = resultStrJson.optString("noncestr");
                req.timeStamp = resultStrJson.optString("timestamp");
                req.packageValue = resultStrJson.optString("package");
                req.sign = resultStrJson.optString("sign");
                api.sendReq(req);
            }else{
                Log.d("PAY_GET", "服务器请求错误");
            }
        }catch(Exception e){
            Log.e("PAY_GET", "异常："+e.getMessage());
            btnRecharge.setEnabled(true);
        }
    }
    /**
     * Fetches a page address for the given action and opens it in AppWebViewActivity only when the
     * request succeeds, the result object exists and the url is non-empty. Every other outcome,
     * including network failure, does nothing visible.
     */
    private void getUrl(String action) {
        Map<String,String> param=RequestMapUtils.makeCommonRequestMap(context,true);
        param.put("action",action);
        ApiRequestService.getInstance(context).get("http://app.netbar.example:2009/user/url",param).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                HttpResult result = new HttpResult(response.body());
                if(result.isSuccess()){
                    if(result.getResult()!=null){
                        String url=result.getResult().optString("url");
                        if(!TextUtils.isEmpty(url)){
                            startActivity(new Intent(context, AppWebViewActivity.class).putExtra("url",url));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }


}
