/*
 * Wraps an HTML fragment in a page with a device-width viewport and an image width cap, then loads
 * it into a WebView.
 */
package com.nordabex.cloudwhmall.utils;

import android.webkit.WebView;

public class WebviewUtils {

    /**
     * 加载html片段，图片按屏幕宽度缩放
     */
    public static void loadWebview(WebView webView, String html) {
        String content = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
        // With a null base URL, relative links in the fragment have no page address to resolve
        // against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
