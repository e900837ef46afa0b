/*
 * Robolectric tests that drive LoginActivity against a freshly reset ApiStandIn server. They type
 * into fields and click buttons by resource name, then wait on the main looper for a toast, a
 * chooser dialog or a started activity. A login counts as done when the next started activity is
 * ChooseTrumpetActivity and DataUtil reads back the token, user name and alias the server holds
 * for that account.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import static com.dradevel.sdk.milusdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dradevel.sdk.milusdk.TestSupport;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiStandIn server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the activity is built, so accounts and codes left by earlier tests
        // are gone.
        server = TestSupport.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Views are found by name through ResourceUtil rather than through R constants.
     */
    private void type(String id, String text) {
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, id))).setText(text);
    }

    private void click(String id) {
        activity.findViewById(ResourceUtil.getId(activity, id)).performClick();
    }

    /**
     * Waits with peek so the intent stays queued, then takes it with getNextStartedActivity, which
     * also removes it before later checks.
     */
    private void awaitChooseTrumpet() throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseTrumpetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordLogin() throws Exception {
        ApiStandIn.Account account = server.addAccount("player1", "secret1", "");
        account.alias = "小鹿";
        type("ed_account", "player1");
        type("ed_password", "wrong");
        click("btn_login");
        // The wrong password must fail first, so the later success shows that the password is what
        // decides.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type("ed_password", "secret1");
        click("btn_login");
        awaitChooseTrumpet();
        Context app = activity.getApplicationContext();
        // The stored token must be the one the server issued to this account.
        assertEquals(account.token, DataUtil.getToken(app));
        assertEquals("player1", DataUtil.getUserName(app));
        assertEquals("小鹿", DataUtil.getAlias(app));
    }

    @Test
    public void verifyCodeLoginWithOneAccount() throws Exception {
        server.addAccount("player2", "pw", "13800000002");
        // A three-digit number must get the failure toast before the full number gets the sent
        // toast.
        type("ed_phone", "138");
        click("btn_get_code");
        await(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
        type("ed_phone", "13800000002");
        click("btn_get_code");
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the server recorded for this phone, so the test never depends on how
        // codes are made.
        type("ed_code", server.codeSentTo("13800000002"));
        click("btn_code_login");
        awaitChooseTrumpet();
        assertEquals("player2", DataUtil.getUserName(activity));
    }

    @Test
    public void severalAccountsOnAPhoneChooseOneThatLogsInByTick() throws Exception {
        // Two accounts share one phone, so code login has to ask which account to use.
        server.addAccount("first", "pw", "13800000003");
        ApiStandIn.Account second = server.addAccount("second", "pw", "13800000003");
        second.alias = "二号";
        // Puts a known code straight into the server, skipping the get-code step.
        server.codes.put("13800000003", "135790");
        type("ed_phone", "13800000003");
        type("ed_code", "135790");
        click("btn_code_login");
        // Waits for an alert dialog that has a list view; an alert without a list does not satisfy
        // the wait.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView users = chooser.getListView();
        assertEquals(2, users.getAdapter().getCount());
        // Checks that item 1 is the account named second before clicking it.
        assertEquals("second", users.getAdapter().getItem(1));
        // Picking the item must finish the login as that account, with its own token and alias
        // rather than the first account's.
        shadowOf(chooser).clickOnItem(1);
        awaitChooseTrumpet();
        assertEquals("second", DataUtil.getUserName(activity));
        assertEquals(second.token, DataUtil.getToken(activity));
        assertEquals("二号", DataUtil.getAlias(activity));
    }
}
