package com.kx.puzzle.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.kx.puzzle.TestSupport;
import com.yc.basis.entity.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZFBPayTest {
    private final List<String> results = new ArrayList<>();

    @Subscribe
    public void onPay(PayEntity event) {
        results.add(event.msg);
    }

    @Test
    public void unpaidAnswerFailsAndPaidAnswerSucceeds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            ZFBPay.startAlipay(activity, "order");
            TestSupport.waitFor(() -> results.size() == 1);
            PayTask.setStatusForTest("9000");
            ZFBPay.startAlipay(activity, "order");
            TestSupport.waitFor(() -> results.size() == 2);
        } finally {
            PayTask.setStatusForTest("6001");
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[支付失败, 支付成功]", results.toString());
    }
}
