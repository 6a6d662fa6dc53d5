// Stand-in mall server, catalogue area: home feed, notices, zones, categories, search, goods
// detail, reviews, flash buy.
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static mallserver.MallServer.TIME;
import static mallserver.MallServer.arr;
import static mallserver.MallServer.fail;
import static mallserver.MallServer.find;
import static mallserver.MallServer.list;
import static mallserver.MallServer.page;
import static mallserver.MallServer.pick;

final class Catalogue {
    private final MallServer s;

    Catalogue(MallServer s) {
        this.s = s;
        s.api("GET", "/indexImgs", r -> s.db.getJSONArray("banners"));
        s.api("GET", "/shop/notice/noticeList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : list(s.db.getJSONArray("notices")))
                if (r.p("noticeType") == null || r.p("noticeType").equals(n.getString("noticeType"))) l.add(n);
            l.sort(Comparator.comparing((JSONObject n) -> n.getString("publishTime")).reversed());
            return page(l, r);
        });
        s.api("GET", "/shop/notice/info/*", r -> {
            JSONObject n = find(s.db.getJSONArray("notices"), "id", r.tail);
            if (n == null) throw fail("消息不存在");
            return n;
        });
        s.api("GET", "/prod/tagProdList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject z : list(s.db.getJSONArray("zones"))) {
                JSONObject o = pick(z, "id", "title", "icon", "price", "usableTimes");
                List<JSONObject> g = zoneGoods(z);
                o.put("productDtoList", g.subList(0, Math.min(8, g.size())));
                a.add(o);
            }
            return a;
        });
        s.api("GET", "/prod/prodListByTagID", r -> {
            JSONObject z = find(s.db.getJSONArray("zones"), "id", r.p("tagId"));
            if (z == null) throw fail("展区不存在");
            List<JSONObject> l = zoneGoods(z);
            if ("1".equals(r.p("sort"))) l.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("soldNum")).reversed());
            if ("2".equals(r.p("sort"))) l.sort(Comparator.comparingDouble(g -> g.getDoubleValue("price")));
            return page(l, r);
        });
        s.api("GET", "/category/categoryInfo", r -> {
            JSONArray a = new JSONArray();
            String parent = r.p("parentId") == null ? "0" : r.p("parentId");
            for (JSONObject c : list(s.db.getJSONArray("categories"))) if (parent.equals(c.getString("parentId"))) a.add(c);
            return a;
        });
        s.api("GET", "/prod/pageProd", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : list(s.db.getJSONArray("goods")))
                if (g.containsKey("categoryId") && g.getString("categoryId").equals(r.p("categoryId"))) l.add(brief(g));
            return page(l, r);
        });
        s.api("GET", "/search/searchProdPage", r -> {
            String term = r.need("prodName", "请输入搜索内容").toLowerCase();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : list(s.db.getJSONArray("goods")))
                if (g.getString("prodName").toLowerCase().contains(term)) l.add(brief(g));
            return page(l, r);
        });
        s.api("GET", "/prod/prodInfo", r -> {
            JSONObject g = s.goods(r.p("prodId"));
            if (g == null) throw fail("商品不存在");
            JSONObject o = brief(g);
            o.putAll(pick(g, "content", "imgs"));
            JSONArray skus = new JSONArray();
            for (JSONObject k : list(g.getJSONArray("skus")))
                skus.add(pick(k, "skuId", "skuName", "properties", "pic", "price", "oriPrice", "stocks"));
            o.put("skuList", skus);
            List<JSONObject> c = comments(g);
            o.put("prodCommNum", c.size());
            o.put("positiveRating", positive(c));
            o.put("prodCommDto", c.subList(0, Math.min(3, c.size())));
            return o;
        });
        s.api("GET", "/p/prodComm/prodCommPageByProd", r -> {
            JSONObject g = s.goods(r.p("prodId"));
            if (g == null) throw fail("商品不存在");
            List<JSONObject> c = comments(g);
            JSONObject o = new JSONObject();
            o.put("positiveRating", positive(c));
            o.put("commDtoIPage", page(c, r));
            return o;
        });
        s.api("POST", "/p/prodComm/saveProdCommPage", this::saveComments);
        s.api("GET", "/fastBuy/indexFastBuyActivityInfo/*", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject f : list(s.db.getJSONArray("flashBuys")))
                if (flashStatus(f) == 1) a.add(flash(f, r.p("userId")));
            return a;
        });
        s.api("GET", "/fastBuy/fastBuyActivityList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : list(s.db.getJSONArray("flashBuys")))
                if (r.p("status") == null || "0".equals(r.p("status")) || r.p("status").equals("" + flashStatus(f))) l.add(flash(f, r.p("userId")));
            return page(l, r);
        });
        s.api("GET", "/fastBuy/fastBuyActivityInfo", r -> {
            JSONObject f = find(s.db.getJSONArray("flashBuys"), "id", r.p("fastBuyActivityID"));
            if (f == null) throw fail("活动不存在");
            flashStatus(f);
            return flash(f, r.p("userId"));
        });
    }

    /** The goods fields of list cards. */
    JSONObject brief(JSONObject g) {
        JSONObject o = pick(g, "prodId", "categoryId", "prodName", "brief", "pic", "price", "oriPrice", "soldNum");
        o.put("shopId", 1);
        int stocks = 0;
        for (JSONObject k : list(g.getJSONArray("skus"))) stocks += k.getIntValue("stocks");
        o.put("totalStocks", stocks);
        return o;
    }

    private List<JSONObject> zoneGoods(JSONObject z) {
        List<JSONObject> l = new ArrayList<>();
        for (Object id : z.getJSONArray("prodIds")) l.add(brief(s.goods(id)));
        return l;
    }

    /** A goods' reviews, newest first. */
    static List<JSONObject> comments(JSONObject g) {
        List<JSONObject> c = list(arr(g, "comments"));
        c.sort(Comparator.comparing((JSONObject x) -> x.getString("recTime")).reversed());
        return c;
    }

    private static String positive(List<JSONObject> c) {
        if (c.isEmpty()) return "100";
        return "" + Math.round(100.0 * c.stream().filter(x -> x.getFloatValue("score") >= 4).count() / c.size());
    }

    /**
     * The evaluation of an order's goods: {orderNumber, prodCommList:[{prodId, orderItemId, score,
     * content}]}. The order must be the member's and 待评价; it becomes 已完成 once every item has
     * its review.
     */
    private Object saveComments(MallServer.Req r) {
        JSONArray items = r.json().getJSONArray("prodCommList");
        if (items == null || items.isEmpty()) throw fail("评价内容不能为空");
        JSONObject order = find(s.db.getJSONArray("orders"), "orderNumber", r.p("orderNumber"));
        if (order == null || !order.getString("userId").equals(r.user.getString("id"))) throw fail("订单不存在");
        if (order.getIntValue("status") != 5) throw fail("该订单不是待评价状态");
        for (JSONObject it : list(items)) {
            JSONObject item = find(order.getJSONArray("orderItemDtos"), "orderItemId", it.getString("orderItemId"));
            if (item == null) throw fail("订单中没有该商品");
            if (item.getBooleanValue("commented")) throw fail("该商品已评价");
            float score = it.getFloatValue("score");
            if (score < 1 || score > 5) throw fail("评分须为1-5分");
            JSONObject c = new JSONObject();
            c.put("prodId", item.getLongValue("prodId"));
            c.put("orderItemId", item.getLongValue("orderItemId"));
            c.put("score", score);
            c.put("content", it.getString("content") == null ? "" : it.getString("content"));
            c.put("nickName", r.user.getString("nickname"));
            c.put("pic", r.user.getString("avatar"));
            c.put("recTime", MallServer.now());
            arr(s.goods(item.get("prodId")), "comments").add(c);
            item.put("commented", true);
        }
        if (list(order.getJSONArray("orderItemDtos")).stream().allMatch(x -> x.getBooleanValue("commented"))) order.put("status", 6);
        return "评价成功";
    }

    /** Status of an event; an ongoing one past its time is cancelled and its sign-ups refunded. */
    int flashStatus(JSONObject f) {
        if (f.getIntValue("status") == 1 && LocalDateTime.now().isAfter(LocalDateTime.parse(f.getString("expirationDate"), TIME))) {
            f.put("status", 3);
            for (JSONObject p : list(arr(f, "takePart"))) {
                JSONObject u = s.userById(p.get("userId"));
                if (u != null) s.capital(u, 7, f.getDoubleValue("signUpPrice"), "FB" + f.getString("id"));
            }
        }
        return f.getIntValue("status");
    }

    JSONObject flash(JSONObject f, String userId) {
        JSONObject o = pick(f, "id", "productMain", "productName", "productPrice", "signUpPrice", "participateNumber", "expirationDate", "productDetail", "status");
        JSONArray members = arr(f, "takePart");
        o.put("fastBuyTakePartInfoList", members);
        o.put("takePartNum", "" + members.size());
        o.put("signUp", userId != null && !userId.isEmpty() && find(members, "userId", userId) != null);
        o.put("reward", userId != null && !userId.isEmpty() && userId.equals(f.getString("winnerId")));
        return o;
    }

    /** Signs the member up (a paid busiType 7); a full event is drawn at once. */
    void signUpFlash(JSONObject f, JSONObject u) {
        JSONObject p = new JSONObject();
        p.put("userId", u.getLongValue("id"));
        p.put("nickname", u.getString("nickname"));
        p.put("avatar", u.getString("avatar"));
        arr(f, "takePart").add(p);
        JSONArray members = arr(f, "takePart");
        if (members.size() >= f.getIntValue("participateNumber")) {
            f.put("status", 2);
            f.put("winnerId", members.getJSONObject(s.random.nextInt(members.size())).getLongValue("userId"));
            s.log("flash buy " + f.getString("id") + " drawn: winner " + f.getString("winnerId"));
        }
    }
}
