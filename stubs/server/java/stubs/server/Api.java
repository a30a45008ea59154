// Stand-in backend for the app (stubs/server): the main app's endpoints, token check, and the generic
// table-driven engine (paged list, list, detail, save, update, delete) over the record collections.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Db.csv;
import static stubs.server.Db.s;
import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Req;
import static stubs.server.StubServer.db;

class Api {
    static final String TOKEN_INVALID = "101";
    /** Token lifetime (system property stub.tokenTtlMinutes, read on each request); a token also ends when the member logs in again. */
    static long tokenTtlMs() {
        return Long.getLong("stub.tokenTtlMinutes", 7 * 24 * 60L) * 60_000L;
    }

    /**
     * The generic routes: path, kind, collection, id key, owner, filters, search keys ("-" = none).
     * Kinds: P paged list, A array, D detail, S save, U update, W upsert, X delete by ids, F the caller's first
     * record, O accept and log, R reference data (collection = section of refdata.json).
     * Id key "rec&lt;body" when the body names it differently; "a/b" tries each. Owner: * everyone's, M the
     * caller's (memberId of the record), M:field (that field is the caller), B the body's memberId when not
     * empty, T the caller's when body type is 1. Filters: "body&gt;record" (body value, csv allowed, matches the
     * record field) or "field=constant". Owner A:authority (updates): only a member holding it, ",M" or the record's owner.
     */
    static final String[] TABLE = {
            "shop/ContractTransaction/findDetail D contracts id * - -",
            "shop/ContractTransaction/findList P contracts id T - searchStr",
            "shop/ContractTransaction/insertInfo S contracts id M - -",
            "shop/ContractTransaction/updateInfo U contracts id M - -",
            "shop/CustomerInfo/addOrEditCustomerInfo W customers id M - -",
            "shop/CustomerInfo/queryCustomerInfo P customers id M - searchStr",
            "shop/CustomerInfo/queryCustomerInfoById D customers id M - -",
            "shop/appLog/save O applogs id * - -",
            "shop/area/findList R areas - * level,parent -",
            "shop/article/findList P articles id * - -",
            "shop/bank/findByPage P withdrawals id M - -",
            "shop/bankInfo/findBankCard F bankcards id M - -",
            "shop/bankInfo/findByMemberId F bankinfos id M - -",
            "shop/bankInfo/updateInfo U bankinfos id M - -",
            "shop/banner/all R banners - * - -",
            "shop/buy/delete X purchases purchaseId<purchaseIds M - -",
            "shop/buy/releaseBuy S purchases purchaseId M - -",
            "shop/buy/releaseWritingBuy S purchases purchaseId M - -",
            "shop/buy/searchBuyDetail D purchases purchaseId * - -",
            "shop/buy/searchList P purchases purchaseId B status,isCompleted,productCategoryIds>productCategoryId,areaId searchContent,searchStr",
            "shop/buy/update U purchases purchaseId M - -",
            "shop/buy/updateWritingBuy U purchases purchaseId M - -",
            "shop/cart/delete X cart cartItemId<cartItemIds M - -",
            "shop/demand/publish S demandnotes id M - -",
            "shop/discover/discoverDetail D articles id * - -",
            "shop/discover/discoverList P articles id * - -",
            "shop/discover/findGoodsList P products productId * goodsStatus!0 searchStr",
            "shop/discover/searchDiscover P articles id * - searchStr",
            "shop/file/deleteImg X resources resourceId<resourceId M - -",
            "shop/home/searchByCategory P products productId * categoryIds>categoryId,goodsStatus!0 -",
            "shop/invoice/saveInvoice W invoices invoiceId M - -",
            "shop/member/getMemberInfoCostAmount R memberInfoCost - * - -",
            "shop/member/getMemberTransactionActivity R ads 1 * configType -",
            "shop/member/operatorUser R config.operatorPhone - * - -",
            "shop/member/vipFee R config.vipFee - * - -",
            "shop/notice/findNotice P notices noticeId M - -",
            "shop/orderInformationFee/findList R informationFees - * - -",
            "shop/platformSupply/auditingPlatformProduct U products productId A:app:platformProductManagement - -",
            "shop/platformSupply/editWeightNote U weightnotes id A:app:platformOrder,M - -",
            "shop/platformSupply/findAuditingList P products productId * platformSupply=1,goodsStatus!0 keyWords",
            "shop/platformSupply/queryPlatformStoreList R platformStores - * - -",
            "shop/platformSupply/queryRepertory R repertories - * - -",
            "shop/platformSupply/queryWeightNoteDetails D weightnotes id/orderNo * - -",
            "shop/platformSupply/queryWeightNoteListByMarket A weightnotes id * type,status,goodsStatus -",
            "shop/platformSupply/saveProduct S products productId M - -",
            "shop/platformSupply/uploadWeightNote S weightnotes id M - -",
            "shop/platformSupply/waitAuditingProductList P products productId * platformSupply=1,goodsStatus=0 keyWords",
            "shop/proCategory/findProductCategoryList R categories - * grade,parent -",
            "shop/product/delete X products productId<ids M - -",
            "shop/product/findHyList P products productId M - keyWords",
            "shop/product/saveProduct S products productId M - -",
            "shop/product/showInfo D products productId * - -",
            "shop/product/updateProduct U products productId M - -",
            "shop/productBrowseLog/findBeViewedList P browselogs id M:ownerId - -",
            "shop/productBrowseLog/findBrowseList P browselogs id M - -",
            "shop/productInfo/addProductInfo S auctions id M - -",
            "shop/productInfo/assessAuctionProduct U auctions id A:app:platformProductManagement - -",
            "shop/productInfo/delProductInfo X auctions id<id * - -",
            "shop/productInfo/findOfferList A offers id * productId -",
            "shop/productInfo/productDetail D auctions id * - -",
            "shop/productInfo/waitAuditingAuctionList P auctions id * auditingStatus=0 searchStr",
            "shop/publicBase/addJiguangRegistrationId O jpush id M - -",
            "shop/publicBase/delJiguangRegistrationId O jpush id M - -",
            "shop/publicBase/findPayQRCode R config.payQRCode - * - -",
            "shop/publicBase/queryFreePubGoodsEndDate R config.freePubGoodsEndDate - * - -",
            "shop/receiver/add S addresses id M - -",
            "shop/receiver/delete X addresses id<ids M - -",
            "shop/receiver/list A addresses id M - -",
            "shop/receiver/update U addresses id M - -",
            "shop/recommand/findRecommandGoods A tendergoods goodsId * - -",
            "shop/store/findStoreModel R storeTemplates - * - -",
            "shop/supply/delete X supplies productId<ids M - -",
            "shop/supply/releaseSupply S supplies productId M - -",
            "shop/supply/releaseWritingSupply S supplies productId M - -",
            "shop/supply/searchList P supplies productId B status,productCategoryIds>productCategoryId,areaId>supplyArea name,searchContent",
            "shop/supply/searchSupplyDetail D supplies productId * - -",
            "shop/supply/update U supplies productId M - -",
            "shop/supply/updateWritingSupply U supplies productId M - -",
            "shop/upload/deleteImg X resources resourceId<resourceId M - -",
            "shop/version/httpType R config.httpType - * - -",
            "shop/walletMember/incomeExpensesDetail D bills id M - -",
            "shop/walletMember/incomeExpensesList P bills id M type -",
            // endpoints of wrappers the tree lacks (api.md 3.23), under the paths suggested there
            "shop/feedback/save S feedback id M - -",
            "shop/comment/findList P comments id * type,targetId,replyToId -",
            "shop/comment/add S comments id M - -",
            "shop/comment/reply S replies id M - -",
            "shop/comment/replyList P replies id * type,commentId -",
            "shop/comment/delete X comments id<id M - -",
            "shop/article/search P articles id * - searchStr",
            "shop/article/findById D articles id * - -",
            "shop/article/findMenus R newsMenus - * - -",
            "shop/article/auctionList P articles id * articleTag=2 -",
            "shop/enterprise/findList P enterprises id * areaId -",
    };

    static class Route {
        String key, kind, col, recId, bodyId, owner;
        List<String[]> filters = new ArrayList<>();
        List<String> search = new ArrayList<>();
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    /** Routes a stale token may still call. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("shop/member/login", "shop/member/register",
            "shop/member/wechatEmpowerLogin", "shop/message/sendMsg", "shop/msg/send-check", "shop/message/checkCode",
            "shop/member/forgetPwd", "shop/version/checkVersion"));

    static {
        for (String line : TABLE) {
            String[] f = line.split(" ");
            Route r = new Route();
            r.key = f[0].endsWith(".do") ? f[0].substring(0, f[0].length() - 3) : f[0];
            r.kind = f[1];
            r.col = f[2];
            String[] id = f[3].split("<");
            r.recId = id[0];
            r.bodyId = id.length > 1 ? id[1] : id[0];
            r.owner = f[4];
            if (!"-".equals(f[5])) for (String x : f[5].split(",")) {
                if (x.contains("=")) r.filters.add(new String[]{x.split("=")[0], "=", x.split("=")[1]});
                else if (x.contains("!")) r.filters.add(new String[]{x.split("!")[0], "!", x.split("!")[1]});
                else r.filters.add(new String[]{x.split(">")[0], ">", x.contains(">") ? x.split(">")[1] : x});
            }
            if (!"-".equals(f[6])) r.search.addAll(Arrays.asList(f[6].split(",")));
            ROUTES.put(r.key, r);
        }
    }

    static String handle(Req r) {
        auth(r);
        JsonElement data;
        try {
            Handlers.H h = Handlers.MAP.get(r.key);
            Route rt = ROUTES.get(r.key);
            if (h == null && rt == null) throw new Fail("404", "没有这个接口: " + r.key);
            if (r.tokenBad && !OPEN.contains(r.key)) throw new Fail(TOKEN_INVALID, "登录已过期，请重新登录");
            data = h != null ? h.run(r) : generic(rt, r);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
        }
        return envelope("0", "操作成功", data == null ? JsonNull.INSTANCE : data);
    }

    static String envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return StubServer.GSON.toJson(o);
    }

    /** Resolves header.token (and uuid) to a member; an unknown or expired token marks the request. */
    static void auth(Req r) {
        String token = s(r.header, "token");
        if (token.isEmpty()) return;
        JsonObject m = db.find("members", "token", token);
        long uuid = Db.l(r.header, "uuid");
        if (m == null || (uuid != 0 && uuid != Db.l(m, "uuid"))
                || System.currentTimeMillis() - Db.l(m, "tokenTime") >= tokenTtlMs()) {
            r.tokenBad = true;
            return;
        }
        r.caller = m;
    }

    /** The logged-in caller, or the token-invalid answer. */
    static JsonObject me(Req r) {
        if (r.caller == null) throw new Fail(TOKEN_INVALID, "请先登录");
        return r.caller;
    }

    static long meId(Req r) {
        return Db.l(me(r), "id");
    }

    // ---- the generic engine -------------------------------------------------------------------

    static JsonElement generic(Route rt, Req r) {
        JsonObject b = r.body;
        switch (rt.kind) {
            case "R":
                return reference(rt, r);
            case "O": {
                JsonObject rec = Db.clean(b);
                rec.addProperty("id", db.next());
                rec.addProperty("createDate", Db.now());
                db.col(rt.col).add(rec);
                return null;
            }
            case "P":
                return Db.page(select(rt, r), b);
            case "A":
                return toArray(select(rt, r));
            case "F": {
                List<JsonElement> l = select(rt, r);
                return l.isEmpty() ? null : l.get(0);
            }
            case "D": {
                JsonObject rec = null;
                for (String k : rt.recId.split("/")) if (rec == null) rec = db.find(rt.col, k, s(b, k));
                if (rec == null) throw new Fail("300005", "记录不存在");
                if (rt.owner.equals("M") && Db.l(rec, "memberId") != meId(r)) throw new Fail("300006", "无权查看");
                Views.browsed(rt.col, rec, r);
                return Views.view(rt.col, rec, r);
            }
            case "S":
                return Views.view(rt.col, save(rt.col, rt.recId, Db.clean(b), r), r);
            case "W": {
                JsonObject rec = db.find(rt.col, rt.recId, s(b, rt.bodyId));
                if (rec == null) return Views.view(rt.col, save(rt.col, rt.recId, Db.clean(b), r), r);
                return Views.view(rt.col, update(rt, rec, r), r);
            }
            case "U": {
                JsonObject rec = db.find(rt.col, rt.recId, s(b, rt.bodyId));
                if (rec == null) throw new Fail("300005", "记录不存在");
                update(rt, rec, r);
                return null;
            }
            case "X": {
                List<String> ids = csv(s(b, rt.bodyId));
                if (ids.isEmpty()) throw new Fail("300007", "请选择要删除的记录");
                long me = rt.owner.equals("M") ? meId(r) : 0;
                db.col(rt.col).removeIf(o -> ids.contains(s(o, rt.recId)) && (me == 0 || Db.l(o, "memberId") == me));
                return null;
            }
        }
        throw new Fail("404", "bad route " + rt.key);
    }

    static JsonObject update(Route rt, JsonObject rec, Req r) {
        if (rt.owner.startsWith("M") && rec.has("memberId") && Db.l(rec, "memberId") != meId(r))
            throw new Fail("300006", "无权修改");
        if (rt.owner.startsWith("A:") && !Handlers.holds(r.caller, rt.owner.substring(2).split(",")[0])
                && !(rt.owner.endsWith(",M") && Db.l(rec, "memberId") == meId(r)))
            throw new Fail("300006", "无权操作");
        JsonObject in = Db.clean(r.body);
        in.remove("memberId");
        in.remove(rt.recId);
        Db.merge(rec, in);
        rec.addProperty("modifyDate", Db.now());
        Views.onStore(rt.col, rec, r);
        return rec;
    }

    /** Inserts a record: new id under "id" and the id key, owner = caller, dates; returns it. */
    static JsonObject save(String col, String idKey, JsonObject rec, Req r) {
        long id = db.next();
        rec.addProperty("id", id);
        rec.addProperty(idKey, id);
        if (r.caller != null) rec.addProperty("memberId", Db.l(r.caller, "id"));
        else rec.remove("memberId");
        String now = Db.now();
        rec.addProperty("createDate", now);
        rec.addProperty("modifyDate", now);
        db.col(col).add(rec);
        Views.onStore(col, rec, r);
        return rec;
    }

    static List<JsonElement> select(Route rt, Req r) {
        JsonObject b = r.body;
        String ownerField = null;
        long owner = 0;
        if (rt.owner.startsWith("M") || (rt.owner.equals("T") && "1".equals(s(b, "type")))) {
            ownerField = rt.owner.startsWith("M:") ? rt.owner.substring(2) : "memberId";
            owner = meId(r);
        } else if (rt.owner.equals("B") && !s(b, "memberId").isEmpty() && Db.l(b, "memberId") > 0) {
            ownerField = "memberId";
            owner = Db.l(b, "memberId");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : db.col(rt.col)) {
            if (ownerField != null && Db.l(o, ownerField) != owner) continue;
            if (matches(o, rt.filters, b) && contains(o, rt.search, b)) hits.add(o);
        }
        sort(hits, b);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : hits) out.add(Views.view(rt.col, o, r));
        return out;
    }

    static boolean matches(JsonObject o, List<String[]> filters, JsonObject b) {
        for (String[] f : filters) {
            if (f[1].equals("=") || f[1].equals("!")) {
                if (f[2].equals(s(o, f[0])) != f[1].equals("=")) return false;
                continue;
            }
            String want = s(b, f[0]);
            if (want.isEmpty() || "-1".equals(want) || (f[0].equals("goodsStatus") && "3".equals(want))) continue;
            List<String> any = csv(want);
            String have = s(o, f[2]);
            if (have.isEmpty() && (want.equals("0") || want.equals("false"))) continue;
            if (!any.contains(have) && !("true".equals(have) && any.contains("1")) && !("false".equals(have) && any.contains("0")))
                return false;
        }
        return true;
    }

    static boolean contains(JsonObject o, List<String> keys, JsonObject b) {
        for (String k : keys) {
            String q = s(b, k).trim();
            if (q.isEmpty()) continue;
            boolean hit = false;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsString().contains(q)) hit = true;
            }
            if (!hit) return false;
        }
        return true;
    }

    /** Newest first; priceSort 1 = cheapest first, 2 = dearest first. */
    static void sort(List<JsonObject> l, JsonObject b) {
        String ps = s(b, "priceSort");
        l.sort((x, y) -> Long.compare(Db.l(y, "id"), Db.l(x, "id")));
        if ("1".equals(ps)) l.sort((x, y) -> Double.compare(Db.d(x, "price"), Db.d(y, "price")));
        if ("2".equals(ps)) l.sort((x, y) -> Double.compare(Db.d(y, "price"), Db.d(x, "price")));
        if ("1".equals(s(b, "updateTimeSort"))) Collections.reverse(l);
    }

    static JsonArray toArray(List<JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** Reference data: a section of refdata.json, its entries filtered by body keys ("1" = first match). */
    static JsonElement reference(Route rt, Req r) {
        JsonObject b = r.body;
        if (rt.col.startsWith("config.")) return Views.onServer(db.ref.getAsJsonObject("config"), r).get(rt.col.substring(7));
        JsonArray out = new JsonArray();
        for (JsonElement e : db.refList(rt.col)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = true;
            for (String[] f : rt.filters) {
                String want = s(b, f[0]);
                if (!want.isEmpty() && !want.equals(s(o, f[2]))) ok = false;
            }
            if (ok) out.add(Views.onServer(o, r));
        }
        if ("1".equals(rt.recId)) return out.size() > 0 ? out.get(0) : JsonNull.INSTANCE;
        return out;
    }

    static JsonPrimitive str(Object o) {
        return new JsonPrimitive(String.valueOf(o));
    }
}
