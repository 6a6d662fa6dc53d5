/*
 * Builds the account page: it binds the page's views, sends each tap to the matching screen, and
 * keeps the shown profile in step with the user data. User data reaches mUserInfo by three paths:
 * a server fetch in getUserInfo (on lazy load, on pull-to-refresh, or from refreshData without
 * usable data), a copy passed to refreshData, or a blank object on logout. Each path that sets
 * mUserInfo then notifies userInfoObservable, whose one observer redraws the avatar, name, ID and
 * balance. init must run after view binding, because it sets listeners on bound views and creates
 * the observable that every later notify uses. The step count is read once from the application
 * when the view is created and can be replaced later through setStepShow.
 */
package com.nordabex.cloudwhmall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.activity.AboutUsActivity;
import com.nordabex.cloudwhmall.activity.AddressSelectActivity;
import com.nordabex.cloudwhmall.activity.CartActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.ExchangeFreightCouponActivity;
import com.nordabex.cloudwhmall.activity.MyFreightCouponActivity;
import com.nordabex.cloudwhmall.activity.MyGoodsCouponsActivity;
import com.nordabex.cloudwhmall.activity.MyWalkChallengesActivity;
import com.nordabex.cloudwhmall.activity.MyWalletActivity;
import com.nordabex.cloudwhmall.activity.OpenStep2FreightServiceActivity;
import com.nordabex.cloudwhmall.activity.OrderActivity;
import com.nordabex.cloudwhmall.activity.RechargeActivity;
import com.nordabex.cloudwhmall.activity.ShareActivity;
import com.nordabex.cloudwhmall.activity.UserInfoActivity;
import com.nordabex.cloudwhmall.activity.WithdrawalBindActivity;
import com.nordabex.cloudwhmall.base.LazyLoadFragment;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.observer.Observable;
import com.nordabex.cloudwhmall.observer.Observer;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.GlideUtils;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

/**
 * 我的
 */

public class MineFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView from
     * R.layout.fragment_mine and are set back to null when the bindings are cleared.
     */
    @BindView(R.id.ll_shop_cart)
    LinearLayout ll_shop_cart;
    @BindView(R.id.img_avatar)
    QMUIRadiusImageView img_avatar;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;
    @BindView(R.id.btn_more_order)
    TextView btn_more_order;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.btn_receive_freight)
    Button btn_receive_freight;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_userinfo)
    LinearLayout ll_userinfo;
    @BindView(R.id.ll_freight_coupons)
    LinearLayout ll_freight_coupons;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.ll_order_to_freight)
    LinearLayout ll_order_to_freight;
    @BindView(R.id.ll_order_to_receive)
    LinearLayout ll_order_to_receive;
    @BindView(R.id.ll_order_finish)
    LinearLayout ll_order_finish;
    @BindView(R.id.ll_my_goods_coupons)
    LinearLayout ll_my_goods_coupons;
    @BindView(R.id.ll_logout)
    LinearLayout ll_logout;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.btn_share)
    ImageView btn_share;
    @BindView(R.id.ll_my_wallet)
    LinearLayout ll_my_wallet;
    @BindView(R.id.ll_walk_challenge)
    LinearLayout ll_walk_challenge;
    @BindView(R.id.tv_step_num)
    TextView tv_step_num;
    @BindView(R.id.ll_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.ll_bind_pay)
    LinearLayout ll_bind_pay;
    @BindView(R.id.ll_about_us)
    LinearLayout ll_about_us;

    /**
     * Last user data fetched or set; it stays null until a fetch succeeds or logout runs, and the
     * freight button does nothing while it is null.
     */
    private UserInfo mUserInfo;

    /**
     * Created in observerUserInfo during init; getUserInfo, refreshData and logout all call
     * notifyObservers on it, so they rely on init having run first.
     */
    private Observable<UserInfo> userInfoObservable;
    /**
     * Host activity captured in onCreateView; it serves as the Context for starting screens, HTTP
     * calls and preferences, and it is cast to Activity wherever a request code is passed.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // Binding has to come before init, because init dereferences the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        ll_shop_cart.setOnClickListener(this);
        btn_more_order.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        btn_receive_freight.setOnClickListener(this);
        ll_userinfo.setOnClickListener(this);
        ll_freight_coupons.setOnClickListener(this);
        ll_order_to_freight.setOnClickListener(this);
        ll_order_to_receive.setOnClickListener(this);
        ll_order_finish.setOnClickListener(this);
        ll_my_goods_coupons.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        ll_my_wallet.setOnClickListener(this);
        ll_walk_challenge.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_bind_pay.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);

        // The observable is created here, before any fetch can notify it.
        observerUserInfo();
        // Pull-to-refresh refetches the user, and both callbacks in getUserInfo stop the spinner
        // again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
            }
        });

        // A count of zero shows a not-yet-exercised message instead of "0步"; a count of 1234 shows
        // "1234步".
        int stepNum = App.getInstance().getStepCount();
        if(stepNum == 0){
            setStepShow("今天还未运动");
        }else {
            setStepShow(stepNum + "步");
        }
    }

    @Override
    public void onClick(View view) {
        // Every listener set in init shares this handler, which maps the tapped view's id to a
        // screen; an id not listed here does nothing.
        int id = view.getId();
        switch (id) {
            case R.id.ll_shop_cart:
                CartActivity.start(context);
                break;
            case R.id.btn_more_order:
                // The status picks the order list shown: all orders for the "more orders" entry.
                OrderActivity.start(context, comm.ORDER_STATUS_ALL);
                break;
            case R.id.ll_order_to_freight:
                OrderActivity.start(context, comm.ORDER_STATUS_TO_PAY_FREIGHT);
                break;
            case R.id.ll_order_to_receive:
                OrderActivity.start(context, comm.ORDER_STATUS_TO_RECEIVE);
                break;
            case R.id.ll_order_finish:
                OrderActivity.start(context, comm.ORDER_STATUS_FINISHED);
                break;
            case R.id.ll_address:
                AddressSelectActivity.start(context, "view");
                break;
            case R.id.btn_receive_freight:
                // A tap does nothing until user data has loaded. getIsStep() == 1 opens the
                // freight coupon exchange, and any other value opens the step-service screen with
                // MainActivity.CODE_OPEN_STEP as the request code.
                if(mUserInfo != null){
                    if(mUserInfo.getIsStep() == 1){
                        ExchangeFreightCouponActivity.start(context);
                    }else {
                        // The cast holds only while this fragment sits in an Activity; the same
                        // applies to the other start calls that take an Activity and a request
                        // code.
                        OpenStep2FreightServiceActivity.start((Activity) context, MainActivity.CODE_OPEN_STEP);
                    }

                }
                break;
            case R.id.ll_userinfo:
                UserInfoActivity.start((Activity) context, MainActivity.CODE_USERINFO);
                break;
            case R.id.ll_freight_coupons:
                MyFreightCouponActivity.start(context);
                break;
            case R.id.ll_my_goods_coupons:
                MyGoodsCouponsActivity.start(context);
                break;
            case R.id.ll_logout:
                showLogoutDialog();
                break;
            case R.id.ll_share:
            // The share row and the share icon both open the same screen.
            case R.id.btn_share:
                ShareActivity.start(context);
                break;
            case R.id.ll_my_wallet:
                // The wallet passes the same request code as recharge, CODE_RECHARGE.
                MyWalletActivity.start(((Activity) context), MainActivity.CODE_RECHARGE);
                break;
            case R.id.ll_walk_challenge:
                MyWalkChallengesActivity.start(context);
                break;
            case R.id.ll_recharge:
                RechargeActivity.start((Activity) context, MainActivity.CODE_RECHARGE);
                break;
            case R.id.ll_bind_pay:
                WithdrawalBindActivity.start(context);
                break;
            case R.id.ll_about_us:
                AboutUsActivity.start(context);
                break;
        }
    }

    /**
     * Takes user data pushed from outside. When both the current data and the given data exist,
     * the given object is serialized and parsed back with Fastjson, so mUserInfo becomes a new
     * UserInfo rather than the caller's instance, and the view is redrawn. If either one is null,
     * the method falls back to a server fetch.
     */
    public void refreshData(UserInfo data) {
        if (mUserInfo != null && data != null) {
            String userInfoStr = FastjsonHelper.serialize(data);
            mUserInfo = FastjsonHelper.deserialize(userInfoStr, UserInfo.class);
            userInfoObservable.notifyObservers(mUserInfo);
        }else {
            getUserInfo();
        }
    }

    /**
     * Fetches the current user from comm.API_GET_USER_INFO with no parameters. On success it stops
     * the spinner, parses the response into mUserInfo, stores the raw JSON string under
     * SharedPreferenceUtils.USER, and then notifies the observer to redraw. On failure it shows
     * the error text and stops the spinner, and it leaves mUserInfo and the display unchanged.
     */
    public void getUserInfo() {
        ZWAsyncHttpClient.get(context, comm.API_GET_USER_INFO, null, new HttpCallback() {
            @Override
            public void OnSuccess(int statusCode, String responseString) {
                mSwipeRefreshLayout.setRefreshing(false);
                mUserInfo = FastjsonHelper.deserialize(responseString, UserInfo.class);
                SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER, responseString);
                userInfoObservable.notifyObservers(mUserInfo);
            }

            @Override
            public void OnFailure(int errorNo, String error) {
                showToast(error);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reads mUserInfo directly, since the observer ignores the value it is handed. An empty
     * nickname shows "未登录". The balance is formatted by comm.get2Decimal, and if that result is
     * empty the view shows "￥0".
     */
    private void showUserInfo() {
        GlideUtils.loadImg(context, mUserInfo.getAvatar(), img_avatar);
        tv_user_name.setText(StringUtils.isEmpty(mUserInfo.getNickname()) ? "未登录" : mUserInfo.getNickname());
        tv_user_id.setText("ID:" + mUserInfo.getId());
        String balance = comm.get2Decimal(mUserInfo.getBalance());
        tv_balance.setText("￥" + (StringUtils.isEmpty(balance) ? "0" : balance));
    }

    /**
     * The dialog is built on the top activity from ActivityUtils, not on context; if there is no
     * top activity or it is finishing, nothing is shown. Back and outside taps cannot cancel it,
     * and only the confirm action logs out.
     */
    private void showLogoutDialog() {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        new QMUIDialog.MessageDialogBuilder(topActivity)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("确定退出？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                            dialog.dismiss();
                            logout();
                        }
                )
                .create(DialogHelper.mCurrentDialogStyle).show();
    }

    /**
     * Clears both tokens, the cached user JSON, the user id and the search history by writing
     * empty strings. It then replaces mUserInfo with an empty UserInfo and notifies, so the page
     * redraws from that blank object without a server call.
     */
    private void logout (){
        SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.ACCESS_TOKEN, "");
        SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.REFRESH_TOKEN, "");
        SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER, "");
        SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.USER_ID, "");
        SharedPreferenceUtils.setParam(context, SharedPreferenceUtils.SEARCH_HISTORY, "");
        mUserInfo = new UserInfo();
        userInfoObservable.notifyObservers(mUserInfo);
    }

    /**
     * 设置步数
     * @param stepText
     */
    public void setStepShow(String stepText){
        // The null check lets callers use this before the view is bound or after the bindings are
        // cleared; in those cases the text is dropped.
        if(tv_step_num != null){
            tv_step_num.setText(stepText);
        }
    }

    /**
     * Registers one observer that redraws from mUserInfo on every notify. A new Observable is made
     * on each call, so running init again replaces the old observable and its observer.
     */
    private void observerUserInfo() {
        userInfoObservable = new Observable<>();
        Observer<UserInfo> userInfoObserver = new Observer<UserInfo>() {
            @Override
            public void onUpdate(Observable<UserInfo> observable, UserInfo args) {
                showUserInfo();
            }
        };
        userInfoObservable.register(userInfoObserver);
    }

    @Override
    protected void loadData() {
        // The lazy-load hook from LazyLoadFragment fetches the user the same way pull-to-refresh
        // does.
        getUserInfo();
    }

    @Override
    protected boolean isNeedReload() {
        return true;
    }
}
