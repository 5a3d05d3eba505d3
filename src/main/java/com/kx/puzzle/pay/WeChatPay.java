/*
 * Sends payment and login requests to the WeChat app through its open SDK. Both paths go through
 * api(), which creates a client for the given app id and registers it, or shows a toast and
 * returns null when WeChat is not installed. A missing WeChat during payment posts a failed
 * PayEntity on the default EventBus so listeners still get an outcome, while login just does
 * nothing.
 */
package com.kx.puzzle.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat payment and login through the WeChat open SDK.
 */
public class WeChatPay {
    /**
     * The maker's WeChat app id (for login) is not known here.
     */
    private static final String APP_ID = "";

    /**
     * Null (after telling the user) when WeChat is not installed.
     */
    private static IWXAPI api(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            Toaster.toast("未安装微信");
            return null;
        }
        // Registration happens only after the install check passes, so a missing WeChat leaves
        // nothing registered.
        api.registerApp(appId);
        return api;
    }

    public static void pay(Activity activity, WeChatPayEntity data) {
        // data must not be null; its appid both builds the client and goes into the request.
        IWXAPI api = api(activity, data.appid);
        if (api == null) {
            EventBus.getDefault().post(new PayEntity("支付失败"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        // The only fixed field; every other field is copied unchanged from the server-supplied
        // entity.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.sign = data.sign;
        api.sendReq(req);
    }

    public static void weChatLogin(Context context) {
        IWXAPI api = api(context, APP_ID);
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The SDK echoes state back in the auth response, so its handler can tell this login
            // request apart.
            req.state = "login";
            api.sendReq(req);
        }
    }
}
