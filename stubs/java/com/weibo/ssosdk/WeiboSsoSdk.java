// Stand-in for the Weibo SDK's visitor sign-in, com.weibo.ssosdk.WeiboSsoSdk of the served AAR
// io.github.sinaweibosdk:core, whose other classes stay in use: the served class loads the native
// library "sharewind", built for Android devices only, as soon as registerApp reaches it. No Weibo
// sign-in service is reached here: the visitor login answers at once, with no visitor id, so that
// registerApp completes. scripts/aapt-package drops the AAR's copy of this class.
package com.weibo.ssosdk;

public class WeiboSsoSdk {
    private static WeiboSsoSdk instance;

    private WeiboSsoSdk() {
    }

    public static synchronized boolean initConfig(WeiboSsoSdkConfig config) {
        return config != null;
    }

    public static synchronized WeiboSsoSdk getInstance() {
        if (instance == null) {
            instance = new WeiboSsoSdk();
        }
        return instance;
    }

    public void visitorLogin(VisitorLoginListener listener) {
        listener.handler(new VisitorLoginInfo());
    }

    /** A visitor login's answer; here it carries no visitor id. */
    public static final class VisitorLoginInfo {
        public String getAid() {
            return "";
        }
    }
}
