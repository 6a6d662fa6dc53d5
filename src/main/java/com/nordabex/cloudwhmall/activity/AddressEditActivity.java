/*
 * Lets the user create a new delivery address or edit an existing one, then sends it to the
 * server. The caller passes an Address through start, and onCreate keeps it in mAddress, or a
 * blank one if none was passed. Every later step writes into that same object: the form fields on
 * save, and the region ids and names from the bottom selector dialog. The region picker is filled
 * one level at a time; each pick calls getAddrs with the chosen id as parent, and onConfirmClick
 * copies the picked levels back. Saving POSTs a new address or PUTs an update depending on whether
 * addrId is empty, then returns RESULT_OK and closes.
 */
package com.nordabex.cloudwhmall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.nordabex.cloudwhmall.R;
import com.nordabex.cloudwhmall.base.BaseActivity;
import com.nordabex.cloudwhmall.comm.comm;
import com.nordabex.cloudwhmall.http.HttpCallback;
import com.nordabex.cloudwhmall.http.ZWAsyncHttpClient;
import com.nordabex.cloudwhmall.inter.AddrCallBack;
import com.nordabex.cloudwhmall.model.Address;
import com.nordabex.cloudwhmall.model.Area;
import com.nordabex.cloudwhmall.utils.FastjsonHelper;
import com.zr.addressselector.BottomSelectorDialog;
import com.zr.addressselector.listener.OnAddressSelectedListener;
import com.zr.addressselector.model.City;
import com.zr.addressselector.model.County;
import com.zr.addressselector.model.Province;
import com.zr.addressselector.model.Street;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks and also the address selector's callbacks, so provinces, cities
 * and counties chosen in the dialog flow back into this activity.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopbar;
    @BindView(R.id.tv_region)
    TextView tv_region;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_addr)
    EditText et_addr;
    @BindView(R.id.btn_save)
    Button btn_save;

    private Context context;
    /**
     * Recreated by showAddrDialog on each tap of the region row; the list-loading callbacks and
     * onConfirmClick all act on whichever dialog was created last.
     */
    private BottomSelectorDialog addrDialog;

    /**
     * With a null address no extra is put, so onCreate builds an empty Address and the screen
     * opens in create mode; the caller gets the outcome in onActivityResult under code.
     */
    public static void start(Activity activity, Address address, int code) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        if (address != null) {
            intent.putExtra("address", address);
        }
        activity.startActivityForResult(intent, code);
    }

    /**
     * The single address being edited; it is not null after onCreate, and on save it is serialized
     * whole as the request parameters.
     */
    private Address mAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        ButterKnife.bind(this);
        context = this;

        mAddress = (Address) getIntent().getSerializableExtra("address");

        // setData runs only for a passed-in address; a new one starts with empty fields and no
        // region.
        if (mAddress == null) {
            mAddress = new Address();
        } else {
            setData();
        }

        // Must run after mAddress is set, because the title depends on its addrId.
        initTopbar();
        init();
    }


    private void initTopbar() {
        // an address without id has not been saved yet
        mTopbar.setTitle(StringUtils.isEmpty(mAddress.getAddrId()) ? "新建收货地址" : "修改收货地址");
        mTopbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void init() {

        tv_region.setOnClickListener(this);
        btn_save.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_region:
                showAddrDialog();
                break;
            case R.id.btn_save:
                saveAddrInfo();
                break;
        }
    }

    private void setData() {
        et_name.setText(mAddress.getReceiver());
        et_mobile.setText(mAddress.getMobile());
        et_addr.setText(mAddress.getAddr());
        // Shows the region as the three names joined with no separator, e.g. province "A", city
        // "B", area "C" gives "ABC".
        tv_region.setText(mAddress.getProvince() + mAddress.getCity() + mAddress.getArea());
    }

    private void saveAddrInfo() {
        String name = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String addr = et_addr.getText().toString().trim();

        // Checks run in form order and stop at the first failure, so only one message appears; the
        // last check ensures a region was confirmed in the dialog, which is what fills the
        // province.
        if (!comm.ValidationForm(name, "收货人不能为空")) {
            return;
        }

        if (!comm.ValidationForm(mobile, "手机号不能为空")) {
            return;
        }

        if (!comm.ValidationForm(addr, "详细地址不能为空")) {
            return;
        }

        if (!comm.ValidationForm(mAddress.getProvince(), "请选择所在地区")) {
            return;
        }


        // The form fields are copied into mAddress only after all checks pass, so a rejected save
        // leaves the object unchanged.
        mAddress.setReceiver(name);
        mAddress.setMobile(mobile);
        mAddress.setAddr(addr);

        // This round-trips the Address through JSON so every bean property becomes a request
        // parameter, including the ids and region names.
        Map<String, String> params = FastjsonHelper.deserialize(FastjsonHelper.serialize(mAddress), Map.class);

        showLoading("请稍后...");

        // An empty addrId means the address has never been saved, so it goes to the add endpoint
        // by POST; otherwise the same params go to the update endpoint by PUT.
        if (StringUtils.isEmpty(mAddress.getAddrId())) {
            ZWAsyncHttpClient.post(context, comm.API_ADDRESS_ADD, params, new HttpCallback() {
                @Override
                public void OnSuccess(int StatusCode, String ResponseInfo) {
                    dismissLoading();
                    showToast(ResponseInfo);
                    // RESULT_OK tells the launching screen to reload its list before this one
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void OnFailure(int StatusCode, String ResponseInfo) {
                    // On failure the screen stays open with the typed values kept, so the user can
                    // retry.
                    dismissLoading();
                    showToast(ResponseInfo);
                }
            });

        } else {
            ZWAsyncHttpClient.put(context, comm.API_ADDRESS_UPDATE, params, new HttpCallback() {
                @Override
                public void OnSuccess(int StatusCode, String ResponseInfo) {
                    dismissLoading();
                    showToast(ResponseInfo);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void OnFailure(int StatusCode, String ResponseInfo) {
                    dismissLoading();
                    showToast(ResponseInfo);
                }
            });
        }
    }


    /**
     * Fetches the child areas of the area whose id is sent as pid, with "0" used for the top
     * level. The callback fires only for a non-empty parsed list, so an area with no children
     * leaves the selector as it is; a failed request only shows a toast.
     */
    private void getAddrs(String id, AddrCallBack addrCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", id);
        ZWAsyncHttpClient.get(context, comm.API_GET_AREAS, params, new HttpCallback() {
            @Override
            public void OnSuccess(int StatusCode, String ResponseInfo) {
                List<Area> areaList = FastjsonHelper.deserializeList(ResponseInfo, Area.class);
                if (areaList != null && areaList.size() > 0) {
                    addrCallBack.OnSuccess(areaList);
                }
            }

            @Override
            public void OnFailure(int StatusCode, String ResponseInfo) {
                showToast(ResponseInfo);
            }

        });
    }

    private void showAddrDialog() {
        // Loads the top-level areas (pid "0") and maps each Area to a Province by id and name
        // before handing the list to the selector.
        getAddrs("0", new AddrCallBack() {
            @Override
            public void OnSuccess(List<Area> datas) {
                List<Province> provinceList = new ArrayList<>();
                for (Area area : datas) {
                    Province province = new Province();
                    province.id = area.getAreaId();
                    province.name = area.getAreaName();
                    provinceList.add(province);
                }
                addrDialog.getSelector().setProvinces(provinceList);
            }
        });

        // A fresh dialog is made each time, so earlier picks are not kept between openings.
        addrDialog = new BottomSelectorDialog(context);
        addrDialog.setOnAddressSelectedListener(this);
        if(!addrDialog.isShowing()){
            addrDialog.show();
        }

    }

    @Override
    public void onProvinceSelected(Province province) {
        // A picked province id, e.g. 11, becomes pid "11" to load its cities; each City also
        // records its parent id.
        getAddrs("" + province.id, new AddrCallBack() {
            @Override
            public void OnSuccess(List<Area> datas) {
                List<City> cityList = new ArrayList<>();
                for (Area area : datas) {
                    City city = new City();
                    city.id = area.getAreaId();
                    city.name = area.getAreaName();
                    city.province_id = area.getParentId();
                    cityList.add(city);
                }
                addrDialog.getSelector().setCities(cityList);
            }
        });
    }

    @Override
    public void onCitySelected(City city) {
        // Same pattern one level down: the city id is sent as pid to load its counties.
        getAddrs("" + city.id, new AddrCallBack() {
            @Override
            public void OnSuccess(List<Area> datas) {
                List<County> countyList = new ArrayList<>();
                for (Area area : datas) {
                    County county = new County();
                    county.id = area.getAreaId();
                    county.name = area.getAreaName();
                    county.city_id = area.getParentId();
                    countyList.add(county);
                }

                addrDialog.getSelector().setCountries(countyList);
            }
        });
    }

    @Override
    public void onCountySelected(County county) {

        // Counties are the last level loaded here, so picking one only stops the selector's
        // loading indicator; no street list is requested.
        addrDialog.getSelector().hideLoading();

    }

    /**
     * Left empty because the region is taken only when the user presses confirm.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
    }

    @Override
    public void onConfirmClick(Province province, City city, County county, Street street) {

        // Each missing level is stored as an empty id and name, so picking only a province leaves
        // city and area blank and the region text shows just the province name.
        mAddress.setAreaId(county == null ? "" : "" + county.id);
        mAddress.setArea(county == null ? "" : county.name);
        mAddress.setCityId(city == null ? "" : "" + city.id);
        mAddress.setCity(city == null ? "" : city.name);
        mAddress.setProvinceId(province == null ? "" : "" + province.id);
        mAddress.setProvince(province == null ? "" : province.name);

        tv_region.setText(mAddress.getProvince() + mAddress.getCity() + mAddress.getArea());

        addrDialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        // Cancel discards the picks; mAddress keeps whatever region it had before.
        addrDialog.dismiss();
    }
}
