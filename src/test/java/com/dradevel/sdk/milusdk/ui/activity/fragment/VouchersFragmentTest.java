/*
 * Drives the voucher list in fVoucherActivity against ApiStandIn: paging of 40 rows at a time,
 * pull-to-refresh, receiving a voucher, the empty state and the month-card link. open seeds
 * vouchers, logs in a fresh account and launches the screen, which the view helpers then read. The
 * form string passed to startAction decides the event a receive reports: 2 reports
 * ClickVoucherOfInternal and 1 reports ClickVoucherOfExternal. Child 0 of the list is a header
 * view, so getChildAt(1) is the first voucher row.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import static com.dradevel.sdk.milusdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.TestSupport;
import com.dradevel.sdk.milusdk.ui.activity.fVoucherActivity;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class VouchersFragmentTest {
    private Activity screen;

    /**
     * An EventBus subscriber found by method name; onEventMainThread delivers on the main thread,
     * so posted is only changed there.
     */
    public static class Events {
        public final List<String> posted = new ArrayList<>();

        public void onEventMainThread(String event) {
            posted.add(event);
        }
    }

    private ApiStandIn open(String form, int vouchers) throws Exception {
        ApiStandIn server = TestSupport.server();
        server.addVouchers(vouchers);
        TestSupport.loginAs(server.addAccount("player1", "pw", ""));
        Activity host = Robolectric.setupActivity(Activity.class);
        fVoucherActivity.startAction(host, form);
        screen = Robolectric.buildActivity(fVoucherActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return server;
    }

    private View view(String id) {
        return screen.findViewById(ResourceUtil.getId(screen, id));
    }

    private ListView list() {
        return (ListView) view("newListView");
    }

    /**
     * Counts the vouchers in the wrapped adapter, leaving out the header and footer views.
     */
    private int shown() {
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
    }

    private void awaitShown(int count) throws InterruptedException {
        await(() -> shown() == count);
        // Idling the main looper for a second lets work posted after the data change, such as
        // layout, run before the test reads child views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void scrollToEnd() {
        ScrollView scroll = (ScrollView) view("refreshLayout");
        // Scrolling to 0 first makes the second scrollTo a real change, so scroll callbacks fire
        // even when the view is already at the bottom.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    private void pullDown() {
        long now = SystemClock.uptimeMillis();
        View refresh = view("refreshLayout");
        // Starting from the top, a down, a 350 px drag downward (from y 50 to 400) and an up make
        // the pull gesture that triggers a refresh.
        refresh.scrollTo(0, 0);
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void pagesRefreshesReceivesAndOpensTheMonthCard() throws Exception {
        ApiStandIn server = open("2", 75);
        // The first page shows 40 of the 75 vouchers, and scrolling to the end loads the other 35.
        awaitShown(40);
        scrollToEnd();
        awaitShown(75);
        // ll_bottom stays hidden right after the last page loads and shows only on a further
        // scroll at the end.
        assertEquals(View.GONE, view("ll_bottom").getVisibility());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Receives the first row, which matches server.vouchers index 0.
        list().getChildAt(1).findViewById(ResourceUtil.getId(screen, "btn_receive")).performClick();
        await(() -> events.posted.contains("sxmydjj"));
        EventBus.getDefault().unregister(events);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.vouchers.get(0).received);
        await(() -> server.events.contains("ClickVoucherOfInternal"));
        // After a receive the list reloads from the first page, back to 40 rows, and the row reads
        // as received and is disabled.
        awaitShown(40);
        TextView received = list().getChildAt(1).findViewById(ResourceUtil.getId(screen, "btn_receive"));
        assertEquals("已领取", received.getText().toString());
        assertFalse(received.isEnabled());

        scrollToEnd();
        awaitShown(75);
        scrollToEnd();
        assertEquals(View.VISIBLE, view("ll_bottom").getVisibility());
        // A pull refresh also resets the list to the first 40 rows.
        pullDown();
        awaitShown(40);

        String fuli = "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity";
        TestSupport.installBox(screen, fuli);
        // With the box's web view class installed, the month-card entry starts it with type 2 and
        // a url containing monthCard.
        view("ll_yueka").performClick();
        Intent monthCard = shadowOf(screen).getNextStartedActivity();
        assertEquals(fuli, monthCard.getComponent().getClassName());
        assertEquals(2, monthCard.getIntExtra("type", 0));
        assertTrue(monthCard.getStringExtra("url").contains("monthCard"));
    }

    @Test
    public void emptyListShowsNoDataThenAnOutsideReceiveReportsExternal() throws Exception {
        ApiStandIn server = open("1", 0);
        // With no vouchers, no_data_view shows. After one is added on the server, a pull refresh
        // lists it.
        await(() -> view("no_data_view").getVisibility() == View.VISIBLE);
        server.addVouchers(1);
        pullDown();
        awaitShown(1);
        list().getChildAt(1).findViewById(ResourceUtil.getId(screen, "btn_receive")).performClick();
        await(() -> server.events.contains("ClickVoucherOfExternal"));
    }
}
