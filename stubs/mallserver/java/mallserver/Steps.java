// Stand-in mall server, steps area: the day's steps per member, the steps-for-freight service and
// its freight coupons, walking challenges.
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static mallserver.MallServer.arr;
import static mallserver.MallServer.fail;
import static mallserver.MallServer.find;
import static mallserver.MallServer.list;
import static mallserver.MallServer.obj;
import static mallserver.MallServer.page;
import static mallserver.MallServer.pick;
import static mallserver.MallServer.round2;

/**
 * Walking challenges: an issue is a day, issueNumber yyyy-MM-dd; sign-up is
 * for tomorrow's, opened with the last issue's grades when there is none; a past issue is settled
 * when read: members reaching their grade share the pool by grade price.
 */
final class Steps {
    private final MallServer s;

    Steps(MallServer s) {
        this.s = s;
        s.api("GET", "/p/memberStep/memberStep", r -> "" + steps(r.user, MallServer.day(0)));
        s.api("POST", "/p/memberStep/commitStep", r -> {
            int n = r.i("stepNumber", 0);
            if (n < 0) throw fail("步数不正确");
            obj(r.user, "steps").put(MallServer.day(0), Math.max(n, steps(r.user, MallServer.day(0))));
            return "提交成功";
        });
        s.api("GET", "/payConfig/queryPayConfigByType", r -> {
            JSONObject c = find(s.db.getJSONArray("payConfig"), "payType", r.p("payType"));
            if (c == null) throw fail("没有该服务的配置");
            return c;
        });
        s.api("GET", "/p/possessStepCoupon/stepCouponList", r -> {
            JSONArray a = new JSONArray();
            JSONArray done = arr(obj(r.user, "exchanged"), MallServer.day(0));
            for (JSONObject c : list(s.db.getJSONArray("stepCoupons"))) {
                JSONObject o = c.clone();
                o.put("isDel", done.contains(c.getInteger("id")) ? 1 : 0);
                a.add(o);
            }
            return a;
        });
        s.api("POST", "/p/possessStepCoupon/exchangeStepCoupon", r -> {
            JSONObject t = find(s.db.getJSONArray("stepCoupons"), "id", r.need("stepCouponID", "请选择运费券"));
            if (t == null) throw fail("运费券不存在");
            if (r.user.getIntValue("isStep") != 1) throw fail("请先开通步数换运费服务");
            JSONArray done = arr(obj(r.user, "exchanged"), MallServer.day(0));
            if (done.contains(t.getInteger("id"))) throw fail("今日已兑换该运费券");
            if (steps(r.user, MallServer.day(0)) < t.getIntValue("stepNumber")) throw fail("步数不足，今日需" + t.getIntValue("stepNumber") + "步");
            if (t.getIntValue("totalNumber") <= 0) throw fail("运费券已兑完");
            t.put("totalNumber", t.getIntValue("totalNumber") - 1);
            done.add(t.getInteger("id"));
            JSONObject c = pick(t, "title", "icon", "stepMoney", "stepNumber");
            c.put("id", s.id());
            c.put("couponId", t.getLongValue("id"));
            c.put("createTime", System.currentTimeMillis());
            arr(r.user, "freightCoupons").add(c);
            return "兑换成功";
        });
        s.api("GET", "/p/possessStepCoupon/possessStepCouponList", r -> {
            List<JSONObject> l = Warehouse.freeCoupons(r.user);
            double sum = 0;
            for (JSONObject c : l) sum += c.getDoubleValue("stepMoney");
            JSONObject o = new JSONObject();
            o.put("balance", round2(sum));
            o.put("possessStepCouponDtoList", l);
            return o;
        });
        s.api("GET", "/indexChallenge", r -> {
            JSONObject next = null;
            for (JSONObject c : list(s.db.getJSONArray("challenges")))
                if (c.getString("issueNumber").compareTo(MallServer.day(0)) > 0 && (next == null || c.getString("issueNumber").compareTo(next.getString("issueNumber")) < 0)) next = c;
            if (next == null) {
                JSONArray all = s.db.getJSONArray("challenges");
                next = pick(all.getJSONObject(all.size() - 1), "startTime", "endTime", "miniStepNumber", "grades");
                next.put("id", s.id());
                next.put("issueNumber", MallServer.day(1));
                next.put("totalBonus", 0.0);
                next.put("personNumber", 0);
                all.add(next);
            }
            return view(next, s.userById(r.p("userId")));
        });
        s.api("GET", "/p/challengeSignUp/*", r -> {
            JSONObject c = find(s.db.getJSONArray("challenges"), "id", r.tail);
            if (c == null) throw fail("挑战赛不存在");
            JSONObject o = view(c, r.user);
            JSONArray grades = new JSONArray();
            for (JSONObject g : list(c.getJSONArray("grades"))) {
                JSONObject v = pick(g, "id", "price", "stepNumber");
                v.put("select", false);
                grades.add(v);
            }
            o.put("walkGradeDtoList", grades);
            return o;
        });
        s.api("GET", "/p/walkParticipate/challengeList", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : list(arr(r.user, "challenges"))) {
                JSONObject c = find(s.db.getJSONArray("challenges"), "id", p.get("challengeId"));
                String issue = c.getString("issueNumber"), today = MallServer.day(0);
                if (issue.compareTo(today) < 0 && p.getIntValue("isComplete") < 2) settle(c);
                JSONObject o = pick(c, "issueNumber", "startTime", "endTime", "totalBonus");
                o.putAll(pick(p, "id", "price", "stepNumberForGrade", "wonBonus"));
                o.put("isComplete", issue.compareTo(today) > 0 ? 0 : issue.equals(today) ? 1 : p.getIntValue("isComplete"));
                o.put("stepNumber", steps(r.user, issue));
                l.add(0, o);
            }
            return page(l, r);
        });
    }

    static int steps(JSONObject u, String day) {
        return obj(u, "steps").getIntValue(day);
    }

    private JSONObject view(JSONObject c, JSONObject u) {
        JSONObject o = pick(c, "id", "issueNumber", "startTime", "endTime", "totalBonus", "miniStepNumber", "personNumber");
        o.put("participate", u != null && find(arr(u, "challenges"), "challengeId", c.get("id")) != null);
        return o;
    }

    /** The grade a member may still sign up for, from the pay order reference "issueNumber:gradeId". */
    JSONObject gradeToSign(JSONObject u, String ref) {
        int colon = ref == null ? -1 : ref.lastIndexOf(':');
        JSONObject c = colon < 0 ? null : find(s.db.getJSONArray("challenges"), "issueNumber", ref.substring(0, colon));
        if (c == null) throw fail("挑战赛不存在");
        if (c.getString("issueNumber").compareTo(MallServer.day(0)) <= 0) throw fail("本期挑战赛报名已截止");
        if (find(arr(u, "challenges"), "challengeId", c.get("id")) != null) throw fail("您已报名本期挑战赛");
        JSONObject g = find(c.getJSONArray("grades"), "id", ref.substring(colon + 1));
        if (g == null) throw fail("档位不存在");
        return g;
    }

    /** A paid sign-up (busiType 8). */
    void participate(JSONObject u, String ref) {
        JSONObject g = gradeToSign(u, ref);
        JSONObject c = find(s.db.getJSONArray("challenges"), "issueNumber", ref.substring(0, ref.lastIndexOf(':')));
        JSONObject p = new JSONObject();
        p.put("id", s.id());
        p.put("challengeId", c.getLongValue("id"));
        p.put("gradeId", g.getLongValue("id"));
        p.put("price", g.get("price"));
        p.put("stepNumberForGrade", g.getIntValue("stepNumber"));
        p.put("isComplete", 0);
        p.put("wonBonus", 0.0);
        arr(u, "challenges").add(p);
        c.put("personNumber", c.getIntValue("personNumber") + 1);
        c.put("totalBonus", round2(c.getDoubleValue("totalBonus") + g.getDoubleValue("price")));
    }

    /** Settles a past issue for every member in it. */
    private void settle(JSONObject c) {
        List<JSONObject[]> winners = new ArrayList<>();
        double winningStakes = 0;
        for (JSONObject u : list(s.db.getJSONArray("users"))) {
            JSONObject p = find(arr(u, "challenges"), "challengeId", c.get("id"));
            if (p == null || p.getIntValue("isComplete") >= 2) continue;
            boolean won = steps(u, c.getString("issueNumber")) >= p.getIntValue("stepNumberForGrade");
            p.put("isComplete", won ? 3 : 4);
            if (won) {
                winners.add(new JSONObject[]{u, p});
                winningStakes += p.getDoubleValue("price");
            }
        }
        for (JSONObject[] up : winners) {
            double bonus = round2(c.getDoubleValue("totalBonus") * up[1].getDoubleValue("price") / winningStakes);
            up[1].put("wonBonus", bonus);
            s.capital(up[0], 8, bonus, "WC" + c.getString("issueNumber"));
        }
    }
}
