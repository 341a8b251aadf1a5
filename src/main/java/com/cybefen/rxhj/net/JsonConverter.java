/*
 * Converts an okhttp Response body into T for OkGo, choosing a parse path by the kind of target
 * type: plain class, parameterized type or any other Type. String, JSONObject and JSONArray
 * targets are read as raw text, and everything else goes through the shared Gson in GsonHelper. An
 * LzyResponse<X> target gets an extra check: its code must equal SUCCESS_CODE, or an exception
 * carrying msg is thrown. LzyResponse<Void> is read in the smaller SimpleResponse shape and
 * converted.
 */
package com.cybefen.rxhj.net;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ProtocolException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter<T> implements Converter<T> {

    /**
     * Each constructor sets only one of these. clazz is consulted only while type is still null.
     */
    private Class<T> clazz;
    private Type     type;

    public JsonConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonConverter(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) throws EOFException, InterruptedIOException, ProtocolException, StreamResetException, JSONException, IOException {
        if (type == null) {
            if (clazz == null) {
                Type genType = JsonConverter.class.getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else
                return parseClass(response, clazz);
        }

        // ParameterizedType covers generics such as LzyResponse<LoginResult>. Class covers plain
        // beans and String, JSONObject or JSONArray. Anything else, such as a type variable or
        // wildcard, goes straight to Gson.
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * 解析class类
     */
    private T parseClass(Response response, Class<?> rawType) throws EOFException, InterruptedIOException, ProtocolException,
            StreamResetException, JSONException, IOException {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // A String target returns the full body text unchanged. JSONObject and JSONArray targets
        // parse that text and throw JSONException when its shape does not match.
        if (rawType == String.class) {
            //noinspection unchecked
            T t = (T) body.string();
            return t;
        } else if (rawType == JSONObject.class) {
            //noinspection unchecked
            T t = (T) new JSONObject(body.string());
            return t;
        } else if (rawType == JSONArray.class) {
            //noinspection unchecked
            T t = (T) new JSONArray(body.string());
            return t;
        } else {
            //noinspection unchecked
            T t = (T) GsonHelper.fromJson(jsonReader, rawType);
            // Closing after Gson finishes releases the response. In the branches above, okhttp's
            // string() already closes the body once it has read it.
            response.close();
            return t;
        }
    }

    /**
     * 解析泛型
     */
    private T parseParameterized(Response response, ParameterizedType type) {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // For LzyResponse<LoginResult>, rawType is LzyResponse.class and typeArgument is
        // LoginResult.class.
        Type rawType = type.getRawType();                     //得到泛型里的class类型对象
        Type typeArgument = type.getActualTypeArguments()[0];
        // Any other generic, for example List<LoginResult>, is read by Gson with its full type and
        // returned without a status check.
        if (rawType != LzyResponse.class) {
            //泛型格式如下： new JsonCallback<任意JavaBean>(this)
            //noinspection unchecked
            T t = GsonHelper.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            // A Void payload is read as SimpleResponse, whose status becomes the envelope's code.
            // No success check is made on this path.
            if (typeArgument == Void.class) {
                //泛型格式如下： new JsonCallback<LzyResponse<Void>>(this)
                SimpleResponse simpleResponse = GsonHelper.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                //noinspection unchecked
                return (T) simpleResponse.toLzyResponse();
            } else {
                //泛型格式如下： new JsonCallback<LzyResponse<任意JavaBean>>(this)
                //noinspection unchecked
                LzyResponse<T> lzyResponse = (LzyResponse<T>) GsonHelper.fromJson(jsonReader, type);
                response.close();
                // SUCCESS_CODE is the int 0, so code is compared with the string "0". A code of
                // "0" passes, while "1", "00" or a missing code throws IllegalStateException with
                // the server's msg.
                if (!String.valueOf(LzyResponse.SUCCESS_CODE).equals(lzyResponse.code)) {
                    throw new IllegalStateException(lzyResponse.msg);
                }
                //noinspection unchecked
                return (T) lzyResponse;
            }
        }
    }

    /**
     * 解析其他
     */
    private T parseType(Response response, Type type) {
        // Reached for Types that are neither Class nor ParameterizedType, leaving Gson to decide
        // how to read them.
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        //noinspection unchecked
        T t = GsonHelper.fromJson(jsonReader, type);
        response.close();
        return t;
    }

}
