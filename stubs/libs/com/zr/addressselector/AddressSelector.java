// Stand-in for the address selector's AddressSelector (com.zr.addressselector), written from
// AddressEditActivity: cancel/confirm buttons, one tab per level (province, city, county) and the
// list of the current level. Picking an entry reports it to the listener and waits (loading) for
// the next level's list; the county is the last level. A tab tap goes back to its level.
package com.zr.addressselector;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zr.addressselector.listener.OnAddressSelectedListener;
import com.zr.addressselector.model.City;
import com.zr.addressselector.model.County;
import com.zr.addressselector.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * State is kept per level in three parallel slots, 0 province, 1 city and 2 county: mLevels holds
 * each list, mPicked each choice and mLevel the level on show. pick clears every deeper choice and
 * list, shows the spinner and moves on, while setProvinces, setCities and setCountries store a
 * list, hide the spinner and show that level, so each answer to a listener call must come back
 * through them. Every handler calls listener without a null check, so it must be set before the
 * view takes taps.
 */
public class AddressSelector {
    private static final int PICKED_COLOR = 0xFFFF5A1F, TEXT_COLOR = 0xFF333333;
    private final Context mContext;
    private final LinearLayout mView;
    private final TextView[] mTabs = new TextView[3];
    private final ProgressBar mLoading;
    private final ListView mList;
    private final List<?>[] mLevels = new List<?>[3];
    private final Object[] mPicked = new Object[3];
    private int mLevel;
    OnAddressSelectedListener listener;

    AddressSelector(Context context) {
        mContext = context;
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消", v -> listener.onCancelClick()));
        bar.addView(button("请选择所在地区", null), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", v -> listener.onConfirmClick((Province) mPicked[0], (City) mPicked[1], (County) mPicked[2], null)));
        mView.addView(bar);
        LinearLayout tabs = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            mTabs[i] = button("", v -> show(level));
            tabs.addView(mTabs[i]);
        }
        mView.addView(tabs);
        mLoading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mView.addView(mLoading, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) mLoading.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        mList = new ListView(context);
        mList.setOnItemClickListener((parent, view, position, id) -> pick(mLevels[mLevel].get(position)));
        mView.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        show(0);
    }

    View getView() {
        return mView;
    }

    public void setProvinces(List<Province> provinces) {
        setLevel(0, provinces);
    }

    public void setCities(List<City> cities) {
        setLevel(1, cities);
    }

    public void setCountries(List<County> counties) {
        setLevel(2, counties);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    private void setLevel(int level, List<?> list) {
        mLevels[level] = list;
        hideLoading();
        show(level);
    }

    private void pick(Object item) {
        mPicked[mLevel] = item;
        for (int i = mLevel + 1; i < 3; i++) {
            mPicked[i] = null;
            mLevels[i] = null;
        }
        mLoading.setVisibility(View.VISIBLE);
        show(Math.min(mLevel + 1, 2));
        if (item instanceof Province) {
            listener.onProvinceSelected((Province) item);
        } else if (item instanceof City) {
            listener.onCitySelected((City) item);
        } else {
            listener.onCountySelected((County) item);
            listener.onAddressSelected((Province) mPicked[0], (City) mPicked[1], (County) item, null);
        }
    }

    private void show(int level) {
        mLevel = level;
        for (int i = 0; i < 3; i++) {
            mTabs[i].setText(mPicked[i] != null ? name(mPicked[i]) : "请选择");
            mTabs[i].setVisibility(i == 0 || mPicked[i - 1] != null ? View.VISIBLE : View.GONE);
            mTabs[i].setTextColor(i == level ? PICKED_COLOR : TEXT_COLOR);
        }
        final List<?> items = mLevels[level] != null ? mLevels[level] : new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(name(item));
        }
        mList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(items.get(position) == mPicked[mLevel] ? PICKED_COLOR : TEXT_COLOR);
                return view;
            }
        });
    }

    private static String name(Object item) {
        return item instanceof Province ? ((Province) item).name : item instanceof City ? ((City) item).name : ((County) item).name;
    }

    private TextView button(String text, View.OnClickListener onClick) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(TEXT_COLOR);
        view.setPadding(dp(15), dp(12), dp(15), dp(12));
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
