/*
 * Receives WeChat SDK payment responses and passes them to PayManager. onCreate and onNewIntent
 * hand each incoming intent to the IWXAPI, which calls back onResp. The result code there decides
 * which PayManager notification runs, and the activity then finishes whatever the code was.
 */
package com.lormetia.soda.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.LayoutRes;

import com.bytedance.applog.tracker.Tracker;
import com.lormetia.soda.pay.PayManager;
import com.lormetia.soda.utils.log.DebugLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI wxApi;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object built here is reused by onNewIntent, so onCreate must run before any
        // later intent is handled.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before it is handled again.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Code 0 sends an empty result. Codes -1 and -2 are logged and passed on with texts
        // meaning payment failed and payment cancelled. Any other code sends nothing.
        if (resp.errCode == 0) {
            PayManager.getInstance().notifyEmptyResult();
        } else if (resp.errCode == -1) {
            DebugLog.log("---- mm pay errCode:"+resp.errCode+" errStr:"+resp.errStr);
            PayManager.getInstance().notifySuccess("支付失败");
        } else if (resp.errCode == -2) {
            DebugLog.log("---- mm pay errCode:"+resp.errCode+" errStr:"+resp.errStr);
            PayManager.getInstance().notifySuccess("支付取消");
        }
        // This runs for every response, so the activity does not stay open.
        finish();
    }

    /**
     * Empty override: any requested layout is ignored and no content is shown.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event goes to the Tracker first and is then dispatched normally.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
