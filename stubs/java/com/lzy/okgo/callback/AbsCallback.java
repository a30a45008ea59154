// Stand-in for OkGo 2.x's com.lzy.okgo.callback.AbsCallback: convertSuccess runs on OkHttp's worker
// thread, onSuccess / onError / onAfter run on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the response into the result; runs off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no response arrived (no connection, timeout, cancel). */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Last call of every request; exactly one of t and e is set. */
    public void onAfter(T t, Exception e) {
    }
}
