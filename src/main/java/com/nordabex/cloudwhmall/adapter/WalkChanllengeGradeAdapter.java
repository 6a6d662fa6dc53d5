/*
 * Shows each walk challenge grade as a button labelled with its price and step count. The grade
 * that is already selected has its button disabled. A tap records the grade and reports its
 * position to OnGradeSelectListener, and getSelectItem returns the last grade tapped.
 */
package com.nordabex.cloudwhmall.adapter;

import android.widget.Button;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.model.WalkChallengeGrade;

public class WalkChanllengeGradeAdapter extends BaseQuickAdapter<WalkChallengeGrade, BaseViewHolder> {
    private OnGradeSelectListener onGradeSelectListener;
    /**
     * Null until a grade is tapped while a listener is set.
     */
    private WalkChallengeGrade selectItem;

    public WalkChanllengeGradeAdapter() {
        super(R.layout.item_walk_challenge_grade, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WalkChallengeGrade item) {
        Button btnRb = helper.getView(R.id.rb_grade);
        final int position = helper.getLayoutPosition();

        // getStepNumber has to return an integer type, since %d fails on other types.
        btnRb.setText(String.format("%s元/%d步", comm.get2Decimal(item.getPrice()), item.getStepNumber()));
        btnRb.setEnabled(!item.getSelect());
        btnRb.setOnClickListener(v -> {
            if (onGradeSelectListener != null) {
                // The grade is recorded only when a listener is set, so a tap without a listener
                // changes nothing.
                selectItem = item;
                onGradeSelectListener.OnGradeSelect(position);
            }
        });
    }

    public void setOnGradeSelectListener(OnGradeSelectListener onGradeSelectListener) {
        this.onGradeSelectListener = onGradeSelectListener;
    }

    public interface OnGradeSelectListener {
        void OnGradeSelect(int position);
    }

    public WalkChallengeGrade getSelectItem() {
        return this.selectItem;
    }
}
