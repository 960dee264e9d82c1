/*
 * Bridges a WebView page and native code. Page script calls the @JavascriptInterface methods,
 * which pass title, description, image and share-button requests to a CallBack set by the host.
 * showShareButton parses its JSON into a NeedShareBean and keeps it in jsInterfaceBean.
 * resultBoolean and resultString later wrap a value as {"data": value} and send it back to
 * KRNativeApi.callback, using that bean's callbackId. So a reply needs showShareButton to have run
 * first. Replies and the share callback are posted to the main thread, because bridge calls arrive
 * on a WebView background thread.
 */
package com.lormetia.soda.ui.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lormetia.soda.utils.GsonUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import org.json.JSONObject;

public class AndroidJsInterface {
    private WebView   view;
    private CallBack  callBack;
    /**
     * Holds the bean most recently parsed by showShareButton; every later reply is addressed with
     * its callbackId. Both bridge-thread calls and main-thread runnables read it.
     */
    JsInterfaceBean jsInterfaceBean;
    private HashMap<Integer, JsInterfaceBean> jsMap = new HashMap();

    public AndroidJsInterface(WebView webView) {
        this.view = webView;
    }


    /**
     * Drops requestCode from jsMap. It replies only when the current bean has a non-null
     * completion value.
     */
    private void resultJs(int requestCode, JSONObject data) {
        this.jsMap.remove(requestCode);
        if (this.jsInterfaceBean != null && this.jsInterfaceBean.getCompletion() != null) {
            this.resultJs(data);
        }

    }


    @JavascriptInterface
    public void getTitle(String title) {
        if (callBack != null) {
            callBack.getTitle(title);
        }
    }

    @JavascriptInterface
    public void navigateBack(String json) {
        if (view == null) {
            return;
        }
        // Assumes the WebView was created with an Activity context; any other context fails this
        // cast.
        Activity activity = (Activity) view.getContext();
        activity.finish();
    }

    public void resultBoolean(boolean data) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Produces {"data":true} or {"data":false}, which the page reads back through
            // JSON.parse.
            jsonObject.put("data", data);
            this.resultJs(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resultString(String data) {
        JSONObject jsonObject = new JSONObject();

        try {
            // With a null string, org.json's put removes the key, so the page would receive {}.
            jsonObject.put("data", data);
            this.resultJs(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //===================Js回调接口======================

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void showDescription(String description) {
        if (callBack != null) {
            // Uses fixed default text both when the value is null and when it is the text
            // "undefined", which is what a JS undefined becomes when passed as a string.
            if (description == null || TextUtils.equals(description, "undefined")) {
                description = "耳朵里的快乐";
            }
            callBack.description(description);
        }
    }

    @JavascriptInterface
    public void showImg(String imgUrl) {
        if (callBack != null) {
            callBack.img(imgUrl);
        }
    }

    @JavascriptInterface
    public void showShareButton(String str) {

        // Parsing happens even when no CallBack is set, so later replies still have a callbackId.
        // A null string parses to null, which fails the instanceof test below.
        jsInterfaceBean = GsonUtils.toBean(str, NeedShareBean.class);
        if (callBack != null && jsInterfaceBean instanceof NeedShareBean) {
            // The runnable reads jsInterfaceBean when it runs. If another showShareButton call
            // lands in between, the newer bean's isShow is the one sent.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                public void run() {
                    callBack.share(((NeedShareBean) jsInterfaceBean).isShow);
                }
            });
        }
    }

    private void resultJs(JSONObject data) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            public void run() {
              // escape the JSON so it stays inside the single-quoted JS string literal
              String escaped = data.toString().replace("\\", "\\\\").replace("'", "\\'");
              // Example: callbackId "cb_1" and {"data":true} load
              // javascript:KRNativeApi.callback(cb_1,JSON.parse('{"data":true}')). jsInterfaceBean
              // is read when this runs, not when the reply was queued.
              view.loadUrl(String.format("javascript:KRNativeApi.callback(%s,JSON.parse('%s'))", toJsCallbackId(jsInterfaceBean.getCallbackId()), escaped));
            }
        });
    }

    /**
     * Turns the callback id into JS source text. Null becomes the literal null. An id made only of
     * letters, digits, _ or $ (such as "cb_1" or "12") is inserted bare. Anything else becomes a
     * double-quoted JSON string, so "a b" is emitted with its quotes.
     */
    private static String toJsCallbackId(String callbackId) {
        if (callbackId == null) {
            return "null";
        }
        if (callbackId.matches("[A-Za-z0-9_$]+")) {
            return callbackId;
        }
        return JSONObject.quote(callbackId);
    }

    /**
     * description, img and getTitle are called on the bridge thread as received; only share is
     * posted to the main thread first.
     */
    public interface CallBack {
        void description(String description);

        void img(String url);

        void share(Boolean show);

        void getTitle(String s);

    }
}
