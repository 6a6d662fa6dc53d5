// Stand-in mall server, account area: SMS, register, login, tokens, profile, bindings, pay
// password, addresses, start-up texts.
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static mallserver.MallServer.arr;
import static mallserver.MallServer.fail;
import static mallserver.MallServer.find;
import static mallserver.MallServer.pick;

final class Account {
    private final MallServer s;

    Account(MallServer s) {
        this.s = s;
        s.api("POST", "/sms/send", r -> {
            String mobile = r.need("mobile", "手机号不能为空");
            if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
            s.sendSms(mobile);
            return "发送成功";
        });
        s.api("POST", "/register/user/registerUser", this::register);
        s.api("PUT", "/register/user/forgetPassword", r -> {
            String mobile = r.need("telephone", "手机号不能为空");
            JSONObject u = s.getMember(mobile);
            if (u == null) throw fail("该手机号未注册");
            s.checkSms(mobile, r.need("validateCode", "验证码不能为空"));
            u.put("password", r.need("password", "密码不能为空"));
            return "密码重置成功";
        });
        s.api("POST", "/login", r -> {
            JSONObject u = s.getMember(r.need("principal", "手机号不能为空"));
            if (u == null || !u.getString("password").equals(r.need("credentials", "密码不能为空"))) throw fail("账号或密码错误");
            return s.issueTokens(u);
        });
        s.api("POST", "/oauth/token", r -> s.refresh(r.q.get("refresh_token")));
        s.api("GET", "/agreementExplain/*", r -> {
            String html = s.db.getJSONObject("agreements").getString(r.tail);
            if (html == null) throw fail("协议不存在");
            JSONObject o = new JSONObject();
            o.put("type", r.tail);
            o.put("content", html);
            return o;
        });
        s.api("GET", "/version/info/*", r -> {
            JSONObject v = s.db.getJSONObject("version").getJSONObject(r.tail);
            if (v == null) throw fail("没有该平台的版本信息");
            return v;
        });
        s.api("GET", "/p/user/userInfo", r -> info(r.user));
        s.api("PUT", "/p/user/setUserInfo", r -> {
            String avatar = r.p("avatarUrl"), nick = r.p("nickName");
            if (avatar != null && !avatar.isEmpty()) {
                r.user.put("avatar", avatar);
                return avatar;
            }
            if (nick == null) throw fail("没有要修改的信息");
            if (nick.trim().isEmpty()) throw fail("昵称不能为空");
            r.user.put("nickname", nick.trim());
            return nick.trim();
        });
        s.api("POST", "/file/upload/element", this::upload);
        s.route("GET", "/upload/*", r -> {
            byte[] b = s.files.get(r.tail);
            if (b == null) throw new MallServer.Fail(404, "文件不存在");
            return b;
        });
        s.api("PUT", "/p/user/bindingPayInfo", r -> {
            JSONObject u = r.user;
            String type = r.need("bindingType", "绑定类型不能为空");
            String key = "1".equals(type) ? "alipay" : "2".equals(type) ? "wechat" : "3".equals(type) ? "bank" : null;
            if (key == null) throw fail("绑定类型错误");
            String account = r.need(key + "Account", "3".equals(type) ? "银行卡号不能为空" : "账号不能为空");
            String realName = r.need("realName", "真实姓名不能为空");
            if ("3".equals(type)) {
                u.put("bankName", r.need("bankName", "开户行不能为空"));
                u.put("idCard", r.need("idCard", "身份证号不能为空"));
            }
            u.put(key + "Card", account);
            u.put("realName", realName);
            return "绑定成功";
        });
        s.api("POST", "/p/user/setPayPassword", r -> {
            String pwd = r.need("newPayPassword", "支付密码不能为空");
            if (!pwd.equals(r.p("repayPassword"))) throw fail("两次输入的密码不一致");
            if (!pwd.matches("\\d{6}")) throw fail("支付密码必须为6位数字");
            s.checkSms(r.user.getString("phone"), r.need("smsCode", "验证码不能为空"));
            r.user.put("payPassword", pwd);
            return "支付密码设置成功";
        });
        s.api("PUT", "/p/user/validPayPassword", r -> {
            checkPayPassword(r.user, r.p("payPassword"));
            return "验证成功";
        });
        s.api("GET", "/p/address/list", r -> {
            JSONArray a = new JSONArray();
            for (Object o : arr(r.user, "addresses")) if (((JSONObject) o).getIntValue("commonAddr") == 1) a.add(o);
            for (Object o : arr(r.user, "addresses")) if (!a.contains(o)) a.add(o);
            return a;
        });
        s.api("POST", "/p/address/addAddr", r -> {
            JSONObject a = new JSONObject();
            a.put("addrId", "" + s.id());
            a.put("commonAddr", defaultAddress(r.user) == null ? 1 : 0);
            fill(a, r);
            arr(r.user, "addresses").add(a);
            return "添加成功";
        });
        s.api("PUT", "/p/address/updateAddr", r -> {
            fill(address(r.user, r.p("addrId")), r);
            return "修改成功";
        });
        s.api("PUT", "/p/address/defaultAddr/*", r -> {
            JSONObject a = address(r.user, r.tail);
            for (Object o : arr(r.user, "addresses")) ((JSONObject) o).put("commonAddr", 0);
            a.put("commonAddr", 1);
            return "设置成功";
        });
        s.api("GET", "/p/area/listByPid", r -> {
            JSONArray a = new JSONArray();
            String pid = r.p("pid") == null || r.p("pid").isEmpty() ? "0" : r.p("pid");
            for (Object o : s.db.getJSONArray("regions")) if (pid.equals(((JSONObject) o).getString("parentId"))) a.add(o);
            return a;
        });
    }

    private Object register(MallServer.Req r) {
        String mobile = r.need("telephone", "手机号不能为空");
        String code = r.need("validateCode", "验证码不能为空");
        String pwd = r.need("password", "密码不能为空");
        if (s.getMember(mobile) != null) throw fail("该手机号已注册");
        String rc = r.p("recommendCode");
        JSONObject inviter = rc == null || rc.trim().isEmpty() ? null : find(s.db.getJSONArray("users"), "recommendCode", rc.trim());
        if (rc != null && !rc.trim().isEmpty() && inviter == null) throw fail("推荐码不存在");
        s.checkSms(mobile, code);
        long id = s.id();
        JSONObject u = new JSONObject();
        u.put("id", id);
        u.put("phone", mobile);
        u.put("password", pwd);
        u.put("nickname", mask(mobile));
        u.put("avatar", s.img("avatar-" + id));
        u.put("balance", 0.0);
        u.put("isStep", 0);
        for (String k : new String[]{"realName", "alipayCard", "wechatCard", "bankCard"}) u.put(k, "");
        u.put("recommendCode", "CW" + id);
        if (inviter != null) u.put("inviterId", inviter.getLongValue("id"));
        s.db.getJSONArray("users").add(u);
        return "注册成功";
    }

    /** The UserInfo JSON the app caches under USER. */
    static JSONObject info(JSONObject u) {
        JSONObject o = pick(u, "id", "nickname", "avatar", "phone", "balance", "isStep", "realName", "alipayCard", "wechatCard", "bankCard");
        o.put("isHavePayPwd", u.getString("payPassword") == null ? 0 : 1);
        return o;
    }

    static void checkPayPassword(JSONObject u, String pwd) {
        if (u.getString("payPassword") == null) throw fail("请先设置支付密码");
        if (!u.getString("payPassword").equals(pwd)) throw fail("支付密码错误");
    }

    static JSONObject defaultAddress(JSONObject u) {
        JSONObject a = find(arr(u, "addresses"), "commonAddr", 1);
        return a != null || arr(u, "addresses").isEmpty() ? a : arr(u, "addresses").getJSONObject(0);
    }

    static JSONObject address(JSONObject u, String addrId) {
        JSONObject a = find(arr(u, "addresses"), "addrId", addrId);
        if (a == null) throw fail("收货地址不存在");
        return a;
    }

    private static void fill(JSONObject a, MallServer.Req r) {
        r.need("receiver", "收货人不能为空");
        r.need("mobile", "手机号不能为空");
        r.need("province", "请选择所在地区");
        r.need("addr", "详细地址不能为空");
        for (String k : new String[]{"receiver", "mobile", "province", "provinceId", "city", "cityId", "area", "areaId", "addr"}) {
            String v = r.p(k);
            a.put(k, v == null ? "" : v.trim());
        }
    }

    /** multipart/form-data with a part named "file": stored, answered with the URL that serves it. */
    private Object upload(MallServer.Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) throw fail("请以 multipart/form-data 上传文件");
        byte[] boundary = ("--" + ct.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.raw;
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            if (headEnd > 0 && headEnd < next && head.contains("name=\"file\"")) {
                int fn = head.indexOf("filename=\"");
                String name = fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10));
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String path = s.id() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                s.files.put(path, data);
                return s.base + "/upload/" + path;
            }
            start = next;
        }
        throw fail("没有上传文件");
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String mask(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static List<JSONObject> invitees(MallServer s, JSONObject u) {
        List<JSONObject> l = new java.util.ArrayList<>();
        for (Object o : s.db.getJSONArray("users")) if (u.getString("id").equals(((JSONObject) o).getString("inviterId"))) l.add((JSONObject) o);
        return l;
    }
}
