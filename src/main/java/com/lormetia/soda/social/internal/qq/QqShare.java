/*
 * Shares an image or a link to QQ through the Tencent SDK. init creates one static Tencent
 * instance, share builds a Bundle for the model type and hands it to shareToQQ, and QqListener
 * turns the SDK callbacks into ShareListener calls tagged QQ. init must run before share, since
 * share uses the static instance directly.
 */
package com.lormetia.soda.social.internal.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lormetia.soda.share.listener.AuthListener;
import com.lormetia.soda.share.listener.ShareListener;
import com.lormetia.soda.share.model.BaseShareModel;
import com.lormetia.soda.share.model.ImageModel;
import com.lormetia.soda.share.model.LinkModel;
import com.lormetia.soda.social.internal.PlatformType;
import com.lormetia.soda.social.internal.SocialManager;
import com.lormetia.soda.social.internal.SocialPlatform;
import com.lormetia.soda.social.internal.image.ImageUtils;
import com.lormetia.soda.utils.AppContext;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShare implements SocialPlatform {
    private static Tencent tencent;

    @Override
    public void share(Context context, BaseShareModel shareModel, ShareListener listener) {
        Bundle params = new Bundle();
        // An image is JPEG-encoded, shrunk below 10 MB (10,485,760 bytes) and saved to a local
        // file, whose path is passed instead of the bytes.
        if (shareModel instanceof ImageModel) {
            params.putInt("req_type", 5);
            ImageModel model = (ImageModel) shareModel;
            byte[] bytes = ImageUtils.toJpegBytes(model.getBitmap());
            bytes = ImageUtils.compressToSize(bytes, 1024 * 1024 * 10);
            String filePath = ImageUtils.saveBytesToFile(context, bytes);
            params.putString("imageLocalUrl", filePath);
        } else if (shareModel instanceof LinkModel) {
            params.putInt("req_type", 1);
            LinkModel model = (LinkModel) shareModel;
            // The title goes to the title field and the description to the summary field.
            params.putString("title", model.getTitle());
            params.putString("summary", model.getDescription());
            params.putString("targetUrl", model.getTargetUrl());
            params.putString("imageUrl", model.getThumbUrl());
        }
        params.putString("appName", "汽水儿");

        // The context is cast to Activity, so share must be called with an Activity context.
        tencent.shareToQQ((Activity) context, params, new QqListener(listener));
    }

    @Override
    public void init(Context context, SocialManager.PlatformBase config) {
        // The instance is created once per process and reused; the config argument is not read.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppContext.getApplication());
        }
    }

    @Override
    public void login(Context context, AuthListener listener) {

    }

    /**
     * Adapts the SDK's three callbacks to the ShareListener, passing the SDK error message on
     * failure.
     */
    public static class QqListener implements IUiListener {
        ShareListener listener;

        public QqListener(ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel() {
            listener.onCancel(PlatformType.QQ);
        }

        @Override
        public void onComplete(Object o) {
            listener.onSuccess(PlatformType.QQ);
        }

        @Override
        public void onError(UiError uiError) {
            listener.onError(PlatformType.QQ, uiError.errorMessage);
        }
    }

}
