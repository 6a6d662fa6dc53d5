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

/**
 * Stand-in mall server, share area and pictures: invite statistics (an invitee's first payment pays
 * the inviter's reward), share posters drawn with a QR code of the member's invite link, the H5
 * pages, and the placeholder pictures every /img/NAME.png names.
 */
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
            return poster(Integer.parseInt(p.getString("color"), 16), qr(link(u)));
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
        s.route("GET", "/h5/register.html", r -> "<html><head><meta charset=\"utf-8\"><title>注册云仓商城</title></head><body>"
                + "<h3>注册云仓商城</h3><p>注册时填写推荐码：" + r.q.getOrDefault("recommendCode", "") + "</p></body></html>");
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

    /** A 360x600 poster in its colour with the QR code on a white card. */
    private static byte[] poster(int color, boolean[][] qr) {
        int w = 360, h = 600, scale = 6, n = qr.length, size = (n + 8) * scale, left = (w - size) / 2, top = 330;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int v = y < 120 ? blend(color, 0xFFFFFF, 0.25) : color;
                int qx = (x - left) / scale - 4, qy = (y - top) / scale - 4;
                if (x >= left && x < left + size && y >= top && y < top + size)
                    v = qx >= 0 && qy >= 0 && qx < n && qy < n && qr[qy][qx] ? 0 : 0xFFFFFF;
                px[y * w + x] = v;
            }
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

    // ---------------------------------------------------------------- QR code (version 4-L, byte mode, mask 0)

    static boolean[][] qr(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 78) throw fail("二维码内容过长");
        int n = 33, dataLen = 80, ecLen = 20;
        byte[] data = new byte[dataLen];
        int bit = 0;
        long[][] fields = {{4, 4}, {bytes.length, 8}};
        for (long[] f : fields) for (int i = (int) f[1] - 1; i >= 0; i--, bit++) if ((f[0] >> i & 1) != 0) data[bit >> 3] |= 0x80 >> (bit & 7);
        for (byte b : bytes) for (int i = 7; i >= 0; i--, bit++) if ((b >> i & 1) != 0) data[bit >> 3] |= 0x80 >> (bit & 7);
        for (int i = (bit + 4 + 7) / 8, pad = 0xEC; i < dataLen; i++, pad ^= 0xEC ^ 0x11) data[i] = (byte) pad;
        byte[] all = new byte[dataLen + ecLen];
        System.arraycopy(data, 0, all, 0, dataLen);
        System.arraycopy(reedSolomon(data, ecLen), 0, all, dataLen, ecLen);

        boolean[][] m = new boolean[n][n], fn = new boolean[n][n];
        for (int i = 0; i < n; i++) {
            set(m, fn, 6, i, i % 2 == 0);
            set(m, fn, i, 6, i % 2 == 0);
        }
        for (int[] c : new int[][]{{3, 3}, {n - 4, 3}, {3, n - 4}})
            for (int dy = -4; dy <= 4; dy++)
                for (int dx = -4; dx <= 4; dx++) {
                    int x = c[0] + dx, y = c[1] + dy, dist = Math.max(Math.abs(dx), Math.abs(dy));
                    if (x >= 0 && x < n && y >= 0 && y < n) set(m, fn, x, y, dist != 2 && dist != 4);
                }
        for (int dy = -2; dy <= 2; dy++)
            for (int dx = -2; dx <= 2; dx++) set(m, fn, 26 + dx, 26 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
        int format = formatBits();
        for (int i = 0; i <= 5; i++) set(m, fn, 8, i, (format >> i & 1) != 0);
        set(m, fn, 8, 7, (format >> 6 & 1) != 0);
        set(m, fn, 8, 8, (format >> 7 & 1) != 0);
        set(m, fn, 7, 8, (format >> 8 & 1) != 0);
        for (int i = 9; i < 15; i++) set(m, fn, 14 - i, 8, (format >> i & 1) != 0);
        for (int i = 0; i < 8; i++) set(m, fn, n - 1 - i, 8, (format >> i & 1) != 0);
        for (int i = 8; i < 15; i++) set(m, fn, 8, n - 15 + i, (format >> i & 1) != 0);
        set(m, fn, 8, n - 8, true);

        int i = 0;
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < n; vert++)
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? n - 1 - vert : vert;
                    if (fn[y][x]) continue;
                    boolean dark = i < all.length * 8 && (all[i >> 3] >> (7 - (i & 7)) & 1) != 0;
                    m[y][x] = dark ^ ((x + y) % 2 == 0);
                    i++;
                }
        }
        return m;
    }

    private static void set(boolean[][] m, boolean[][] fn, int x, int y, boolean dark) {
        m[y][x] = dark;
        fn[y][x] = true;
    }

    /** Format bits of error level L (01) and mask 0. */
    private static int formatBits() {
        int data = 1 << 3, rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        return (data << 10 | rem) ^ 0x5412;
    }

    private static byte[] reedSolomon(byte[] data, int degree) {
        byte[] div = new byte[degree];
        div[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                div[j] = (byte) gfMul(div[j] & 255, root);
                if (j + 1 < degree) div[j] ^= div[j + 1];
            }
            root = gfMul(root, 2);
        }
        byte[] res = new byte[degree];
        for (byte b : data) {
            int factor = (b ^ res[0]) & 255;
            System.arraycopy(res, 1, res, 0, degree - 1);
            res[degree - 1] = 0;
            for (int i = 0; i < degree; i++) res[i] ^= gfMul(div[i] & 255, factor);
        }
        return res;
    }

    private static int gfMul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }
}
