/*
 * Status-only reply with no payload. JsonConverter reads it for LzyResponse<Void> targets.
 */
package com.cybefen.rxhj.net;

import java.io.Serializable;

/*************************************************
 * @文件描述：一般用于请求成功，但是不需要返回修改数据的情况，也可以用于只返回错误码和错误信息的用法
 *
 */
public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;
    public String status;
    public String msg;

    /**
     * Copies status into code and msg into msg, leaving data null. The raw type lets the result be
     * cast to any LzyResponse<T>.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = status;
        lzyResponse.msg = msg;
        return lzyResponse;
    }

}
