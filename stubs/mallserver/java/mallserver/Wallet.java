// Stand-in mall server, wallet area: balance and income, capital records, withdrawal, goods coupons.
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static mallserver.MallServer.arr;
import static mallserver.MallServer.fail;
import static mallserver.MallServer.find;
import static mallserver.MallServer.list;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.page;
import static mallserver.MallServer.round2;

final class Wallet {
    Wallet(MallServer s) {
        s.api("PUT", "/p/user/walletForUser", r -> {
            String today = MallServer.day(0), month = today.substring(0, 7);
            double incomeToday = 0, incomeMonth = 0, incomeTotal = 0;
            for (JSONObject c : list(arr(r.user, "capital"))) if (earning(c)) {
                double a = c.getDoubleValue("amount");
                incomeTotal += a;
                if (c.getString("createTime").startsWith(month)) incomeMonth += a;
                if (c.getString("createTime").startsWith(today)) incomeToday += a;
            }
            JSONObject o = new JSONObject();
            o.put("balance", r.user.get("balance"));
            o.put("incomeToday", round2(incomeToday));
            o.put("incomeMonth", round2(incomeMonth));
            o.put("incomeTotal", round2(incomeTotal));
            return o;
        });
        s.api("GET", "/p/capitalDetail/pageList", r -> {
            int type = r.i("capitalType", 0);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : list(arr(r.user, "capital")))
                if (type == 0 || (type == 1 && c.getIntValue("type") == 1) || (type == 2 && earning(c))) l.add(0, c);
            return page(l, r);
        });
        s.api("GET", "/p/cashConfig/configInfo", r -> s.db.getJSONObject("cashConfig"));
        s.api("POST", "/p/withdrawCash/applyCash", r -> {
            JSONObject u = r.user, cfg = s.db.getJSONObject("cashConfig");
            Account.checkPayPassword(u, r.p("payPassword"));
            double money = r.d("money", "请输入正确的提现金额");
            if (money <= 0) throw fail("请输入正确的提现金额");
            if (money < cfg.getDoubleValue("minMoney")) throw fail("最小提现金额为" + cfg.get("minMoney") + "元");
            String type = r.p("applyType"), card = "1".equals(type) ? "alipayCard" : "2".equals(type) ? "wechatCard" : "3".equals(type) ? "bankCard" : null;
            if (card == null) throw fail("请选择提现方式");
            if (u.getString(card) == null || u.getString(card).isEmpty())
                throw fail("请先绑定" + Map.of("alipayCard", "支付宝", "wechatCard", "微信", "bankCard", "银行卡").get(card));
            double fee = round2(money * cfg.getDoubleValue("proportion"));
            if (u.getDoubleValue("balance") < money + fee) throw fail("余额不足");
            JSONObject w = new JSONObject();
            w.put("firmCode", "TX" + MallServer.now().replaceAll("\\D", "") + s.id());
            w.put("money", round2(money));
            w.put("poundage", fee);
            w.put("applyType", Integer.parseInt(type));
            w.put("payStatus", 1);
            w.put("createDate", MallServer.now());
            w.put("confirmDate", "");
            arr(u, "withdrawals").add(w);
            s.capital(u, 10, -(money + fee), w.getString("firmCode"));
            return "提现申请已提交";
        });
        s.api("GET", "/p/withdrawCash/record", r -> {
            int status = r.i("payStatus", 0);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : list(arr(r.user, "withdrawals"))) if (status == 0 || w.getIntValue("payStatus") == status) l.add(0, w);
            return page(l, r);
        });
        s.api("GET", "/p/buyCoupon/buyCouponList", r -> {
            JSONArray a = new JSONArray();
            for (Map.Entry<String, Object> e : obj(r.user, "coupons").entrySet()) {
                JSONObject z = find(s.db.getJSONArray("zones"), "id", e.getKey()), c = (JSONObject) e.getValue();
                JSONObject o = new JSONObject();
                o.put("id", z.getLongValue("id"));
                o.put("title", z.getString("title"));
                o.put("icon", z.getString("icon"));
                o.put("buyTotalTimes", c.getIntValue("uses"));
                a.add(o);
            }
            return a;
        });
    }

    /** Earnings: challenge bonuses (8) and share rewards (9). */
    static boolean earning(JSONObject c) {
        return c.getDoubleValue("amount") > 0 && (c.getIntValue("type") == 8 || c.getIntValue("type") == 9);
    }
}
