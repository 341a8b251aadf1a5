/*
 * Generic reply envelope: code and msg carry the status as strings, and data holds the typed
 * payload filled by Gson.
 */
package com.cybefen.rxhj.net;

import java.io.Serializable;

/*************************************************
 * * @文件描述：服务器返回数据的格式建议
 *
 */
public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    /**
     * Compared with code as text, so only the exact string "0" counts as success.
     */
    public static final int  SUCCESS_CODE = 0;

    public String code;
    public String msg;
    public T      data;
}
