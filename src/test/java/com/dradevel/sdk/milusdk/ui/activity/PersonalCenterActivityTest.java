/*
 * Robolectric tests of PersonalCenterActivity and the screens it opens, run against the shared
 * ApiStandIn server, which is reset before each test and holds the account player1. A screen is
 * opened by running a startAction from the current screen and then building the intent that call
 * queued. The screen field always holds the newest screen, so each open starts from it. tap clears
 * the activity's private lastClickTime by reflection before clicking, so quick successive taps are
 * not dropped. The checks read texts, drawable resource ids, stored preferences, started intents,
 * and the server's account fields and events.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import static com.dradevel.sdk.milusdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.TestSupport;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.fragment.ActivityFragment;
import com.dradevel.sdk.milusdk.ui.activity.fragment.DealFragment;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.photopicker.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {
    private ApiStandIn server;
    private ApiStandIn.Account account;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Fields set on this account later in a test change what the server answers for player1.
        account = server.addAccount("player1", "secret1", "");
    }

    /**
     * start must queue an activity from the current screen; that intent builds and sets up the
     * next screen, which then replaces screen, so a chained open starts from it.
     */
    private <T extends Activity> T open(Class<T> type, Runnable start) {
        start.run();
        screen = Robolectric.buildActivity(type, shadowOf(screen).getNextStartedActivity()).setup().get();
        return type.cast(screen);
    }

    /**
     * Stores the login token, user name and member alias before launch, so the center starts
     * logged in; a blank Activity acts as the launcher.
     */
    private PersonalCenterActivity openLoggedIn() {
        TestSupport.loginAs(account);
        screen = Robolectric.setupActivity(Activity.class);
        SPUtils.setSharedStringData(screen, "sp_key_string_username", "player1");
        SPUtils.setSharedObjectData(screen, "sp_key_member_info", Collections.singletonMap("alias", "小鹿"));
        return open(PersonalCenterActivity.class, () -> PersonalCenterActivity.startAction(screen));
    }

    private View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    private String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Taps once the 1.5 s guard against double taps has passed. */
    private void tap(Activity activity, String id) throws Exception {
        // Reflection reaches the private field; setting it to zero makes the activity treat the
        // last tap as long past.
        java.lang.reflect.Field last = PersonalCenterActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(activity, 0);
        view(activity, id).performClick();
    }

    private String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private int image(Activity activity, String id) {
        // Compares the resource id the drawable was created from, so the test needs no image data.
        return shadowOf(((ImageView) view(activity, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheAccountOnceLoggedIn() throws Exception {
        screen = Robolectric.setupActivity(Activity.class);
        open(PersonalCenterActivity.class, () -> PersonalCenterActivity.startAction(screen));
        // Opened before loginAs, so no token is stored and the screen only shows the login prompt
        // toast.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        // Set before opening, so the first answer the server gives already carries these values.
        account.ptb = "100";
        account.balance = "12.50";
        account.vipGrade = 3;
        account.voucherCount = 2;
        account.realName = true;
        account.mobile = "13800000001";
        PersonalCenterActivity center = openLoggedIn();
        // Waits on the coin text, which appears only after the server answers; the assertions that
        // follow rely on that same load having finished.
        await(() -> "100".equals(text(center, "tv_taibi")));
        assertEquals("player1", text(center, "tv_nkname"));
        assertEquals("小鹿", text(center, "tv_alias"));
        assertEquals("版本号：V1.0", text(center, "tv_Version"));
        assertEquals("12.50", text(center, "tv_jibi"));
        // vipGrade 3 must select the mipmap whose name ends in that grade.
        assertEquals(ResourceUtil.getMipapId(center, "milu_vip3"), image(center, "tv_play"));
        assertEquals("2", text(center, "tv_djj_num"));
        // With no gift count set on the account, the gift badge is expected to stay hidden.
        assertEquals(View.GONE, view(center, "rl_gift_num").getVisibility());
        assertEquals("已实名", text(center, "tv_myname"));
        assertEquals("解绑手机号", text(center, "tv_phone"));
        // Opening the center must also report this event to the server.
        assertTrue(server.events.contains("ClickFloatingWndow"));
    }

    @Test
    public void autoLoginFlipsFromTheIconAndTheRow() throws Exception {
        PersonalCenterActivity center = openLoggedIn();
        // The icon and the row flip the same stored switch, and the icon follows it: on after the
        // first tap, off after the second.
        tap(center, "im_islogoin");
        assertTrue(SPUtils.getSharedBooleanData(center, "sp_key_kaiguan"));
        assertEquals(ResourceUtil.getMipapId(center, "zddl_kq"), image(center, "im_islogoin"));
        tap(center, "ll_zidong_denglu");
        assertFalse(SPUtils.getSharedBooleanData(center, "sp_key_kaiguan"));
        assertEquals(ResourceUtil.getMipapId(center, "zddl_gb"), image(center, "im_islogoin"));
    }

    @Test
    public void transferRulesDialog() throws Exception {
        PersonalCenterActivity center = openLoggedIn();
        // Added after the center opened, so the rules must be fetched when tv_zqgz is tapped, not
        // at start.
        server.game.addProperty("transfer", "转游须知");
        // Each close control must dismiss the dialog; the loop reopens the dialog for each one.
        for (String close : new String[]{"btnCancel", "tv_guanbi"}) {
            tap(center, "tv_zqgz");
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("转游须知", ((TextView) dialog.findViewById(ResourceUtil.getId(center, "tv_guize"))).getText().toString());
            dialog.findViewById(ResourceUtil.getId(center, close)).performClick();
            assertFalse(dialog.isShowing());
        }
        // With no transfer rules, the tap only shows a toast.
        server.game.remove("transfer");
        tap(center, "tv_zqgz");
        await(() -> "暂无转游规则".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        PersonalCenterActivity center = openLoggedIn();
        // Each pair maps a tapped view id to the class name that the started intent must target.
        Object[][] rows = {{"rl_xiugai", ChangePasswordActivity.class}, {"ll_act", ActivityFragment.class},
                {"ll_libao", GiftBagActivity.class}, {"ll_djj", fVoucherActivity.class},
                {"rl_shiming", CertificationActivity.class}, {"tv_myname", CertificationActivity.class},
                {"ll_bangding", BindingPhone.class}, {"rl_chongzhi_jl", ReChargeActivity.class},
                {"my_btn", ServiceActivity.class}, {"ll_fanli", FlsqAlreadyActivity.class},
                {"ll_zxcz", DealFragment.class}};
        for (Object[] row : rows) {
            tap(center, (String) row[0]);
            Intent next = shadowOf(center).getNextStartedActivity();
            // The view id serves as the assertion message, so a failure names the row that broke.
            assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // The gift and voucher screens must also receive the extra form set to "2".
            if (row[0].equals("ll_libao") || row[0].equals("ll_djj")) {
                assertEquals("2", next.getStringExtra("form"));
            }
        }

        String pay = "com.gznb.game.ui.manager.activity.PayWebActivity";
        String fuli = "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity";
        String main = "com.gznb.game.ui.main.activity.MainActivity";
        // The next rows open activities of another package, so that package is installed first.
        TestSupport.installBox(center, pay, fuli, main);
        tap(center, "ll_chongzhi");
        assertEquals(pay, opened(center));
        // The buy-coin event may arrive after the screen opens, so it is awaited rather than
        // checked at once.
        await(() -> server.events.contains("ClickBuyPlatformCoin"));
        tap(center, "ll_vip");
        Intent vip = shadowOf(center).getNextStartedActivity();
        assertEquals(fuli, vip.getComponent().getClassName());
        // The VIP row's intent must carry type 4.
        assertEquals(4, vip.getIntExtra("type", 0));
        tap(center, "ll_renwu");
        assertEquals("main_zj", shadowOf(center).getNextStartedActivity().getStringExtra("milusdk"));

        // Each case gives a banner type, its jumpUrl and the class expected: a box banner with
        // main+"=x" must open main, and an inner banner must open AdWebViewsActivity.
        for (String[] banner : new String[][]{{"box", main + "=x", main}, {"inner", "http://127.0.0.1/a", AdWebViewsActivity.class.getName()}}) {
            // The banner config is stored as JSON parsed into maps, and it is replaced before each
            // tap.
            SPUtils.setSharedObjectData(center, "sp_key_getgeneral", Collections.singletonMap("xhBanner",
                    new com.google.gson.Gson().fromJson("{isJump:1,type:'" + banner[0] + "',jumpUrl:'" + banner[1] + "'}", Object.class)));
            tap(center, "ll_xaizai");
            assertEquals(banner[2], opened(center));
        }
        // An out banner must hand its URL to an ACTION_VIEW intent rather than to a class of this
        // app.
        SPUtils.setSharedObjectData(center, "sp_key_getgeneral", Collections.singletonMap("xhBanner",
                new com.google.gson.Gson().fromJson("{isJump:1,type:'out',jumpUrl:'http://127.0.0.1/b'}", Object.class)));
        tap(center, "ll_xaizai");
        Intent out = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://127.0.0.1/b", out.getDataString());

        // With a member icon stored, tapping the avatar opens the preview.
        SPUtils.setSharedObjectData(center, "sp_key_member_info", Collections.singletonMap("icon", "http://127.0.0.1/i.png"));
        tap(center, "image_tou");
        assertEquals(PhotoPreviewActivity.class.getName(), opened(center));
        // This click skips the guard reset, so it falls inside the double-tap window and nothing
        // starts.
        view(center, "image_tou").performClick();
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void securityScreensChangeTheAccount() throws Exception {
        PersonalCenterActivity center = openLoggedIn();
        // Waits for the phone label shown for an account whose mobile is empty.
        await(() -> "绑定手机号".equals(text(center, "tv_phone")));
        // Success is seen twice: on the server's account and in the form screen finishing.
        fill(open(ChangePasswordActivity.class, () -> ChangePasswordActivity.startAction(center)), "secret1", "newpass1");
        await(() -> "newpass1".equals(account.password) && screen.isFinishing());
        fill(open(CertificationActivity.class, () -> CertificationActivity.startAction(center)), "张三", "11010519491231002X");
        await(() -> account.realName && screen.isFinishing());

        // The first pass binds the number and the second pass, with it bound, unbinds it, so the
        // label alternates and mobile ends empty.
        for (String shown : new String[]{"解绑手机号", "绑定手机号"}) {
            // Points screen back at the center, since screen still holds the last form and open
            // builds from screen's started intent.
            screen = center;
            BindingPhone binding = open(BindingPhone.class, () -> BindingPhone.startAction(center));
            ((EditText) view(binding, "ed_first")).setText("13900000009");
            view(binding, "btn_code").performClick();
            // The code is read from the server only once the send request has reached it.
            await(() -> server.codeSentTo("13900000009") != null);
            fill(binding, "13900000009", server.codeSentTo("13900000009"));
            await(() -> shown.equals(text(center, "tv_phone")));
            assertTrue(binding.isFinishing());
        }
        assertEquals("", account.mobile);
    }

    /**
     * Every form screen is expected to use the ids ed_first, ed_second and btn_submit.
     */
    private void fill(Activity form, String first, String second) {
        ((EditText) view(form, "ed_first")).setText(first);
        ((EditText) view(form, "ed_second")).setText(second);
        view(form, "btn_submit").performClick();
    }
}
