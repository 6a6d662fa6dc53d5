/*
 * Fills MyWalletActivity's @BindView fields with views from its layout and clears them again on
 * unbind; ButterKnife.bind(activity) finds this class by its name. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws an exception naming the field if the id is missing or
 * the view has another type. The layout ids and the field types must therefore stay in step with
 * the activity.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null so a second unbind can be detected.
     */
    private MyWalletActivity target;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        // The description string only appears in the exception message when this view cannot be
        // found or cast.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.ll_pay_pwd = Utils.findRequiredViewAsType(source, R.id.ll_pay_pwd, "field 'll_pay_pwd'", LinearLayout.class);
        target.tv_pay_pwd = Utils.findRequiredViewAsType(source, R.id.tv_pay_pwd, "field 'tv_pay_pwd'", TextView.class);
        target.btn_recharge = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'btn_recharge'", Button.class);
        target.btn_withdrawal = Utils.findRequiredViewAsType(source, R.id.btn_withdrawal, "field 'btn_withdrawal'", Button.class);
        target.ll_withdrawal_records = Utils.findRequiredViewAsType(source, R.id.ll_withdrawal_records, "field 'll_withdrawal_records'", LinearLayout.class);
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.tv_income_today = Utils.findRequiredViewAsType(source, R.id.tv_income_today, "field 'tv_income_today'", TextView.class);
        target.tv_income_month = Utils.findRequiredViewAsType(source, R.id.tv_income_month, "field 'tv_income_month'", TextView.class);
        target.tv_income_total = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tv_income_total'", TextView.class);
        target.ll_capital_records = Utils.findRequiredViewAsType(source, R.id.ll_capital_records, "field 'll_capital_records'", LinearLayout.class);
        target.ll_make_money = Utils.findRequiredViewAsType(source, R.id.ll_make_money, "field 'll_make_money'", LinearLayout.class);
        target.ll_recharge_records = Utils.findRequiredViewAsType(source, R.id.ll_recharge_records, "field 'll_recharge_records'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be collected even if the activity object is
        // still referenced.
        target.mTopbar = null;
        target.ll_pay_pwd = null;
        target.tv_pay_pwd = null;
        target.btn_recharge = null;
        target.btn_withdrawal = null;
        target.ll_withdrawal_records = null;
        target.tv_balance = null;
        target.tv_income_today = null;
        target.tv_income_month = null;
        target.tv_income_total = null;
        target.ll_capital_records = null;
        target.ll_make_money = null;
        target.ll_recharge_records = null;
    }
}
