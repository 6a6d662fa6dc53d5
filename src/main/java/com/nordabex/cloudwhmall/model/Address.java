/*
 * Holds one delivery address: receiver, phone, the province, city and area names each with an id,
 * the street line, and a common-address flag. Because it is Serializable, a whole Address can be
 * placed in an Intent or Bundle. COrder embeds one as the order's delivery address.
 */
package com.nordabex.cloudwhmall.model;

import java.io.Serializable;

/**
 * 收货地址model
 */

public class Address implements Serializable {

    private String addrId;
    private String receiver;
    private String mobile;
    private String province;
    /**
     * Each region name has a matching id string, so the name and its id belong together when the
     * region changes.
     */
    private String provinceId;
    private String city;
    private String cityId;
    private String area;
    private String areaId;
    private String addr;
    /**
     * Held as an int rather than a boolean. Its values come from the data and are not interpreted
     * in this class.
     */
    private int commonAddr;

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getCommonAddr() {
        return commonAddr;
    }

    public void setCommonAddr(int commonAddr) {
        this.commonAddr = commonAddr;
    }
}
