/*
 * Checks SetPassWordNewActivity, which sets an account's first password. Blank and emoji input are
 * refused with toasts. A valid password is sent to ApiStandIn, after which the screen opens
 * ChooseTrumpetActivity and keeps one local t_person row for the username. The save helper opens a
 * fresh screen through startAction on every call, passing the account's username and tick, so no
 * attempt reuses an earlier screen.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import static com.dradevel.sdk.milusdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.TestSupport;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SetPassWordNewActivityTest {

    /**
     * Types the password and taps save but does not wait; each caller awaits whatever result it
     * checks.
     */
    private SetPassWordNewActivity save(ApiStandIn.Account account, String password) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        SetPassWordNewActivity.startAction(host, account.username, account.tick);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SetPassWordNewActivity screen = Robolectric.buildActivity(SetPassWordNewActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "ed_password"))).setText(password);
        screen.findViewById(ResourceUtil.getId(screen, "save_btn")).performClick();
        return screen;
    }

    @Test
    public void setsTheFirstPasswordAndRemembersTheAccount() throws Exception {
        ApiStandIn server = TestSupport.server();
        ApiStandIn.Account account = server.addAccount("13800000004", "", "13800000004");
        // A password of spaces only counts as empty.
        save(account, "  ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The surrogate pair is a single emoji, which brings the emoji toast instead.
        save(account, "pass\uD83D\uDE00");
        assertEquals("密码不能包含表情符号哦", ShadowToast.getTextOfLatestToast());

        String stored = null;
        // Saving twice for the same username must update the local row, not add one: the count
        // stays 1 and the stored value changes each time.
        for (String password : new String[]{"first1", "second2"}) {
            SetPassWordNewActivity screen = save(account, password);
            // The next screen starts only after the server replies, so the test polls for it.
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(ChooseTrumpetActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(password, account.password);
            try (Cursor rows = new DBHelper(screen).getReadableDatabase().rawQuery(
                    "select password, number, time from t_person where username = ?", new String[]{account.username})) {
                assertEquals(1, rows.getCount());
                rows.moveToFirst();
                // The stored column never holds the plain password and must differ from the value
                // kept after the previous save.
                assertFalse(rows.getString(0).contains(password));
                assertNotEquals(stored, rows.getString(0));
                stored = rows.getString(0);
                assertEquals(3, rows.getInt(1));
            }
        }
    }
}
