/*
 * Starts a WeChat payment: sendWxPay first checks that the WeChat app is installed, then registers
 * the app id and sends a PayReq filled from a PayBean.
 */
package com.lormetia.soda.pay;

import android.content.Context;

import com.lormetia.soda.R;
import com.lormetia.soda.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {

    public boolean isWeChatInstalled(Context context, String appId) {
        if (context != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
            if (!api.isWXAppInstalled()) {
                // Besides returning false, the missing app is reported to the user with a short
                // toast.
                ToastUtils.showShort(context, (context.getString(R.string.wx_uninstall)));
                return false;
            }
            return true;
        }
        return false;
    }

    public void sendWxPay(Context context, PayBean payBean) {
        // A null bean stops here, and a null context fails the install check, so nothing is sent.
        if (payBean == null || !isWeChatInstalled(context, payBean.appid)) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, payBean.appid, true);
        api.registerApp(payBean.appid);
        PayReq req = new PayReq();
        req.appId = payBean.appid;
        req.partnerId = payBean.partnerid;
        req.prepayId = payBean.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payBean.noncestr;
        // PayReq takes the timestamp as text, so the numeric value is converted.
        req.timeStamp = String.valueOf(payBean.timestamp);
        req.sign = payBean.sign;
        api.sendReq(req);
    }
}
