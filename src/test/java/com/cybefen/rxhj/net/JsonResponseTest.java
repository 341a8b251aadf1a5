/*
 * Checks the response conversion of the net code. JsonConverter reads a body as a bean, a raw
 * String, a JSONObject or a JSONArray. JsonCallback returns an LzyResponse only for code "0" and
 * otherwise throws with the server's msg. A Void response is read from the status and msg fields.
 */
package com.cybefen.rxhj.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnotor.h5game.bean.ReportPurchaseBean;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class JsonResponseTest {

    /**
     * A bare 200 OkHttp response around the given JSON; the request URL only fills a field the
     * builder requires.
     */
    private static okhttp3.Response body(String json) {
        return new okhttp3.Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(json, MediaType.get("application/json"))).build();
    }

    @Test
    public void plainTypesAreReadFromTheBody() throws Exception {
        assertEquals(6.5f, new JsonConverter<>(ReportPurchaseBean.class).convertResponse(body("{\"money\":6.5}")).getMoney(), 0);
        assertEquals("{\"a\":1}", new JsonConverter<>(String.class).convertResponse(body("{\"a\":1}")));
        assertEquals(1, new JsonConverter<>(JSONObject.class).convertResponse(body("{\"a\":1}")).getInt("a"));
        assertEquals(2, new JsonConverter<>(JSONArray.class).convertResponse(body("[1,2]")).length());
    }

    @Test
    public void lzyResponseIsReturnedOnlyForCodeZero() throws Exception {
        // The anonymous subclass fixes the type argument on its class, so the full
        // LzyResponse<ReportPurchaseBean> type exists at run time.
        JsonCallback<LzyResponse<ReportPurchaseBean>> callback = new JsonCallback<LzyResponse<ReportPurchaseBean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<ReportPurchaseBean>> response) {
            }
        };
        assertEquals(6f, callback.convertResponse(body("{\"code\":\"0\",\"msg\":\"\",\"data\":{\"money\":6}}")).data.getMoney(), 0);
        try {
            // Code "1" must throw IllegalStateException carrying the server's msg.
            callback.convertResponse(body("{\"code\":\"1\",\"msg\":\"no order\"}"));
            throw new AssertionError("code 1 was taken");
        } catch (IllegalStateException e) {
            assertEquals("no order", e.getMessage());
        }
    }

    @Test
    public void voidResponseIsReadAsSimpleResponse() throws Exception {
        LzyResponse<Void> response = new JsonCallback<LzyResponse<Void>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Void>> response) {
            }
        }.convertResponse(body("{\"status\":\"7\",\"msg\":\"later\"}"));
        // The status field arrives as code, kept as the string "7", and data stays null.
        assertEquals("7", response.code);
        assertEquals("later", response.msg);
        assertNull(response.data);
    }
}
