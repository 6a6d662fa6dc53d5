/*
 * Binds OpenStep2FreightServiceActivity's four @BindView fields to views in its layout and clears
 * them on unbind. Each required lookup throws if the id is absent or the view has another type.
 */
package com.nordabex.cloudwhmall.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;

public class OpenStep2FreightServiceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings were already released.
     */
    private OpenStep2FreightServiceActivity target;

    @UiThread
    public OpenStep2FreightServiceActivity_ViewBinding(OpenStep2FreightServiceActivity target) {
        // Uses the decor view as the search root, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenStep2FreightServiceActivity_ViewBinding(OpenStep2FreightServiceActivity target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", QMUITopBarLayout.class);
        target.btn_open = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btn_open'", Button.class);
        target.tv_person_num = Utils.findRequiredViewAsType(source, R.id.tv_person_num, "field 'tv_person_num'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenStep2FreightServiceActivity target = this.target;
        // A second unbind throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.btn_open = null;
        target.tv_person_num = null;
        target.img = null;
    }
}
