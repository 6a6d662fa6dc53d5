/*
 * Shows the user's saved delivery addresses in a list. Depending on the "type" extra, a tap either
 * returns the address to the caller (type "select") or opens it for editing. The top bar's add
 * button and item edits both launch AddressEditActivity under CODE_EDIT_ADDR, and a RESULT_OK
 * coming back triggers refreshData, which clears the list and fetches it again. Setting an address
 * as default also goes through a PUT followed by a reload. mData and the adapter share the same
 * list, so click positions index both.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.adapter.AddressAdapter;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.model.Address;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.rec_addr)
    RecyclerView rec_addr;

    private Context context;
    /**
     * One request code serves both adding and editing, since either result only needs a reload.
     */
    private final int CODE_EDIT_ADDR = 0;
    private LinearLayoutManager linearLayoutManager;
    private AddressAdapter addressAdapter;
    private List<Address> mData;

    /**
     * Plain launch with no result delivered; use the overload below when the picked address must
     * come back to the caller.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, AddressSelectActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Activity activity, String type, int code) {
        Intent intent = new Intent(activity, AddressSelectActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        ButterKnife.bind(this);
        context = this;

        initTopbar();
        init();
    }

    private void initTopbar() {
        mTopbar.setTitle("选择地址");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());

        Button button = mTopbar.addRightTextButton("添加地址", R.id.qmui_topbar_right_view);
        button.setTextColor(ColorUtils.getColor(R.color.gray_3));
        button.setOnClickListener(this);
    }

    private void init() {
        String type = getIntent().getStringExtra("type");

        // Items fill the list width and take the height of their content.
        linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        rec_addr.setLayoutManager(linearLayoutManager);

        addressAdapter = new AddressAdapter(type);
        // The empty layout shows whenever the list is empty, including while the first load is
        // pending.
        addressAdapter.setEmptyView(R.layout.layout_empty, (ViewGroup) rec_addr.getParent());
        rec_addr.setAdapter(addressAdapter);

        refreshData();


        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // type is read once in init. "select" sends the address back in the "address"
                // extra with RESULT_OK; any other value opens the editor for that item.
                if (type.equals("select")) {
                    Intent intent = new Intent();
                    intent.putExtra("address", mData.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AddressEditActivity.start((Activity) context, mData.get(position), CODE_EDIT_ADDR);
                }


            }
        });


        addressAdapter.setOnSetDefaultListener(new AddressAdapter.OnSetDefaultListener() {
            @Override
            public void OnSetDefault(int i) {
                setAddrDefault(i);
            }
        });


    }


    /**
     * Clearing first means the empty view shows until the server answers, and mData is replaced by
     * the parsed list when it does.
     */
    private void refreshData() {
        mData = new ArrayList<>();
        addressAdapter.setNewData(mData);
        getAddress();
    }


    private void getAddress() {
        ZWAsyncHttpClient.get(context, comm.API_GET_ADDRESS_LIST, null, new HttpCallback() {
            @Override
            public void OnSuccess(int StatusCode, String ResponseInfo) {
                // The adapter is given this same list object, so positions from item clicks index
                // mData directly.
                mData = FastjsonHelper.deserializeList(ResponseInfo, Address.class);
                addressAdapter.setNewData(mData);
            }

            @Override
            public void OnFailure(int StatusCode, String ResponseInfo) {
                showToast(ResponseInfo);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qmui_topbar_right_view:
                AddressEditActivity.start((Activity) context, null, CODE_EDIT_ADDR);
                break;
        }
    }

    private void setAddrDefault(int i) {
        showLoading("请稍后...");
        Map<String, String> params = new HashMap<>();

        // The address id goes in the URL path, e.g. id 42 gives API_CHANGE_ADDRESS_DEFAULT +
        // "/42", and the body is empty.
        String url = comm.API_CHANGE_ADDRESS_DEFAULT + "/" + mData.get(i).getAddrId();
        ZWAsyncHttpClient.put(context, url, params, new HttpCallback() {
            @Override
            public void OnSuccess(int StatusCode, String ResponseInfo) {
                // RESULT_OK tells a caller that launched this screen for a result that the
                // addresses changed; the list is then reloaded to show the new default.
                setResult(RESULT_OK);
                dismissLoading();
                refreshData();
            }

            @Override
            public void OnFailure(int StatusCode, String ResponseInfo) {
                dismissLoading();
                showToast(ResponseInfo);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits leave the list as it is.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case CODE_EDIT_ADDR:
                refreshData();
                break;
        }
    }

}
