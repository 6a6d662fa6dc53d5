/*
 * Shows a refreshable list of ShareReward records fetched from one endpoint. onCreate binds views,
 * sets the top bar title and back button, then wires the list and loads once. Pulling to refresh
 * calls the same load again. Each success replaces the adapter data with the parsed body and stops
 * the spinner, while a failure shows the message and stops it.
 */
package com.nordabex.cloudwhmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.RewardOntheWayAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.ShareReward;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.HashMap;
import java.util.List;

public class RewardOnTheWayActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_records)
    RecyclerView rec_records;

    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private RewardOntheWayAdapter mAdapter;

    /**
     * Last list parsed from a successful response; replaced whole on each load.
     */
    private List<ShareReward> mData;

    /**
     * Launches this screen from any context; it takes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RewardOnTheWayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_on_the_way);
        ButterKnife.bind(this);

        this.context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("赏金在路上");
        // The back button only finishes this activity.
        mTopbar.addLeftBackImageButton().setOnClickListener(view -> finish());
    }

    private void init() {
        // Overrides the default item params so each row fills the list width and wraps its height.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        rec_records.setLayoutManager(linearLayoutManager);

        mAdapter = new RewardOntheWayAdapter();
        // The empty view is attached to the list's parent and shows while the adapter has no data.
        mAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_records.getParent());
        rec_records.setAdapter(mAdapter);

        // Loads once on open; the listener below repeats the same load on each pull.
        refreshData();
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshData());
    }

    private void refreshData() {
        // Load-more is turned off before every fetch and turned on again only in the failure
        // branch.
        mAdapter.setEnableLoadMore(false);
        getRecords();
    }

    private void getRecords() {
        // The GET carries no parameters.
        HashMap<String, Object> params = new HashMap<>();
        ZWAsyncHttpClient.get(context, comm.API_REWARD_ONTHEWAY, params, new HttpCallback() {
            @Override
            public void OnSuccess(int code, String body) {
                // The body is parsed as a JSON list of ShareReward.
                mData = FastjsonHelper.deserializeList(body, ShareReward.class);

                mSwipeRefreshLayout.setRefreshing(false);
                // setNewData replaces the old rows instead of appending.
                mAdapter.setNewData(mData);
            }

            @Override
            public void OnFailure(int code, String message) {
                showToast(message);

                mAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
