// Stand-in for the address selector's BottomSelectorDialog (com.zr.addressselector), written from
// AddressEditActivity: a full-width dialog at the bottom of the screen holding an AddressSelector.
package com.zr.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.zr.addressselector.listener.OnAddressSelectedListener;

public class BottomSelectorDialog extends Dialog {
    private final AddressSelector mSelector;

    public BottomSelectorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSelector = new AddressSelector(context);
        setContentView(mSelector.getView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AddressSelector getSelector() {
        return mSelector;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mSelector.listener = listener;
    }
}
