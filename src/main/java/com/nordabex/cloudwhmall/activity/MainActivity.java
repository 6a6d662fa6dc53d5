/*
 * Runs the app's four-tab main screen. init creates one instance each of the home, mall, warehouse
 * and personal fragments, and initTabs adds four icon tabs in the same order. initPagers then
 * connects the tabs to a ViewPager whose adapter hands back those same instances by position.
 * onCreate also registers this activity with App, checks the server for a newer version, and, when
 * an access token is stored, fetches a step count to start MallStepUtils. Screens started for a
 * result report back through onActivityResult, where the request code picks which fragment reloads
 * its data.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.nordabex.cloudwhmall.App;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.base.BaseFragment;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.fragment.MainFragment;
import com.nordabex.cloudwhmall.fragment.MallFragment;
import com.nordabex.cloudwhmall.fragment.MineFragment;
import com.nordabex.cloudwhmall.fragment.WarehouseFragment;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.model.VersionInfo;
import com.nordabex.cloudwhmall.step.MallStepUtils;
import com.nordabex.cloudwhmall.utils.DialogHelper;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;
    @BindView(R.id.pager)
    QMUIViewPager mViewPager;

    /**
     * Each fragment is created once in init and returned by the adapter, so the casts in
     * setStepShow and onActivityResult reach the same instances the pager displays.
     */
    private BaseFragment mainFragment;
    private BaseFragment mallFragment;
    private BaseFragment warehouseFragment;
    private BaseFragment mineFragment;
    private Context context;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to pick the
     * fragment method that reloads data, and CODE_USERINFO and CODE_OPEN_STEP share one branch.
     */
    public static final int CODE_SUBMIT_WAREHOUSE = 0;//提交到仓库
    public static final int CODE_WALK_CHALLENGE=1;//走路挑战
    public static final int CODE_RECHARGE=2;//充值
    public static final int CODE_USERINFO=3;//个人中心
    public static final int CODE_OPEN_STEP=4;
    public static final int CODE_APPLY_FLUSH_BUY=5;  //申请闪购

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must happen before init, because initTabs and initPagers use mTabSegment and
        // mViewPager, which are null until bound.
        ButterKnife.bind(this);
        context=this;
        App.getInstance().setMainActivity(this);
        init();
        // Both requests are asynchronous, so their replies may arrive in either order and after
        // the tabs are already showing.
        checkVersion();
        getStepNum();
    }

    /**
     * The fragments must exist before initPagers sets the adapter, because getItem returns these
     * fields directly.
     */
    private void init() {
        mainFragment = new MainFragment();
        mallFragment = new MallFragment();
        warehouseFragment = new WarehouseFragment();
        mineFragment = new MineFragment();
        initTabs();
        initPagers();
    }

    /**
     * 初始化底部tab
     */
    private void initTabs() {
        // Icon side length in pixels; on a density-3 screen, 19 dp becomes 57 px.
        int size = QMUIDisplayHelper.dp2px(this, 19);//图标的大小

        // A Drawable starts with empty bounds, so each icon gets a size-by-size box. In every pair
        // below, the first drawable is passed as the normal icon and the second as the selected
        // one.
        Drawable homeIcon = ContextCompat.getDrawable(this, R.mipmap.icon_4);
        homeIcon.setBounds(0, 0, size, size);

        Drawable homeSelIcon = ContextCompat.getDrawable(this, R.mipmap.icon_3);
        homeSelIcon.setBounds(0, 0, size, size);

        Drawable mallIcon = ContextCompat.getDrawable(this, R.mipmap.icon_6);
        mallIcon.setBounds(0, 0, size, size);

        Drawable mallSelIcon = ContextCompat.getDrawable(this, R.mipmap.icon_5);
        mallSelIcon.setBounds(0, 0, size, size);

        Drawable warehouseIcon = ContextCompat.getDrawable(this, R.mipmap.icon_8);
        warehouseIcon.setBounds(0, 0, size, size);

        Drawable warehouseSelIcon = ContextCompat.getDrawable(this, R.mipmap.icon_7);
        warehouseSelIcon.setBounds(0, 0, size, size);

        Drawable mineIcon = ContextCompat.getDrawable(this, R.mipmap.icon_10);
        mineIcon.setBounds(0, 0, size, size);

        Drawable mineSelIcon = ContextCompat.getDrawable(this, R.mipmap.icon_9);
        mineSelIcon.setBounds(0, 0, size, size);

        QMUITabSegment.Tab homeTab = new QMUITabSegment.Tab(
                homeIcon,
                homeSelIcon,
                "首页", false, false
        );
        QMUITabSegment.Tab mallTab = new QMUITabSegment.Tab(
                mallIcon,
                mallSelIcon,
                "商城", false, false
        );
        QMUITabSegment.Tab warehouseTab = new QMUITabSegment.Tab(
                warehouseIcon,
                warehouseSelIcon,
                "仓库", false, false
        );
        QMUITabSegment.Tab mineTab = new QMUITabSegment.Tab(
                mineIcon,
                mineSelIcon,
                "我的", false, false
        );

        // Tabs are added in adapter-position order 0 to 3, so tab n shows the fragment that
        // getItem returns for n.
        mTabSegment.addTab(homeTab);
        mTabSegment.addTab(mallTab);
        mTabSegment.addTab(warehouseTab);
        mTabSegment.addTab(mineTab);
    }

    /**
     * 初始化pager
     */
    private void initPagers() {
        // With only four pages, a limit of 4 keeps every page attached, so switching tabs never
        // destroys a fragment's views.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(fragmentStatePagerAdapter);
        // Passing false keeps the tabs built in initTabs instead of taking titles from the
        // adapter, which defines none.
        mTabSegment.setupWithViewPager(mViewPager, false);
        // Fixed mode spreads the four tabs across the full width instead of letting them scroll.
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
    }

    /**
     * This adapter is a field initializer, so it is built when the activity object is constructed,
     * before onCreate runs. It only hands out the four fragments that init already created.
     */
    private FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return mainFragment;
                case 1:
                    return mallFragment;
                case 2:
                    return warehouseFragment;
                case 3:
                    return mineFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of tabs added in initTabs, or tab and page indexes no longer
            // line up.
            return 4;
        }
    };

    /**
     * Public hook that forwards a step text to MineFragment. It does nothing if init has not run
     * yet.
     */
    public void setStepShow(String steps){
        if (mineFragment!=null){
            ((MineFragment)mineFragment).setStepShow(steps);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled child screen, leaves every
        // fragment unchanged.
        if (resultCode!=RESULT_OK)return;
        switch (requestCode){
            case CODE_SUBMIT_WAREHOUSE:
                if (warehouseFragment!=null){
                    ((WarehouseFragment)warehouseFragment).refreshData();
                }
                break;
            case CODE_WALK_CHALLENGE:
                if (mainFragment!=null){
                    ((MainFragment)mainFragment).getWalkChanllengeInfo();
                }
                break;
            case CODE_RECHARGE:
                if (mineFragment!=null){
                    ((MineFragment)mineFragment).getUserInfo();
                }
                break;
            case CODE_USERINFO:
            // Both codes expect the child screen to return the updated UserInfo as the
            // Serializable extra "userInfo". If no Intent comes back, nothing is refreshed.
            case CODE_OPEN_STEP:
                if (data!=null){
                    UserInfo userinfo = (UserInfo) data.getSerializableExtra("userInfo");
                    if (mineFragment!=null){
                        ((MineFragment)mineFragment).refreshData(userinfo);
                    }
                }
                break;
            case CODE_APPLY_FLUSH_BUY:
                if (mainFragment!=null){
                    ((MainFragment)mainFragment).getFlushBuyData();
                }
                break;
        }
    }

    /**
     * Public and assigned only inside the step-count callbacks, so it stays null until a reply
     * arrives, and for the whole session when no token is stored.
     */
    public MallStepUtils stepUtils;
    private void getStepNum(){
        String access_token = SharedPreferenceUtils.getParam(context, SharedPreferenceUtils.ACCESS_TOKEN);
        // Without a saved access token the request is skipped, so step tracking is never started.
        if (StringUtils.isEmpty(access_token)) return;

        String url= comm.API_GET_STEP_NUM;
        ZWAsyncHttpClient.get(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String data) {
                // The response body is the bare number; for example, "1520" starts the step helper
                // with 1520.
                int num= Integer.parseInt(data);
                stepUtils=new MallStepUtils((Activity) context, num);
                stepUtils.initStep();
            }

            @Override
            public void OnFailure(int code, String error_msg) {
                // A failed request still starts the step helper, with a count of 0.
                stepUtils=new MallStepUtils((Activity) context, 0);
                stepUtils.initStep();
            }
        });
    }
    private void checkVersion() {
        String url = comm.API_GET_VERSION_INFO + "/1";
        ZWAsyncHttpClient.get(context, url, null, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String result) {
                VersionInfo info = FastjsonHelper.deserialize(result, VersionInfo.class);
                // The update dialog appears only when the server's versionCode is strictly higher.
                // For example, installed 12 and server 13 shows it, while 12 and 12 shows nothing.
                if (AppUtils.getAppVersionCode() < info.getVersionCode()) {
                    showCheckVersionDlg(info.getVersionApk(), info.getVersionExplain());
                }
            }

            @Override
            public void OnFailure(int code, String error_msg) {
                // A failure is only logged, and the user sees nothing.
                LogUtils.d("版本更新错误：" + error_msg);
            }
        });

    }
    /**
     * downUrl is final because the confirm listener reads it after this method returns.
     */
    private void showCheckVersionDlg(final String downUrl, String explain) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("有新版本")
                .setMessage(explain)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // If no app can open the link, startActivity throws. The catch logs the
                        // error and shows a toast asking the user to download the new version from
                        // an app store instead.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.d(e);
                            showToast("请前去应用宝下载最新版本！");
                        }
                    }
                })
                .create(DialogHelper.mCurrentDialogStyle).show();
    }


}
