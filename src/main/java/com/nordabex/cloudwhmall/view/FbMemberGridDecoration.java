/*
 * Gives each grid item left and right offsets based on its column; with a negative spacing the
 * avatars overlap while each keeps the same size.
 */
package com.nordabex.cloudwhmall.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 闪购报名头像：spacing为负数时每个头像压住前一个|spacing|像素，头像大小一致
 */
public class FbMemberGridDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public FbMemberGridDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The position is NO_POSITION (−1) while an item is being removed; its offsets then stay
        // at zero.
        if (position < 0) return;
        int column = position % spanCount;
        // With spanCount 4 and spacing −8, column 1 gets left 1 × −8 / 4 = −2 and right −8 − 2 ×
        // −8 / 4 = −4.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
    }
}
