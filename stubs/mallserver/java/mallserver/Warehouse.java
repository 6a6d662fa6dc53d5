// Stand-in mall server, warehouse area: the member's warehouse and the delivery of its goods.
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static mallserver.MallServer.arr;
import static mallserver.MallServer.fail;
import static mallserver.MallServer.find;
import static mallserver.MallServer.list;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.round2;

/**
 * A zone goods coupon use puts a zone's goods into the
 * member's warehouse; delivery of warehouse goods is an order in 待付运费 (busiType 6), whose
 * freight a step freight coupon lowers. Submitting takes the goods out of the warehouse and holds
 * the coupon (the app reloads the warehouse on submit, not after paying); cancelling gives both back.
 */
final class Warehouse {
    private final MallServer s;

    Warehouse(MallServer s) {
        this.s = s;
        s.api("POST", "/p/productWarehouse/insertProductToWarehouse", r -> {
            JSONObject z = find(s.db.getJSONArray("zones"), "id", r.p("buyType"));
            if (z == null) throw fail("展区不存在");
            JSONObject[] gs = s.sku(r.need("productSkuId", "请先选择规格"));
            if (gs == null || !z.getJSONArray("prodIds").contains(gs[0].getInteger("prodId"))) throw fail("该商品不属于此展区");
            JSONObject coupon = obj(r.user, "coupons").getJSONObject(z.getString("id"));
            if (coupon == null || coupon.getIntValue("uses") <= 0) throw fail("任选券次数不足，请先购买" + z.getString("title") + "任选券");
            if (gs[1].getIntValue("stocks") <= 0) throw fail("商品已售罄");
            coupon.put("uses", coupon.getIntValue("uses") - 1);
            gs[1].put("stocks", gs[1].getIntValue("stocks") - 1);
            gs[0].put("soldNum", gs[0].getIntValue("soldNum") + 1);
            JSONObject w = new JSONObject();
            w.put("id", s.id());
            w.put("productId", gs[0].getLongValue("prodId"));
            w.put("skuId", gs[1].getLongValue("skuId"));
            w.put("skuName", gs[1].getString("skuName"));
            w.put("buyTypeId", z.getLongValue("id"));
            w.put("productName", gs[0].getString("prodName"));
            w.put("productPic", gs[0].getString("pic"));
            w.put("price", gs[1].get("price"));
            w.put("isSelect", 0);
            arr(r.user, "warehouse").add(w);
            return "已加入仓库";
        });
        s.api("GET", "/p/productWarehouse/productWarehouseList", r -> arr(r.user, "warehouse"));
        s.api("PUT", "/p/productWarehouse/setSelectProduct", r -> {
            JSONArray ids = r.json().getJSONArray("prodWareIdList");
            int state = r.i("selectStatus", 0) == 1 ? 1 : 0;
            if (ids == null || ids.isEmpty()) throw fail("请选择商品");
            for (Object id : ids) row(r.user, id).put("isSelect", state);
            return "操作成功";
        });
        s.api("DELETE", "/p/productWarehouse/removeProductToWarehouse", r -> {
            arr(r.user, "warehouse").remove(row(r.user, r.p("prodWareId")));
            return "删除成功";
        });
        s.api("POST", "/p/productWarehouse/confirm", this::confirm);
        s.api("POST", "/p/productWarehouse/submitOrderFromWareHouse", this::submit);
    }

    private JSONObject row(JSONObject u, Object id) {
        JSONObject w = find(arr(u, "warehouse"), "id", id);
        if (w == null) throw fail("仓库中没有该商品");
        return w;
    }

    /** The member's freight coupons not used and not held by an order. */
    static List<JSONObject> freeCoupons(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : list(arr(u, "freightCoupons"))) if (!c.containsKey("orderNumber")) l.add(c);
        return l;
    }

    private Object confirm(MallServer.Req r) {
        JSONObject body = r.json();
        List<JSONObject> rows = new ArrayList<>();
        if (body.getJSONArray("productWareIds") != null) {
            for (Object id : body.getJSONArray("productWareIds")) rows.add(row(r.user, id));
        } else if (body.getJSONObject("orderItem") != null) {
            JSONObject oi = body.getJSONObject("orderItem");
            for (JSONObject w : list(arr(r.user, "warehouse")))
                if (w.getString("skuId").equals(oi.getString("skuId")) && rows.size() < Math.max(1, oi.getIntValue("prodCount"))) rows.add(w);
            if (rows.isEmpty()) throw fail("仓库中没有该商品，请先加入仓库");
            if (rows.size() < oi.getIntValue("prodCount")) throw fail("仓库中该商品数量不足");
        }
        if (rows.isEmpty()) throw fail("请选择要配送的商品");
        double total = 0;
        JSONArray ids = new JSONArray();
        for (JSONObject w : rows) {
            total += w.getDoubleValue("price");
            ids.add(w.getLongValue("id"));
        }
        JSONObject f = s.db.getJSONObject("freight");
        double freight = round2(f.getDoubleValue("whFirstFee") + (rows.size() - 1) * f.getDoubleValue("whAddFee"));
        JSONObject pending = new JSONObject();
        pending.put("ids", ids);
        pending.put("total", round2(total));
        pending.put("freight", freight);
        r.user.put("whConfirm", pending);
        JSONObject o = new JSONObject();
        o.put("total", round2(total));
        o.put("totalCount", rows.size());
        o.put("totalFreight", freight);
        o.put("actualTotal", freight);
        o.put("possessStepCouponList", freeCoupons(r.user));
        String addrId = body.getString("addrId");
        o.put("userAddr", addrId == null || "0".equals(addrId) || addrId.isEmpty() ? Account.defaultAddress(r.user) : Account.address(r.user, addrId));
        return o;
    }

    private Object submit(MallServer.Req r) {
        JSONObject c = r.user.getJSONObject("whConfirm");
        if (c == null) throw fail("请先确认配送信息");
        JSONObject addr = Account.address(r.user, r.need("addrId", "请先选择收货地址"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object id : c.getJSONArray("ids")) rows.add(row(r.user, id));
        JSONObject coupon = null;
        JSONArray chosen = r.json().getJSONArray("stepCoupon");
        if (chosen != null && !chosen.isEmpty()) {
            coupon = find(arr(r.user, "freightCoupons"), "id", chosen.get(0));
            if (coupon == null || coupon.containsKey("orderNumber")) throw fail("运费券不可用");
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject w : rows) {
            JSONObject it = new JSONObject();
            it.put("orderItemId", s.id());
            it.put("prodId", w.getLongValue("productId"));
            it.put("skuId", w.getLongValue("skuId"));
            it.put("prodName", w.getString("productName"));
            it.put("skuName", w.getString("skuName"));
            it.put("pic", w.getString("productPic"));
            it.put("price", w.get("price"));
            it.put("prodCount", 1);
            items.add(it);
            w.put("isSelect", 0);
        }
        double freight = c.getDoubleValue("freight");
        JSONObject o = s.orders.newOrder(r.user, "wh", 2, c.getDoubleValue("total"), freight, addr, items);
        o.put("actualTotal", round2(Math.max(0, freight - (coupon == null ? 0 : coupon.getDoubleValue("stepMoney")))));
        o.put("remarks", r.p("remarks"));
        o.put("wareRows", rows);
        if (coupon != null) coupon.put("orderNumber", o.getString("orderNumber"));
        arr(r.user, "warehouse").removeAll(rows);
        r.user.remove("whConfirm");
        return Collections.singletonMap("orderNumbers", o.getString("orderNumber"));
    }
}
