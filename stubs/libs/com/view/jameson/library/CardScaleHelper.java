// Stand-in for the card gallery's CardScaleHelper (com.view.jameson.library), written from
// SharePostersActivity: makes a horizontal RecyclerView snap one card to the centre, shrinks the
// cards beside it, and reports the adapter position of the centred card.
package com.view.jameson.library;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardScaleHelper {
    private static final float SCALE = 0.1f;
    private int mCurrentItemPos;

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        new PagerSnapHelper() {
            // Centres the card itself; its margins differ at both ends of the list.
            @Override
            public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
                return new int[]{(targetView.getLeft() + targetView.getRight() - recyclerView.getWidth()) / 2, 0};
            }
        }.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                float centre = rv.getWidth() / 2f, nearest = Float.MAX_VALUE;
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View card = rv.getChildAt(i);
                    float distance = Math.abs((card.getLeft() + card.getRight()) / 2f - centre);
                    card.setScaleY(1 - SCALE * Math.min(1f, distance / Math.max(1, card.getWidth())));
                    if (distance < nearest) {
                        nearest = distance;
                        mCurrentItemPos = rv.getChildAdapterPosition(card);
                    }
                }
            }
        });
        recyclerView.scrollToPosition(mCurrentItemPos);
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        return mCurrentItemPos;
    }
}
