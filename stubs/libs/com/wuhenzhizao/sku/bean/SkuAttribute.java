// Stand-in for the android-sku library's SkuAttribute bean (com.wuhenzhizao.sku.bean), written
// from GoodsDetailActivity: one key/value of a sku, e.g. color=red.
package com.wuhenzhizao.sku.bean;

public class SkuAttribute {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
