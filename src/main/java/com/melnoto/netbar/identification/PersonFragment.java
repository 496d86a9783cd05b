/*
 * Shows the signed-in user's profile page. It inflates the layout and lets the view binder fill
 * the view fields, then fetches the user info from the server and writes the name, photo, balance,
 * points and coupon count into those views. The fetch is repeated whenever the fragment becomes
 * visible, through setUserVisibleHint in a pager or onHiddenChanged when shown again. The fetched
 * UserInfo is also handed to the application holder, and an expired ID end date raises a dialog
 * leading to UpdateIDcardActivity. Menu clicks all land in onViewClicked, which opens the matching
 * screen or, for help, asks the server for a page address.
 */
package com.melnoto.netbar.identification;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.application.MyApplication;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.HttpResult;
import com.drarolix.lfutils.LUtils;
import com.drarolix.util.YUtils;
import com.drarolix.zbar.ZbarNewActivity;
import com.melnoto.netbar.identification.model.UserInfo;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.view.CircleImageView;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class PersonFragment extends Fragment {

    /**
     * These fields are package-private so the binder in the same package can assign them. They are
     * null before onCreateView binds them and after unbind, which is why the response callback
     * checks each one.
     */
    TextView mTitleTv;
    TextView mTitleRightTv;
    LinearLayout jifeiLl;
    CircleImageView headRiv;
    TextView userNameTv;
    TextView balanceTv;
    TextView couponTv;
    TextView integralTv;

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // Binding must happen here, before onViewCreated, which uses mTitleTv and mTitleRightTv
        // directly.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.me_title);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleRightTv.setText(R.string.action_settings);
        mTitleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        getUserInfo(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getUserInfo(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserInfo(false);
        }
    }

    /**
     * Sends the common request parameters from RequestMapUtils asynchronously. The callback runs
     * later and may find the views unbound, so each view write is guarded.
     */
    public void getUserInfo(final boolean isShowProgress) {

        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(getContext(), true);
        ApiRequestService.getInstance(getContext())
                .get("http://app.api.example:2009/user/getUserInfo", map)
                .enqueue(new Callback<JSONObject>() {

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        // HttpResult wraps the JSON body. Only on success is the result string
                        // parsed into UserInfo; otherwise the server message is shown as a toast.
                        HttpResult res = new HttpResult(response.body());
                        if (res.isSuccess()) {
                            UserInfo mUserInfo = JSON.parseObject(res.getResultStr(), UserInfo.class);
                            if (mUserInfo != null) {
                                // The holder is updated before any view is touched, so the stored
                                // user is refreshed even when the fragment has no view.
                                MyApplication.getHolder().updateLoginUserInfo(mUserInfo, getContext());
                                if (headRiv != null && mUserInfo.getUserPhoto() != null) {
                                    // Photo bytes are decoded in full. An empty array is skipped,
                                    // so the current image stays.
                                    int length = mUserInfo.getUserPhoto().length;
                                    if (length > 0) {
                                        headRiv.setImageBitmap(BitmapFactory.decodeByteArray(mUserInfo.getUserPhoto(), 0, length));
                                    }
                                }
                                if (userNameTv != null) {
                                    userNameTv.setText(mUserInfo.getUname());
                                }
                                // Balance is held in hundredths: 12345 becomes 123.45 before
                                // formatting to two places and adding the yuan suffix. A negative
                                // balance leaves the previous text.
                                if (balanceTv != null && mUserInfo.getBalance() >= 0) {
                                    balanceTv.setText(YUtils.formatFloatVal(mUserInfo.getBalance() * 0.01, 2) + "元");
                                }
                                if (integralTv != null) {
                                    integralTv.setText("" + mUserInfo.getScore());
                                }
                                if (couponTv != null) {
                                    couponTv.setText(mUserInfo.getCouponNum() + "张");
                                }
                                // Flag 1 shows the jifeiLl block and the user name. Any other
                                // value hides the block and makes the name invisible while it
                                // keeps its space.
                                if (mUserInfo.getFlag() == 1) {
                                    if (jifeiLl != null) {
                                        jifeiLl.setVisibility(View.VISIBLE);
                                        userNameTv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (jifeiLl != null) {
                                        jifeiLl.setVisibility(View.GONE);
                                        userNameTv.setVisibility(View.INVISIBLE);
                                    }
                                }

                                // A long-term card (valid "长期") does not expire.
                                if (!TextUtils.isEmpty(mUserInfo.getValidDataEnd()) && !"长期".equals(mUserInfo.getValidDataEnd())) {
                                    Date date;
                                    try {
                                        // Two end-date formats are accepted. The compact pattern
                                        // is tried first, and if it throws, the dotted pattern is
                                        // parsed instead.
                                        date = YUtils.stringDateToDate(mUserInfo.getValidDataEnd(), "yyyyMMdd");
                                    } catch (Exception e) {
                                        date = YUtils.stringDateToDate(mUserInfo.getValidDataEnd(), "yyyy.MM.dd");
                                    }
                                    // valid until the last second of the end day
                                    long endL = date.getTime() + 24 * 3600 * 1000L - 1000;
                                    long nowL = System.currentTimeMillis();
                                    // Adding 86,400,000 ms and subtracting 1,000 moves the parsed
                                    // midnight to 23:59:59 of that day. The alert fires only once
                                    // the current time is past that instant.
                                    if (endL < nowL) {
                                        // The dialog's single button opens UpdateIDcardActivity so
                                        // a new card can be captured.
                                        LUtils.appAlertDialog(getContext(), "身份证有效期过期\n请使用有效二代身份证重新拍摄", false, "知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                UpdateIDcardActivity.start(getContext());
                                            }
                                        });
                                    }

                                }
                            }
                        } else {
                            YUtils.showToast(getContext(), res.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        // Network or parse failures only raise a toast, and the views keep their
                        // last values.
                        YUtils.showToast(getContext(), t);
                    }
                });
    }

    public void onViewClicked(View view) {
        // This is a second guard on top of the binder's debouncing. LUtils.isFastDoubleClick
        // decides whether this click follows too closely on the previous one.
        if (LUtils.isFastDoubleClick()) return;
        // me_ll and tab_ll are also wired to this method but have no case, so they reach default
        // and do nothing.
        switch (view.getId()) {
            case R.id.head_riv:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.qrlogin_iv:
                ZbarNewActivity.start(getContext());
                break;
            case R.id.my_wallet_ll:
                startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            case R.id.my_points_ll:
                startActivity(new Intent(getContext(), MyPointsActivity.class));
                break;
            case R.id.my_coupons_ll:
                startActivity(new Intent(getContext(), MyCouponsActivity.class));
                break;
            case R.id.consume_history_ll:
                startActivity(new Intent(getContext(), MyConsumeHistoryActivity.class));
                break;
            case R.id.help_ll:
                // Help has no local screen. Action 2 asks the server for the help page address.
                getUrl("2");
                break;
            case R.id.pay_type_ll:
                UnPwdPayIndexActivity.start(getContext());
                break;
            case R.id.ocr_ll:
                startActivity(new Intent(getContext(), com.baidu.ocr.demo.MainActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the common request map, adds the action code and asks the server which page to show.
     */
    private void getUrl(String action) {
        Map<String, String> map = RequestMapUtils.makeCommonRequestMap(getContext(), true);
        map.put("action", action);

        ApiRequestService.getInstance(getContext())
                .get("http://app.api.example:2009/user/url", map)
                .enqueue(new Callback<JSONObject>() {

                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        HttpResult res = new HttpResult(response.body());
                        if (res.isSuccess() && res.getResult() != null) {
                            // optString returns an empty string when url is missing, so the check
                            // below then opens nothing.
                            String url = res.getResult().optString("url");
                            // isAdded is checked because the reply can arrive after the fragment
                            // has left its activity, when startActivity would throw.
                            if (!TextUtils.isEmpty(url) && isAdded()) {
                                startActivity(new Intent(getContext(), AppWebViewActivity.class).putExtra("url", url));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        YUtils.showToast(getContext(), t);
                    }
                });
    }

}
