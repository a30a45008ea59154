// Stand-in backend for the app (stubs/server): how stored records are completed when stored and shown.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Db.csv;
import static stubs.server.Db.s;
import static stubs.server.StubServer.Req;
import static stubs.server.StubServer.db;

class Views {
    /** Collections whose records are goods (ids are unique over all collections). */
    static final String[] GOODS = {"products", "supplies", "purchases", "auctions", "tendergoods"};

    static JsonObject goods(String id) {
        for (String c : GOODS) {
            JsonObject o = db.find(c, "id", id);
            if (o != null) return o;
        }
        return null;
    }

    static String goodsCol(JsonObject o) {
        for (String c : GOODS) if (db.col(c).contains(o)) return c;
        return "";
    }

    /** Fields every record of a collection carries, set when it is stored or changed. */
    static void onStore(String col, JsonObject rec, Req r) {
        String created = s(rec, "createDate");
        if (!rec.has("createDateStr")) rec.addProperty("createDateStr", created);
        rec.addProperty("releaseDate", created.length() >= 10 ? created.substring(0, 10) : created);
        rec.addProperty("releaseTime", created);
        rec.addProperty("updateTimeSort", s(rec, "modifyDate"));
        rec.addProperty("modityTime", s(rec, "modifyDate"));
        if (col.equals("purchases") && rec.has("title")) {
            rec.addProperty("name", s(rec, "title"));
            rec.addProperty("purchaseName", s(rec, "title"));
        }
        if (rec.has("name")) {
            rec.addProperty("productName", s(rec, "name"));
            rec.addProperty("goodsName", s(rec, "name"));
        }
        if ((col.equals("supplies") || col.equals("purchases")) && rec.has("productCategoryId"))
            rec.addProperty("productCategoryName", categoryNameOf(s(rec, "productCategoryId")));
        if ((col.equals("supplies") || col.equals("purchases") || col.equals("products")) && !rec.has("status"))
            rec.addProperty("status", 1);
        if (col.equals("purchases") && !rec.has("isCompleted")) rec.addProperty("isCompleted", false);
        if (col.equals("purchases") && !rec.has("sn")) rec.addProperty("sn", "Q" + created.replaceAll("\\D", "").substring(0, 8) + s(rec, "id"));
        switch (col) {
            case "products":
                if (!rec.has("platformSupply")) rec.addProperty("platformSupply", r.key.contains("platformSupply") ? "1" : "0");
                rec.addProperty("isPlatformSupply", Db.l(rec, "platformSupply"));
                if (!rec.has("goodsStatus")) rec.addProperty("goodsStatus", Db.l(rec, "platformSupply") == 1 ? 0 : 1);
                if (rec.has("categoryId")) rec.addProperty("productCategoryId", s(rec, "categoryId"));
                // the category by the name the release form's list gives it; the area as its picker writes it
                for (JsonElement e : db.refList("spotCategories"))
                    if (s(e.getAsJsonObject(), "id").equals(s(rec, "categoryId"))) rec.addProperty("productCategory", s(e.getAsJsonObject(), "name"));
                if (rec.has("supplyArea")) {
                    rec.addProperty("areaName", areaName(s(rec, "supplyArea")));
                    rec.addProperty("supplyAreaName", areaName(s(Handlers.area(s(rec, "supplyArea")), "parent")) + s(rec, "areaName"));
                }
                if (!rec.has("sn")) rec.addProperty("sn", "P" + created.replaceAll("\\D", "").substring(0, 8) + s(rec, "id"));
                rec.addProperty("infoType", 0);
                break;
            case "supplies":
                rec.addProperty("infoType", r.key.contains("Writing") ? 1 : 0);
                if (rec.has("supplyArea")) rec.addProperty("areaName", areaName(s(rec, "supplyArea")));
                break;
            case "purchases":
                rec.addProperty("infoType", r.key.contains("Writing") ? 1 : 0);
                if (rec.has("areaId")) rec.addProperty("areaName", areaName(s(rec, "areaId")));
                break;
            case "auctions":
                if (!rec.has("auditingStatus")) rec.addProperty("auditingStatus", 0);
                if (!rec.has("offerCount")) rec.addProperty("offerCount", 0);
                // the platform's switch: whether the audit may allow repeat offers
                if (!rec.has("repeatOfferSwitch")) rec.add("repeatOfferSwitch", db.ref.getAsJsonObject("config").get("repeatOfferSwitch"));
                if (rec.has("provinceId")) rec.addProperty("provinceName", areaName(s(rec, "provinceId")));
                if (rec.has("cityId")) rec.addProperty("cityName", areaName(s(rec, "cityId")));
                for (JsonElement e : db.refList("auctionCategories"))
                    if (s(e.getAsJsonObject(), "id").equals(s(rec, "categoryId"))) rec.addProperty("categoryName", s(e.getAsJsonObject(), "name"));
                // the audit sets the bidding time
                if (rec.has("endDate")) rec.addProperty("endDateStr", s(rec, "endDate"));
                break;
            case "addresses":
                if (Db.truthy(rec, "isDefault"))
                    for (JsonObject o : db.col("addresses"))
                        if (o != rec && Db.l(o, "memberId") == Db.l(rec, "memberId")) o.addProperty("isDefault", false);
                if (rec.has("areaId") && !rec.has("areaName")) rec.addProperty("areaName", areaName(s(rec, "areaId")));
                break;
            case "weightnotes":
                rec.addProperty("createDate", s(rec, "createDate").replace('-', '/'));
                if (!rec.has("goodsStatus")) rec.addProperty("goodsStatus", 0);
                if (!rec.has("status")) rec.addProperty("status", 0);
                break;
            case "contracts":
                if (!rec.has("title") && rec.has("name")) rec.addProperty("title", s(rec, "name"));
                break;
            case "comments":
            case "replies":
                // CommentBean/ReplyBean show the writer's mobile and parse the date with Date(String)
                if (r.caller != null) rec.addProperty("mobile", s(r.caller, "mobile"));
                if (r.caller != null) rec.addProperty("headPortrait", s(r.caller, "headPortrait"));
                rec.addProperty("createDate", s(rec, "createDate").replace('-', '/'));
                break;
            case "customers":
                if (rec.has("cityId")) rec.addProperty("cityName", areaName(s(rec, "cityId")));
                if (rec.has("provinceId")) rec.addProperty("provinceName", areaName(s(rec, "provinceId")));
                if (rec.has("areaId")) rec.addProperty("areaName", areaName(s(rec, "areaId")));
                String t = s(rec, "type");
                rec.addProperty(t.equals("1") ? "assessmentType" : t.equals("2") ? "offerType" : "baseInfoType", 1);
                break;
        }
    }

    static String categoryNameOf(String id) {
        for (JsonElement e : db.refList("categories"))
            if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "name");
        return "";
    }

    static String areaName(String id) {
        for (JsonElement e : db.refList("areas"))
            if (s(e.getAsJsonObject(), "areaId").equals(id)) return s(e.getAsJsonObject(), "name");
        return "";
    }

    /**
     * A reference entry with its "files/..." values (files shipped beside refdata.json) as URLs on this server,
     * and its page links ("x.html...") as full links on the app's H5 base.
     */
    static JsonObject onServer(JsonObject o, Req r) {
        JsonObject v = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("files/"))
                v.addProperty(e.getKey(), r.base + e.getValue().getAsString());
            else if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().matches("\\w+\\.html(\\?.*)?"))
                v.addProperty(e.getKey(), r.h5 + e.getValue().getAsString());
        return v;
    }

    /** What is left of a product's monthly stock: monthStock less what this month's orders, but cancelled ones, take. */
    static double availdMonthStock(JsonObject p) {
        String month = Db.now().substring(0, 7);
        double taken = 0;
        for (JsonObject o : db.col("orders")) {
            if (s(o, "status").equals("B2") || !s(o, "createDate").startsWith(month)) continue;
            for (JsonElement e : o.getAsJsonArray("orderItem"))
                if (s(e.getAsJsonObject(), "productId").equals(s(p, "id"))) taken += Db.d(e.getAsJsonObject(), "quantity");
        }
        return Math.max(0, Db.d(p, "monthStock") - taken);
    }

    /** URLs on this server of the stored files a csv of resource ids names. */
    static List<String> urls(Req r, String resourceIds) {
        List<String> out = new ArrayList<>();
        for (String id : csv(resourceIds)) if (db.files.containsKey(id)) out.add(StubServer.url(r, id));
            else if (id.startsWith("http")) out.add(id);
        return out;
    }

    /** A copy of a record with what is computed at reading time: image URLs, owner's store, caller's flags. */
    static JsonObject view(String col, JsonObject rec, Req r) {
        JsonObject v = rec.deepCopy();
        if (rec.has("resourceId")) {
            List<String> u = urls(r, s(rec, "resourceId"));
            if (!u.isEmpty()) {
                v.addProperty("resourcePath", String.join(",", u));
                v.addProperty("imgPath", String.join(";", u));
                v.addProperty("imgPaths", String.join(";", u));
                v.addProperty("imgFirstPath", u.get(0));
                v.addProperty("firstPicture", u.get(0));
                v.addProperty("imageUrl", u.get(0));
                v.addProperty("thumbnail", u.get(0));
                JsonArray imgs = new JsonArray();
                for (String x : u) {
                    JsonObject i = new JsonObject();
                    i.addProperty("thumbnail", x);
                    imgs.add(i);
                }
                v.add("imgList", imgs);
            }
        }
        if (col.equals("products")) {
            v.add("availdMonthStock", Db.num(availdMonthStock(rec)));
            // the seller's lists (SpotContractAdapter) print the status as it comes
            if (r.key.matches(".*/(findHyList|findAuditingList|waitAuditingProductList)"))
                v.addProperty("status", Db.l(rec, "status") == 1 ? "启用" : "停用");
        }
        if (col.equals("articles") && !rec.has("source")) v.addProperty("source", s(rec, "comeFrom"));
        if (col.equals("tendergoods")) {
            // whole days (begun) to the tender's end, 0 once it has ended
            long end = Tender.time(s(db.find("tenders", "id", s(rec, "tenderId")), "endDate")), left = end - System.currentTimeMillis();
            v.addProperty("remainDate", left > 0 ? (left + 86_399_999L) / 86_400_000L : 0);
        }
        if (col.equals("comments")) {
            // a comment carries its replies (CommentAdapter previews the first and counts them)
            JsonArray replies = new JsonArray();
            for (JsonObject o : db.col("replies")) if (s(o, "commentId").equals(s(rec, "id"))) replies.add(o);
            v.add("reply", replies);
        }
        JsonObject owner = rec.has("memberId") ? db.member(Db.l(rec, "memberId")) : null;
        if (owner != null && !col.equals("members")) {
            if (!v.has("storeName")) v.addProperty("storeName", s(owner, "storeName"));
            if (!v.has("shopName")) v.addProperty("shopName", s(owner, "storeName"));
            if (!v.has("storeId")) v.addProperty("storeId", Db.l(owner, "id"));
            // flags whose bean type varies (int or boolean): "0"/"1" as text parse into either
            v.addProperty("vip", String.valueOf(Db.l(owner, "vip")));
            v.addProperty("isVip", String.valueOf(Db.l(owner, "vip")));
            v.addProperty("releaseMemberId", Db.l(owner, "id"));
            if (col.equals("auctions")) v.addProperty("mobile", s(owner, "mobile")); // the seller's phone, shown to the audit
        }
        if (r.caller != null && goodsCol(rec).length() > 0) {
            boolean c = false;
            for (JsonObject o : db.col("collections"))
                if (Db.l(o, "memberId") == Db.l(r.caller, "id") && s(o, "productId").equals(s(rec, "id"))) c = true;
            v.addProperty("isCollection", c);
            v.addProperty("hasCollected", c);
            v.addProperty("isLink", owner != null && Db.l(owner, "id") == Db.l(r.caller, "id"));
            v.addProperty("isRead", Handlers.seesContact(r.caller, s(rec, "id")) ? 1 : 0);
        }
        return v;
    }

    /** A detail read with needSaveBroserLog=1 counts a view and writes a browse-log row for the reader. */
    static void browsed(String col, JsonObject rec, Req r) {
        if (!"1".equals(s(r.body, "needSaveBroserLog"))) return;
        rec.addProperty("browseTimes", Db.l(rec, "browseTimes") + 1);
        if (r.caller == null || Db.l(rec, "memberId") == Db.l(r.caller, "id")) return;
        JsonObject log = new JsonObject();
        log.addProperty("id", db.next());
        log.addProperty("memberId", Db.l(r.caller, "id"));
        log.addProperty("ownerId", Db.l(rec, "memberId"));
        log.addProperty("productId", s(rec, "id"));
        log.addProperty("productName", s(rec, "productName"));
        // BrowseRecordBean: 0 supply, 1 demand, 2 spot, 3 auction
        log.addProperty("productType", col.equals("supplies") ? 0 : col.equals("purchases") ? 1 : col.equals("auctions") ? 3 : 2);
        log.addProperty("resourceId", s(rec, "resourceId"));
        log.addProperty("browseMobile", s(r.caller, "mobile"));
        log.addProperty("browseStoreName", s(r.caller, "storeName"));
        log.addProperty("browseTimes", Db.l(rec, "browseTimes"));
        log.addProperty("isRead", 0);
        // BrowseRecordBean parses the date with Date(String); BrowsedRecordBean shows browseDate as it is
        log.addProperty("createDate", Db.now().replace('-', '/'));
        log.addProperty("browseDate", Db.now());
        if (log.get("resourceId").getAsString().isEmpty()) log.remove("resourceId");
        db.col("browselogs").add(log);
    }

    /** The member as the app's User / SimpleUser / StoreInfo read it (no secrets). */
    static JsonObject user(JsonObject m) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.entrySet())
            if (!java.util.Arrays.asList("password", "payPassword", "token", "tokenTime", "tenderToken", "balance").contains(e.getKey()))
                v.add(e.getKey(), e.getValue());
        long id = Db.l(m, "id");
        v.addProperty("userId", id);
        v.addProperty("memberId", id);
        v.addProperty("storeId", id);
        v.addProperty("name", s(m, "storeName").isEmpty() ? s(m, "mobile") : s(m, "storeName"));
        v.addProperty("username", s(m, "mobile"));
        v.addProperty("hasBoundMobile", s(m, "mobile").isEmpty() ? 0 : 1);
        v.addProperty("type", s(m, "type")); // a string in User
        // User and SimpleUser hold vip as a boolean (member/vip.do answers the number)
        v.addProperty("vip", Db.l(m, "vip") > 0);
        int unread = 0;
        for (JsonObject n : db.col("notices")) if (Db.l(n, "memberId") == id && Db.l(n, "hasReaded") == 0) unread++;
        v.addProperty("hasNotReadNotice", unread > 0 ? 1 : 0);
        v.addProperty("notReadNoticeCount", unread);
        boolean bank = false;
        for (JsonObject b : db.col("bankinfos")) if (Db.l(b, "memberId") == id) bank = true;
        v.addProperty("existBankInfo", bank);
        return v;
    }

    /** A notice to a member (order events). */
    static void notice(long memberId, String theme, String content) {
        JsonObject n = new JsonObject();
        long id = db.next();
        n.addProperty("id", id);
        n.addProperty("noticeId", id);
        n.addProperty("memberId", memberId);
        n.addProperty("theme", theme);
        n.addProperty("content", content);
        n.addProperty("pubDateStr", Db.now());
        n.addProperty("hasReaded", 0);
        db.col("notices").add(n);
    }
}
