/*
 * Runs ZFBPay.startAlipay and reads its outcome from the PayEntity it posts on the default
 * EventBus. pay() subscribes this test, starts the payment, waits for one result and unsubscribes.
 * The second test swaps in a Robolectric shadow that makes PayResult report the paid status, so
 * the two tests differ only in that status.
 */
package com.kx.puzzle.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.kx.puzzle.TestSupport;
import com.yc.basis.entity.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZFBPayTest {
    private final List<String> results = new ArrayList<>();

    @Subscribe
    public void onPay(PayEntity event) {
        // Collects each posted message; pay() returns the first.
        results.add(event.msg);
    }

    /** Alipay's answer read as paid (Robolectric cannot instrument PayTask). */
    @Implements(PayResult.class)
    public static class PaidResult {
        @Implementation
        protected String getResultStatus() {
            return "9000";
        }
    }

    private String pay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering before the start means a result posted at once is not missed.
        EventBus.getDefault().register(this);
        ZFBPay.startAlipay(activity, "order");
        // Ends with a timeout error if no event arrives within waitFor's limit.
        TestSupport.waitFor(() -> results.size() == 1);
        // Unregistering keeps this instance from receiving the next test's events on the shared
        // default bus.
        EventBus.getDefault().unregister(this);
        return results.get(0);
    }

    @Test
    public void unpaidAnswerFails() throws Exception {
        // Without the shadow, the answer's status leads to the failure message.
        assertEquals("支付失败", pay());
    }

    @Test
    @Config(shadows = PaidResult.class)
    public void paidAnswerSucceeds() throws Exception {
        assertEquals("支付成功", pay());
    }
}
