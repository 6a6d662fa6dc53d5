/*
 * Shows notices with a title, a formatted publish time and body text. A notice without content
 * repeats its title as the body.
 */
package com.nordabex.cloudwhmall.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.constant.TimeConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.model.NoticeItem;

public class MsgAdapter extends BaseQuickAdapter<NoticeItem, BaseViewHolder> {

    public MsgAdapter() {
        super(R.layout.item_msg, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoticeItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // The span unit is one day. The value 0 shows publishTime itself.
        helper.setText(R.id.tv_time, TimeUtils.getString(item.getPublishTime(), 0, TimeConstants.DAY));
        // StringUtils.isEmpty treats null and an empty string alike, so both fall back to the
        // title.
        helper.setText(R.id.tv_content, StringUtils.isEmpty(item.getContent()) ? item.getTitle() : item.getContent());
    }
}
