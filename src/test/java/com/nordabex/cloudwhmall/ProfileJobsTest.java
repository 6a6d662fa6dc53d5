/*
 * Robolectric tests that drive the profile and address screens against the shared test server,
 * each for a member who is created and logged in before the test. The @Before step grants storage
 * permissions, registers a new mobile, logs in and keeps the access token. addAddress uses that
 * token to post addresses directly over HTTP. Each test taps views and passes finished screens'
 * results back with giveResult, then checks both the UI and the member record from
 * server.getMember. The region-picker helpers find the dialog's first ListView by walking its view
 * tree, and click an entry by its adapter position once that level has loaded.
 */
package com.nordabex.cloudwhmall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.nordabex.cloudwhmall.activity.AddressEditActivity;
import com.nordabex.cloudwhmall.activity.AddressSelectActivity;
import com.nordabex.cloudwhmall.activity.LoginActivity;
import com.nordabex.cloudwhmall.activity.MainActivity;
import com.nordabex.cloudwhmall.activity.SubmitMallOrderActivity;
import com.nordabex.cloudwhmall.activity.UserInfoActivity;
import com.nordabex.cloudwhmall.model.UserInfo;
import com.nordabex.cloudwhmall.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Editing the profile (avatar upload, nickname) and the member's addresses, each for a fresh member of the stand-in. */
public class ProfileJobsTest extends MallTestBase {
    private Application app;
    private String mobile;
    private String token;

    @Before
    public void login() throws Exception {
        noLeftoverLoginDialog();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any screen opens. The avatar test writes a
        // photo under the external files dir and expects the image picker to start directly from
        // the tap.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        mobile = newMember(null);
        loginAs(mobile, PASSWORD);
        // The token is read back from preferences after login, so addAddress sends the same
        // session the screens use.
        token = SharedPreferenceUtils.getParam(app, SharedPreferenceUtils.ACCESS_TOKEN);
    }

    private JSONArray addresses() {
        // The member record may have no "addresses" key until one is added. An empty array lets
        // callers use size() and isEmpty() without a null check, as the form-refusal test does.
        JSONArray a = server.getMember(mobile).getJSONArray("addresses");
        return a == null ? new JSONArray() : a;
    }

    /** Adds an address through the stand-in as another client would. */
    private void addAddress(String receiver, String area, String areaId) throws Exception {
        // Only receiver, area and areaId vary; province 440000 and city 440100 are fixed. The
        // values are concatenated into the JSON as they are, so receiver and area must not contain
        // quotes or backslashes.
        http("POST", "/p/address/addAddr", token, "{\"receiver\":\"" + receiver + "\",\"mobile\":\"13900000000\",\"province\":\"广东省\","
                + "\"provinceId\":\"440000\",\"city\":\"广州市\",\"cityId\":\"440100\",\"area\":\"" + area + "\",\"areaId\":\"" + areaId + "\",\"addr\":\"1号\"}");
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void giveResult(Activity from, Activity finished) {
        // The screen must have called finish first, so its result code and intent are the final
        // ones.
        assertTrue(finished.isFinishing());
        // Robolectric matches the intent passed here against the intents the from screen started
        // for a result to find the request code. So finished must have been opened with that very
        // intent.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Only rows currently attached as children of the RecyclerView are scanned. A row not yet
     * bound or scrolled off gives null, which is why callers poll with waitFor. contentEquals is
     * used because getText returns a CharSequence.
     */
    private static View row(RecyclerView list, String receiver) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && receiver.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the named entry of the region picker once its level has loaded. */
    private static void pickRegion(Dialog picker, String name) {
        // Each level of the picker fills only after the previous pick, so this waits for name to
        // appear. The index is then looked up again, because the lambda's result is not kept.
        waitFor(() -> indexOf(picker, name) >= 0);
        int i = indexOf(picker, name);
        // The click is sent with a null view, and i serves as both position and id.
        regionList(picker).performItemClick(null, i, i);
    }

    private static ListView regionList(Dialog picker) {
        // Every level is looked for in the first ListView under the dialog's decor view, so the
        // levels are expected to replace each other in that one list.
        return find(picker.getWindow().getDecorView(), ListView.class);
    }

    /** The first view of the class under v, or null. */
    private static <T extends View> T find(View v, Class<T> cls) {
        // This is a depth-first search that checks v itself before its children, so the shallowest
        // match along the first branch wins.
        if (cls.isInstance(v)) return cls.cast(v);
        // The instanceof test in the loop condition keeps plain views from being cast; for them
        // the loop runs zero times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private static int indexOf(Dialog picker, String name) {
        ListView list = regionList(picker);
        // The adapter is null until the first level loads. In that case the method returns -1,
        // which keeps pickRegion waiting. Items are compared with equals, so they must be Strings
        // equal to name.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    @Test
    public void avatarAndNicknameAreSavedAndTheMineHeaderFollows() throws Exception {
        MainActivity main = openMineTab();
        // This waits until the header no longer shows the logged-out label, meaning the member's
        // info has loaded.
        waitFor(() -> !"未登录".equals(text(main, R.id.tv_user_name)));
        main.findViewById(R.id.ll_userinfo).performClick();
        UserInfoActivity info = open(UserInfoActivity.class, next(main, UserInfoActivity.class));

        // the picker hands back a photo from the device
        info.findViewById(R.id.ll_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The photo is fetched from the server and written to the external files dir, so the path
        // handed back points at a real file.
        File photo = new File(app.getExternalFilesDir(null), "photo.png");
        Files.write(photo.toPath(), download(server.getBaseUrl() + "/img/photo.png"));
        // The picker's answer is an ArrayList of paths under "selectItems", here holding one file.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(photo.getPath()))));
        waitForToast("修改成功");
        String avatar = server.getMember(mobile).getString("avatar");
        // The saved avatar must be a URL under the server's /upload/ path.
        assertTrue(avatar.startsWith(server.getBaseUrl() + "/upload/"));
        byte[] stored = download(avatar);
        // the picture was compressed to a JPEG before the upload
        assertEquals(0xFFD8, (stored[0] & 255) << 8 | stored[1] & 255);

        info.findViewById(R.id.ll_username).performClick();
        // The latest dialog is the nickname prompt, and its first EditText takes the new name.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("新昵称");
        clickDialogAction("确定");
        waitFor(() -> "新昵称".equals(text(info, R.id.tv_user_name)));
        assertEquals("新昵称", server.getMember(mobile).getString("nickname"));

        info.finish();
        // Finishing the screen leaves a result intent carrying the edited UserInfo. Its avatar
        // must match the URL the server stored.
        UserInfo back = (UserInfo) shadowOf(info).getResultIntent().getSerializableExtra("userInfo");
        assertEquals(avatar, back.getAvatar());
        giveResult(main, info);
        // This is checked with no wait, so the Mine header takes the nickname from the returned
        // UserInfo while handling the result.
        assertEquals("新昵称", text(main, R.id.tv_user_name));
    }

    @Test
    public void emptyNicknameIsRefusedAndNoTokenAsksToLogIn() {
        // The screen is built alone rather than from the Mine tab; the @Before login still
        // supplies the session.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        String nickname = server.getMember(mobile).getString("nickname");
        info.findViewById(R.id.ll_username).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The field is still empty here. The screen's own check shows a toast and leaves the
        // dialog open.
        clickDialogAction("确定");
        assertEquals("请填入用户名", toast());
        assertTrue(dialog.isShowing());
        // blanks pass the screen; the stand-in refuses them
        find(dialog.getWindow().getDecorView(), EditText.class).setText("   ");
        clickDialogAction("确定");
        waitForToast("昵称不能为空");
        // After the refusal, the server still holds the nickname read before.
        assertEquals(nickname, server.getMember(mobile).getString("nickname"));

        // An empty access token puts the app in the logged-out state, so the next screen shows the
        // session dialog during setup.
        SharedPreferenceUtils.setParam(app, SharedPreferenceUtils.ACCESS_TOKEN, "");
        UserInfoActivity out = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录已失效，请重新登录"));
        out.findViewById(R.id.ll_avatar).performClick();
        // With no session, the avatar row starts nothing.
        assertNull(shadowOf(out).getNextStartedActivity());
        clickDialogAction("确定");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAddressWithTheRegionPicker() {
        // "type" = "view" opens the address list in view mode, where the top bar's right button
        // adds an address.
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class,
                new Intent(app, AddressSelectActivity.class).putExtra("type", "view")).setup().get();
        select.findViewById(R.id.qmui_topbar_right_view).performClick();
        AddressEditActivity edit = open(AddressEditActivity.class, next(select, AddressEditActivity.class));
        type(edit, R.id.et_name, "王五");
        type(edit, R.id.et_mobile, "13912345678");
        type(edit, R.id.et_addr, "中山路2号");
        edit.findViewById(R.id.tv_region).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The province, city and district levels must be picked in this order, because each level
        // loads from the one before.
        pickRegion(picker, "广东省");
        pickRegion(picker, "广州市");
        pickRegion(picker, "越秀区");
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertFalse(picker.isShowing());
        assertEquals("广东省广州市越秀区", text(edit, R.id.tv_region));

        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("添加成功", toast());
        // As the member's only address, it comes back as entry 0, with commonAddr "1", meaning it
        // is the default.
        JSONObject a = addresses().getJSONObject(0);
        assertArrayEquals(new String[]{"王五", "13912345678", "440000", "440100", "440104", "中山路2号", "1"},
                new String[]{a.getString("receiver"), a.getString("mobile"), a.getString("provinceId"), a.getString("cityId"),
                        a.getString("areaId"), a.getString("addr"), a.getString("commonAddr")});

        giveResult(select, edit);
        RecyclerView list = select.findViewById(R.id.rec_addr);
        waitFor(() -> row(list, "王五") != null);
        assertEquals("广东省广州市越秀区中山路2号", ((TextView) row(list, "王五").findViewById(R.id.tv_addr)).getText().toString());
        // The new row shows the default icon, matching commonAddr "1" on the server.
        assertEquals(View.VISIBLE, row(list, "王五").findViewById(R.id.icon_default).getVisibility());
    }

    @Test
    public void editAnAddressAndSetAnotherDefault() throws Exception {
        // Posted directly in this order, 赵一 is entry 0 on the server and the default, and 钱二 is
        // entry 1. The index-based asserts below rely on that.
        addAddress("赵一", "越秀区", "440104");
        addAddress("钱二", "天河区", "440106");
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class,
                new Intent(app, AddressSelectActivity.class).putExtra("type", "view")).setup().get();
        RecyclerView list = select.findViewById(R.id.rec_addr);
        waitFor(() -> row(list, "钱二") != null);

        // In view mode, tapping a row opens the edit screen filled with that address.
        row(list, "钱二").performClick();
        AddressEditActivity edit = open(AddressEditActivity.class, next(select, AddressEditActivity.class));
        assertEquals("广东省广州市天河区", text(edit, R.id.tv_region));
        type(edit, R.id.et_name, "钱二二");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        // Saving an edited address keeps the count at 2 and replaces entry 1 in place, with its
        // areaId unchanged.
        assertEquals(2, addresses().size());
        assertEquals("钱二二", addresses().getJSONObject(1).getString("receiver"));
        assertEquals("440106", addresses().getJSONObject(1).getString("areaId"));
        giveResult(select, edit);
        waitFor(() -> row(list, "钱二二") != null);

        // The default address, 赵一, hides its set-default button.
        assertEquals(View.GONE, row(list, "赵一").findViewById(R.id.btn_set_default).getVisibility());
        row(list, "钱二二").findViewById(R.id.btn_set_default).performClick();
        // After the list reloads, 赵一 lost the default and shows its button again.
        waitFor(() -> row(list, "赵一") != null && row(list, "赵一").findViewById(R.id.btn_set_default).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(list, "钱二二").findViewById(R.id.icon_default).getVisibility());
        // Joining entry 0's and entry 1's commonAddr gives "01": only 钱二二, entry 1, is now the
        // default.
        assertEquals("01", addresses().getJSONObject(0).getString("commonAddr") + addresses().getJSONObject(1).getString("commonAddr"));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void addressPickedInSelectModeGoesBackToTheOrder() throws Exception {
        addAddress("赵一", "越秀区", "440104");
        addAddress("钱二", "天河区", "440106");
        // The order is for product 101, shop 1, sku 1011, count 1.
        Intent buy = new Intent(app, SubmitMallOrderActivity.class).putExtra("prodId", "101").putExtra("shopId", "1")
                .putExtra("skuId", "1011").putExtra("count", 1);
        SubmitMallOrderActivity order = Robolectric.buildActivity(SubmitMallOrderActivity.class, buy).setup().get();
        // The order screen first fills in the default address, 赵一.
        waitFor(() -> "赵一".equals(text(order, R.id.tv_addr_receiver)));

        // 设为默认 in the picker, then back: the order shows the new default
        order.findViewById(R.id.ll_select_addr).performClick();
        AddressSelectActivity select = open(AddressSelectActivity.class, next(order, AddressSelectActivity.class));
        RecyclerView list = select.findViewById(R.id.rec_addr);
        waitFor(() -> row(list, "钱二") != null);
        row(list, "钱二").findViewById(R.id.btn_set_default).performClick();
        waitFor(() -> row(list, "赵一") != null && row(list, "赵一").findViewById(R.id.btn_set_default).getVisibility() == View.VISIBLE);
        // The test finishes the picker itself, as pressing back would, so giveResult can pass its
        // result to the order.
        select.finish();
        giveResult(order, select);
        waitFor(() -> "钱二".equals(text(order, R.id.tv_addr_receiver)));
        // The detail text joins province, city and area, then a space, then addr "1号".
        assertEquals("广东省广州市天河区 1号", text(order, R.id.tv_addr_detail));

        // a tap picks an address for this order
        order.findViewById(R.id.ll_select_addr).performClick();
        AddressSelectActivity again = open(AddressSelectActivity.class, next(order, AddressSelectActivity.class));
        RecyclerView list2 = again.findViewById(R.id.rec_addr);
        waitFor(() -> row(list2, "赵一") != null);
        // In select mode a row tap finishes the picker with that address; giveResult asserts it is
        // finishing.
        row(list2, "赵一").performClick();
        giveResult(order, again);
        waitFor(() -> "赵一".equals(text(order, R.id.tv_addr_receiver)));
    }

    @Test
    public void addressFormRefusesAMissingReceiverMobileOrRegion() {
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        edit.findViewById(R.id.btn_save).performClick();
        // The fields are checked in order: receiver first, then mobile, then region. Each save
        // shows only the first missing one.
        assertEquals("收货人不能为空", toast());
        type(edit, R.id.et_name, "王五");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("手机号不能为空", toast());
        type(edit, R.id.et_mobile, "13912345678");
        type(edit, R.id.et_addr, "中山路2号");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择所在地区", toast());
        // Pending main-looper work gets 300 ms to run, so a late save or finish would be caught by
        // the asserts below.
        settle(300);
        assertFalse(edit.isFinishing());
        assertTrue(addresses().isEmpty());
    }
}
