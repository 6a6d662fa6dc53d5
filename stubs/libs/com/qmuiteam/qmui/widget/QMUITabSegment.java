// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUITabSegment (absent from the served QMUI 2.x),
// written from MainActivity: equal-width tabs with a normal/selected icon above the text, kept in
// step with a ViewPager (a tab tap selects the page, a page change selects the tab).
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    public static final int MODE_FIXED = 1;
    private final List<Tab> mTabs = new ArrayList<>();
    private final int mNormalColor = 0xFF666666;
    private int mSelectedColor = 0xFF333333;
    private ViewPager mViewPager;
    private int mSelected;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            mSelectedColor = value.data;
        }
    }

    public QMUITabSegment addTab(Tab tab) {
        final int index = mTabs.size();
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setText(tab.text);
        view.setOnClickListener(v -> select(index));
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        select(mSelected);
        return this;
    }

    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    /** Tabs always share the width equally (MODE_FIXED). */
    public void setMode(int mode) {
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            TextView view = (TextView) getChildAt(i);
            view.setCompoundDrawables(null, i == index ? tab.selectedIcon : tab.normalIcon, null, null);
            view.setTextColor(i == index ? mSelectedColor : mNormalColor);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    public static class Tab {
        final Drawable normalIcon, selectedIcon;
        final CharSequence text;

        /** The icons are drawn with the bounds the caller set on them. */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor, boolean setIntrinsicSize) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }
    }
}
