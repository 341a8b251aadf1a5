/*
 * Base OkGo callback that turns an okhttp Response into T by handing it to a JsonConverter. The
 * target type comes from responseClass when that is set. Otherwise it is read from the type
 * argument the concrete subclass declares, and then cached.
 */
package com.cybefen.rxhj.net;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ProtocolException;

import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONException;

/*************************************************
 * 获得返回数据
 *
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> responseClass;
    private Type     responseType;

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws EOFException, InterruptedIOException, ProtocolException, StreamResetException, JSONException, IOException {
        if (responseType == null) {
            if (responseClass != null)
                return new JsonConverter<T>(responseClass).convertResponse(response);
            // 取子类声明的泛型参数作为解析类型
            Type genType = getClass().getGenericSuperclass();
            // This requires the object's class to extend JsonCallback directly with a concrete
            // argument: for new JsonCallback<LzyResponse<LoginResult>>(){} this yields
            // LzyResponse<LoginResult>. Storing it in responseType means later responses skip the
            // reflection.
            responseType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new JsonConverter<T>(responseType).convertResponse(response);
    }

}
