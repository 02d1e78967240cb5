/*
 * Drives BuyCoinsActivity under Robolectric against the test server. Each test except the
 * logged-out one logs in, writes price and coupon settings to ConfigDao, builds the activity,
 * clicks its views and checks screen text, started intents, dialogs, toasts and the server's
 * orders. Work done off the main thread is awaited by polling a condition rather than asserted at
 * once. choose is the shared step of picking a price and waiting until the server and the activity
 * hold the same new order.
 */
package com.brabelio.exam.activity;

import com.brabelio.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelio.exam.FrameworkBroadcastReceiver;
import com.brabelio.exam.R;
import com.brabelio.lib.db.ConfigDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuyCoinsTest extends AppTest {
    private BuyCoinsActivity open() {
        login(1001, "student", "secret");
        // The tests expect these settings on screen: 199 appears as ￥199 on the golden key, and
        // status "1" leaves btn_coupon visible.
        ConfigDao.set("golden_key_price", "199");
        ConfigDao.set("client_coupon_ticket_status", "1");
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its startup requests have begun.
        return Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a price and waits for its order. */
    private BuyCoinsActivity choose(int id) throws Exception {
        BuyCoinsActivity activity = open();
        activity.findViewById(id).performClick();
        // Waiting for exactly one order assumes the server holds no order before the click.
        await(() -> server.orders.size() == 1);
        // The only key is the order the click created. The activity learns its number later from
        // the reply, so the next wait holds until both sides agree.
        String orderNo = server.orders.keySet().iterator().next();
        await(() -> orderNo.equals(activity.orderNo));
        return activity;
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        Robolectric.buildActivity(BuyCoinsActivity.class).setup();
        // Without a login, the first activity the screen starts is LoginActivity.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void screenFollowsUserAndSettings() throws Exception {
        BuyCoinsActivity activity = choose(R.id.golden_key_buy);
        assertEquals("欢迎您 student(ID:1001)", text(activity, R.id.buy_username));
        assertEquals("￥199", text(activity, R.id.golden_key_price));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_coupon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_qr_alipay).getVisibility());
        // The server names an order 金钥匙 only when its price equals its own golden_key_price
        // setting, so this also checks that 199 was the price sent.
        assertEquals("199", text(activity, R.id.pay_all));
        assertEquals("金钥匙", server.orders.get(activity.orderNo).product_name);
    }

    @Test
    public void unpaidOrderOffersFreeCoins() throws Exception {
        BuyCoinsActivity activity = choose(R.id.price_49);
        activity.findViewById(R.id.btn_alipay).performClick();
        // An alipay submit gets a direct pay URI from the server, ending in /pay?order_no= and the
        // order number, and the activity opens that URI.
        assertTrue(next().getData().toString().endsWith("/pay?order_no=" + activity.orderNo));
        // The order is still unpaid, so the screen offers the retry-or-free-coins dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付失败啦,您可以继续支付,也可以免费获取金币?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(WebviewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void paidOrderReloadsCoins() throws Exception {
        BuyCoinsActivity activity = choose(R.id.price_99);
        // Marking the order paid credits its 99 coins. The expected 149 means user 1001 starts
        // with 50 (50 + 99).
        server.markPaid(activity.orderNo);
        activity.findViewById(R.id.btn_elsepay).performClick();
        await(() -> text(activity, R.id.my_money).equals("149金币"));
        assertEquals(149, app.getUser().getCoin());
    }

    @Test
    public void frameworkAppPaysAndReplies() throws Exception {
        BuyCoinsActivity activity = choose(R.id.price_49);
        activity.findViewById(R.id.btn_weixinpay).performClick();
        // With no framework package installed, the click shows two dialogs. Index 0 is the install
        // prompt.
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        AlertDialog install = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("请安装统一登录组件", shadowOf(install).getTitle().toString());
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(FrameworkBroadcastReceiver.payDownloadUrl, next().getDataString());

        // Registering the package with Robolectric's package manager makes the second click start
        // the framework's pay screen instead of the prompt.
        PackageInfo framework = new PackageInfo();
        framework.packageName = "com.brabelio.framework";
        shadowOf(app.getPackageManager()).installPackage(framework);
        activity.findViewById(R.id.btn_weixinpay).performClick();
        Intent pay = next();
        assertEquals("com.brabelio.framework.ActivityPay", pay.getComponent().getClassName());
        assertEquals(activity.orderNo, pay.getStringExtra("orderId"));
        // The framework replies by a broadcast with action com.brabelio.framework. A failure only
        // toasts and keeps the screen, while success finishes it.
        app.sendBroadcast(new Intent("com.brabelio.framework").putExtra("payStatus", "failure"));
        await(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        app.sendBroadcast(new Intent("com.brabelio.framework").putExtra("payStatus", "successful"));
        await(activity::isFinishing);
    }

    @Test
    public void couponLowersThePrice() throws Exception {
        BuyCoinsActivity activity = open();
        activity.findViewById(R.id.btn_coupon).performClick();
        // The coupon button starts CouponActivity for a result, so the test builds that activity
        // from the same intent and hands its result back by hand.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CouponActivity.class.getName(), pick.getComponent().getClassName());
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        // The coupon list is the first child of the content view, and its adapter is set only once
        // the coupon list arrives.
        ListView list = (ListView) ((ViewGroup) coupons.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The expected 89 is a price of 99 less the coupon's 10.
        await(() -> text(activity, R.id.pay_all).equals("89"));
        assertEquals("已使用红包:新人红包10元", text(activity, R.id.coupon_info));
    }

    @Test
    public void recentBuyersScrollAndLinksOpen() throws Exception {
        BuyCoinsActivity activity = open();
        // No order is marked paid here, so the lines come only from the server's seeded list. The
        // second wait checks that the left slot moves on to the line first shown on the right.
        await(() -> text(activity, R.id.recent_sell_1_left).equals("张同学 购买了 金钥匙"));
        assertEquals("李同学 购买了 99金币", text(activity, R.id.recent_sell_1_right));
        await(() -> text(activity, R.id.recent_sell_1_left).equals("李同学 购买了 99金币"));
        activity.findViewById(R.id.frequently_questions).performClick();
        assertEquals("常见问题", next().getStringExtra("title"));
    }
}
