/*
 * Gathers the values the rest of the app shares: a storage path, user-facing error texts, server
 * status codes, every endpoint URL, and numeric codes for withdrawal, flash-buy and order states,
 * pay types, pay-order purposes and agreement types. Each URL is built once, when the class is
 * loaded, by appending a path to DOMIN or DOMIN_H5, so the system properties those read must be
 * set before the class is first used. The two static helpers check a form field and format a
 * number, and neither keeps any state.
 */
package com.nordabex.cloudwhmall.comm;

import android.os.Environment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class comm {
    /**
     * Evaluated once at class load: the external storage File is turned into its path string, and
     * a relative folder ending in a slash is appended to it.
     */
    public static  final String BASE_DIR=Environment.getExternalStorageDirectory()+"/appvendor/cloudhwmall/";
    /**
     * A relative segment that starts with a slash and has no trailing slash, kept separate from
     * BASE_DIR.
     */
    public static  final String DIR_IMG="/img";

    //----------------------系统函数定义----------------------//
    /**
     * 表单验证，为空时提示失败信息
     */
    public static Boolean ValidationForm(String sSource, String sFailMsg) {
        // StringUtils.isEmpty is true only for null or a zero-length string, so a field holding
        // only spaces passes the check.
        if (StringUtils.isEmpty(sSource)) {
            ToastUtils.showShort(sFailMsg);
            // After showing the short toast, a false result lets the caller stop at the first
            // empty field, so the user sees only that field's message.
            return false;
        }

        // Non-empty input returns true without showing any UI.
        return true;
    }

    /**
     * @param dSource
     * @return 保留2位小数，返回字符串
     */
    public static String get2Decimal(Double dSource) {
        // Both paths assign sValue, so this initial value is never what the method returns.
        String sValue = "";
        DecimalFormat df = null;
        try {
            // The pattern "0.00" always gives at least one integer digit and exactly two fraction
            // digits, with DecimalFormat's default HALF_EVEN rounding: 1.5 gives "1.50" and 0.125
            // gives "0.12". The separator follows the default locale, so some locales print a
            // comma.
            df = new DecimalFormat("0.00");
            // A Double argument binds to format(Object), so a null value raises
            // IllegalArgumentException and the catch below handles it.
            sValue = df.format(dSource);
        } catch (Exception e) {
            // The fallback is plain string concatenation: a null value gives "null", and any other
            // value keeps its full Double.toString digits with no rounding.
            sValue = "" + dSource;
        }

        return sValue;
    }

    /**
     * Text to show when a request fails at the network level, as opposed to the generic message
     * below.
     */
    public static final String RES_ERROR_NET = "网络异常，请稍后再试！";
    /**
     * Text to show when a failure matches no known case.
     */
    public static final String RES_ERROR_UNKNOWN = "未知错误，请稍后再试！";
    //----------------------API----------------------//
    public static final int RES_STATUS_OK = 200;
    public static final int RES_STATUS_ERROR_ACCESS_TOKEN = 4001;//token过期
    public static final int RES_STATUS_ERROR_REFRESH_TOKEN = 4002;//refresh token过期
    /**
     * Read from the system property "cloudwhmall.domin", falling back to a built-in default. Every
     * path appended to it starts with a slash, so an override must not end with one.
     */
    public  static  final  String DOMIN=System.getProperty("cloudwhmall.domin", "https://mall.example/apis");
    /**
     * A separate base for H5 pages. In this class only API_H5_ROOKIE_LIST is built from it, and
     * all other endpoints use DOMIN.
     */
    public  static  final  String  DOMIN_H5=System.getProperty("cloudwhmall.domin.h5", "https://mall.example");
    //获取协议内容
    public  static  final  String API_GET_AGREE_CONTENT=DOMIN+"/agreementExplain";
    //登录
    public  static  final  String API_LOGIN=DOMIN+"/login";
    //获取手机验证码
    public  static  final  String API_GET_SMS_CODE=DOMIN+"/sms/send";
    //注册
    public  static  final  String API_REGISTER=DOMIN+"/register/user/registerUser";
    //忘记密码
    public  static  final  String API_FORGET_PWD=DOMIN+"/register/user/forgetPassword";
    //refresh token
    public  static  final  String API_GET_REFRESH_TOKEN=DOMIN+"/oauth/token";
    //首页获取广告条
    public  static  final  String API_GET_INDEX_BANNER=DOMIN+"/indexImgs";
    //上传文件
    public  static  final  String API_UPLOAD_FILE=DOMIN+"/file/upload/element";
    //获取站内信
    public  static  final  String API_GET_NOTICE_LIST=DOMIN+"/shop/notice/noticeList";
    //获取站内信详情
    public  static  final  String API_GET_MSG_DETAIL=DOMIN+"/shop/notice/info";
    //获取地址列表
    public  static  final  String API_GET_ADDRESS_LIST=DOMIN+"/p/address/list";
    //编辑地址
    public  static  final  String API_ADDRESS_UPDATE=DOMIN+"/p/address/updateAddr";
    //添加地址
    public  static  final  String API_ADDRESS_ADD=DOMIN+"/p/address/addAddr";
    //修改默认地址
    public  static  final  String API_CHANGE_ADDRESS_DEFAULT=DOMIN+"/p/address/defaultAddr";
    //按上级获取地区列表
    public  static  final  String API_GET_AREAS=DOMIN+"/p/area/listByPid";
    //获取展区
    public  static  final  String API_GET_INDEX_ZONES=DOMIN+"/prod/tagProdList";
    //获取商品分类
    public  static  final  String API_GET_MALL_GOODS_CATES=DOMIN+"/category/categoryInfo";
    //获取展区商品列表
    public  static  final  String API_GET_ZONE_GOODS_LIST=DOMIN+"/prod/prodListByTagID";
    //首页获取闪购活动信息
    public  static  final  String API_GET_INDEX_FLASH_BUY_INFO=DOMIN+"/fastBuy/indexFastBuyActivityInfo";
    //获取商城商品分页列表
    public  static  final  String API_GET_MALL_GOODS_LIST=DOMIN+"/prod/pageProd";
    //搜索商品分页列表
    public  static  final  String API_SEARCH_GOODS=DOMIN+"/search/searchProdPage";
    //闪购活动详情
    public  static  final  String API_GET_FLASH_BUY_DETAIL=DOMIN+"/fastBuy/fastBuyActivityInfo";
    //获取闪购活动列表
    public  static  final  String API_GET_FLASH_BUY_LIST=DOMIN+"/fastBuy/fastBuyActivityList";
    //获取商品详情
    public  static  final  String API_GET_GOODS_DETAIL=DOMIN+"/prod/prodInfo";
    //获取用户信息
    public  static  final  String API_GET_USER_INFO=DOMIN+"/p/user/userInfo";
    //获取排行榜信息
    public  static  final  String API_H5_ROOKIE_LIST=DOMIN_H5+"/rankingList/index.html";
    //获取钱包信息
    public  static  final  String API_GET_WALLET_INFO=DOMIN+"/p/user/walletForUser";
    //校验支付密码
    public  static  final  String API_VALID_PAY_PWD=DOMIN+"/p/user/validPayPassword";
    //加入购物车--修改购物车
    public  static  final  String API_ADD_OR_UPDATE_CART_GOODS=DOMIN+"/p/shopCart/changeItem";
    //获取购物车
    public  static  final  String API_GET_SHOP_CART_INFO=DOMIN+"/p/shopCart/info";
    //订单提交
    public  static  final  String API_SUBMIT_MALL_ORDER=DOMIN+"/p/order/submit";
    //构建订单
    public  static  final  String API_BUILD_MALL_ORDER=DOMIN+"/p/order/confirm";
    //绑定支付信息
    public  static  final  String API_BIND_PAY_INFO=DOMIN+"/p/user/bindingPayInfo";
    //通过配置查询支付信息
    public  static  final  String API_GET_PAY_INFO_BY_CONFIG=DOMIN+"/payConfig/queryPayConfigByType";
    //设置个人信息
    public  static  final  String API_SET_USERINFO=DOMIN+"/p/user/setUserInfo";
    //设置支付密码
    public  static  final  String API_SET_PAY_PASSWORD=DOMIN+"/p/user/setPayPassword";
    //删除购物车
    public  static  final  String API_DELETE_SHOP_CART_GOODS=DOMIN+"/p/shopCart/deleteItem";
    //创建支付订单
    public  static  final  String API_BUILD_PAY_ORDER=DOMIN+"/p/payOrder/insertPayOrder";
    //微信支付接口URL
    public  static  final  String API_WXPAY_URL=DOMIN+"/p/wxPay/wxAppPay/pay";
    //支付平台接口
    public  static  final  String API_PAY_PLATFORM=DOMIN+"/p/platform/pay";
    //零元支付接口
    public  static  final  String API_PAY_ZERO=DOMIN+"/p/platform/payZero";
    //aliPay接口URL
    public  static  final  String API_ALIPAY_URL=DOMIN+"/p/aliPay/pay";
    //获取我的订单
    public  static  final  String API_GET_MY_ORDERS=DOMIN+"/p/myOrder/myOrder";
    //获取订单详情
    public  static  final  String API_GET_ORDER_DETAIL=DOMIN+"/p/myOrder/orderDetail";
    //取消订单
    public  static  final  String API_CANCEL_ORDER=DOMIN+"/p/myOrder/cancel";
    //确认收货
    public  static  final  String API_ORDER_CONFIRM_RECEIVE=DOMIN+"/p/myOrder/receipt";
    //获取商品评论列表
    public  static  final  String API_GET_GOODS_EVALUATION_BY_PRODID=DOMIN+"/p/prodComm/prodCommPageByProd";
    //获取我的现金券
    public  static  final  String API_GTE_MY_GOODS_COUPONS=DOMIN+"/p/buyCoupon/buyCouponList";
    //提交商品评论
    public  static  final  String API_ORDER_ADD_EVALUATION=DOMIN+"/p/prodComm/saveProdCommPage";
    //获取提现配置信息
    public  static  final  String API_GET_WITHDRAWAL_CONFIG=DOMIN+"/p/cashConfig/configInfo";
    //提现申请
    public  static  final  String API_WITHDRAWAL=DOMIN+"/p/withdrawCash/applyCash";
    //获取资金流水记录
    public  static  final  String API_GET_CAPITAL_RECORDS=DOMIN+"/p/capitalDetail/pageList";
    //获取提现记录
    public  static  final  String API_GET_WITHDRAWAL_RECORDS=DOMIN+"/p/withdrawCash/record";
    //加入仓库
    public  static  final  String API_ADD_GOODS_TO_WAREHOUSE=DOMIN+"/p/productWarehouse/insertProductToWarehouse";
    //获取仓库列表
    public  static  final  String API_GET_WAREHOUSE_GOODS_LS=DOMIN+"/p/productWarehouse/productWarehouseList";
    //删除仓库商品
    public  static  final  String API_WAREHOUSE_REMOVE_GOODS=DOMIN+"/p/productWarehouse/removeProductToWarehouse";
    //构建仓库订单
    public static final String API_BUILD_WAREHOUSE_ORDER=DOMIN+"/p/productWarehouse/confirm";
    //提交仓库订单
    public static final String API_SUBMIT_WAREHOUSE_ORDER=DOMIN+"/p/productWarehouse/submitOrderFromWareHouse";
    //设置仓库选中商品
    public static final String API_WAREHOUSE_SELECT_GOODS=DOMIN+"/p/productWarehouse/setSelectProduct";
    //获取步数
    public static final String API_GET_STEP_NUM=DOMIN+"/p/memberStep/memberStep";
    //获取运费券
    public static final String API_GET_FREIGHT_COUPONS=DOMIN+"/p/possessStepCoupon/stepCouponList";
    //获取我的运费券
    public static final String API_GET_MY_FREIGHT_COUPONS=DOMIN+"/p/possessStepCoupon/possessStepCouponList";
    //兑换运费券
    public static final String API_EXCHANGE_FREIGHT_COUPON=DOMIN+"/p/possessStepCoupon/exchangeStepCoupon";
    //提交步数
    public static final String API_COMMIT_STEP=DOMIN+"/p/memberStep/commitStep";
    //获取在途奖励列表
    public static final String API_REWARD_ONTHEWAY=DOMIN+"/p/onTheWayList";
    //挑战赛主页索引
    public static final String API_GET_WALK_CHALLENGE_INDEX=DOMIN+"/indexChallenge";
    //挑战赛报名信息
    public static final String API_GET_WALK_CHALLENGE_SIGN_INFO=DOMIN+"/p/challengeSignUp";
    //挑战赛我的报名信息
    public static final String API_GET_MY_WALK_CHALLENGES=DOMIN+"/p/walkParticipate/challengeList";
    //获取分享详情
    public static final String API_GET_SHARE_INFO=DOMIN+"/p/inviteFriend";
    //获取分享海报
    public static final String API_GET_SHARE_POSTERS=DOMIN+"/sharePosterList";
    //获取分享二维码海报
    public static final String API_GET_SHARE_QR_POSTER=DOMIN+"/qrCodePoster";
    //获取APP版本信息
    public static final String  API_GET_VERSION_INFO=DOMIN+"/version/info";

    //----------api状态定义----------//
    public static final int WITHDRAWAL_STATUS_ALL = 0;
    /**
     * The withdrawal values run 0 to 3 with no gaps, and ALL takes 0.
     */
    public static final int WITHDRAWAL_STATUS_ONGOING = 1;
    public static final int WITHDRAWAL_STATUS_SUCCESS = 2;
    public static final int WITHDRAWAL_STATUS_FAIL = 3;

    /**
     * Uses the same layout as the withdrawal statuses: ALL is 0, followed by three states numbered
     * 1 to 3.
     */
    public static final int FLUSH_GOODS_STATUS_ALL = 0;
    public static final int FLUSH_GOODS_STATUS_ONGOING = 1;
    public static final int FLUSH_GOODS_STATUS_FINISHED = 2;
    public static final int FLUSH_GOODS_STATUS_CANCEL = 3;

    /**
     * The order statuses run 0 to 7 with no gaps, so each value can also serve as a zero-based
     * position in declaration order.
     */
    public static final int ORDER_STATUS_ALL = 0;
    public static final int ORDER_STATUS_TO_PAY = 1;
    public static final int ORDER_STATUS_TO_PAY_FREIGHT = 2;
    public static final int ORDER_STATUS_TO_SEND = 3;
    public static final int ORDER_STATUS_TO_RECEIVE = 4;
    public static final int ORDER_STATUS_TO_EVALUATION = 5;
    public static final int ORDER_STATUS_FINISHED = 6;
    public static final int ORDER_STATUS_CANCEL = 7;

    /**
     * The pay types start at 1, so an int left at its default of 0 matches none of them.
     */
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;
    public static final int PAY_TYPE_PLATFORM = 3;
    public static final int PAY_TYPE_BANK_CARD = 4;
    //新增支付后的操作类型
    public static final int BUILD_PAY_ORDER_TYPE_RECHARGE = 1;
    /**
     * The pay-order types continue 1 to 10 with no gaps, so 0 again matches none.
     */
    public static final int BUILD_PAY_ORDER_TYPE_GOODS_COUPON = 2;
    public static final int BUILD_PAY_ORDER_TYPE_MALL = 3;
    public static final int BUILD_PAY_ORDER_TYPE_OPEN_LEAVE_MSG = 4;
    /**
     * The name is kept exactly as declared, and callers must use this spelling.
     */
    public static final int BUILD_PAY_ORDER_TYPE_OPEB_STEP = 5;
    public static final int BUILD_PAY_ORDER_TYPE_WAREHOUSE_FREIGHT = 6;
    public static final int BUILD_PAY_ORDER_TYPE_FLUSH_BUY = 7;
    public static final int BUILD_PAY_ORDER_TYPE_WALK_CHALLENGE = 8;
    public static final int BUILD_PAY_ORDER_TYPE_SHARE = 9;
    /**
     * This is the highest pay-order type, and a new one would take 11.
     */
    public static final int BUILD_PAY_ORDER_TYPE_WITHDRAWAL = 10;
    //协议类型
    public  static  final  int AGREEMENT_TYPE_REGISTER=1;
    /**
     * The agreement types also start at 1 and run to 4 with no gaps.
     */
    public  static  final  int AGREEMENT_TYPE_WALK_CHALLENGE=2;
    public  static  final  int AGREEMENT_TYPE_MONEY=3;
    public  static  final  int AGREEMENT_TYPE_PRIVATE_POLICY=4;
}
