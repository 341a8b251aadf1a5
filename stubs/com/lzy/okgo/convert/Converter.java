package com.lzy.okgo.convert;

import okhttp3.Response;

/**
 * Part of the OkGo stand-in: turns the raw response into the callback's type.
 */
public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
