/*
 * Bridges to the companion package "com.brabelio.framework" for login, sharing and payment. The
 * static helpers launch its activities by explicit component name, or show an install prompt when
 * the package is missing. Results come back as broadcasts with action "com.brabelio.framework".
 * Those are delivered to a receiver registered once per Context through register, and onReceive
 * dispatches them to that receiver's PayResultListener based on the "action" extra. Callers pair
 * register with unregister on the same Context so the static map releases the receiver.
 */
package com.brabelio.exam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.brabelio.lib.bean.Order;
import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.core.AppContext;
import com.brabelio.lib.dialog.ConfirmDialog;
import com.brabelio.lib.util.AppUtil;
import com.brabelio.lib.util.Logger;
import com.brabelio.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FrameworkBroadcastReceiver extends BroadcastReceiver {
    /**
     * 框架组件下载地址
     */
    public static String payDownloadUrl = "http://res.quizhost.example/assets/apk/pay-default-1.3.apk";
    /**
     * One receiver per Context key; the map keeps each Context reachable until unregister removes
     * it.
     */
    private static Map<Context, FrameworkBroadcastReceiver> instances = new HashMap<>();
    private PayResultListener listener;
    /**
     * Static, so it counts broadcasts across all instances; it is used only in log output.
     */
    public static int receiveCount = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("WxPayConnect", "receive broadcast intent:" + intent);
        Log.e("WxPayConnect", "name:" + intent.getStringExtra("name") + " m=" + receiveCount);
        receiveCount++;
        String action = intent.getStringExtra("action");
        // A broadcast without an "action" extra is treated as a payment result.
        if (action == null) {
            action = "pay";
        }
        if (action.equalsIgnoreCase("login")) {
            String code = intent.getStringExtra("code");
            if (listener == null) {
                ToastUtil.show(context, "请重新启动软件再试！");
            } else {
                listener.onLoginCode(code);
            }
        } else if (action.equalsIgnoreCase("share")) {
            String result = intent.getStringExtra("result");
            // Only a result of "1" reaches onShare; the extra must be present because equals is
            // called on it.
            if (result.equals("1")) {
                // 分享成功。
                if (listener != null) {
                    listener.onShare();
                }
            }
        } else {
            String status = intent.getStringExtra("payStatus");
            String userId = intent.getStringExtra("userId");
            String payType = intent.getStringExtra("payType");
            if (listener == null) {
                Log.e("WxPayConnect", "no listener");
            } else {
                Log.e("WxPayConnect", "payStatus:" + status);
                // 支付
                if (status.equals("successful")) {
                    Log.e("WxPayConnect", "回调成功接口");
                    listener.onPaySuccess();
                } else if (status.equals("failure")) {
                    Log.e("WxPayConnect", "回调失败接口");
                    listener.onPayFailure("支付失败");
                }
            }
        }
    }

    /**
     * Private, so instances exist only through register, which also handles system registration.
     */
    private FrameworkBroadcastReceiver(PayResultListener listener) {
        this.listener = listener;

    }

    /**
     * 注册
     */
    public static FrameworkBroadcastReceiver register(Context context, PayResultListener listener) {
        FrameworkBroadcastReceiver receiver;
        if (instances.containsKey(context)) {
            // 取出来
            receiver = instances.get(context);
        } else {

            receiver = new FrameworkBroadcastReceiver(listener);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brabelio.framework");
            context.registerReceiver(receiver, filter);
            instances.put(context, receiver);
        }
        return receiver;
    }

    public static boolean isInstalled(Activity activity) {
        return AppUtil.isPackageInstalled(activity, "com.brabelio.framework");
    }

    /**
     * 分享结果通过消息返回
     */
    public static void share(Activity activity, String title, String content, String url, String platform, int type) {
        if (!AppUtil.isPackageInstalled(activity, "com.brabelio.framework")) {
            promptInstall(activity);
            Logger.d("初始化组件");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName comp = new ComponentName("com.brabelio.framework", "com.brabelio.framework.ActivityShare");
                intent.setComponent(comp);
                intent.putExtra("action", "share");
                intent.putExtra("title", title);
                intent.putExtra("content",content);
                intent.putExtra("url", url);
                intent.putExtra("content_type", "url");
                intent.putExtra("type",type);
                intent.putExtra("platform", platform);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                Logger.d("开始分享");
            } catch (Exception e) {
                ToastUtil.show(activity, "启用失败，请升级框架组件。");
                promptInstall(activity);
            }
        }
    }

    /**
     * 登录
     */
    public static void startLogin(Activity activity, final String action) {
        if (!AppUtil.isPackageInstalled(activity, "com.brabelio.framework")) {
            promptInstall(activity);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName comp = new ComponentName("com.brabelio.framework", "com.brabelio.framework.ActivityLogin");
                intent.setComponent(comp);
                intent.putExtra("action", "login");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(activity, "启用失败，请升级框架组件，或到官网（www.questionbank.example）下载最新版本。");
                promptInstall(activity);
            }
        }
    }

    /**
     * 启动支付
     */
    public static void startPay(Activity activity, Order order, String payType) {
        if (!AppUtil.isPackageInstalled(activity, "com.brabelio.framework")) {
            FrameworkBroadcastReceiver.promptInstall(activity);
        } else {
            if (order == null) {
                ToastUtil.show(activity, "请先选择要购买的项目.");
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                try {
                    ComponentName comp = new ComponentName("com.brabelio.framework", "com.brabelio.framework.ActivityPay");
                    intent.setComponent(comp);
                    intent.putExtra("action", "pay");
                    intent.putExtra("orderId", order.getOrder_id());
                    intent.putExtra("orderPrice", order.getPrice());
                    intent.putExtra("orderProductName", order.getProduct_name());
                    intent.putExtra("orderProductDesc", order.getProduct_desc());
                    intent.putExtra("sourcePackage", activity.getPackageName());
                    intent.putExtra("userId", Integer.valueOf(order.getUser_id()));
                    intent.putExtra("coupon_code", order.getCoupon_code());
                    intent.putExtra("payType", payType);
                    intent.putExtra("qrCode", order.getQr_code());
                    intent.putExtra("notifyUrl", order.getNotify_url());
                    intent.putExtra("payUrl", order.getIntent_uri());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Assumes the Application is an AppContext with a logged-in user; otherwise
                    // this throws and the finally path above applies.
                    intent.putExtra("userPass", ((AppContext) activity.getApplication()).getUser().getPassword());

                } catch (Exception e) {
                    return;
                } finally {
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * 注销广播接收者
     */
    public static void unregister(Context context) {
        // Removing from the map first makes a second call, or a call for a Context never
        // registered, a no-op.
        FrameworkBroadcastReceiver receiver = instances.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Reached from share, login and pay whenever the package is missing or fails to launch.
     */
    public static void promptInstall(Activity activity) {
        ToastUtil.show(activity, "请先安装微信统一登录组件");
        payDownloadUrl = ConfigDao.get("framework_url", payDownloadUrl);
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("请安装统一登录组件");
        dialog.setMessage("微信登录需要使用登录组件,请安装！");
        dialog.setListener(new InstallDialogListener(activity));
        dialog.show();
    }

    /**
     * Each callback is invoked from onReceive on the receiver's thread, and only when a listener
     * was supplied at registration.
     */
    public interface PayResultListener {
        void onPaySuccess();

        void onPayFailure(String message);

        void onLoginCode(String code);

        void onShare();
    }

}
