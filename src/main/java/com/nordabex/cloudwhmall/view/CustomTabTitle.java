/*
 * A horizontally scrolling row of tab items built from a title array. setData inflates one item
 * per title and wires its click first to setItemSelected, then to the listener. setItemSelected
 * recolors every item's text, shows only the chosen underline and, after layout, scrolls the
 * chosen item toward the center. The current index survives a new setData while it is still in
 * range.
 */
package com.nordabex.cloudwhmall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordabex.cloudwhmall.R;

/**
 * 筛选标签栏：选中项文字变色并显示下划线，标签多时可横向滑动
 */
public class CustomTabTitle extends HorizontalScrollView {
    private LinearLayout llTabs;
    /**
     * Index of the chosen tab, starting at 0.
     */
    private int itemSelected = 0;
    private OnItemClickListener onItemClickListener;

    public CustomTabTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab row stretch to the full width when it is narrower than this view.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.view_custom_tab_title, this, true);
        llTabs = findViewById(R.id.ctt_tabs);
    }

    public void setData(String[] titles) {
        llTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_tab_title, llTabs, false);
            ((TextView) item.findViewById(R.id.ctt_title)).setText(titles[i]);
            final int position = i;
            // Selection changes before the listener runs, so getItemSelected inside the callback
            // already returns the new position.
            item.setOnClickListener(v -> {
                setItemSelected(position);
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            });
            llTabs.addView(item);
        }
        // Keeps the old index when still valid: index 3 with 5 titles stays 3, with 2 titles falls
        // back to 0; an empty array still sets 0 and touches no items.
        setItemSelected(itemSelected < titles.length ? itemSelected : 0);
    }

    public int getItemSelected() {
        return itemSelected;
    }

    /**
     * Accepts any position; one outside the children leaves every tab unselected, and the posted
     * scroll then finds no item.
     */
    public void setItemSelected(int position) {
        itemSelected = position;
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            View item = llTabs.getChildAt(i);
            boolean selected = i == position;
            ((TextView) item.findViewById(R.id.ctt_title)).setTextColor(selected ? Color.parseColor("#FF5A1F") : Color.parseColor("#333333"));
            item.findViewById(R.id.ctt_line).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        // 选中项滑到可见位置
        post(() -> {
            // Runs after pending layout, so getLeft and getWidth hold measured values; it reads
            // itemSelected at that time, not position.
            View item = llTabs.getChildAt(itemSelected);
            // Centers the item: left 800, width 200 in a 1000-wide view scrolls to 800 − (1000 −
            // 200) / 2 = 400; smoothScrollTo clamps to the content range.
            if (item != null) smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
