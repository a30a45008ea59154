package com.tl.cn2401;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tl.libpay.ServerTestEnv;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.StubServer;

/**
 * What the browsing screens read from the stand-in server: spot products posted by a member, and the
 * articles and banner pictures that the server's operators enter (put into its store directly).
 */
public final class BrowseEnv {
    private BrowseEnv() {
    }

    /**
     * The stand-in server, with the app's own requests (cn2401 Net) pointed at it. The server lives as
     * long as the test JVM, so the spot products earlier tests posted are dropped: each test lists its own.
     */
    public static void start() throws IOException {
        ServerTestEnv.start("com.tl.cn2401.common.network.Net");
        try {
            collection(db(), "products").clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A member posts a spot product in a category at a price; returns its id. */
    public static long postSpot(String name, int categoryId, double price) throws IOException {
        HashMap<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("categoryId", String.valueOf(categoryId));
        body.put("price", String.valueOf(price));
        body.put("unit", "吨");
        body.put("monthStock", "100");
        body.put("goodsStatus", "1");
        return ServerTestEnv.post("shop/product/saveProduct.do", body).getAsJsonObject("data").get("id").getAsLong();
    }

    public static void addArticle(String title) throws ReflectiveOperationException {
        Object db = db();
        long id = (Long) method(db, "next").invoke(db);
        JsonObject article = new JsonObject();
        article.addProperty("id", id);
        article.addProperty("articleId", id);
        article.addProperty("title", title);
        article.addProperty("comeFrom", "本站");
        collection(db, "articles").add(article);
    }

    /** The rows a list view shows, as its adapter's items. */
    public static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    public static Object db() throws ReflectiveOperationException {
        Field field = StubServer.class.getDeclaredField("db");
        field.setAccessible(true);
        return field.get(null);
    }

    private static Method method(Object db, String name, Class<?>... types) throws NoSuchMethodException {
        Method m = db.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    @SuppressWarnings("unchecked")
    public static List<JsonObject> collection(Object db, String name) throws ReflectiveOperationException {
        return (List<JsonObject>) method(db, "col", String.class).invoke(db, name);
    }
}
