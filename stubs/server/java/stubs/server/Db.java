// Stand-in backend for the app (stubs/server): the in-memory record store it keeps between requests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collections of JSON records, one id sequence for all of them, and the reference data file. */
class Db {
    final Map<String, List<JsonObject>> cols = new HashMap<>();
    final JsonObject ref;
    /** Stored uploads: resource id -> bytes, and file name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    /** Last SMS code per mobile (the code the server made and will check). */
    final Map<String, String> sms = new HashMap<>();
    private long seq = 1000;

    Db() {
        InputStream in = Db.class.getResourceAsStream("/stubs/server/refdata.json");
        if (in == null) throw new IllegalStateException("stubs/server/refdata.json not on the classpath");
        ref = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // The news articles the platform's editors entered: the store starts with them.
        for (JsonElement a : refList("articles")) col("articles").add(a.getAsJsonObject().deepCopy());
        // The back office's accounts (staff with their authorities, a member with a wallet) log in like any member.
        for (JsonElement a : refList("staff")) {
            JsonObject m = a.getAsJsonObject().deepCopy();
            long id = next();
            m.addProperty("id", id);
            m.addProperty("uuid", id);
            m.addProperty("zbMemberId", String.valueOf(id));
            m.addProperty("createDate", now());
            col("members").add(m);
        }
    }

    synchronized long next() {
        return ++seq;
    }

    List<JsonObject> col(String name) {
        return cols.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String col, String key, String val) {
        if (val == null || val.isEmpty()) return null;
        for (JsonObject o : col(col)) if (val.equals(s(o, key))) return o;
        return null;
    }

    JsonObject member(long id) {
        return find("members", "id", String.valueOf(id));
    }

    JsonArray refList(String section) {
        JsonElement e = ref.get(section);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- value helpers -------------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            String v = s(o, k);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static boolean truthy(JsonObject o, String k) {
        String v = s(o, k);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** Number as JSON: whole numbers without a fraction. */
    static JsonPrimitive num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return new JsonPrimitive((long) v);
        return new JsonPrimitive(Math.round(v * 100) / 100.0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A request body made fit to store: values that came as empty strings or "null" are dropped (an empty
     * string breaks the app's parsing of numeric fields) and "true"/"false" become booleans.
     */
    static JsonObject clean(JsonObject body) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) continue;
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                String t = v.getAsString();
                if (t.isEmpty() || "null".equals(t)) continue;
                if ("true".equals(t) || "false".equals(t)) v = new JsonPrimitive(Boolean.parseBoolean(t));
            }
            r.add(e.getKey(), v);
        }
        return r;
    }

    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : clean(from).entrySet()) into.add(e.getKey(), e.getValue());
    }

    static List<String> csv(String v) {
        List<String> r = new ArrayList<>();
        for (String p : v.split("[,;]")) if (!p.trim().isEmpty()) r.add(p.trim());
        return r;
    }

    /** PageBean: pageNum 1-based, size = rows on this page, total = all rows, pages = page count. */
    static JsonObject page(List<? extends JsonElement> all, JsonObject body) {
        int num = (int) Math.max(1, body.has("pageNum") ? d(body, "pageNum") : d(body, "pageNumber"));
        int size = (int) d(body, "pageSize");
        if (size <= 0) size = 10;
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", num);
        p.addProperty("pageSize", size);
        p.addProperty("pages", (all.size() + size - 1) / size);
        p.addProperty("size", list.size());
        p.addProperty("total", all.size());
        p.add("list", list);
        return p;
    }
}
