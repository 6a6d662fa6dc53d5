/*
 * Holds one order: its number, a status code, the amounts, the creation time, the delivery address
 * and the list of items. The items use OrderGoods, the same type the evaluation screen receives as
 * JSON.
 */
package com.nordabex.cloudwhmall.model;

import java.util.List;

/**
 * 订单model
 */

public class COrder {

    private String orderNumber;
    /**
     * A plain status code whose meaning is not defined in this class.
     */
    private int status;
    /**
     * These boxed Doubles are null when a field is absent, so unboxing them or doing arithmetic on
     * them needs a null check first.
     */
    private Double actualTotal;
    private Double total;
    private Double transfee;
    private String createTime;
    private Address userAddrDto;
    /**
     * The order's items. The list is null if it is absent from the data.
     */
    private List<OrderGoods> orderItemDtos;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Double getActualTotal() {
        return actualTotal;
    }

    public void setActualTotal(Double actualTotal) {
        this.actualTotal = actualTotal;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getTransfee() {
        return transfee;
    }

    public void setTransfee(Double transfee) {
        this.transfee = transfee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Address getUserAddrDto() {
        return userAddrDto;
    }

    public void setUserAddrDto(Address userAddrDto) {
        this.userAddrDto = userAddrDto;
    }

    public List<OrderGoods> getOrderItemDtos() {
        return orderItemDtos;
    }

    public void setOrderItemDtos(List<OrderGoods> orderItemDtos) {
        this.orderItemDtos = orderItemDtos;
    }
}
