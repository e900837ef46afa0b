package com.dradevel.sdk.milusdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dradevel.sdk.milusdk.net.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The stand-in API server of this JVM, emptied for each test, and waiting on the main looper. */
public final class TestSupport {
    public static ApiStandIn server() throws Exception {
        ApiStandIn server = ApiStandIn.shared();
        server.reset();
        return server;
    }

    /** Stores a login for the account, so that its token goes with each request. */
    public static void loginAs(ApiStandIn.Account account) {
        SPUtils.setSharedObjectData(RuntimeEnvironment.getApplication(), "sp_key_login_info",
                Collections.singletonMap("token", account.token));
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Installs the box app, another program, with these activities. */
    public static void installBox(Context context, String... activities) {
        PackageInfo box = new PackageInfo();
        box.packageName = "box.app";
        box.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; i++) {
            box.activities[i] = new ActivityInfo();
            box.activities[i].name = activities[i];
            box.activities[i].packageName = box.packageName;
        }
        shadowOf(context.getPackageManager()).installPackage(box);
    }
}
