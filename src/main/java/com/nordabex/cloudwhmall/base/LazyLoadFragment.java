/*
 * Defers a fragment's loading until its view exists and it is visible to the user, whichever comes
 * last. onViewCreated and setUserVisibleHint both call lazyLoad, which checks both flags.
 */
package com.nordabex.cloudwhmall.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 懒加载：页面第一次可见时调用loadData，isNeedReload为true时每次可见都重新加载
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isViewCreated = false;
    private boolean isLoaded = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this flag stops loading into a destroyed view. isLoaded stays true, so a
        // recreated view does not load again unless isNeedReload allows it.
        isViewCreated = false;
    }

    private void lazyLoad() {
        // Both checks are needed because visibility can be set before the view exists. isLoaded
        // blocks a second load unless isNeedReload returns true.
        if (isViewCreated && getUserVisibleHint() && (!isLoaded || isNeedReload())) {
            isLoaded = true;
            loadData();
        }
    }

    protected abstract void loadData();

    protected boolean isNeedReload() {
        return false;
    }
}
