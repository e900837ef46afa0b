/*
 * Opens TradeDetailActivity for trades held by ApiStandIn and checks what it renders: the text
 * fields, the picture grid and its preview, the buy button's hand-off to an installed box app, and
 * the HTML body in a web view. It also checks that the screen closes for an id the server does not
 * know. open launches through startAction and keeps the result in the screen field, so text always
 * reads the most recently opened screen. trade builds each trade as relaxed JSON with single
 * quotes and unquoted keys.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import static com.dradevel.sdk.milusdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.TestSupport;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;
import com.dradevel.sdk.milusdk.widget.photopicker.PhotoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailActivityTest {
    /**
     * Seconds in one day, since the creation times are Unix seconds.
     */
    private static final long DAY = 24 * 60 * 60;
    private TradeDetailActivity screen;

    private TradeDetailActivity open(String id) {
        Activity host = Robolectric.setupActivity(Activity.class);
        TradeDetailActivity.startAction(host, id);
        screen = Robolectric.buildActivity(TradeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return screen;
    }

    private String text(String id) {
        return ((TextView) screen.findViewById(ResourceUtil.getId(screen, id))).getText().toString();
    }

    /**
     * Trades differ only in id, os, type and the alt account's creation time. The four pictures
     * all use one icon URL on the ApiStandIn port.
     */
    private String trade(String id, String os, String type, long created) {
        String img = "http://127.0.0.1:" + ApiStandIn.DEFAULT_PORT + "/icon.png";
        return "{id:'" + id + "',game:{name:'仙侠传',img:{thumb:'" + img + "'}},altAlias:'小号一',serverName:'双线1服',"
                + "os:'" + os + "',addedTime:'1700000000',price:'68',altCreateTime:'" + created + "',"
                + "altRechargeAmount:'300',title:'高V号',type:'" + type + "',desc:'',content_html:'<b>详情</b>',"
                + "imgs:[{thumb:'" + img + "',source:'a.png'},{thumb:'" + img + "',source:'b.png'},"
                + "{thumb:'" + img + "',source:'c.png'},{thumb:'" + img + "',source:'d.png'}]}";
    }

    @Test
    public void showsTheTradeOpensPicturesAndBuysInTheBox() throws Exception {
        ApiStandIn server = TestSupport.server();
        // Created ten days and one minute ago, so the whole-day count stays 10 even if a few
        // seconds pass before rendering: 864060 / 86400 = 10.0007.
        server.addTrade(trade("7", "android", "1", System.currentTimeMillis() / 1000 - 10 * DAY - 60));
        open("7");
        await(() -> "仙侠传".equals(text("game_name")));
        assertEquals("小号一", text("trade_xh_text"));
        assertEquals("双线1服", text("trade_qf_text"));
        assertEquals("（仅适用于安卓端）", text("trade_device_type_text"));
        // addedTime is in seconds, and the screen shows it formatted as milliseconds: 1700000000 ×
        // 1000.
        assertEquals(TimeUtil.formatData("yyyy-MM-dd HH:mm", 1700000000000L), text("trade_time_text"));
        assertEquals("¥68", text("trade_price_text"));
        assertEquals("此号已创建10天，实际累充:300元", text("trade_charge_text"));
        assertEquals("高V号", text("trade_title_text"));
        // An empty desc shows the placeholder text.
        assertEquals("该卖家很懒，未填写任何描述哦～", text("trade_content_text"));

        GridView pictures = screen.findViewById(ResourceUtil.getId(screen, "pic_parent"));
        assertEquals(4, pictures.getAdapter().getCount());
        // Expected height for four pictures is two 90 dp rows plus one 6 dp gap between them.
        assertEquals(DisplayUtil.dip2px(screen, 90) * 2 + DisplayUtil.dip2px(screen, 6), pictures.getLayoutParams().height);
        // Tapping position 1 opens the preview at that same index.
        pictures.performItemClick(null, 1, 1);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, 0));

        String detail = "com.gznb.game.ui.main.activity.TradeDetailActivity";
        // With the box's detail class installed, buying starts it with the trade id and the game
        // name as extras.
        TestSupport.installBox(screen, detail);
        View buy = screen.findViewById(ResourceUtil.getId(screen, "ensure_btn"));
        buy.performClick();
        Intent other = shadowOf(screen).getNextStartedActivity();
        assertEquals(detail, other.getComponent().getClassName());
        assertEquals("7", other.getStringExtra("tradeId"));
        assertEquals("仙侠传", other.getStringExtra("gameName"));

        // Once sp_key_is_yun is set, the same tap only shows the toast asking the user to go back
        // to the box.
        SPUtils.setSharedStringData(screen, "sp_key_is_yun", "云手机");
        buy.performClick();
        assertEquals("请返回盒子，进行此操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iosTradeShowsItsHtmlAndAnUnknownTradeCloses() throws Exception {
        ApiStandIn server = TestSupport.server();
        server.addTrade(trade("8", "ios", "2", System.currentTimeMillis() / 1000));
        open("8");
        // An os of ios selects the Apple-only label.
        await(() -> "（仅适用于苹果端）".equals(text("trade_device_type_text")));
        WebView web = screen.findViewById(ResourceUtil.getId(screen, "webView"));
        // content_html is loaded into the web view through loadDataWithBaseURL, and the plain text
        // view is hidden.
        assertEquals("<b>详情</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, screen.findViewById(ResourceUtil.getId(screen, "trade_content_text")).getVisibility());

        // open replaces screen, so the await watches the new one, which finishes because the
        // server has no trade with this id.
        open("404");
        await(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
    }
}
