/*
 * Feeds RequestCallBack real responses from a local HttpServer and records which RequestListener
 * method it calls. setUp starts the server on a free port and builds the category-list service
 * against it through NetManager. Each request call stores the status and body the handler will
 * send, clears the previous result and toast, runs the call synchronously and passes the Response
 * to onResponse by hand. The single test then sends one response per outcome and checks the
 * ErrorResponse code, message and any toast.
 */
package com.tl.commonlibrary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.CategoryBean;
import com.tl.commonlibrary.ui.network.CommonInterfaceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Real HTTP answers from a local server, handed to RequestCallBack as Retrofit delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestCallBackTest {
    private HttpServer server;
    private CommonInterfaceService service;
    /**
     * The server handler reads status and body on every exchange, so request sets them before the
     * call runs.
     */
    private int status;
    private String body;

    /**
     * These hold what the listener received for the latest request. request resets both to null,
     * so no case can pass on an earlier case's value.
     */
    private Object success;
    private ErrorResponse failure;

    @Before
    public void setUp() throws IOException {
        CommonTestEnv.start();
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The content length is the byte count of the UTF-8 encoding, which differs from the
            // character count for the Chinese texts used here.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base ends with a slash, which Retrofit requires of a base URL that has a path.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/tradeapp/";
        service = NetManager.getRetrofit(base).create(CommonInterfaceService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void request(int httpStatus, String json) throws IOException {
        status = httpStatus;
        body = json;
        success = null;
        failure = null;
        // The toast record is reset so that toastText reports only a toast shown for this request.
        ShadowToast.reset();
        Call<BaseBean<ArrayList<CategoryBean>>> call = service.categoryList(NetConfig.getDataParam());
        RequestCallBack<BaseBean<ArrayList<CategoryBean>>> callBack = new RequestCallBack<>(
                new RequestListener<BaseBean<ArrayList<CategoryBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseBean<ArrayList<CategoryBean>>> c, BaseBean<ArrayList<CategoryBean>> responseBody) {
                        success = responseBody;
                    }

                    @Override
                    public void onFailed(Call<BaseBean<ArrayList<CategoryBean>>> c, ErrorResponse error) {
                        failure = error;
                    }
                });
        // execute runs on the test thread and onResponse is called directly rather than through
        // enqueue, so the outcome is recorded by the time request returns.
        Response<BaseBean<ArrayList<CategoryBean>>> response = call.execute();
        callBack.onResponse(call, response);
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when nothing was toasted since the last reset; otherwise it reads the text
        // of the toast's view through its message id.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void sortsSuccessBusinessErrorTokenInvalidAndHttpErrors() throws IOException {
        // Code "0" is the success case, so the parsed bean reaches onSuccess and failure stays
        // null.
        request(200, "{\"code\":\"0\",\"msg\":\"\",\"data\":[{\"id\":1428,\"name\":\"废钢铁\"}]}");
        assertEquals("废钢铁", ((BaseBean<ArrayList<CategoryBean>>) success).data.get(0).getName());
        assertNull(failure);

        // Any other business code reaches onFailed and its message is shown.
        request(200, "{\"code\":\"500100\",\"msg\":\"余额不足\"}");
        assertNull(success);
        assertEquals("500100", failure.code);
        assertEquals("余额不足", toastText());

        // 100, 200 and 300 are only logged.
        request(200, "{\"code\":\"300\",\"msg\":\"验证码错误\"}");
        assertEquals("300", failure.code);
        assertEquals("验证码错误", failure.msg);
        assertNull(toastText());

        // An invalid token fails without a message of its own.
        request(200, "{\"code\":\"101\",\"msg\":\"登录已过期，请重新登录\"}");
        // Business code 101 equals BaseBean.TOKEN_INVALID, and the resulting error reports
        // isTokenValid as false.
        assertEquals(BaseBean.TOKEN_INVALID, failure.code);
        assertTrue(!failure.isTokenValid());
        assertNull(toastText());

        // 4xx: the HTTP status and reason, silently.
        request(404, "{}");
        // For 404, code is the HTTP status as a string and msg is the reason phrase the server
        // sent.
        assertEquals("404", failure.code);
        assertEquals("Not Found", failure.msg);
        assertNull(toastText());

        // 5xx: network error code with the error body, and the server-error message.
        request(500, "down");
        // For 500, code becomes RequestCallBack.NETWORK_ERROR and msg carries the raw error body,
        // which here is not even JSON.
        assertEquals(RequestCallBack.NETWORK_ERROR, failure.code);
        assertEquals("down", failure.msg);
        assertEquals("服务器异常，请稍后再试", toastText());
    }
}
