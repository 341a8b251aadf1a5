/*
 * Keeps one shared Gson instance and exposes it only through fromJson, which reads a value of a
 * given Type from a JsonReader.
 */
package com.cybefen.rxhj.net;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/*************************************************
 * @文件描述：使用静态内部类实现的单例模式
 *
 */
public class GsonHelper {

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * The JVM initializes this holder on first access, so gson is built once, on first use,
     * without explicit locking.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    public static  <T> T fromJson(JsonReader json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

}
