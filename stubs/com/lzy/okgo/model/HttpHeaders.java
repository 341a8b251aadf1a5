package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Part of the OkGo stand-in: request headers in their order.
 */
public class HttpHeaders {
    final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }

    public LinkedHashMap<String, String> getHeadersMap() {
        return headersMap;
    }
}
