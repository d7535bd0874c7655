// Stand-in for com.zhy okhttputils' StringCallback (the library is not served): the answer of a request as text,
// or the error that ended it; OkHttpUtils calls one of the two on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
