// Stand-in backend for the app (stubs/server): the legacy tender module's endpoints (app/...), which speak their
// own envelope {header:{respcode,respMsg},body:{list:..}} and send `data` = {"body":{..}} plus a signature `h`.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

import static stubs.server.Db.d;
import static stubs.server.Db.l;
import static stubs.server.Db.s;
import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Req;
import static stubs.server.StubServer.db;

class Tender {
    static final String APP_KEY = "YOUR_APP_KEY";

    static String handle(Req r) {
        JsonObject header = new JsonObject();
        JsonElement list;
        try {
            String data = r.params.get("data"), h = r.params.get("h");
            if (data != null && h != null && !h.equalsIgnoreCase(Handlers.md5(data + "appkey=" + APP_KEY)))
                throw new Fail("300", "签名错误");
            list = route(r, header);
        } catch (Fail f) {
            header.addProperty("respcode", f.code);
            header.addProperty("respMsg", f.getMessage());
            return envelope(header, JsonNull.INSTANCE);
        }
        header.addProperty("respcode", "0");
        header.addProperty("respMsg", "");
        if (BODY.contains(r.key) && list != null && list.isJsonObject()) {
            JsonObject o = new JsonObject();
            o.add("header", header);
            o.add("body", list);
            return StubServer.GSON.toJson(o);
        }
        return envelope(header, list == null ? JsonNull.INSTANCE : list);
    }

    /** Answers the module reads straight from body (body.resourceId, body.isFreeze, body.rank...) rather than body.list. */
    static final java.util.Set<String> BODY = new java.util.HashSet<>(java.util.Arrays.asList(
            "app/upload/image", "app/upload/video", "app/quotes/searchQuotesDetail", "app/quotes/addQuotes",
            "app/member/showAccount", "app/createWithTender/checkIsFreeze", "app/version/findVersion"));

    static String envelope(JsonObject header, JsonElement list) {
        JsonObject o = new JsonObject(), body = new JsonObject();
        body.add("list", list);
        o.add("header", header);
        o.add("body", body);
        return StubServer.GSON.toJson(o);
    }

    static JsonObject member(JsonObject b) {
        String id = s(b, "member").isEmpty() ? s(b, "memberId") : s(b, "member");
        JsonObject m = db.find("members", "id", id);
        if (m == null) throw new Fail("101", "请先登录");
        return m;
    }

    static JsonObject goods(JsonObject b, String key) {
        JsonObject g = db.find("tendergoods", "id", s(b, key));
        if (g == null) throw new Fail("300", "标的不存在");
        return g;
    }

    static JsonObject account(JsonObject m) {
        JsonObject a = new JsonObject();
        a.addProperty("id", l(m, "id"));
        a.addProperty("member", l(m, "id"));
        a.addProperty("userName", s(m, "mobile"));
        a.addProperty("mobile", s(m, "mobile"));
        a.addProperty("company_name", s(m, "storeName"));
        a.addProperty("storeName", s(m, "storeName"));
        a.addProperty("address", s(m, "address"));
        a.addProperty("projects", s(m, "projects"));
        a.add("balance", Db.num(d(m, "balance")));
        a.add("accountBalance", Db.num(d(m, "balance")));
        a.addProperty("hasBoundMobile", s(m, "mobile").isEmpty() ? 1 : 0);
        return a;
    }

    static JsonElement route(Req r, JsonObject header) {
        JsonObject b = r.body;
        switch (r.key) {
            case "app/member/login": {
                JsonObject m = db.find("members", "mobile", s(b, "userName"));
                if (m == null || !s(m, "password").equals(Handlers.md5(s(b, "password")))) throw new Fail("300", "密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                m.addProperty("tenderToken", token);
                header.addProperty("token", token);
                header.addProperty("uuid", String.valueOf(l(m, "uuid")));
                return account(m);
            }
            case "app/member/msg":
                if (db.find("members", "mobile", s(b, "mobile")) != null) throw new Fail("300", "该手机号已注册");
                return Handlers.sendCode(s(b, "mobile"));
            case "app/member/msg-nocheck":
                return Handlers.sendCode(s(b, "mobile"));
            case "app/member/forgetPwd":
                return check(s(b, "mobile"), s(b, "code"));
            case "app/member/bind": {
                JsonObject m = member(b);
                check(s(b, "mobile"), s(b, "capita"));
                m.addProperty("mobile", s(b, "mobile"));
                return account(m);
            }
            case "app/member/changeInfo":
                return changeInfo(b);
            case "app/member/showAccount":
                return account(member(b));
            case "app/createWithTender/checkIsFreeze":
            {
                JsonObject v = new JsonObject();
                v.addProperty("isFreeze", Db.truthy(member(b), "frozen"));
                return v;
            }
            case "app/collection/addCollect":
            case "app/collection/delCollect": {
                JsonObject m = member(b), g = goods(b, "goodsId");
                db.col("collections").removeIf(c -> l(c, "memberId") == l(m, "id") && s(c, "productId").equals(s(g, "id")));
                if (r.key.endsWith("addCollect")) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", db.next());
                    c.addProperty("memberId", l(m, "id"));
                    c.addProperty("productId", s(g, "id"));
                    c.addProperty("collectDateStr", Db.now());
                    db.col("collections").add(c);
                }
                return null;
            }
            case "app/quotes/searchQuotesDetail":
                return quotes(member(b), goods(b, "goods"));
            case "app/quotes/addQuotes":
                return quote(member(b), goods(b, "goods"), d(b, "price"));
            case "app/apply/add": {
                JsonObject m = member(b), g = goods(b, "goods");
                if (apply(m, g) != null) return apply(m, g);
                JsonObject a = new JsonObject();
                a.addProperty("id", db.next());
                a.addProperty("memberId", l(m, "id"));
                a.addProperty("goods", s(g, "id"));
                a.addProperty("status", "applied");
                db.col("tenderapplies").add(a);
                return a;
            }
            case "app/partInWithTender/confirmReceive":
            case "app/partInWithTender/complain": {
                JsonObject a = apply(member(b), goods(b, "goods"));
                if (a == null) throw new Fail("300", "未参与该标的");
                a.addProperty("status", r.key.endsWith("complain") ? "complained" : "received");
                return a;
            }
            case "app/goods/showInfo":
            case "app/goods/findById": {
                JsonObject g = goods(b, b.has("goodsId") ? "goodsId" : "goods").deepCopy();
                JsonObject m = db.find("members", "id", s(b, "memberId"));
                return lotView(r, g, m);
            }
            case "app/goods/save":
            case "app/goods/update":
                return saveGoods(r, b);
            case "app/goods/delete": {
                JsonObject g = goods(b, "id");
                db.col("tendergoods").remove(g);
                return null;
            }
            case "app/tender/find": {
                JsonObject t = db.find("tenders", "id", s(b, "id"));
                if (t == null) throw new Fail("300", "标不存在");
                JsonObject v = t.deepCopy();
                JsonArray goods = new JsonArray();
                for (JsonObject g : db.col("tendergoods")) if (s(g, "tenderId").equals(s(t, "id"))) goods.add(g);
                v.add("goods", goods);
                return v;
            }
            case "app/tender/save": {
                JsonObject in = Db.clean(b), t = db.find("tenders", "id", s(b, "id"));
                if (t == null) {
                    t = in;
                    t.addProperty("id", db.next());
                    db.col("tenders").add(t);
                } else Db.merge(t, in);
                return t;
            }
            case "app/securityDeposit/addSecurityDeposit": {
                JsonObject in = Db.clean(b);
                in.addProperty("id", db.next());
                in.addProperty("status", "待审核");
                db.col("deposits").add(in);
                return in;
            }
            case "app/upload/image":
            case "app/upload/video": {
                JsonObject res = Handlers.upload(r), v = new JsonObject();
                v.addProperty("resourceId", s(res, "resourceId"));
                v.addProperty("path", s(res, "path"));
                return v;
            }
            case "app/bank/abcPay": {
                JsonObject m = member(b), g = goods(b, "good");
                JsonObject p = new JsonObject();
                p.addProperty("tradeNo", "T" + db.next());
                p.addProperty("memberId", l(m, "id"));
                p.addProperty("goods", s(g, "id"));
                p.addProperty("paid", false);
                db.col("payments").add(p);
                return new JsonPrimitive(r.base + "app/serviceFee/pay.jhtml?tradeNo=" + s(p, "tradeNo"));
            }
            case "app/banner/all": {
                JsonArray out = new JsonArray();
                for (JsonElement e : db.refList("banners")) {
                    JsonObject v = Views.onServer(e.getAsJsonObject(), r);
                    v.addProperty("imgSrc", s(v, "imageSrc"));
                    out.add(v);
                }
                return out;
            }
            case "app/version/findVersion":
                return db.ref.getAsJsonObject("config").get("version");
            case "app/area/searchProvince":
            case "app/area/province":
                return areas("1", null);
            case "app/area/city":
            case "app/area/distict":
                return areas(null, s(b, "parentId"));
        }
        throw new Fail("300", "没有这个接口: " + r.key);
    }

    static JsonElement check(String mobile, String code) {
        try {
            return Handlers.checkCode(mobile, code, false);
        } catch (Fail f) {
            throw new Fail("300", f.getMessage());
        }
    }

    static JsonElement changeInfo(JsonObject b) {
        JsonObject m = member(b);
        if (b.has("newPassword")) {
            if (!s(m, "password").equals(Handlers.md5(s(b, "password")))) throw new Fail("300", "原密码错误");
            m.addProperty("password", Handlers.md5(s(b, "newPassword")));
        } else if (b.has("mobile")) {
            if (db.find("members", "mobile", s(b, "mobile")) != null) throw new Fail("300", "该手机号已注册");
            m.addProperty("mobile", s(b, "mobile"));
        } else for (String k : new String[]{"storeName", "address", "projects"})
            if (b.has(k)) m.addProperty(k, s(b, k));
        return account(m);
    }

    static JsonObject apply(JsonObject m, JsonObject g) {
        for (JsonObject a : db.col("tenderapplies"))
            if (l(a, "memberId") == l(m, "id") && s(a, "goods").equals(s(g, "id"))) return a;
        return null;
    }

    static JsonElement quotes(JsonObject m, JsonObject g) {
        JsonObject v = new JsonObject();
        java.util.List<JsonObject> bids = new java.util.ArrayList<>();
        java.util.Map<Long, Double> best = new java.util.HashMap<>();
        for (JsonObject q : db.col("tenderquotes"))
            if (s(q, "goods").equals(s(g, "id"))) {
                bids.add(q);
                best.merge(l(q, "memberId"), d(q, "price"), Math::max);
            }
        bids.sort((a, c) -> Double.compare(d(c, "price"), d(a, "price")));
        JsonArray his = new JsonArray();
        for (JsonObject q : bids) his.add(Db.num(d(q, "price")));
        double mine = best.getOrDefault(l(m, "id"), 0.0);
        int rank = 0;
        if (mine > 0) {
            rank = 1;
            for (double p : best.values()) if (p > mine) rank++;
        }
        JsonObject t = db.find("tenders", "id", s(g, "tenderId"));
        long end = time(s(t, "endDate")), start = time(s(t, "startDate")), now = System.currentTimeMillis();
        // a quote in the last five minutes before the end puts the end back five minutes: fiveMinCount counts them
        int fiveMin = 0;
        for (JsonObject q : db.col("tenderquotes")) {
            long at = time(s(q, "createDate"));
            if (s(q, "goods").equals(s(g, "id")) && end > 0 && at <= end && at > end - 5 * 60_000L) {
                fiveMin++;
                end += 5 * 60_000L;
            }
        }
        v.addProperty("goods", s(g, "id"));
        v.addProperty("tender", s(g, "tenderId"));
        v.addProperty("member", s(m, "id"));
        v.addProperty("myQuotes", String.valueOf(mine));
        v.addProperty("totalQuotes", String.valueOf(mine * d(g, "amount")));
        v.addProperty("rank", rank);
        v.addProperty("memberCount", best.size());
        v.addProperty("fiveMinCount", fiveMin);
        v.addProperty("remainTime", end > now ? String.valueOf(end - now) : "");
        v.addProperty("remainStartTime", start > now ? String.valueOf(start - now) : "");
        v.add("hisList", his);
        return v;
    }

    static String format(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
    }

    /** "yyyy-MM-dd HH:mm[:ss]" in milliseconds, 0 when absent. */
    static long time(String date) {
        if (date.isEmpty()) return 0;
        try {
            return new java.text.SimpleDateFormat(date.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * The lot as the lot screen reads it. tenderstatus: 1 not started, 2 bidding, 4 ended (by the tender's dates).
     * goodsStatus for the caller: 1 not registered, 4 registered with the fee unpaid, 5 registered, 6 bid placed;
     * once ended 7 won (highest bid), 8 lost.
     */
    static JsonObject lotView(Req r, JsonObject g, JsonObject m) {
        JsonObject t = db.find("tenders", "id", s(g, "tenderId"));
        long start = time(s(t, "startDate")), end = time(s(t, "endDate")), now = System.currentTimeMillis();
        int tenderStatus = start == 0 || now < start ? 1 : end > 0 && now >= end ? 4 : 2;
        int goodsStatus = 1;
        if (m != null && apply(m, g) != null) {
            boolean paid = db.col("payments").stream().anyMatch(p -> l(p, "memberId") == l(m, "id")
                    && s(p, "goods").equals(s(g, "id")) && Db.truthy(p, "paid"));
            JsonObject q = quotes(m, g).getAsJsonObject();
            boolean bid = Double.parseDouble(s(q, "myQuotes")) > 0;
            goodsStatus = !paid ? 4 : !bid ? 5 : 6;
            if (tenderStatus == 4 && bid) goodsStatus = q.get("rank").getAsInt() == 1 ? 7 : 8;
        }
        JsonObject owner = db.find("members", "id", s(g, "memberId"));
        JsonArray images = new JsonArray();
        for (String u : Views.urls(r, s(g, "resourceId"))) images.add(u);
        g.addProperty("tenderId", l(g, "tenderId"));
        g.add("imageUrl", images);
        g.add("amount", Db.num(d(g, "amount")));
        g.add("start_price", Db.num(d(g, "start_price")));
        g.add("increase_rate", Db.num(d(g, "increase_rate")));
        g.addProperty("is_tax", l(g, "is_tax"));
        g.addProperty("hadCollected", m != null && db.col("collections").stream().anyMatch(
                c -> l(c, "memberId") == l(m, "id") && s(c, "productId").equals(s(g, "id"))));
        g.addProperty("provinceCityDistrict", s(g, "province") + s(g, "city") + s(g, "distict"));
        g.addProperty("tenderstatus", tenderStatus);
        g.addProperty("goodsStatus", goodsStatus);
        g.addProperty("participNum", db.col("tenderapplies").stream().filter(a -> s(a, "goods").equals(s(g, "id"))).count());
        g.addProperty("tenderMemberId", s(g, "memberId"));
        g.addProperty("tenderMemberMob", s(owner, "mobile"));
        g.addProperty("startDateStr", start == 0 ? "" : format(start));
        g.addProperty("endDateStr", end == 0 ? "" : format(end));
        JsonObject a = m == null ? null : apply(m, g);
        g.addProperty("isRecieve", a != null && "received".equals(s(a, "status")) ? 1 : 0);
        g.addProperty("isComplain", a != null && "complained".equals(s(a, "status")) ? 1 : 0);
        return g;
    }

    /** A quote must be at least the start price and above the best quote so far. */
    static JsonElement quote(JsonObject m, JsonObject g, double price) {
        if (apply(m, g) == null) throw new Fail("300", "请先报名");
        double cur = d(g, "currentPrice");
        if (price < d(g, "start_price") || (cur > 0 && price <= cur)) throw new Fail("300", "报价不能低于当前价");
        double mine = Double.parseDouble(s(quotes(m, g).getAsJsonObject(), "myQuotes"));
        if (mine > 0 && price < mine + d(g, "increase_rate")) throw new Fail("300", "加价幅度不能低于" + d(g, "increase_rate") + "元");
        JsonObject q = new JsonObject();
        q.addProperty("id", db.next());
        q.addProperty("goods", s(g, "id"));
        q.addProperty("memberId", l(m, "id"));
        q.add("price", Db.num(price));
        q.addProperty("createDate", Db.now());
        db.col("tenderquotes").add(q);
        g.add("currentPrice", Db.num(price));
        return quotes(m, g);
    }

    static JsonElement saveGoods(Req r, JsonObject b) {
        JsonObject in = Db.clean(b), g = db.find("tendergoods", "id", s(b, "id"));
        JsonObject m = member(b);
        if (g == null) {
            if (s(in, "tenderId").isEmpty()) {
                JsonObject t = new JsonObject();
                t.addProperty("id", db.next());
                t.addProperty("memberId", l(m, "id"));
                t.addProperty("name", s(in, "name"));
                db.col("tenders").add(t);
                in.addProperty("tenderId", s(t, "id"));
            }
            g = in;
            long id = db.next();
            g.addProperty("id", id);
            g.addProperty("goodsId", id);
            g.addProperty("memberId", l(m, "id"));
            db.col("tendergoods").add(g);
        } else {
            if (l(g, "memberId") != l(m, "id")) throw new Fail("300", "无权修改");
            Db.merge(g, in);
        }
        g.addProperty("goodsName", s(g, "name"));
        g.add("startPrice", Db.num(d(g, "start_price")));
        g.add("amount", Db.num(d(g, "amount")));
        g.addProperty("storeName", s(m, "storeName"));
        g.addProperty("tenderType", 1);
        if (!s(g, "resourceId").isEmpty()) {
            java.util.List<String> u = Views.urls(r, s(g, "resourceId"));
            if (!u.isEmpty()) g.addProperty("resourcePath", u.get(0));
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", s(g, "id"));
        v.addProperty("tenderId", s(g, "tenderId"));
        return v;
    }

    static JsonArray areas(String level, String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.refList("areas")) {
            JsonObject a = e.getAsJsonObject();
            if ((level == null || s(a, "level").equals(level)) && (parent == null || s(a, "parent").equals(parent))) {
                JsonObject v = new JsonObject();
                v.addProperty("id", s(a, "areaId"));
                v.addProperty("name", s(a, "name"));
                out.add(v);
            }
        }
        return out;
    }
}
