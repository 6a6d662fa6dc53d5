// Stand-in for NiceSpinner (org.angmarch.views), written from SubmitWhOrderActivity: shows the
// selected entry; a tap (while enabled) opens the entries in a drop-down, and a pick sets the
// selected index and calls the listener.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private OnSpinnerItemSelectedListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showDropDown());
    }

    public void attachDataSource(List<String> items) {
        mItems = items;
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // An index at or past the end of the list sets empty text here, where NiceSpinner itself
        // throws IllegalArgumentException.
        setText(index < mItems.size() ? mItems.get(index) : "");
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mListener = listener;
    }

    private void showDropDown() {
        ListView list = new ListView(getContext());
        // This list shows every entry, the selected one included; NiceSpinner itself leaves the
        // selected entry out of its drop-down.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        final PopupWindow popup = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            setSelectedIndex(position);
            if (mListener != null) {
                mListener.onItemSelected(this, view, position, id);
            }
        });
        popup.showAsDropDown(this);
    }

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(NiceSpinner parent, View view, int position, long id);
    }
}
