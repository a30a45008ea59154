package com.tl.cn2401;

import com.google.gson.JsonObject;
import com.tl.commonlibrary.ui.beans.User;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libpay.ServerTestEnv;

import java.io.IOException;
import java.util.HashMap;

/**
 * Members who trade with each other on the stand-in server: sellers with a store and a product, a buyer,
 * and the steps of an order the tests do not drive through the screens.
 */
public final class TradeEnv {
    public static final String PASSWORD = "abc12345";

    private TradeEnv() {
    }

    /** A member with a store of this name, logged in as the current user. */
    public static User member(String storeName) throws IOException {
        String mobile = AppServerEnv.register(PASSWORD);
        User user = AppServerEnv.logIn(mobile, PASSWORD);
        if (storeName != null) {
            HashMap<String, String> body = new HashMap<>();
            body.put("name", storeName);
            ServerTestEnv.post("shop/store/updateStore.do", body);
        }
        return user;
    }

    /** The current member posts a product for sale; returns its id. */
    public static long postProduct(String name, double price) throws IOException {
        HashMap<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("price", String.valueOf(price));
        body.put("unit", "吨");
        body.put("stock", "100");
        body.put("goodsStatus", "1");
        return ServerTestEnv.post("shop/product/saveProduct.do", body).getAsJsonObject("data").get("id").getAsLong();
    }

    public static void switchTo(User user) {
        UserSession.setCurrentUser(user);
    }

    /** The current member's call of an endpoint with one parameter. */
    public static JsonObject call(String path, String key, Object value) throws IOException {
        HashMap<String, String> body = new HashMap<>();
        body.put(key, String.valueOf(value));
        return ServerTestEnv.post(path, body);
    }

    /** An order as the server holds it now, read by its buyer; the current user stays. */
    public static JsonObject buyerOrder(User buyer, long orderId) throws IOException {
        User current = UserSession.getCurrentUser();
        switchTo(buyer);
        try {
            return call("shop/order/findById.do", "id", orderId).getAsJsonObject("data");
        } finally {
            switchTo(current);
        }
    }
}
