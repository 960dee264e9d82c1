// Stand-in for the QQ SDK (a service not rebuilt here): the callback that share calls answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
