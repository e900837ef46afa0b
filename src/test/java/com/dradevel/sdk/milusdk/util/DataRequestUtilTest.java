/*
 * Exercises DataRequestUtil's request methods against ApiStandIn; each test starts from a server
 * with one account and the util from getInstance. Every call is asynchronous and hands its result
 * to a callback, so tests put results into got under a key and await the keys, which lets results
 * arrive in any order. Some checks read state recorded on the server, such as complaints, reports
 * or account fields; others read what the util wrote to local preferences through DataUtil,
 * SPUtils and SpUtil. Failures show up as toasts, checked with awaitToast, or as a null result.
 */
package com.dradevel.sdk.milusdk.util;

import static com.dradevel.sdk.milusdk.TestSupport.await;
import static com.dradevel.sdk.milusdk.TestSupport.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.TestSupport;
import com.dradevel.sdk.milusdk.bean.AreaCodeBean;
import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.ReportBean;
import com.dradevel.sdk.milusdk.bean.VersionInfo;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.widget.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataRequestUtilTest {
    private ApiStandIn server;
    private ApiStandIn.Account account;
    private Context app;
    private DataRequestUtil util;
    /**
     * Written by all callbacks of a test under per-call keys. JUnit makes a new instance per test,
     * so each test starts with an empty map.
     */
    private final Map<String, Object> got = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        account = server.addAccount("player1", "secret1", "13800000001");
        app = RuntimeEnvironment.getApplication();
        util = DataRequestUtil.getInstance(app);
    }

    private void awaitGot(String... keys) throws InterruptedException {
        // Waits until every key has been put, in whatever order the callbacks ran.
        await(() -> got.keySet().containsAll(java.util.Arrays.asList(keys)));
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void memberAndAccountData() throws Exception {
        account.mobileCode = "852";
        account.alias = "小鹿";
        loginAs(account);
        util.getMemberInfo(v -> got.put("member", v));
        util.getUserInfo(v -> got.put("user", v));
        util.getRandUsername(v -> got.put("rand", v));
        util.getAreaCodeList(v -> got.put("areas", v));
        awaitGot("member", "user", "rand", "areas");
        assertEquals("小鹿", ((MemberInfo) got.get("member")).getAlias());
        // One of these calls stores the account's area code, 852, under sp_key_is_quhao.
        assertEquals("852", SPUtils.getSharedStringData(app, "sp_key_is_quhao"));
        // A random username is milu followed by exactly six digits.
        assertTrue(((MemberInfo) got.get("rand")).getUsername().matches("milu\\d{6}"));
        // Index 1 of the area list is the Hong Kong entry with code 852.
        AreaCodeBean area = (AreaCodeBean) ((List<?>) got.get("areas")).get(1);
        assertEquals("中国香港", area.getName());
        assertEquals("852", area.getCode());
    }

    @Test
    public void boxAuthStoresTheLoginOrCallsBackNull() throws Exception {
        account.alias = "盒子";
        // A valid box token logs in, and the util saves the token, username and alias, which
        // DataUtil reads back.
        util.getBoxAuth("player1", account.token, v -> got.put("auth", v));
        awaitGot("auth");
        assertEquals("player1", ((LoginInfo) got.get("auth")).getUsername());
        assertEquals(account.token, DataUtil.getToken(app));
        assertEquals("player1", DataUtil.getUserName(app));
        assertEquals("盒子", DataUtil.getAlias(app));

        // A wrong token still calls back, with null, and also shows the auth-failed toast.
        util.getQuickBoxAuth("player1", "wrong", "r", "1", "s", v -> got.put("bad", v));
        awaitGot("bad");
        assertNull(got.get("bad"));
        awaitToast("授权失败，请重新登录");
    }

    @Test
    public void loginWithPasswordOrPhoneCode() throws Exception {
        server.codes.put("13800000001", "246810");
        // With a code registered for the number, login accepts it and returns the account's token.
        util.login("", "13800000001", "246810", v -> got.put("code", v));
        awaitGot("code");
        assertEquals(account.token, ((LoginInfo) got.get("code")).getToken());
    }

    @Test
    public void securitySettings() throws Exception {
        loginAs(account);
        // A wrong old password only shows a toast; its callback must not run, which is checked
        // after the later awaits.
        util.setPassword("bad", "newpass1", () -> got.put("wrong", 1));
        awaitToast("原密码错误");
        util.setPassword("secret1", "newpass1", () -> got.put("changed", 1));
        awaitGot("changed");
        // Logging in with the new password confirms the change; these three requests run at once.
        util.login("", "player1", "newpass1", v -> got.put("login", v));
        util.certification("张三", "11010519491231002X", v -> got.put("certified", v));
        server.codes.put("13900000009", "111111");
        // The callback reads account.mobile when it runs, so it records the number now bound on
        // the server.
        util.setPhone("13900000009", "111111", () -> got.put("bound", account.mobile));
        awaitGot("login", "certified", "bound");
        assertFalse(got.containsKey("wrong"));
        assertTrue(account.realName);
        assertEquals("13900000009", got.get("bound"));

        server.codes.put("13900000009", "222222");
        // Unbinding empties the mobile, and setFirstPassword with the account's tick sets the
        // password to first1.
        util.unsetPhone("13900000009", "222222", () -> got.put("unbound", account.mobile));
        util.setFirstPassword("player1", account.tick, "first1", v -> got.put("first", v));
        awaitGot("unbound", "first");
        assertEquals("", got.get("unbound"));
        assertEquals("first1", account.password);
    }

    @Test
    public void alts() throws Exception {
        loginAs(account);
        util.createAlt("小号甲", () -> got.put("created", 1));
        awaitGot("created");
        // Each alts entry holds the alt id at index 0 and its name at index 1.
        String alt = account.alts.get(0)[0];
        util.renameAlt(alt, "小号乙", () -> got.put("renamed", 1));
        util.getEnter(alt, v -> got.put("entered", v));
        awaitGot("renamed", "entered");
        assertEquals("小号乙", account.alts.get(0)[1]);
        // server.enters records the alt id each getEnter sent.
        assertEquals(alt, server.enters.get(0));
        // An unknown alt brings a toast rather than a result.
        util.getEnter("nobody", v -> got.put("nobody", v));
        awaitToast("小号不存在");
    }

    @Test
    public void reports() throws Exception {
        loginAs(account);
        // getEvent takes no callback, so its effect is checked through server.events.
        util.getEvent("ClickTest");
        util.getReport("r1", "勇者", "30", "s1", "一区", v -> got.put("report", v));
        // An empty first argument makes the callback receive the incomplete-role message as its
        // text.
        util.getReport("", "勇者", "30", "s1", "一区", v -> got.put("incomplete", v));
        util.getReportBehavior("open", v -> got.put("behavior", v));
        util.testEnter("player1", v -> got.put("test", v));
        awaitGot("report", "incomplete", "behavior", "test");
        assertEquals("上报成功", got.get("report"));
        assertEquals("角色信息不完整", got.get("incomplete"));
        assertEquals("勇者", server.reports.get(0).get("roleName").getAsString());
        assertEquals("ClickTest", server.events.get(0));
        assertEquals("open", server.behaviors.get(0));
        assertEquals("player1", server.testEnters.get(0));
        assertEquals("open", ((ReportBean) got.get("behavior")).getBt());
    }

    @Test
    public void gameInfoAndGeneralConfig() throws Exception {
        server.game.addProperty("transfer", "转游规则");
        server.payOrders.put("o1", 2);
        server.version = "2.3";
        // Clearing the bitmap first means a non-null value later proves that one of these calls
        // fetched it.
        SpUtil.setBitmap(null);
        util.getGameInfo(v -> got.put("game", v));
        util.getTopActivity(v -> got.put("top", v));
        util.getOpenServices(v -> got.put("open", v));
        util.getGeneralS(v -> got.put("speed", v));
        util.updateApp(v -> got.put("update", v));
        util.getPayStatus("o1", v -> got.put("pay", v));
        util.getGeneral(v -> got.put("general", v));
        awaitGot("game", "top", "open", "speed", "update", "pay", "general");
        // getGeneralS hands back the string "1".
        assertEquals("1", got.get("speed"));
        assertEquals(2, ((MemberInfo) got.get("pay")).getStatus());
        assertEquals("2.3", ((VersionInfo) got.get("update")).getVersion());
        assertEquals("转游规则", ((GetGameInfo) got.get("game")).getTransfer());
        // getGeneral stores the config, so DataUtil.getGeneral can read it afterwards.
        assertEquals(1, DataUtil.getGeneral(app).getXhBanner().getIsJump());
        // The bitmap arrives later than the callbacks, so it is awaited on its own; its width is
        // expected to be 8.
        await(() -> SpUtil.getBitmap() != null);
        assertEquals(8, SpUtil.getBitmap().getWidth());
    }

    @Test
    public void activitiesGiftsAndVouchers() throws Exception {
        loginAs(account);
        server.activities.put("a1", false);
        server.gifts.put("g1", "新手礼包");
        server.addVouchers(1);
        // getReceiveGift takes an activity, which a repeat receive needs for its dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        util.getActivity("a1", v -> got.put("activity", v));
        util.getGift("g1", v -> got.put("gift", v));
        util.receiveVoucher("1", v -> got.put("voucher", v));
        awaitGot("activity", "gift", "voucher");
        util.getReceiveGift(activity, "a1", v -> got.put("received", v));
        awaitGot("received");
        assertTrue(server.activities.get("a1"));
        assertEquals("领取成功", got.get("voucher"));
        assertEquals("新手礼包", ((GiftBagListInfo) got.get("gift")).getName());
        assertTrue(server.vouchers.get(0).received);

        // A second receive for a1 shows the already-received dialog; tapping its button dismisses
        // it.
        util.getReceiveGift(activity, "a1", v -> got.put("again", v));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView title = dialog.getWindow().findViewById(ResourceUtil.getId(app, "tv_titles"));
        TextView button = dialog.getWindow().findViewById(ResourceUtil.getId(app, "btnCancel"));
        assertEquals("温馨提示：您已领取过该活动奖励", title.getText().toString());
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
        // Receiving the same voucher twice returns the already-received message as the callback
        // text.
        util.receiveVoucher("1", v -> got.put("twice", v));
        awaitGot("twice");
        assertEquals("该代金券已领取", got.get("twice"));
    }

    @Test
    public void uploadThenComplain() throws Exception {
        File image = new File(app.getCacheDir(), "shot.png");
        // Writes three bytes so the file is not empty and ends in .png.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        util.uploadImage(image.getPath(), v -> got.put("image", v), () -> got.put("failed", 1));
        awaitGot("image");
        String path = ((DealLisInfo) got.get("image")).getPath();
        assertTrue(path.endsWith("shot.png"));
        // The images argument is a StringBuilder of comma-terminated paths, which reaches the
        // server unchanged as images.
        util.discountComplaintSubmit("某平台", "http://x", "0.1", new StringBuilder(path + ","), "qq123", "g9",
                () -> got.put("sent", 1));
        awaitGot("sent");
        assertEquals(path + ",", server.complaints.get(0).get("images").getAsString());
        assertEquals("g9", server.complaints.get(0).get("maiyou_gameid").getAsString());

        File notImage = new File(app.getCacheDir(), "notes.txt");
        notImage.createNewFile();
        // A .txt file, even though it exists, makes uploadImage call the failure callback instead
        // of the success one.
        util.uploadImage(notImage.getPath(), v -> got.put("image2", v), () -> got.put("failed", 1));
        awaitGot("failed");
    }
}
