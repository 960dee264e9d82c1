// Stand-in for the Agora SDK (no Java classes served): the result of an RTM request, success or failure.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
