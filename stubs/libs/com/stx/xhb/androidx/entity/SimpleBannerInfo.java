// Stand-in for XBanner's entity.SimpleBannerInfo, written from its callers: one banner entry
// that gives the image URL of its page.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
