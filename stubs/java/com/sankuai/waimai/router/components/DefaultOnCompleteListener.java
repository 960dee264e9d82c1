// Stand-in for WMRouter's DefaultOnCompleteListener (not served by Maven Central): tells the user when a link cannot be opened.
package com.sankuai.waimai.router.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

public class DefaultOnCompleteListener implements OnCompleteListener {
    public static final DefaultOnCompleteListener INSTANCE = new DefaultOnCompleteListener();

    @Override
    public void onSuccess(UriRequest request) {
    }

    /** Shows a short toast: 404 means no page takes the link, anything else that opening it failed. */
    @Override
    public void onError(UriRequest request, final int resultCode) {
        final Context context = request.getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String text = resultCode == UriResult.CODE_NOT_FOUND ? "不支持的跳转链接" : "跳转失败";
                Toast.makeText(context, text + " (" + resultCode + ")", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
