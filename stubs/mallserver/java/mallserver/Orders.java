// Stand-in mall server, cart, order and pay area.
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static mallserver.MallServer.arr;
import static mallserver.MallServer.fail;
import static mallserver.MallServer.find;
import static mallserver.MallServer.list;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.page;
import static mallserver.MallServer.pick;
import static mallserver.MallServer.round2;

/**
 * Orders: 1 待付款 -> (pay, busiType 3) 3 待发货;
 * 2 待付运费 -> (pay, busiType 6) 3; 3 -> (by itself after mallserver.shipDelaySeconds) 4 待收货
 * -> (receipt) 5 待评价 -> (saveProdCommPage) 6 已完成; 1/2 -> (cancel) 7 已取消.
 */
final class Orders {
    private final MallServer s;

    record Payable(JSONObject target, int busiType, double amount, String number) {}

    Orders(MallServer s) {
        this.s = s;
        s.api("POST", "/p/shopCart/info", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject b : list(arr(r.user, "cart"))) {
                JSONObject o = item(b.get("skuId"), b.getIntValue("prodCount"));
                o.put("basketId", b.getLongValue("basketId"));
                o.put("shopId", 1);
                a.add(o);
            }
            return a;
        });
        s.api("POST", "/p/shopCart/changeItem", r -> {
            JSONObject[] gs = s.sku(r.need("skuId", "请先选择规格"));
            if (gs == null || (r.p("prodId") != null && !gs[0].getString("prodId").equals(r.p("prodId")))) throw fail("商品不存在");
            int delta = r.i("count", 0);
            JSONObject b = find(arr(r.user, "cart"), "skuId", r.p("skuId"));
            int count = (b == null ? 0 : b.getIntValue("prodCount")) + delta;
            if (count > gs[1].getIntValue("stocks")) throw fail("库存不足");
            if (count <= 0) {
                if (b != null) arr(r.user, "cart").remove(b);
                return "已从购物车移除";
            }
            if (b == null) {
                b = new JSONObject();
                b.put("basketId", s.id());
                b.put("prodId", gs[0].getLongValue("prodId"));
                b.put("skuId", gs[1].getLongValue("skuId"));
                arr(r.user, "cart").add(b);
            }
            b.put("prodCount", count);
            return delta > 0 ? "加入购物车成功" : "修改成功";
        });
        s.api("DELETE", "/p/shopCart/deleteItem", r -> {
            JSONArray ids = r.parsed() instanceof JSONArray ? (JSONArray) r.parsed() : new JSONArray();
            for (Object id : ids) arr(r.user, "cart").remove(find(arr(r.user, "cart"), "basketId", id));
            return "删除成功";
        });
        s.api("POST", "/p/order/confirm", this::confirm);
        s.api("POST", "/p/order/submit", this::submit);
        s.api("GET", "/p/myOrder/myOrder", r -> {
            List<JSONObject> l = new ArrayList<>();
            int status = r.i("status", 0);
            for (JSONObject o : mine(r.user)) if (status == 0 || o.getIntValue("status") == status) l.add(view(o));
            return page(l, r);
        });
        s.api("GET", "/p/myOrder/orderDetail", r -> view(order(r.user, r.p("orderNumber"))));
        s.api("PUT", "/p/myOrder/cancel/*", r -> {
            JSONObject o = order(r.user, r.tail);
            int st = o.getIntValue("status");
            if (st != 1 && st != 2) throw fail("当前订单状态不能取消");
            o.put("status", 7);
            if ("wh".equals(o.getString("kind"))) {
                arr(r.user, "warehouse").addAll(o.getJSONArray("wareRows"));
                JSONObject c = find(arr(r.user, "freightCoupons"), "orderNumber", o.getString("orderNumber"));
                if (c != null) c.remove("orderNumber");
            } else for (JSONObject it : list(o.getJSONArray("orderItemDtos"))) stock(it.get("skuId"), it.getIntValue("prodCount"));
            return "订单已取消";
        });
        s.api("PUT", "/p/myOrder/receipt/*", r -> {
            JSONObject o = order(r.user, r.tail);
            if (o.getIntValue("status") != 4) throw fail(o.getIntValue("status") == 3 ? "订单尚未发货" : "当前订单状态不能确认收货");
            o.put("status", 5);
            return "确认收货成功";
        });
        s.api("POST", "/p/payOrder/insertPayOrder", this::insertPayOrder);
        s.api("POST", "/p/platform/pay", r -> {
            Payable p = payable(r);
            if (p.busiType == 1) throw fail("充值请使用微信或支付宝");
            if (r.user.getDoubleValue("balance") < p.amount) throw fail("余额不足");
            paid(r.user, p);
            s.capital(r.user, p.busiType, -p.amount, p.number);
            return "支付成功";
        });
        s.api("POST", "/p/platform/payZero", r -> {
            Payable p = payable(r);
            if (p.amount > 0) throw fail("订单金额不为0，请选择支付方式");
            paid(r.user, p);
            return "支付成功";
        });
        // The parameters returned here are made up locally, unlike WeChat Pay. Here the prepayid
        // comes from the order number, whereas WeChat Pay issues it through its own order API.
        // Here the sign is an MD5 of this object's JSON text plus the amount, whereas WeChat Pay's
        // sign is computed over the sorted parameters with the merchant key. This object also
        // lacks the package field that the WeChat app-pay call expects.
        s.api("POST", "/p/wxPay/wxAppPay/pay", r -> {
            Payable p = payable(r);
            JSONObject o = new JSONObject();
            o.put("appid", "wx-standin");
            o.put("partnerid", "1900000109");
            o.put("prepayid", "wx" + p.number);
            o.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            o.put("timestamp", "" + System.currentTimeMillis() / 1000);
            o.put("sign", md5(o.toJSONString() + p.amount));
            return o;
        });
        s.api("POST", "/p/aliPay/pay", r -> {
            Payable p = payable(r);
            // Unlike Alipay's app-pay order string, this string is neither URL-encoded nor
            // RSA-signed. It puts out_trade_no, total_amount and subject at the top level, while
            // Alipay carries them inside biz_content. Its sign is only an MD5 of the string
            // itself.
            String q = "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + p.number + "&total_amount=" + p.amount
                    + "&subject=busiType" + p.busiType + "&timestamp=" + MallServer.now().replace(' ', '+');
            return q + "&sign=" + md5(q);
        });
    }

    /** A cart/order row for a sku: {prodId, skuId, prodName, skuName, pic, price, prodCount}. */
    private JSONObject item(Object skuId, int count) {
        JSONObject[] gs = s.sku(skuId);
        if (gs == null) throw fail("商品不存在");
        JSONObject o = pick(gs[0], "prodId", "prodName", "pic");
        o.putAll(pick(gs[1], "skuId", "skuName", "price"));
        o.put("prodCount", count);
        return o;
    }

    private void stock(Object skuId, int back) {
        JSONObject[] gs = s.sku(skuId);
        gs[1].put("stocks", gs[1].getIntValue("stocks") + back);
        gs[0].put("soldNum", gs[0].getIntValue("soldNum") - back);
    }

    private Object confirm(MallServer.Req r) {
        JSONObject body = r.json();
        List<JSONObject> items = new ArrayList<>();
        JSONArray basketIds = body.getJSONArray("basketIds");
        if (basketIds != null) for (Object id : basketIds) {
            JSONObject b = find(arr(r.user, "cart"), "basketId", id);
            if (b == null) throw fail("购物车商品不存在，请刷新购物车");
            items.add(item(b.get("skuId"), b.getIntValue("prodCount")));
        } else if (body.getJSONObject("orderItem") != null) {
            JSONObject oi = body.getJSONObject("orderItem");
            items.add(item(oi.get("skuId"), Math.max(1, oi.getIntValue("prodCount"))));
        }
        if (items.isEmpty()) throw fail("请选择要购买的商品");
        double total = 0;
        int count = 0;
        for (JSONObject it : items) {
            if (it.getIntValue("prodCount") > s.sku(it.get("skuId"))[1].getIntValue("stocks")) throw fail(it.getString("prodName") + " 库存不足");
            total += it.getDoubleValue("price") * it.getIntValue("prodCount");
            count += it.getIntValue("prodCount");
        }
        JSONObject f = s.db.getJSONObject("freight");
        total = round2(total);
        double freight = total >= f.getDoubleValue("mallFreeOver") ? 0 : f.getDoubleValue("mallFee");
        JSONObject pending = new JSONObject();
        pending.put("items", items);
        pending.put("basketIds", basketIds);
        pending.put("total", total);
        pending.put("freight", freight);
        r.user.put("mallConfirm", pending);
        JSONObject o = new JSONObject();
        o.put("total", total);
        o.put("totalFreight", freight);
        o.put("actualTotal", round2(total + freight));
        o.put("totalCount", count);
        String addrId = body.getString("addrId");
        o.put("userAddr", addrId == null || "0".equals(addrId) || addrId.isEmpty() ? Account.defaultAddress(r.user) : Account.address(r.user, addrId));
        JSONObject group = new JSONObject();
        group.put("shopCartItems", items);
        JSONObject shop = new JSONObject();
        shop.put("shopId", "1");
        shop.put("shopName", "云仓商城");
        shop.put("shopCartItemDiscounts", Collections.singletonList(group));
        o.put("shopCartOrders", Collections.singletonList(shop));
        return o;
    }

    private Object submit(MallServer.Req r) {
        JSONObject c = r.user.getJSONObject("mallConfirm");
        if (c == null) throw fail("请先确认订单");
        JSONObject addr = Account.address(r.user, r.need("addrId", "请先选择收货地址"));
        List<JSONObject> items = list(c.getJSONArray("items"));
        for (JSONObject it : items)
            if (it.getIntValue("prodCount") > s.sku(it.get("skuId"))[1].getIntValue("stocks")) throw fail(it.getString("prodName") + " 库存不足");
        for (JSONObject it : items) {
            stock(it.get("skuId"), -it.getIntValue("prodCount"));
            it.put("orderItemId", s.id());
        }
        JSONArray shops = r.json().getJSONArray("orderShopParam");
        JSONObject o = newOrder(r.user, "mall", 1, c.getDoubleValue("total"), c.getDoubleValue("freight"), addr, items);
        o.put("actualTotal", round2(c.getDoubleValue("total") + c.getDoubleValue("freight")));
        if (shops != null && !shops.isEmpty()) o.put("remarks", shops.getJSONObject(0).getString("remarks"));
        if (c.getJSONArray("basketIds") != null)
            for (Object id : c.getJSONArray("basketIds")) arr(r.user, "cart").remove(find(arr(r.user, "cart"), "basketId", id));
        r.user.remove("mallConfirm");
        return Collections.singletonMap("orderNumbers", o.getString("orderNumber"));
    }

    JSONObject newOrder(JSONObject u, String kind, int status, double total, double freight, JSONObject addr, List<JSONObject> items) {
        JSONObject o = new JSONObject();
        o.put("orderNumber", MallServer.now().replaceAll("\\D", "") + s.id());
        o.put("userId", u.getString("id"));
        o.put("kind", kind);
        o.put("status", status);
        o.put("total", round2(total));
        o.put("transfee", round2(freight));
        o.put("createTime", MallServer.now());
        o.put("userAddrDto", addr.clone());
        o.put("orderItemDtos", items);
        s.db.getJSONArray("orders").add(o);
        return o;
    }

    private List<JSONObject> mine(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list(s.db.getJSONArray("orders"))) if (o.getString("userId").equals(u.getString("id"))) l.add(0, o);
        return l;
    }

    private JSONObject order(JSONObject u, String number) {
        JSONObject o = find(s.db.getJSONArray("orders"), "orderNumber", number);
        if (o == null || !o.getString("userId").equals(u.getString("id"))) throw fail("订单不存在");
        return o;
    }

    private static JSONObject view(JSONObject o) {
        return pick(o, "orderNumber", "status", "total", "transfee", "actualTotal", "createTime", "remarks", "userAddrDto", "orderItemDtos");
    }

    private Object insertPayOrder(MallServer.Req r) {
        int busiType = r.i("busiType", 0);
        double amount = r.d("tradeAmount", "请输入正确的金额");
        String ref = r.p("buyTypeID");
        double price;
        switch (busiType) {
            case 1:
                if (amount <= 0) throw fail("请输入正确的充值金额");
                price = amount;
                break;
            case 2:
                JSONObject z = find(s.db.getJSONArray("zones"), "id", ref);
                if (z == null) throw fail("展区不存在");
                price = z.getDoubleValue("price");
                break;
            case 5:
                JSONObject c = find(s.db.getJSONArray("payConfig"), "id", ref);
                if (c == null) throw fail("服务不存在");
                if (r.user.getIntValue("isStep") == 1) throw fail("您已开通该服务");
                price = c.getDoubleValue("payMoney");
                break;
            case 7:
                JSONObject f = find(s.db.getJSONArray("flashBuys"), "id", ref);
                if (f == null) throw fail("活动不存在");
                if (s.catalogue.flashStatus(f) != 1) throw fail("活动已结束");
                if (find(arr(f, "takePart"), "userId", r.user.get("id")) != null) throw fail("您已报名该活动");
                price = f.getDoubleValue("signUpPrice");
                break;
            case 8:
                price = s.steps.gradeToSign(r.user, ref).getDoubleValue("price");
                break;
            default:
                throw fail("不支持的业务类型");
        }
        if (Math.abs(price - amount) > 0.001) throw fail("支付金额不正确");
        JSONObject p = new JSONObject();
        p.put("tradeNo", "PO" + MallServer.now().replaceAll("\\D", "") + s.id());
        p.put("userId", r.user.getString("id"));
        p.put("busiType", busiType);
        p.put("buyTypeID", ref);
        p.put("amount", round2(amount));
        p.put("status", 0);
        p.put("createTime", MallServer.now());
        s.db.getJSONArray("payOrders").add(p);
        return p.getString("tradeNo");
    }

    /** What {busiType, orderNumbers} names: a mall or warehouse order, or a pay order, unpaid and the member's. */
    private Payable payable(MallServer.Req r) {
        int busiType = r.i("busiType", 0);
        String number = r.need("orderNumbers", "订单号不能为空");
        if (busiType == 3 || busiType == 6) {
            JSONObject o = order(r.user, number);
            if (o.getIntValue("status") != (busiType == 3 ? 1 : 2)) throw fail("订单已支付或已取消");
            return new Payable(o, busiType, o.getDoubleValue("actualTotal"), number);
        }
        JSONObject p = find(s.db.getJSONArray("payOrders"), "tradeNo", number);
        if (p == null || !p.getString("userId").equals(r.user.getString("id")) || p.getIntValue("busiType") != busiType) throw fail("订单不存在");
        if (p.getIntValue("status") != 0) throw fail("订单已支付");
        return new Payable(p, busiType, p.getDoubleValue("amount"), number);
    }

    /** The business effect of a payment. */
    private void paid(JSONObject u, Payable p) {
        JSONObject t = p.target;
        String ref = t.getString("buyTypeID");
        t.put("payTime", MallServer.now());
        switch (p.busiType) {
            case 2:
                JSONObject z = find(s.db.getJSONArray("zones"), "id", ref);
                JSONObject c = obj(obj(u, "coupons"), ref);
                c.put("zoneId", z.getLongValue("id"));
                c.put("uses", c.getIntValue("uses") + z.getIntValue("usableTimes"));
                c.put("bought", c.getIntValue("bought") + 1);
                break;
            case 3:
            case 6:
                t.put("status", 3);
                ship(t);
                break;
            case 5:
                u.put("isStep", 1);
                JSONObject cfg = find(s.db.getJSONArray("payConfig"), "id", ref);
                cfg.put("signUpNumber", cfg.getIntValue("signUpNumber") + 1);
                break;
            case 7:
                JSONObject f = find(s.db.getJSONArray("flashBuys"), "id", ref);
                if (s.catalogue.flashStatus(f) != 1 || find(arr(f, "takePart"), "userId", u.get("id")) != null) throw fail("活动已结束或您已报名");
                s.catalogue.signUpFlash(f, u);
                break;
            case 8:
                s.steps.participate(u, ref);
                break;
        }
        if (p.busiType != 3 && p.busiType != 6) t.put("status", 1);
        JSONObject inviter = u.getBooleanValue("paid") ? null : s.userById(u.get("inviterId"));
        u.put("paid", true);
        if (inviter != null) s.capital(inviter, 9, s.db.getDoubleValue("inviteReward"), "IV" + u.getString("id"));
    }

    /** The merchant's shipping, which has no app call: 待发货 -> 待收货 after the set delay. */
    private void ship(JSONObject o) {
        s.later(Long.getLong("mallserver.shipDelaySeconds", 30), () -> {
            if (o.getIntValue("status") == 3) {
                o.put("status", 4);
                s.log("order " + o.getString("orderNumber") + " shipped (待收货)");
            }
        });
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
