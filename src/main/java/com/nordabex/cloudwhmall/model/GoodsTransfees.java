/*
 * Holds one fee record: the transfee and transport ids, the first-piece and continuation counts
 * and fees as ints, and a list of city strings. Each field has a plain getter and setter.
 */
package com.nordabex.cloudwhmall.model;

import java.util.List;

/**
 * 运费model
 */

public class GoodsTransfees {
    private int transfeeId;
    private int transportId;
    private int continuousPiece;
    private int firstPiece;
    private int continuousFee;
    /**
     * The fees are ints, so a fractional amount cannot be stored here.
     */
    private int firstFee;
    /**
     * cityList is null until set. The setter stores the given list reference and the getter
     * returns it, so a change made through either one is shared.
     */
    private List<String> cityList;

    public int getTransfeeId() {
        return transfeeId;
    }

    public void setTransfeeId(int transfeeId) {
        this.transfeeId = transfeeId;
    }

    public int getTransportId() {
        return transportId;
    }

    public void setTransportId(int transportId) {
        this.transportId = transportId;
    }

    public int getContinuousPiece() {
        return continuousPiece;
    }

    public void setContinuousPiece(int continuousPiece) {
        this.continuousPiece = continuousPiece;
    }

    public int getFirstPiece() {
        return firstPiece;
    }

    public void setFirstPiece(int firstPiece) {
        this.firstPiece = firstPiece;
    }

    public int getContinuousFee() {
        return continuousFee;
    }

    public void setContinuousFee(int continuousFee) {
        this.continuousFee = continuousFee;
    }

    public int getFirstFee() {
        return firstFee;
    }

    public void setFirstFee(int firstFee) {
        this.firstFee = firstFee;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }
}
