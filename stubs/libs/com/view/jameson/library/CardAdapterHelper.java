// Stand-in for the card gallery's CardAdapterHelper (com.view.jameson.library), written from
// SharePosterAdapter: sizes each card so that its neighbours peek in at the sides, and gives the
// first and last card the edge margin that centres them.
package com.view.jameson.library;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CardAdapterHelper {
    private static final int MARGIN_DP = 8, PEEK_DP = 32;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        // The layout manager knows the list width even while the list is first measured.
        int width = ((RecyclerView) parent).getLayoutManager().getWidth();
        if (width == 0) {
            width = parent.getResources().getDisplayMetrics().widthPixels;
        }
        itemView.getLayoutParams().width = width - 2 * dp(itemView, MARGIN_DP + PEEK_DP);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int margin = dp(itemView, MARGIN_DP), edge = dp(itemView, MARGIN_DP + PEEK_DP);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.setMargins(position == 0 ? edge : margin, 0, position == itemCount - 1 ? edge : margin, 0);
        itemView.setLayoutParams(lp);
    }

    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
