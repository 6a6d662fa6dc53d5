/*
 * One node in a province, city and district tree, holding an id, a name and the id of its parent
 * node.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 省市区model
 */

public class Area {

    private int areaId;
    private String areaName;
    /**
     * Points to the areaId of the enclosing region, so a node's children are the areas whose
     * parentId equals its areaId.
     */
    private int parentId;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
