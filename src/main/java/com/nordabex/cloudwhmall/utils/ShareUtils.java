/*
 * Shares a bitmap as an image message through the WeChat open SDK, either to a chat or to Moments.
 * Each call creates and registers an API object, then checks that WeChat is installed. It then
 * builds the message with a scaled thumbnail and sends it. A toast appears when the client is
 * missing or the send is rejected.
 */
package com.nordabex.cloudwhmall.utils;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;
import com.nordabex.cloudwhmall.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class ShareUtils {
    //微信开放平台的AppID
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Thumbnail width in pixels; the height is scaled to keep the aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享图片到微信
     * @param scene 0 好友会话，1 朋友圈
     */
    public static void shareWx(Bitmap bitmap, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端，无法分享");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio: a 600×900 bitmap gives 150 × 900 / 600 = a 150×225 thumbnail,
        // with integer division truncating any fraction.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true);
        msg.setThumbImage(thumb);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Builds a distinct transaction string for each request from the current time.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, such as 0 or 5, falls back to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // False means the request was not handed to WeChat; true only means it was handed off, not
        // that the user finished sharing.
        if (!api.sendReq(req)) {
            ToastUtils.showShort("分享失败");
        }
    }
}
