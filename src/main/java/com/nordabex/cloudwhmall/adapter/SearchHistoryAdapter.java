/*
 * Shows each past search string as a tag, with one text view per item. The adapter starts with no
 * data.
 */
package com.nordabex.cloudwhmall.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;

/**
 * 搜索历史标签
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHistoryAdapter() {
        super(R.layout.item_search_history, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The string is shown exactly as stored, with no trimming or formatting.
        helper.setText(R.id.tv_history, item);
    }
}
