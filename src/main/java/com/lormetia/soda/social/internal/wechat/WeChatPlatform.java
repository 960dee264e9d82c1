/*
 * Connects the app's share, login and subscribe flows to the WeChat OpenSDK. init has to run
 * first: it creates and registers the IWXAPI and stores the WxPlatform whose platformType picks
 * the share scene and is passed to most listener calls. share builds a WXMediaMessage from a model
 * and login sends a SendAuth request, and each stores its listener and the request's transaction
 * string in fields. WeChat replies go through eventHandler.onResp, which picks a handler by
 * command type, and each handler maps the error code to a success, cancel or error call. The
 * fields hold one listener and one transaction at a time, so each new share or login call replaces
 * the previous one.
 */
package com.lormetia.soda.social.internal.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.lormetia.soda.share.listener.AuthListener;
import com.lormetia.soda.share.listener.ShareListener;
import com.lormetia.soda.share.listener.ShareResponseListener;
import com.lormetia.soda.share.model.BaseShareModel;
import com.lormetia.soda.share.model.BitmapShareModel;
import com.lormetia.soda.share.model.ImageModel;
import com.lormetia.soda.share.model.MiniProgramModel;
import com.lormetia.soda.share.model.LinkModel;
import com.lormetia.soda.share.model.MediaShareModel;
import com.lormetia.soda.share.model.AuthResponse;
import com.lormetia.soda.share.response.SubscribeMessageResp;
import com.lormetia.soda.social.internal.PlatformType;
import com.lormetia.soda.social.internal.SocialManager;
import com.lormetia.soda.social.internal.SocialPlatform;
import com.lormetia.soda.social.internal.image.ImageUtils;
import com.lormetia.soda.ui.share.ShareHelper;
import com.lormetia.soda.utils.AppContext;
import com.lormetia.soda.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatPlatform implements SocialPlatform {
    /**
     * Created in init; share, login and isWxApiSupported all use it, so calling them before init
     * fails on null.
     */
    public IWXAPI api;
    private AuthListener loginCallback;
    private ShareListener shareCallback;
    private ShareResponseListener subscribeCallback;
    private SocialManager.WxPlatform socialLoginCallback = null;
    private Context context;
    /**
     * Starts as "" so the equals check in handleShareResp runs before any request. Both share and
     * login overwrite it, so a share reply that arrives after a later login no longer matches and
     * is dropped.
     */
    private String pendingTransaction = "";
    /**
     * onReq ignores requests started from WeChat; only replies to this app's own requests are
     * handled.
     */
    public IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp baseResp) {
            // Any command type other than these three is ignored. Each cast relies on the SDK
            // pairing that type with the matching response class.
            switch (baseResp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:  // 用于登录
                    handleAuthResp((SendAuth.Resp) baseResp);
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:    // 用于分享
                    handleShareResp((SendMessageToWX.Resp) baseResp);
                    break;
                case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE:    // 用于订阅
                    handleSubscribeResp((SubscribeMessage.Resp) baseResp);
                    break;
            }
        }

    };

    /**
     * Appends the current millisecond count to the type, e.g. "webpage" followed by the time
     * digits. A null type gives the digits alone, and login's "" gives the same result.
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void share(Context context, final BaseShareModel bean, final ShareListener shareCallback) {
        // Kept in fields because the result comes back later through eventHandler, not from
        // sendReq.
        this.context = context;
        this.shareCallback = shareCallback;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        String type = null;
        if (bean instanceof BitmapShareModel) {// 分享音乐
            BitmapShareModel bitmapShareModel = (BitmapShareModel) bean;
            WXMusicObject wxMusicObject = new WXMusicObject();
            wxMediaMessage.mediaObject = wxMusicObject;
            Bitmap bitmap;
            // A missing thumb is replaced by a 150x150 scale of the full bitmap. Only a newly
            // scaled copy is recycled after encoding; caller-supplied bitmaps are left intact.
            if (bitmapShareModel.getThumb() == null) bitmap = Bitmap.createScaledBitmap(bitmapShareModel.getThumbBitmap(), 150, 150, true);
            else
                bitmap = bitmapShareModel.getThumb();
            // The model's text becomes the music data URL and its target URL the music page URL,
            // and the normal and low-band fields get the same values.
            wxMusicObject.musicDataUrl = bitmapShareModel.getText();
            wxMusicObject.musicLowBandDataUrl = bitmapShareModel.getText();
            wxMusicObject.musicUrl = bitmapShareModel.getTargetUrl();
            wxMusicObject.musicLowBandUrl = bitmapShareModel.getTargetUrl();
            wxMediaMessage.title = bitmapShareModel.getTitle();
            wxMediaMessage.description = bitmapShareModel.getDescription();
            // Thumbnail bytes are compressed toward 64*1024 = 65536 bytes.
            wxMediaMessage.thumbData = ImageUtils.compressToSize(ImageUtils.toJpegBytes(bitmap), 64 * 1024);
            // The identity check is needed because Bitmap.createScaledBitmap can return the source
            // bitmap itself when it is already 150x150, and recycling that would destroy the
            // caller's bitmap.
            if (bitmap != null && bitmapShareModel.getThumb() == null && bitmap != bitmapShareModel.getThumbBitmap()) bitmap.recycle();
            type = "music";
        } else if (bean instanceof MediaShareModel) {   // 分享网页
            MediaShareModel linkShareBean = (MediaShareModel) bean;
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = linkShareBean.getTargetUrl();
            wxMediaMessage.title = linkShareBean.getTitle();
            wxMediaMessage.description = linkShareBean.getDescription();
            // This thumbnail is JPEG-encoded with no size cap, unlike the music, image and
            // mini-program branches.
            wxMediaMessage.thumbData = ImageUtils.toJpegBytes(linkShareBean.getThumb());
            wxMediaMessage.mediaObject = webPage;
            type = "webpage";
        } else if (bean instanceof LinkModel) {     // 分享文字
            LinkModel linkShareBean = (LinkModel) bean;
            WXTextObject textObject = new WXTextObject();
            // The title is used both as the shared text and as the description; no other model
            // fields are read.
            textObject.text = linkShareBean.getTitle();
            wxMediaMessage.mediaObject = textObject;
            wxMediaMessage.description = linkShareBean.getTitle();
            type = "text";
        } else if (bean instanceof ImageModel) {    // 分享图片
            ImageModel imageShareBean = (ImageModel) bean;
            WXImageObject imageObject = new WXImageObject();
            // A non-empty title is treated as a path to a local image file.
            if (!TextUtils.isEmpty(imageShareBean.getTitle())) {
                // On Android 7.0+ with a WeChat that passes the version check, the file goes
                // through ShareHelper.getFileUri so WeChat receives a URI instead of a raw path;
                // otherwise the plain path is sent.
                if (isWxApiSupported() && isNougatOrLater())
                    imageObject.imagePath = ShareHelper.getFileUri(AppContext.getApplication(), new File(imageShareBean.getTitle()));
                else
                    imageObject.imagePath = imageShareBean.getTitle();
                wxMediaMessage.mediaObject = imageObject;
            } else {
                // With no path, the full bitmap is JPEG-encoded, compressed toward 10*1024*1024 =
                // 10485760 bytes, written out by ImageUtils.saveBytesToFile, and the path it
                // returns is shared.
                imageObject.imagePath = ImageUtils.saveBytesToFile(context, ImageUtils.compressToSize(ImageUtils.toJpegBytes(imageShareBean.getBitmap()), 10 * 1024 * 1024));
                Bitmap bitmap;
                if (imageShareBean.getThumb() == null) bitmap = Bitmap.createScaledBitmap(imageShareBean.getBitmap(), 150, 150, true);
                else
                    bitmap = imageShareBean.getThumb();
                // The thumbnail is built like the music one: scaled to 150x150 if needed and
                // capped at 65536 bytes.
                wxMediaMessage.thumbData = ImageUtils.compressToSize(ImageUtils.toJpegBytes(bitmap), 64 * 1024);
                if (bitmap != null && imageShareBean.getThumb() == null && bitmap != imageShareBean.getBitmap()) bitmap.recycle();
            }
            type = "image";
        } else if (bean instanceof MiniProgramModel) {  // 分享小程序
            MiniProgramModel miniProgramShareBean = (MiniProgramModel) bean;
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = miniProgramShareBean.getWebpageUrl(); // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = miniProgramShareBean.getProgramType();// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = miniProgramShareBean.getUserName();     // 小程序原始id
            miniProgramObj.path = miniProgramShareBean.getPath();            // 小程序页面路径
            wxMediaMessage.mediaObject = miniProgramObj;
            wxMediaMessage.title = miniProgramShareBean.getTitle();                    // 小程序消息title
            wxMediaMessage.description = miniProgramShareBean.getDescription();          // 小程序消息desc
            // The thumbnail cap is 32*32*120 = 122880 bytes.
            wxMediaMessage.thumbData = ImageUtils.compressToSize(ImageUtils.toJpegBytes(miniProgramShareBean.getThumb()), 32 * 32 * 120);
            type = "miniProgram";
        } else shareCallback.onError(socialLoginCallback.platformType, "weixin is not support this shareMedia");

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = buildTransaction(type);
        request.message = wxMediaMessage;
        // Recorded so handleShareResp only acts on the reply to this request.
        pendingTransaction = request.transaction;
        // The scene follows the platformType given at init: WX sends to a chat and WX_TIMELINE to
        // the timeline. Any other type leaves the request's default scene.
        if (socialLoginCallback.platformType == PlatformType.WX) request.scene = SendMessageToWX.Req.WXSceneSession;  // 分享微信会话列表
        else if (socialLoginCallback.platformType == PlatformType.WX_TIMELINE)
            request.scene = SendMessageToWX.Req.WXSceneTimeline;    // 分享朋友圈列表
        // A false return means the request never reached WeChat, so the error is reported at once
        // and no reply will follow.
        if (!api.sendReq(request)) shareCallback.onError(socialLoginCallback.platformType, "sendReq fail");
    }

    @Override
    public void login(Context context, AuthListener authListener) {
        this.context = context;
        loginCallback = authListener;
        // If WeChat is missing, only a toast is shown and the listener is never called.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(context, "你还没有安装微信客户端，请安装之后再进入");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The state string comes back unchanged in resp.state and is copied into the AuthResponse.
        req.scope = "snsapi_userinfo";
        req.state = "bcfg_wx_login";
        // Stored in pendingTransaction, but handleAuthResp does not compare it.
        pendingTransaction = req.transaction = buildTransaction("");
        if (!api.sendReq(req)) loginCallback.onError(socialLoginCallback.platformType, "sendReq fail");
    }

    /**
     * 微信的初始化
     */
    @Override
    public void init(Context context, SocialManager.PlatformBase wxPlatform) {
        this.context = context;
        // The cast throws ClassCastException if a PlatformBase other than WxPlatform is passed.
        this.socialLoginCallback = (SocialManager.WxPlatform) wxPlatform;
        // The application context is used so the API object does not keep the caller's context.
        // registerApp uses the same id.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    /**
     * 授权回调
     */
    private void handleAuthResp(SendAuth.Resp resp) {
        // With no login started, the listener is null and the auth reply is ignored.
        if (loginCallback == null) {
            return;
        }
        // Unlike the share and subscribe handlers, every branch reports PlatformType.WX instead of
        // the configured platformType.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                AuthResponse authResponse = new AuthResponse();
                authResponse.setOpenId(resp.openId);
                authResponse.setCode(resp.code);
                authResponse.setState(resp.state);
                loginCallback.onSuccess(PlatformType.WX, authResponse);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                loginCallback.onCancel(PlatformType.WX);
                break;
            default:
                // The message joins the SDK error code and its errStr after "wx auth error :".
                String errMsg = "wx auth error :" + resp.errCode + "->" + resp.errStr;
                loginCallback.onError(PlatformType.WX, errMsg);
                break;
        }
    }

    /**
     * 分享回调
     */
    private void handleShareResp(SendMessageToWX.Resp resp) {
        // Replies whose transaction differs from the last request's are ignored.
        if (!pendingTransaction.equals(resp.transaction)) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareCallback.onSuccess(socialLoginCallback.platformType);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareCallback.onCancel(socialLoginCallback.platformType);
                break;
            default:
                String errMsg = "weixin share error (" + resp.errCode + "):" + resp.errStr;
                shareCallback.onError(socialLoginCallback.platformType, errMsg);
                break;
        }
    }

    /**
     * 订阅回调
     */
    private void handleSubscribeResp(SubscribeMessage.Resp resp) {
        // Returns without acting when no subscribe listener is set.
        if (subscribeCallback == null) return;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success the openId, reserved, scene and templateID from the reply are copied
                // into the model passed to onResponse.
                SubscribeMessageResp subscribeMessageModel = new SubscribeMessageResp();
                subscribeMessageModel.setOpenId(resp.openId);
                subscribeMessageModel.setReserved(resp.reserved);
                subscribeMessageModel.setScene(resp.scene);
                subscribeMessageModel.setTemplateId(resp.templateID);
                subscribeCallback.onResponse(socialLoginCallback.platformType, subscribeMessageModel);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                subscribeCallback.onCancel(socialLoginCallback.platformType);
                break;
            default:
                String errMsg = "weixin SubscribeMessage error (" + resp.errCode + "):" + resp.errStr;
                subscribeCallback.onError(socialLoginCallback.platformType, errMsg);
                break;
        }
    }


    /**
     * 判断7.0以上
     */
    public boolean isNougatOrLater() {
        // N is API level 24, the level where apps stop sharing raw file paths with other apps.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 是否支持微信FileProvider
     */
    public boolean isWxApiSupported() {
        // Compares the API level the installed WeChat reports with a fixed threshold. It needs api
        // from init.
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }


}
