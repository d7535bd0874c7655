/*
 * HTTP string callback that holds the activity it was created with but reads it in neither
 * handler, so any request given this callback ends without visible effect.
 */
package app.ads;

import cn.qz.eye.maker.base.BaseActivity;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Both handlers take no action.
 */
public class StringResponseCallback extends StringCallback {

    public final BaseActivity activity;

    public StringResponseCallback(BaseActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(String response, int id) {
    }
}
