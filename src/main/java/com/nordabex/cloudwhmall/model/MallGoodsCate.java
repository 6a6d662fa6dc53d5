/*
 * One mall goods category with a numeric id, a display name and a select flag.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 商城商品分类model
 */

public class MallGoodsCate {

    private long categoryId;
    private String categoryName;
    /**
     * Defaults to false until set; its getter is named getSelect, not isSelect.
     */
    private boolean select;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
