/*
 * Runs an Alipay SDK payment off the main thread and reports the outcome through EventBus.
 * startAlipay stores the activity and order string in static fields and starts a thread running
 * payRunnable. payRunnable calls PayTask.payV2, which blocks, and sends the result map to
 * mHandler. The handler wraps the map in PayResult and posts a success or failure PayEntity. The
 * static fields are read only when the thread runs.
 */
package com.kx.puzzle.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {
    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static String orderInfo = "";

    public static void startAlipay(Activity activity, String orderInfo) {
        myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        // payV2 blocks until the payment flow returns, so it needs a thread other than the main
        // thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            // The result map travels in msg.obj, and the handler casts it back to Map.
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * A Handler built with no Looper binds to the Looper of the thread that loads ZFBPay, so
     * handleMessage runs on that thread.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // Every other status, including a cancelled payment, is reported as
                        // failure.
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
