/*
 * Stand-in for the maker's member server, which cannot be had (no network here): the offers are a
 * plain list with both pay ways on, and an order goes straight on to the payment SDK, which
 * answers unpaid here (no Alipay or WeChat app).
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;

import java.util.ArrayList;
import java.util.List;

public class HttpVip {

    public interface PayTypeListener {

        void weChat(WeChatPayEntity data);

        void aliPay(String data);

        void error();
    }

    /**
     * Which pay ways the offers take.
     */
    public static class PayType {
        public boolean isWxPay, isZfbPay;
    }

    /**
     * The member offers; sets the pay ways they take into type.
     */
    public static List<VipEntity> getVips(PayType type) {
        type.isWxPay = true;
        type.isZfbPay = true;
        List<VipEntity> list = new ArrayList<>();
        String[][] offers = {{"1", "月度会员", "18"}, {"2", "季度会员", "45"}, {"3", "年度会员", "128"}};
        for (String[] offer : offers) {
            VipEntity vip = new VipEntity();
            vip.id = offer[0];
            vip.name = offer[1];
            vip.zfbMoney = offer[2];
            vip.wxMoney = offer[2];
            list.add(vip);
        }
        return list;
    }

    /**
     * Orders the offer: an Alipay order string or a WeChat payment goes to the listener.
     */
    public static void order(VipEntity vip, boolean zfb, PayTypeListener listener) {
        if (zfb) {
            listener.aliPay("subject=" + vip.name + "&total_amount=" + vip.zfbMoney);
        } else {
            WeChatPayEntity data = new WeChatPayEntity();
            data.prepayid = vip.id;
            listener.weChat(data);
        }
    }
}
