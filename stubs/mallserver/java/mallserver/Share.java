// Stand-in mall server, share area and pictures: invite statistics (an invitee's first payment pays
// the inviter's reward), share posters, the rookie-list H5 page, and the placeholder pictures
// every /img/NAME.png names.
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static mallserver.MallServer.fail;
import static mallserver.MallServer.find;
import static mallserver.MallServer.list;
import static mallserver.MallServer.pick;
import static mallserver.MallServer.round2;

final class Share {
    private final MallServer s;
    private final Map<String, byte[]> pictures = new HashMap<>();

    Share(MallServer s) {
        this.s = s;
        s.api("GET", "/p/inviteFriend", r -> {
            JSONObject o = pick(r.user, "id", "recommendCode");
            o.put("recommendLink", link(r.user));
            List<JSONObject> inv = Account.invitees(s, r.user);
            int valid = (int) inv.stream().filter(u -> u.getBooleanValue("paid")).count();
            double reward = 0;
            for (JSONObject c : list(MallServer.arr(r.user, "capital"))) if (c.getIntValue("type") == 9) reward += c.getDoubleValue("amount");
            o.put("totalInvite", inv.size());
            o.put("countValidUser", valid);
            o.put("recommendReward", round2(reward));
            o.put("totalOnTheWay", round2((inv.size() - valid) * s.db.getDoubleValue("inviteReward")));
            return o;
        });
        s.api("GET", "/p/onTheWayList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject u : Account.invitees(s, r.user)) if (!u.getBooleanValue("paid")) {
                JSONObject o = new JSONObject();
                o.put("username", Account.mask(u.getString("phone")));
                o.put("rewardMoney", s.db.get("inviteReward"));
                a.add(o);
            }
            return a;
        });
        s.api("GET", "/sharePosterList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : list(s.db.getJSONArray("posters"))) a.add(pick(p, "id", "title"));
            return a;
        });
        s.api("GET", "/qrCodePoster", r -> {
            JSONObject p = find(s.db.getJSONArray("posters"), "id", r.p("posterID"));
            JSONObject u = s.userById(r.p("userId"));
            if (p == null) throw fail("海报不存在");
            if (u == null) throw fail("用户不存在");
            return poster(Integer.parseInt(p.getString("color"), 16));
        });
        s.route("GET", "/rankingList/index.html", r -> {
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>新人榜</title></head><body><h3>新人榜</h3><table>");
            List<JSONObject> users = list(s.db.getJSONArray("users"));
            users.sort((x, y) -> Account.invitees(s, y).size() - Account.invitees(s, x).size());
            for (int i = 0; i < users.size(); i++)
                b.append("<tr><td>").append(i + 1).append("</td><td>").append(users.get(i).getString("nickname"))
                        .append("</td><td>邀请").append(Account.invitees(s, users.get(i)).size()).append("人</td></tr>");
            return b.append("</table></body></html>").toString();
        });
        s.route("GET", "/img/*", r -> pictures.computeIfAbsent(r.tail, n -> placeholder(n.hashCode())));
    }

    private String link(JSONObject u) {
        return s.base + "/h5/register.html?recommendCode=" + u.getString("recommendCode");
    }

    // ---------------------------------------------------------------- pictures

    /** A 160x160 picture: a colour from the name with a lighter disc. */
    private static byte[] placeholder(int hash) {
        int w = 160, c = 0x404040 | (hash & 0xBFBFBF), light = blend(c, 0xFFFFFF, 0.45);
        int[] px = new int[w * w];
        for (int y = 0; y < w; y++)
            for (int x = 0; x < w; x++) px[y * w + x] = (x - 80) * (x - 80) + (y - 80) * (y - 80) < 2500 ? light : c;
        return png(w, w, px);
    }

    /** A 360x600 poster in its colour. */
    private static byte[] poster(int color) {
        int w = 360, h = 600;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) px[y * w + x] = y < 120 ? blend(color, 0xFFFFFF, 0.25) : color;
        return png(w, h, px);
    }

    private static int blend(int c, int to, double f) {
        int r = 0;
        for (int sh = 0; sh <= 16; sh += 8) {
            int a = c >> sh & 255, b = to >> sh & 255;
            r |= (int) (a + (b - a) * f) << sh;
        }
        return r;
    }

    /** PNG, 8-bit RGB, from 0xRRGGBB pixels. */
    static byte[] png(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = px[y * w + x];
                        z.write(p >> 16 & 255);
                        z.write(p >> 8 & 255);
                        z.write(p & 255);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream hdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(hdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", hdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
