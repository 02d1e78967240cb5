/*
 * Purchase screen for coins and the golden key. Without a logged-in user it sends the visitor to
 * LoginActivity and finishes. Otherwise it registers for pay-result broadcasts, released in
 * onDestroy, and reads the golden key price. It then builds the views, wires click listeners that
 * each receive this activity, and starts a one-second timer for recent purchases. Config flags
 * decide which payment buttons appear and which single WeChat channel flag is set. A coupon picked
 * on another screen returns through onActivityResult and is priced by CouponRequest against
 * currentPrice. submitOrder sends orderNo with that coupon's id.
 */
package com.brabelio.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.exam.ExamManager;
import com.brabelio.exam.FrameworkBroadcastReceiver;
import com.brabelio.exam.R;
import com.brabelio.exam.activity.pay.PayHelper;
import com.brabelio.lib.bean.Coupon;
import com.brabelio.lib.bean.Simple;
import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.dialog.ConfirmDialog;
import com.brabelio.lib.net.request.CoinRequest;
import com.brabelio.lib.net.request.CouponRequest;
import com.brabelio.lib.net.request.OrderSubmitRequest;
import com.brabelio.lib.net.request.PayOrderRequest;
import com.brabelio.lib.net.request.RecentSellRequest;
import com.brabelio.lib.ui.BaseActivity;
import com.brabelio.lib.util.AppUtil;
import com.brabelio.lib.util.ImageLoader;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.PreferenceUtil;
import com.brabelio.lib.util.ScreenUtil;
import com.brabelio.lib.util.StringUtil;
import com.brabelio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 购买金币页面
 */
public class BuyCoinsActivity extends BaseActivity implements FrameworkBroadcastReceiver.PayResultListener {

    private TextView buyUsernameText;
    private LinearLayout weixinPayButton;
    private LinearLayout alipayButton;
    private LinearLayout couponButton;
    private LinearLayout elsePayButton;
    LinearLayout goldenKeyBuyButton;
    private LinearLayout frequentQuestionsLayout;
    private LinearLayout findGoldenKeyLayout;
    LinearLayout price49Layout;
    LinearLayout price99Layout;
    LinearLayout price199Layout;
    private RelativeLayout qrAlipayLayout;
    private RelativeLayout qrWeixinPayLayout;
    LinearLayout recentSellLayout;
    LinearLayout buyCoinsLayout;
    LinearLayout softListLayout;
    TextView couponCodeText;
    TextView couponTipsText;
    TextView payWechatText;

    TextView payAllText;
    TextView couponInfoText;
    TextView myMoneyText;
    private LinearLayout activityButton;
    private TextView activityInfoText;
    ImageView activityImage;

    /**
     * One listener instance, attached in initViews, serves the three coin price tiles and the
     * golden key tile.
     */
    private View.OnClickListener priceClickListener = new PriceClickListener(this);

    /**
     * 价格挡根据配置动态修改
     */
    String goldenKeyPriceValue;
    private TextView goldenKeyName;
    private TextView goldenKeyPriceText;

    /**
     * Set to the golden key price in initViews and written back into payAllText when a coupon is
     * picked, before the coupon is priced.
     */
    String totalPrice;

    /**
     * 是否使用微付通支付
     */
    boolean useWeifutongPay = false;

    /**
     * 是否使用微信H5支付
     */
    boolean useWechatH5Pay = false;
    /**
     * 是否使用Heepay微信H5支付
     */
    boolean useHeepayWechatH5 = false;

    /**
     * Weifutong is chosen only when open_wap_wechat_pay is "1" and both this id and the key below
     * are non-empty.
     */
    String weifutongMchId;
    String weifutongMchKey;

    private TextView wechatTipsText;

    /**
     * 选择的红包信息
     */
    Coupon selectedCoupon;

    /**
     * 支付工具
     */
    PayHelper payHelper;

    /**
     * 当前用户使用的默认价格
     */
    int defaultPrice = 99;

    /**
     * 当前数据提交价格
     */
    int currentPrice;

    /**
     * Required by PayResultListener; a login code is ignored on this screen.
     */
    @Override
    public void onLoginCode(String code) {

    }

    /**
     * Starts null; submitOrder passes whatever it holds to OrderSubmitRequest.
     */
    String orderNo = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("销毁对象");
        // Pairs with the register call in onCreate, so pay broadcasts no longer reach this
        // destroyed activity.
        FrameworkBroadcastReceiver.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 用于滚动显示已经成功购买的用户
    TextView recentSell1Left, recentSell1Right, recentSell2Left, recentSell2Right;
    private TimerTask refreshTask;

    Handler refreshHandler;
    /**
     * One timer per activity, started in initRecentSells with a task that, like refreshHandler, is
     * handed this activity.
     */
    final Timer refreshTimer = new Timer();
    int tickCount = 0;
    ArrayList<Simple> recentSells = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_coins);
        setTitleText("金币与金钥匙购买");
        // Buying needs an account, so a missing context or user leads to login and closes this
        // screen before any receiver or view is set up.
        if (context == null || context.getUser() == null) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else {
            FrameworkBroadcastReceiver.register(this, this);
            // 读取金钥匙价格
            goldenKeyPriceValue = ConfigDao.get("golden_key_price");
            // An empty golden_key_price hides the whole golden key section.
            if (StringUtil.isEmpty(goldenKeyPriceValue)) {
                findViewById(R.id.golden_key_layout).setVisibility(View.GONE);
            } else {
                Logger.d("golden_key=" + goldenKeyPriceText);
                findViewById(R.id.golden_key_layout).setVisibility(View.VISIBLE);
            }
            TextView priceText = findViewById(R.id.golden_key_price);
            priceText.setText("￥" + goldenKeyPriceValue);
            // initViews must run first: bindClickListeners and the visibility calls below use
            // fields it assigns, which would otherwise still be null.
            initViews();
            bindClickListeners();
            initRecentSells();
            buyCoinsLayout.setVisibility(View.VISIBLE);
            // The coupon entry is hidden when the status is "0" in any letter case and shown for
            // any other value.
            if (ConfigDao.get("client_coupon_ticket_status", "0")
                    .equalsIgnoreCase("0")) {
                couponButton.setVisibility(View.GONE);
            } else {
                couponButton.setVisibility(View.VISIBLE);
            }
        }
    }

    ExamManager examManager;


    /**
     * 初始化界面控件
     */
    private void initViews() {
        couponInfoText = findViewById(R.id.coupon_info);
        myMoneyText = findViewById(R.id.my_money);
        buyCoinsLayout = findViewById(R.id.buy_coins_layout);
        // 我的金币
        myMoneyText.setText(context.getUser().getCoin() + "金币");

        // 用户可用的红包
        couponButton = findViewById(R.id.btn_coupon);
        softListLayout = findViewById(R.id.soft_list);
        frequentQuestionsLayout = findViewById(R.id.frequently_questions);
        findGoldenKeyLayout = findViewById(R.id.find_goldenkey);
        goldenKeyName = findViewById(R.id.golden_key_name);
        goldenKeyPriceText = findViewById(R.id.golden_key_price);
        goldenKeyBuyButton = findViewById(R.id.golden_key_buy);

        // Any failure while building the optional activity banner, such as a scale that is not a
        // number, is caught so the rest of the setup still runs.
        try {
            activityButton = findViewById(R.id.btn_activity);
            activityInfoText = findViewById(R.id.activity_info);
            String activityName = ConfigDao.get("buy_activity_name");
            if (StringUtil.isEmpty(activityName)) {
                activityButton.setVisibility(View.GONE);
            } else {
                activityButton.setVisibility(View.VISIBLE);
                activityInfoText.setText(activityName);
                int w = ScreenUtil.getScreenWidth(this);
                String url = ConfigDao.get("buy_activity_image");
                activityImage = findViewById(R.id.activity_image);
                // The default scale is 0.5625 and the height is width divided by scale, so a
                // 1080-pixel-wide screen gets 1080 / 0.5625 = 1920 pixels.
                float numScale = Float.valueOf(ConfigDao.get("buy_activity_image_scale", String.valueOf(.5625f)));
                int h = (int) (w / numScale);
                ViewGroup.LayoutParams params = activityImage.getLayoutParams();
                params.width = w;
                params.height = h;
                activityImage.setLayoutParams(params);
                new ImageLoader().load(url, activityImage);
                activityButton.setOnClickListener(new ActivityClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tipsText = findViewById(R.id.tips);
        tipsText.setSelected(true);
        tipsText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        goldenKeyName.setText(Html.fromHtml(getString(R.string.app_name)
                + "专用金钥匙 <font color=red>一次全部解锁</font>自动下答案"));
        payWechatText = findViewById(R.id.pay_wechat);

        // 红包码
        couponCodeText = findViewById(R.id.coupon_code);
        couponTipsText = findViewById(R.id.coupon_tips);
        // 微信支付
        weixinPayButton = findViewById(R.id.btn_weixinpay);
        // 支付宝支付
        alipayButton = findViewById(R.id.btn_alipay);
        // 其他支付
        elsePayButton = findViewById(R.id.btn_elsepay);

        // 二维码微信
        qrWeixinPayLayout = findViewById(R.id.btn_qr_weixinpay);
        qrAlipayLayout = findViewById(R.id.btn_qr_alipay);

        wechatTipsText = findViewById(R.id.wechat_tips);
        buyUsernameText = findViewById(R.id.buy_username);
        payAllText = findViewById(R.id.pay_all);
        String username = context.getUser().getUsername();
        // The greeting name falls back in order: username, then the QQ nickname when a QQ open id
        // exists, otherwise the WeChat nickname with square brackets around the id.
        if (!StringUtil.isEmpty(username)) {
            buyUsernameText.setText("欢迎您 " + username + "(ID:" + context.getUserId() + ")");
        } else {
            if (!StringUtil.isEmpty(context.getUser().getQqopenid())) {
                buyUsernameText.setText("欢迎您 " + context.getUser().getQqnickname() + "(ID:" + context.getUserId() + ")");
            } else {
                buyUsernameText.setText("欢迎您" + context.getUser().getWechatnickname() + "[ID:" + context.getUserId() + "]");
            }
        }

        // 支付方式初始化
        price49Layout = findViewById(R.id.price_49);
        price99Layout = findViewById(R.id.price_99);
        price199Layout = findViewById(R.id.price_199);

        // The golden key starts selected: the total shows its price, and currentPrice takes
        // defaultPrice, 99, which applyCoupon later sends with a coupon id.
        payAllText.setText(goldenKeyPriceValue);
        totalPrice = goldenKeyPriceValue;
        currentPrice = defaultPrice;
        // Gives the golden key tile a light background as the initial choice.
        goldenKeyBuyButton.setBackgroundColor(0xffcdf2ff);

        // 金币价格选择
        price49Layout.setOnClickListener(priceClickListener);
        price99Layout.setOnClickListener(priceClickListener);
        price199Layout.setOnClickListener(priceClickListener);
        goldenKeyBuyButton.setOnClickListener(priceClickListener);

        // 判断是否使用微信H5支付
        String openWechatPay = ConfigDao.get("open_wechat_pay", "0");
        String openWapWechatPay = ConfigDao.get("open_wap_wechat_pay", "0");
        String openWechatH5 = ConfigDao.get("open_wechat_h5", "0");
        String openHeepayWechatH5 = ConfigDao.get("open_heepay_wechat_h5", "0");
        View line1 = findViewById(R.id.btn_qr_alipay_line);
        View line2 = findViewById(R.id.btn_qr_weixinpay_line);
        String openQrAlipay = ConfigDao.get("open_qr_alipay", "0");
        String openQrWechatPay = ConfigDao.get("open_qr_wechat_pay", "0");
        // The QR entries and their divider lines are hidden first and shown again only when their
        // flag is exactly "1".
        qrWeixinPayLayout.setVisibility(View.GONE);
        qrAlipayLayout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(openQrWechatPay) && openQrWechatPay.equals("1")) {
            qrWeixinPayLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(openQrAlipay) && openQrAlipay.equals("1")) {
            qrAlipayLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        weifutongMchId = ConfigDao.get("weifutong_mch_id", null);
        weifutongMchKey = ConfigDao.get("weifutong_mch_key", null);
        // The first matching branch wins, so at most one WeChat flag is set, in the order Heepay
        // H5, WeChat H5, Weifutong, plain WeChat pay. With open_heepay_wechat_h5 "0" and
        // open_wechat_h5 "1", only useWechatH5Pay becomes true.
        if (!StringUtil.isEmpty(openHeepayWechatH5) && openHeepayWechatH5.equals("1")) {
            useHeepayWechatH5 = true;
            weixinPayButton.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isEmpty(openWechatH5) && openWechatH5.equals("1")) {
            useWechatH5Pay = true;
            weixinPayButton.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isEmpty(openWapWechatPay)
                && openWapWechatPay.equals("1")
                && !StringUtil.isEmpty(weifutongMchId)
                && !StringUtil.isEmpty(weifutongMchKey)) {
            useWeifutongPay = true;
            weixinPayButton.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isEmpty(openWechatPay) && openWechatPay.equals("1")) {
            weixinPayButton.setVisibility(View.VISIBLE);
        } else {
            Logger.d("golden_key=" + goldenKeyPriceText);
            // With no WeChat channel enabled, the WeChat button still shows when the Alipay app
            // package is not installed, and is hidden when it is.
            if (!AppUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
                weixinPayButton.setVisibility(View.VISIBLE);
            } else {
                weixinPayButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 应用红包
     */
    private void applyCoupon(int couponId) {
        // The server prices the coupon against the current selection's price; CouponResultListener
        // handles the reply.
        CouponRequest getCoupon = new CouponRequest(context, couponId,
                currentPrice);
        getCoupon.setListener(new CouponResultListener(this));
        getCoupon.submit();
    }

    /**
     * 处理支付结果与红包选择的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A "resultCode" extra equal to "success" in any case counts as a finished payment. It
        // shows a toast and sets download_all_questions to true.
        if (data != null && data.getExtras() != null &&
                data.getExtras().getString("resultCode") != null) {
            String result = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(result) &&
                    result.equalsIgnoreCase("success")) {
                ToastUtil.show(context, "支付成功", R.drawable.icon_toast_good_white);
                PreferenceUtil.putBoolean(context, "download_all_questions", true);
            }
        }
        // RESULT_OK is also read as a coupon pick; a missing coupon extra sets selectedCoupon to
        // null and leaves the shown total unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // 处理优惠券返回
                selectedCoupon = (Coupon) data.getSerializableExtra("coupon");
                if (selectedCoupon != null) {
                    // Resets the shown total to the undiscounted price before the server reprices
                    // it with the coupon.
                    payAllText.setText(totalPrice);
                    applyCoupon(selectedCoupon.getId());
                }
                break;
            default:
                // 不处理
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定按钮监听器
     */
    private void bindClickListeners() {
        // 我的优惠券
        couponButton
                .setOnClickListener(new CouponButtonClickListener(this));
        // 常见问题
        frequentQuestionsLayout
                .setOnClickListener(new FrequentQuestionsClickListener(this));
        findGoldenKeyLayout
                .setOnClickListener(new FindGoldenKeyClickListener(this));
        qrWeixinPayLayout.setOnClickListener(new QrWeixinClickListener(this));
        qrAlipayLayout.setOnClickListener(new QrAlipayClickListener(this));
        elsePayButton.setOnClickListener(new ElsePayClickListener(this));
        // Clicks on the WeChat pay button go to ActivityBannerClickListener.
        weixinPayButton
                .setOnClickListener(new ActivityBannerClickListener(this));
        // 支付宝支付
        alipayButton
                .setOnClickListener(new AlipayClickListener(this));
        // 软件列表
        softListLayout.setOnClickListener(new SoftListClickListener(this));
        payWechatText.setOnClickListener(new PayWechatClickListener(this));
        payAllText.setOnClickListener(new PayAllClickListener(this));
    }

    /**
     * PayHelper callback. Success reloads the coin balance from the server, and failure shows a
     * dialog offering free coins or another payment attempt. The result and cancel callbacks do
     * nothing.
     */
    class PayDialogHandler implements PayHelper.PayCallback {
        /**
         * Outer activity reference, reachable by PayDialogNegativeListener, which receives this
         * handler.
         */
        final BuyCoinsActivity activity = BuyCoinsActivity.this;

        @Override
        public void onPaySuccess() {
            loadCoinBalance();
        }

        @Override
        public void onPayResult(boolean success) {

        }

        @Override
        public void onPayFailure() {
            ConfirmDialog dialog = new ConfirmDialog(BuyCoinsActivity.this);
            dialog.setTitle("获取金币");
            dialog.setMessage("支付失败啦,您可以继续支付,也可以免费获取金币?");
            dialog.setConfirmText("免费获取");
            dialog.setCancelText("继续支付");
            dialog.setListener(new PayDialogNegativeListener(this));
            dialog.show();
        }

        @Override
        public void onPayCancel() {

        }

    }

    /**
     * Looks up a payment order by the given prefix; the listener receives both this activity and
     * that prefix.
     */
    final void queryPayOrder(String tprefix) {
        PayOrderRequest queryRequest = new PayOrderRequest(context, tprefix);
        queryRequest.setListener(new CouponRequestListener(this, tprefix));
        queryRequest.submit();
    }

    /**
     * 提交订单
     */
    void submitOrder(String paySoft, String wcode) {
        // A coupon id of 0 stands for no coupon.
        int couponId = (selectedCoupon == null) ? 0 : selectedCoupon.getId();
        OrderSubmitRequest iOrder = new OrderSubmitRequest(context,
                paySoft,
                orderNo, couponId, wcode);
        iOrder.setListener(new SubmitOrderListener(this));
        iOrder.submit();
    }

    /**
     * 读取金币余额
     */
    private void loadCoinBalance() {
        CoinRequest iCoins = new CoinRequest(context, context.getUserId());
        iCoins.setListener(new CoinLoadListener(this));
        iCoins.submit();
    }

    /**
     * 支付成功回调
     */
    @Override
    public void onPaySuccess() {
        // Broadcast-driven success marks all questions for download and closes the purchase
        // screen.
        Logger.d("支付成功鸟,这是回调呀.");
        ToastUtil.show(this, "支付成功!");
        PreferenceUtil.putBoolean(context, "download_all_questions", true);
        finish();
    }

    /**
     * 支付失败回调
     */
    @Override
    public void onPayFailure(String message) {
        // Only logs and shows a toast; the screen stays open for another attempt.
        Logger.d("支付失败鸟...");
        ToastUtil.show(this, "支付失败!");
    }

    /**
     * 初始化最新的购买记录
     */
    private void initRecentSells() {
        recentSell1Left = findViewById(R.id.recent_sell_1_left);
        recentSell1Right = findViewById(R.id.recent_sell_1_right);
        recentSell2Left = findViewById(R.id.recent_sell_2_left);
        recentSell2Right = findViewById(R.id.recent_sell_2_right);
        recentSellLayout = findViewById(R.id.recent_sell_layout);
        // 请求数据
        loadRecentSellList();
        refreshHandler = new RecentSellHandler(this);
        refreshTask = new RecentSellRefreshTask(this);
        // The first run comes after 1000 ms, then one run every 1000 ms on the timer's own
        // background thread, not the UI thread.
        refreshTimer.schedule(refreshTask, 1000, 1000);
    }

    /**
     * 获取购物消息
     */
    private void loadRecentSellList() {
        // Fetches the recent purchase list once, while the timer runs on independently of when the
        // reply arrives.
        RecentSellRequest iSell = new RecentSellRequest(context, 1, 20);
        iSell.setListener(new RecentSellListListener(this));
        iSell.submit();
    }

    /**
     * Empty, so sharing does nothing on this screen.
     */
    @Override
    public void onShare() {

    }

}
