// Stand-in backend for the app (stubs/server): the endpoints that need their own logic (accounts, SMS codes,
// cart, orders, impurity deduction, pound slips, uploads, wallet, payments, bids, customer service, search).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static stubs.server.Api.me;
import static stubs.server.Api.meId;
import static stubs.server.Db.csv;
import static stubs.server.Db.d;
import static stubs.server.Db.l;
import static stubs.server.Db.num;
import static stubs.server.Db.s;
import static stubs.server.StubServer.Fail;
import static stubs.server.StubServer.Req;
import static stubs.server.StubServer.db;

class Handlers {
    interface H {
        JsonElement run(Req r);
    }

    static final Map<String, H> MAP = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, String> STATUS_NAMES = new HashMap<>();

    static {
        String[][] st = {{"A1", "待打磅"}, {"A2", "待磅确"}, {"D1", "待处理"}, {"D2", "待选择付款模式"}, {"D3", "待支付定金"},
                {"C1", "待出货"}, {"C2", "待收货"}, {"B1", "已完成"}, {"B2", "已取消"}};
        for (String[] x : st) STATUS_NAMES.put(x[0], x[1]);
        // accounts
        MAP.put("shop/member/login", Handlers::login);
        MAP.put("shop/member/register", Handlers::register);
        MAP.put("shop/member/wechatEmpowerLogin", r -> {
            throw new Fail("300009", "微信授权失败");
        });
        MAP.put("shop/member/mobileBind", Handlers::mobileBind);
        MAP.put("shop/member/bind", Handlers::bindMobile);
        MAP.put("shop/member/changePwd", Handlers::changePwd);
        MAP.put("shop/member/forgetPwd", Handlers::forgetPwd);
        MAP.put("shop/member/verificationPassword", r -> {
            if (!s(me(r), "password").equals(s(r.body, "password"))) throw new Fail("300001", "密码错误");
            return null;
        });
        MAP.put("shop/publicBase/checkLoginPassword", r -> new JsonPrimitive(s(me(r), "password").equals(s(r.body, "password")) ? 1 : 0));
        MAP.put("shop/member/showMyInfo", Handlers::showMyInfo);
        MAP.put("shop/member/updateInfo", Handlers::updateInfo);
        MAP.put("shop/member/setHeadPortrait", r -> {
            me(r).addProperty("headPortrait", s(r.body, "headPortrait"));
            return null;
        });
        MAP.put("shop/member/vip", r -> {
            JsonObject m = r.body.has("memberId") && l(r.body, "memberId") > 0 ? db.member(l(r.body, "memberId")) : me(r);
            return new JsonPrimitive(m == null ? 0 : l(m, "vip"));
        });
        MAP.put("shop/member/getMemberInfoCostType", Handlers::memberInfoCostType);
        // sms
        MAP.put("shop/message/sendMsg", Handlers::sendMsg);
        MAP.put("shop/msg/send-check", r -> {
            if (db.find("members", "mobile", s(r.body, "mobile")) != null) throw new Fail("300008", "该手机号已被绑定");
            return sendCode(s(r.body, "mobile"));
        });
        MAP.put("shop/bank/send", r -> sendCode(s(me(r), "mobile")));
        MAP.put("shop/message/checkCode", r -> checkCode(s(r.body, "mobile"), s(r.body, "code"), false));
        MAP.put("shop/publicBase/checkVCode", r -> checkCode(s(r.body, "mobile"), s(r.body, "vCode"), false));
        // goods, search, collections, store
        MAP.put("shop/home/search", Handlers::search);
        MAP.put("shop/discover/findSupplyBuyList", Handlers::supplyBuyList);
        MAP.put("shop/recommand/findRecommandProduct", r -> {
            // tabIndex 2 = supply posts, 3 = demand posts; 1 (the spot list) or none (the home tab) = spot products
            String t = s(r.body, "tabIndex");
            String col = t.equals("2") ? "supplies" : t.equals("3") ? "purchases" : "products";
            Api.Route rt = route(col);
            if (col.equals("products")) rt.filters.add(new String[]{"goodsStatus", "!", "0"});
            List<JsonElement> l = Api.select(rt, r);
            l = l.subList(0, Math.min(10, l.size()));
            for (JsonElement e : l) {
                JsonObject v = e.getAsJsonObject();
                // RecommendGood reads price and monthStock as decimals: a negotiable product (no price) shows 0
                if (col.equals("products"))
                    for (String k : new String[]{"price", "monthStock"}) if (!v.has(k)) v.addProperty(k, 0);
                // RecommendListBean: a supply's amount, a demand's amount and asked price, as numbers
                if (col.equals("supplies")) v.add("supplyNumber", num(d(v, "stock")));
                if (col.equals("purchases")) v.add("demandNumber", num(d(v, "qtyDescript")));
                if (col.equals("purchases") && !Db.truthy(v, "negotiable")) v.add("price", num(d(v, "priceDescript")));
            }
            return Api.toArray(l);
        });
        MAP.put("shop/discover/findNewGoodsList", r -> {
            Api.Route rt = route("products");
            rt.filters.add(new String[]{"goodsStatus", "!", "0"});
            rt.search.add("searchStr");
            List<JsonElement> l = Api.select(rt, r);
            for (JsonElement e : l) {
                JsonObject v = e.getAsJsonObject();
                v.addProperty("type", 2); // GoodsCommBean: 0 supply, 1 demand, 2 spot, 3 auction, 4 contract
                v.addProperty("sortDateStr", s(v, "modifyDate").isEmpty() ? s(v, "createDate") : s(v, "modifyDate"));
            }
            return Db.page(l, r.body);
        });
        MAP.put("shop/collection/add", Handlers::collect);
        MAP.put("shop/collection/del", r -> {
            List<String> ids = csv(s(r.body, "productIds"));
            long me = meId(r);
            db.col("collections").removeIf(o -> l(o, "memberId") == me && ids.contains(s(o, "productId")));
            return null;
        });
        MAP.put("shop/collection/findList", Handlers::collections);
        MAP.put("shop/commercialMap/findProvince", r -> mapAreas(r, 1));
        MAP.put("shop/commercialMap/findCity", r -> mapAreas(r, 2));
        MAP.put("shop/commercialMap/findProductList", r -> {
            // the goods posted in the area or any area under it (a city finds its districts' goods)
            Api.Route rt = route("products");
            rt.filters.add(new String[]{"goodsStatus", "!", "0"});
            rt.search.add("searchContent");
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : Api.select(rt, r)) {
                JsonObject a = area(s(e.getAsJsonObject(), "supplyArea"));
                while (a != null && !s(a, "areaId").equals(s(r.body, "areaId"))) a = area(s(a, "parent"));
                if (a != null || l(r.body, "areaId") <= 0) l.add(e);
            }
            return Db.page(l, r.body);
        });
        MAP.put("shop/store/findMyStore", Handlers::findStore);
        MAP.put("shop/store/findMyStoreModel", r -> {
            for (JsonElement e : db.refList("storeTemplates"))
                if (s(e.getAsJsonObject(), "id").equals(s(me(r), "modelId"))) return e;
            return db.refList("storeTemplates").get(0);
        });
        MAP.put("shop/store/updateStore", r -> {
            JsonObject in = Db.clean(r.body);
            // the store screen's fields only; the name is the store's when no storeName comes
            if (in.has("name") && !in.has("storeName")) in.add("storeName", in.get("name"));
            Db.merge(me(r), pick(in, "modelId", "bannerImg", "storeImg", "linkMan", "storeName", "depict", "businessLicence", "otherLicense"));
            return null;
        });
        MAP.put("shop/store/searchStoreList", r -> {
            List<JsonElement> l = new ArrayList<>();
            String q = s(r.body, "searchStr");
            for (JsonObject m : db.col("members"))
                if (!s(m, "storeName").isEmpty() && s(m, "storeName").contains(q)) l.add(store(m, r));
            return Db.page(l, r.body);
        });
        MAP.put("shop/store/viewCreditRec", Handlers::creditRecords);
        MAP.put("shop/notice/clearNotices", r -> {
            String id = s(r.body, "noticeId");
            long me = meId(r);
            db.col("notices").removeIf(n -> l(n, "memberId") == me && (id.isEmpty() || csv(id).contains(s(n, "noticeId"))));
            return null;
        });
        MAP.put("shop/area/findByGps", Handlers::areaByGps);
        MAP.put("shop/article/recommendMenus", Handlers::recommendMenus);
        MAP.put("shop/article/setRecommend", r -> {
            me(r).addProperty("recommendCategoryIds", s(r.body, "categoryIds"));
            return null;
        });
        // cart and orders
        MAP.put("shop/cart/addByCollection", Handlers::cartAdd);
        MAP.put("shop/cart/list", Handlers::cartList);
        MAP.put("shop/cart/update", Handlers::cartUpdate);
        MAP.put("shop/order/confirmOrder", Handlers::confirmOrder);
        MAP.put("shop/order/createOrder", Handlers::createOrder);
        MAP.put("shop/order/findByPage", r -> orders(r, "memberId"));
        MAP.put("shop/order/sellerPage", r -> orders(r, "sellerId"));
        MAP.put("shop/order/findById", r -> orderView(order(r, "id", "memberId"), r));
        MAP.put("shop/order/sellerDetail", r -> orderView(order(r, "id", "sellerId"), r));
        MAP.put("shop/order/findOrderStatus", r -> {
            JsonObject o = order(r, "orderId", null), v = new JsonObject();
            v.addProperty("status", s(o, "status"));
            v.addProperty("statusName", s(o, "statusName"));
            return v;
        });
        MAP.put("shop/order/cancel", r -> move(order(r, "orderId", "memberId"), "A1,A2,D1,D2,D3", "B2", "订单已取消"));
        MAP.put("shop/myOrder/ship", r -> move(order(r, "orderId", "sellerId"), "C1", "C2", "卖家已发货"));
        MAP.put("shop/myOrder/confirmReceive", Handlers::confirmReceive);
        MAP.put("shop/order/bangdanUpload", r -> orderFile(r, "attachImage"));
        MAP.put("shop/order/upload", r -> orderFile(r, "attachFile"));
        MAP.put("shop/order/deleteUpload", r -> {
            JsonObject o = order(r, "orderId", null);
            for (String k : new String[]{"attachImage", "attachFile"})
                if (o.has(k)) o.getAsJsonArray(k).remove(find(o.getAsJsonArray(k), s(r.body, "id")));
            return null;
        });
        MAP.put("shop/order/banddanUpdate", r -> {
            JsonObject o = order(r, "orderId", null), v = new JsonObject();
            v.addProperty("id", l(o, "id"));
            v.add("attachImage", o.has("attachImage") ? o.get("attachImage") : new JsonArray());
            return v;
        });
        MAP.put("shop/order/confirmUpload", Handlers::sellerPoundConfirm);
        MAP.put("shop/poundSingle/confirm", r -> {
            JsonObject o = order(r, "orderId", null);
            if (l(o, "memberId") != meId(r) && !isInner(r.caller)) throw new Fail("300006", "无权操作");
            o.addProperty("yanbangStatus", 2);
            return move(o, "A2", "D2", "磅单已确认，请选择付款方式");
        });
        MAP.put("shop/order/selectType", r -> {
            JsonObject o = order(r, "orderId", "memberId");
            o.addProperty("tradeMethod", l(r.body, "type"));
            o.addProperty("tradeMethodName", l(r.body, "type") == 1 ? "赊销" : "全款");
            return move(o, "D2", "D3", "请支付订单款项");
        });
        MAP.put("shop/order/update", Handlers::sellerPriceUpdate);
        MAP.put("shop/order/deleteProduct", Handlers::orderDeleteProduct);
        MAP.put("shop/order/updateOrderInfoFeeItem", r -> {
            JsonObject o = order(r, "orderId", "memberId");
            unpaid(o);
            o.addProperty("orderInformationFeeIds", s(r.body, "orderInformationFeeIds"));
            recompute(o);
            return null;
        });
        MAP.put("shop/order/savePayVoucherPath", r -> {
            JsonObject o = order(r, "orderId", "memberId");
            o.addProperty("payVoucherPath", s(r.body, "payVoucherPath"));
            o.addProperty("isUploadPayVoucher", 1);
            return null;
        });
        MAP.put("shop/order/uploadPayVoucherImg", r -> fileBean(r, upload(r)));
        MAP.put("shop/decprice/submit", Handlers::impuritySubmit);
        MAP.put("shop/decprice/status", Handlers::impurityStatus);
        MAP.put("shop/decprice/access", Handlers::impurityAccess);
        // uploads
        MAP.put("shop/file/upload", Handlers::fileUpload);
        MAP.put("shop/upload/upload", Handlers::fileUpload);
        MAP.put("shop/platformSupply/uploadWeightNoteImg", r -> fileBean(r, upload(r)));
        MAP.put("shop/platformSupply/queryOrderListByYanBang", Handlers::goodsOut);
        MAP.put("shop/platformSupply/saveProduct", r -> {
            JsonObject p = Api.save("products", "productId", Db.clean(r.body), r);
            JsonObject n = db.find("weightnotes", "id", s(r.body, "weightNoteId"));
            if (n != null) {
                n.addProperty("status", 1);
                n.addProperty("productId", Db.l(p, "id"));
                n.addProperty("goodsStatus", Db.l(p, "goodsStatus"));
                // the good carries the slip's warehouse and weight
                for (JsonElement e : db.refList("repertories"))
                    if (s(e.getAsJsonObject(), "id").equals(s(n, "repertoryId"))) p.addProperty("repertoryName", s(e.getAsJsonObject(), "name"));
                p.add("weight", n.get("weight"));
            }
            return Views.view("products", p, r);
        });
        // wallet and bank
        MAP.put("shop/walletMember/walletDetail", Handlers::wallet);
        MAP.put("shop/walletMember/setPayPassword", r -> {
            if (s(r.body, "payPassword").isEmpty()) throw new Fail("300015", "请输入支付密码");
            me(r).addProperty("payPassword", s(r.body, "payPassword"));
            return null;
        });
        MAP.put("shop/walletMember/checkPayPassword", r -> new JsonPrimitive(
                !s(me(r), "payPassword").isEmpty() && s(me(r), "payPassword").equals(s(r.body, "payPassword")) ? 1 : 0));
        MAP.put("shop/walletMember/cashWithdraw", Handlers::cashWithdraw);
        // type 0 (the 全部 tab) is every bill; 1 income, 2 spending as the table filters them
        MAP.put("shop/walletMember/incomeExpensesList", r -> {
            if ("0".equals(s(r.body, "type"))) r.body.remove("type");
            return Api.generic(Api.ROUTES.get(r.key), r);
        });
        MAP.put("shop/bank/withdrawCash", Handlers::withdrawAll);
        MAP.put("shop/walletMember/checkIdInfo", Handlers::checkIdInfo);
        MAP.put("shop/walletMember/balancePay", Handlers::balancePay);
        MAP.put("shop/bank/show", Handlers::withdrawInfo);
        MAP.put("shop/bank/update", r -> {
            checkCode(s(me(r), "mobile"), s(r.body, "capita"), true);
            return saveBankInfo(r);
        });
        MAP.put("shop/bankInfo/insertInfo", r -> {
            checkCode(mobileOf(r), s(r.body, "vCode"), true);
            return saveBankInfo(r);
        });
        MAP.put("shop/bankInfo/addBankCard", Handlers::addBankCard);
        MAP.put("shop/bankInfo/checkBankCard", r -> new JsonPrimitive(bankName(s(r.body, "cardNo"))));
        // payments
        MAP.put("shop/wechat/prePay", r -> prePay(r, "wechat"));
        MAP.put("shop/alipay/prePay", r -> prePay(r, "alipay"));
        MAP.put("shop/abcpay/prePay", r -> prePay(r, "abc"));
        MAP.put("shop/wechat/orderInfo", Handlers::payResult);
        MAP.put("shop/alipay/orderInfo", Handlers::payResult);
        MAP.put("shop/abcpay/orderInfo", Handlers::payResult);
        // auctions
        MAP.put("shop/productInfo/auctionBid", Handlers::bid);
        MAP.put("shop/productInfo/productList", Handlers::auctionList);
        MAP.put("shop/productInfo/productDetail", Handlers::auctionDetail);
        // customer service
        MAP.put("shop/customService/allotCs", Handlers::allotCs);
        MAP.put("shop/customService/recordList", Handlers::chatRecords);
        MAP.put("shop/customService/getWorkTime", r -> {
            String t = s(db.ref.getAsJsonObject("config"), "workTime"), now = new SimpleDateFormat("HH:mm").format(new java.util.Date());
            JsonObject v = new JsonObject();
            v.addProperty("csWorkTime", t);
            v.addProperty("isWorkTime", now.compareTo(t.split("-")[0]) >= 0 && now.compareTo(t.split("-")[1]) < 0 ? 1 : 0);
            return v;
        });
        MAP.put("shop/version/checkVersion", r -> {
            JsonObject v = db.ref.getAsJsonObject("config").getAsJsonObject("version").deepCopy();
            String mine = s(r.header, "app_version");
            boolean older = mine.matches("[0-9.]+") && compareVersions(mine, s(v, "backVersion")) < 0;
            v.addProperty("needUpdate", older ? 1 : 0);
            if (!older) v.addProperty("needForcedUpdate", 0);
            return v;
        });
        MAP.put("shop/CustomerInfo/queryCustomerInfoTypeDate", r -> {
            JsonElement e = db.ref.getAsJsonObject("dicts").get(s(r.body, "type"));
            return e == null ? new JsonArray() : e;
        });
        MAP.put("shop/customService/csUserList", r -> contacts(r, ""));
        MAP.put("shop/customService/searchCsUserList", r -> contacts(r, s(r.body, "searchContent")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static Api.Route route(String col) {
        Api.Route rt = new Api.Route();
        rt.col = col;
        rt.owner = "*";
        return rt;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- accounts -------------------------------------------------------------------------------

    static JsonObject newMember(String mobile, String password) {
        JsonObject m = new JsonObject();
        long id = db.next();
        m.addProperty("id", id);
        m.addProperty("uuid", id);
        m.addProperty("mobile", mobile);
        if (!password.isEmpty()) m.addProperty("password", password);
        m.addProperty("storeName", "");
        m.addProperty("type", 1);
        m.addProperty("vip", 0);
        m.addProperty("memberType", 0);
        m.addProperty("isService", 0);
        m.addProperty("balance", 0);
        m.addProperty("zbMemberId", String.valueOf(id));
        m.add("authorities", new JsonArray());
        m.addProperty("createDate", Db.now());
        db.col("members").add(m);
        chatAccount(mobile);
        return m;
    }

    static JsonElement issueToken(JsonObject m) {
        m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("tokenTime", System.currentTimeMillis());
        JsonObject v = Views.user(m);
        v.addProperty("token", s(m, "token"));
        return v;
    }

    static JsonElement login(Req r) {
        String name = s(r.body, "username");
        JsonObject m = db.find("members", "mobile", name);
        if (m == null) m = db.find("members", "username", name);
        if (m == null || s(m, "password").isEmpty() || !s(m, "password").equalsIgnoreCase(s(r.body, "password")))
            throw new Fail("300001", "用户名或密码错误");
        return issueToken(m);
    }

    /** mobile + SMS code (+ optional MD5 password, as the sign-up page sends it); without one, forgetPwd sets it. */
    static JsonElement register(Req r) {
        String mobile = s(r.body, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("300019", "手机号格式不正确");
        if (db.find("members", "mobile", mobile) != null) throw new Fail("300008", "该手机号已注册");
        checkCode(mobile, s(r.body, "vCode"), true);
        JsonObject m = newMember(mobile, s(r.body, "password"));
        if (r.caller != null) m.addProperty("promoterId", l(r.caller, "id"));
        return Views.user(m);
    }

    static JsonElement mobileBind(Req r) {
        String mobile = s(r.body, "mobile");
        checkCode(mobile, s(r.body, "vCode"), true);
        JsonObject m = db.find("members", "mobile", mobile);
        if (m == null) m = newMember(mobile, "");
        return issueToken(m);
    }

    static JsonElement bindMobile(Req r) {
        String mobile = s(r.body, "mobile");
        if (db.find("members", "mobile", mobile) != null) throw new Fail("300008", "该手机号已被绑定");
        checkCode(mobile, s(r.body, "capita"), true);
        me(r).addProperty("mobile", mobile);
        return Views.user(me(r));
    }

    static JsonElement changePwd(Req r) {
        JsonObject m = me(r);
        if (!s(m, "password").equals(s(r.body, "oldPassword"))) throw new Fail("300001", "原密码错误");
        if (s(r.body, "newPassword").isEmpty()) throw new Fail("300020", "请输入新密码");
        m.addProperty("password", s(r.body, "newPassword"));
        return null;
    }

    static JsonElement forgetPwd(Req r) {
        JsonObject m = db.find("members", "mobile", s(r.body, "mobile"));
        if (m == null) throw new Fail("300010", "该手机号未注册");
        if (s(r.body, "password").isEmpty()) throw new Fail("300020", "请输入新密码");
        checkCode(s(r.body, "mobile"), s(r.body, "code"), true);
        m.addProperty("password", s(r.body, "password"));
        m.remove("token"); // sessions end with the old password
        return null;
    }

    static JsonElement showMyInfo(Req r) {
        long id = r.body.has("memberId") && l(r.body, "memberId") > 0 ? l(r.body, "memberId") : meId(r);
        JsonObject m = db.member(id);
        if (m == null) throw new Fail("300005", "会员不存在");
        JsonObject v = Views.user(m);
        v.addProperty("name", s(m, "storeName"));
        v.addProperty("linkMan", s(m, "linkMan"));
        return v;
    }

    static JsonElement updateInfo(Req r) {
        JsonObject in = pick(Db.clean(r.body), "linkMan", "storeName", "address", "QQ", "typeStr", "provinceId", "cityId", "distictId");
        JsonObject m = me(r);
        Db.merge(m, in);
        if (in.has("provinceId")) m.addProperty("areaStr", Views.areaName(s(in, "provinceId")));
        if (in.has("cityId")) m.addProperty("cityStr", Views.areaName(s(in, "cityId")));
        if (in.has("distictId")) m.addProperty("area", Views.areaName(s(in, "distictId")));
        return null;
    }

    /** memberType -1: the caller has to pay to see this post's contact; else the caller's member type. */
    static JsonElement memberInfoCostType(Req r) {
        JsonObject v = new JsonObject();
        JsonObject m = me(r);
        v.addProperty("memberType", seesContact(m, s(r.body, "productId")) ? s(m, "memberType") : "-1");
        return v;
    }

    /** Whether the member sees a post's contact: a paid plan (vip), a paid unlock of this post, or the member's own post. */
    static boolean seesContact(JsonObject m, String productId) {
        boolean paid = l(m, "vip") > 0;
        for (JsonObject p : db.col("payments"))
            if (l(p, "memberId") == l(m, "id") && s(p, "productId").equals(productId) && Db.truthy(p, "applied"))
                paid = true;
        JsonObject post = Views.goods(productId);
        if (post != null && l(post, "memberId") == l(m, "id")) paid = true;
        return paid;
    }

    static boolean isInner(JsonObject m) {
        return m != null && m.has("authorities") && m.getAsJsonArray("authorities").size() > 0;
    }

    /** Whether the member holds this authority (the back office grants them: refdata staff). */
    static boolean holds(JsonObject m, String authority) {
        if (isInner(m)) for (JsonElement a : m.getAsJsonArray("authorities")) if (authority.equals(s(a.getAsJsonObject(), "authority"))) return true;
        return false;
    }

    /** The given fields of a request body (what the app's screens send), nothing else. */
    static JsonObject pick(JsonObject in, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (in.has(k)) out.add(k, in.get(k));
        return out;
    }

    // ---- sms ------------------------------------------------------------------------------------

    static JsonElement sendMsg(Req r) {
        String mobile = s(r.body, "mobile"), type = s(r.body, "msgType");
        boolean known = db.find("members", "mobile", mobile) != null;
        if ((type.equals("1") || type.equals("9")) && !known) throw new Fail("300010", "该手机号未注册");
        if (type.equals("2") && known) throw new Fail("300008", "该手机号已注册");
        return sendCode(mobile);
    }

    static JsonElement sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail("300019", "手机号格式不正确");
        // No text message goes out here: the six-digit code is only kept in db.sms, where
        // checkCode compares it, while a real SMS gateway would deliver it to the phone.
        db.sms.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return null;
    }

    /** Checks the code the server last sent to this mobile; an action (use = true) spends it. */
    static JsonElement checkCode(String mobile, String code, boolean use) {
        String want = db.sms.get(mobile);
        if (want == null || !want.equals(code)) throw new Fail("300002", "验证码错误");
        if (use) db.sms.remove(mobile);
        return null;
    }

    static String mobileOf(Req r) {
        return s(r.body, "mobile").isEmpty() ? s(me(r), "mobile") : s(r.body, "mobile");
    }

    // ---- search, collections, store ---------------------------------------------------------------

    /** searchType picks the collection (refdata searchTypes); categoryIds and searchContent filter. */
    static JsonElement search(Req r) {
        String type = s(r.body, "searchType");
        String col = s(db.ref.getAsJsonObject("searchTypes"), type);
        if (col.isEmpty()) {
            JsonArray all = new JsonArray();
            for (String c : new String[]{"products", "supplies", "purchases"}) all.addAll(Api.toArray(searchIn(c, r)));
            return all;
        }
        return Db.page(searchIn(col, r), r.body);
    }

    static List<JsonElement> searchIn(String col, Req r) {
        Api.Route rt = route(col);
        String cat = col.equals("supplies") || col.equals("purchases") ? "productCategoryId" : "categoryId";
        rt.filters.add(new String[]{"categoryIds", ">", cat});
        rt.search.add("searchContent");
        if (col.equals("auctions")) rt.filters.add(new String[]{"auditingStatus", "=", "1"});
        if (col.equals("products")) rt.filters.add(new String[]{"goodsStatus", "!", "0"});
        return Api.select(rt, r);
    }

    static JsonElement supplyBuyList(Req r) {
        List<JsonElement> l = new ArrayList<>();
        for (String c : new String[]{"supplies", "purchases"}) {
            Api.Route rt = route(c);
            rt.search.add("searchStr");
            for (JsonElement e : Api.select(rt, r)) {
                e.getAsJsonObject().addProperty("supply", c.equals("supplies"));
                e.getAsJsonObject().addProperty("demand", c.equals("purchases"));
                l.add(e);
            }
        }
        l.sort((a, b) -> Long.compare(l(b.getAsJsonObject(), "id"), l(a.getAsJsonObject(), "id")));
        return Db.page(l, r.body);
    }

    static JsonElement collect(Req r) {
        JsonObject g = Views.goods(s(r.body, "productId"));
        if (g == null) throw new Fail("300005", "商品不存在");
        long me = meId(r);
        for (JsonObject o : db.col("collections"))
            if (l(o, "memberId") == me && s(o, "productId").equals(s(g, "id"))) return null;
        JsonObject c = new JsonObject();
        c.addProperty("id", db.next());
        c.addProperty("memberId", me);
        c.addProperty("productId", s(g, "id"));
        c.addProperty("type", s(r.body, "type"));
        c.addProperty("collectDateStr", Db.now());
        db.col("collections").add(c);
        return null;
    }

    /**
     * With pageNum: PageBean of CollectionListBean; without: the caller's collections grouped by store. tabIndex keeps
     * one kind: 1 spot products, 2 demand posts, 3 supply posts.
     */
    static JsonElement collections(Req r) {
        long me = meId(r);
        String tab = s(r.body, "tabIndex");
        List<JsonElement> rows = new ArrayList<>();
        Map<Long, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject c : db.col("collections")) {
            if (l(c, "memberId") != me) continue;
            JsonObject g = Views.goods(s(c, "productId"));
            if (g == null) continue;
            int kind = java.util.Arrays.asList("products", "purchases", "supplies").indexOf(Views.goodsCol(g)) + 1;
            if (!tab.isEmpty() && !tab.equals(String.valueOf(kind))) continue;
            JsonObject v = Views.view(Views.goodsCol(g), g, r);
            v.addProperty("collectDateStr", s(c, "collectDateStr"));
            v.addProperty("supplyAmount", s(g, "stock").isEmpty() ? s(g, "monthStock") : s(g, "stock"));
            rows.add(0, v);
            long sid = l(g, "memberId");
            JsonObject st = stores.computeIfAbsent(sid, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("storeId", k);
                o.addProperty("storeName", s(db.member(k), "storeName"));
                o.add("productList", new JsonArray());
                return o;
            });
            st.getAsJsonArray("productList").add(v);
        }
        if (r.body.has("pageNum")) return Db.page(rows, r.body);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject st : stores.values()) list.add(st);
        out.add("list", list);
        return out;
    }

    /** Provinces (level 1) or cities (level 2) where spot products are offered, with their product counts. */
    static JsonElement mapAreas(Req r, int level) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        Api.Route rt = route("products");
        rt.search.add("searchContent");
        for (JsonElement e : Api.select(rt, r)) {
            JsonObject found = area(s(e.getAsJsonObject(), "supplyArea"));
            while (found != null && l(found, "level") > level) found = area(s(found, "parent"));
            if (found == null || l(found, "level") != level) continue;
            JsonObject a = found;
            JsonObject v = out.computeIfAbsent(s(a, "areaId"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(a, "areaId"));
                o.addProperty("fullName", s(a, "name"));
                o.addProperty("lat", s(a, "lat"));
                o.addProperty("lon", s(a, "lon"));
                o.addProperty("count", 0);
                return o;
            });
            v.addProperty("count", l(v, "count") + 1);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : out.values()) a.add(o);
        return a;
    }

    static JsonObject area(String id) {
        for (JsonElement e : db.refList("areas")) if (s(e.getAsJsonObject(), "areaId").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonElement areaByGps(Req r) {
        double lat = d(r.body, "latitude"), lon = d(r.body, "longitude");
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : db.refList("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (l(a, "level") != 2) continue;
            double dd = Math.pow(d(a, "lat") - lat, 2) + Math.pow(d(a, "lon") - lon, 2);
            if (dd < bestD) {
                bestD = dd;
                best = a;
            }
        }
        if (best == null) throw new Fail("300005", "无法定位");
        JsonObject p = area(s(best, "parent")), v = new JsonObject();
        v.addProperty("cityId", s(best, "areaId"));
        v.addProperty("cityName", s(best, "name"));
        v.addProperty("provinceId", s(p, "areaId"));
        v.addProperty("provinceName", s(p, "name"));
        return v;
    }

    static JsonElement recommendMenus(Req r) {
        List<String> chosen = new ArrayList<>();
        for (String x : s(me(r), "recommendCategoryIds").split("[^0-9]+")) if (!x.isEmpty()) chosen.add(x);
        JsonArray out = db.refList("newsMenus").deepCopy();
        for (JsonElement m : out)
            if (m.getAsJsonObject().has("categoryList"))
                for (JsonElement c : m.getAsJsonObject().getAsJsonArray("categoryList")) {
                    JsonObject o = c.getAsJsonObject();
                    o.addProperty("isSelect", chosen.isEmpty() ? l(o, "defaultShow") : chosen.contains(s(o, "id")) ? 1 : 0);
                }
        return out;
    }

    /** The store as its screens read it; storeModelUrl: its template's page (the default until it picks one) on the H5 base. */
    static JsonObject store(JsonObject m, Req r) {
        JsonObject v = new JsonObject();
        v.addProperty("id", l(m, "id"));
        v.addProperty("name", s(m, "storeName"));
        v.addProperty("storeImage", s(m, "storeImg"));
        v.addProperty("bannerImg", s(m, "bannerImg"));
        v.addProperty("depict", s(m, "depict"));
        v.addProperty("linkMan", s(m, "linkMan"));
        v.addProperty("mobile", s(m, "mobile"));
        for (JsonElement e : db.refList("storeTemplates"))
            if (m.has("modelId") ? s(e.getAsJsonObject(), "id").equals(s(m, "modelId"))
                    : l(e.getAsJsonObject(), "isDefault") == 1)
                v.addProperty("storeModelUrl", r.h5 + s(e.getAsJsonObject(), "modelUrl"));
        return v;
    }

    static JsonElement findStore(Req r) {
        JsonObject m = db.member(l(r.body, "storeId"));
        if (m == null) throw new Fail("300005", "店铺不存在");
        JsonObject v = new JsonObject();
        v.add("store", store(m, r));
        Api.Route rt = route("products");
        rt.owner = "B";
        JsonObject b = r.body.deepCopy();
        b.addProperty("memberId", l(m, "id"));
        Req q = new Req();
        q.body = b;
        q.base = r.base;
        q.caller = r.caller;
        q.key = r.key;
        v.add("productList", Db.page(Api.select(rt, q), r.body));
        return v;
    }

    static JsonElement creditRecords(Req r) {
        Map<String, JsonObject> months = new LinkedHashMap<>();
        List<JsonObject> recs = new ArrayList<>(db.col("credits"));
        java.util.Collections.reverse(recs);
        for (JsonObject c : recs) {
            if (!s(c, "storeId").equals(s(r.body, "storeId"))) continue;
            JsonObject g = months.computeIfAbsent(s(c, "months"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("months", k);
                o.add("recordList", new JsonArray());
                return o;
            });
            g.getAsJsonArray("recordList").add(c);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : months.values()) a.add(o);
        return a;
    }

    // ---- cart -----------------------------------------------------------------------------------

    static JsonObject product(String id) {
        JsonObject p = db.find("products", "id", id);
        if (p == null) throw new Fail("300005", "商品不存在或已下架");
        return p;
    }

    static JsonElement cartAdd(Req r) {
        long me = meId(r);
        List<String> ids = csv(s(r.body, "productIds"));
        if (ids.isEmpty()) throw new Fail("300007", "请选择商品");
        for (String id : ids) {
            JsonObject p = product(id);
            if (l(p, "memberId") == me) throw new Fail("300011", "不能购买自己发布的商品");
            JsonObject item = null;
            for (JsonObject c : db.col("cart")) if (l(c, "memberId") == me && s(c, "productId").equals(id)) item = c;
            if (item != null) {
                item.addProperty("quantity", d(item, "quantity") + 1);
                continue;
            }
            item = new JsonObject();
            long cid = db.next();
            item.addProperty("id", cid);
            item.addProperty("cartItemId", cid);
            item.addProperty("cartId", me);
            item.addProperty("memberId", me);
            item.addProperty("productId", id);
            item.addProperty("quantity", 1);
            db.col("cart").add(item);
        }
        return null;
    }

    static JsonElement cartList(Req r) {
        long me = meId(r);
        Map<Long, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject c : db.col("cart")) {
            if (l(c, "memberId") != me) continue;
            JsonObject p = db.find("products", "id", s(c, "productId"));
            if (p == null) continue;
            JsonObject pv = Views.view("products", p, r);
            long sid = l(p, "memberId");
            JsonObject st = stores.computeIfAbsent(sid, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("storeId", k);
                o.addProperty("storeName", s(db.member(k), "storeName"));
                String url = s(store(db.member(k), r), "storeModelUrl"); // the cart opens it as it is: it names the store
                o.addProperty("storeModelUrl", url + (url.contains("?") ? "&" : "?") + "storeId=" + k);
                o.addProperty("platformSupply", s(p, "platformSupply"));
                o.addProperty("negotiableYes", 0); // ShopCarBean holds it as an int
                o.addProperty("toalPrice", 0);
                o.add("cartItemList", new JsonArray());
                return o;
            });
            JsonObject it = new JsonObject();
            it.addProperty("cartId", l(c, "cartId"));
            it.addProperty("cartItemId", l(c, "cartItemId"));
            it.addProperty("productId", l(p, "id"));
            it.addProperty("productName", s(p, "name"));
            it.add("price", num(d(p, "price")));
            it.add("quantity", num(d(c, "quantity")));
            it.addProperty("unit", s(p, "unit"));
            it.addProperty("resourcePath", s(pv, "resourcePath"));
            it.addProperty("negotiableYes", Db.truthy(p, "negotiable") ? 1 : 0);
            if (Db.truthy(p, "negotiable")) st.addProperty("negotiableYes", 1);
            st.getAsJsonArray("cartItemList").add(it);
            st.add("toalPrice", num(d(st, "toalPrice") + d(p, "price") * d(c, "quantity")));
        }
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject st : stores.values()) list.add(st);
        out.add("list", list);
        return out;
    }

    static JsonElement cartUpdate(Req r) {
        long me = meId(r);
        List<String> ids = csv(s(r.body, "cartItemIds")), qs = csv(s(r.body, "quantitys"));
        if (ids.size() != qs.size()) throw new Fail("300007", "数量与商品不符");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject c = db.find("cart", "cartItemId", ids.get(i));
            if (c == null || l(c, "memberId") != me) throw new Fail("300005", "购物车商品不存在");
            double q = Double.parseDouble(qs.get(i));
            if (q <= 0) throw new Fail("300021", "数量必须大于0");
            c.addProperty("quantity", q);
        }
        return null;
    }

    // ---- orders ---------------------------------------------------------------------------------

    static List<double[]> quantities(Req r, List<String> ids) {
        List<String> qs = csv(s(r.body, "quantitys"));
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            double q;
            try {
                q = i < qs.size() ? Double.parseDouble(qs.get(i)) : 1;
            } catch (NumberFormatException e) {
                throw new Fail("300021", "数量不正确");
            }
            if (q <= 0) throw new Fail("300021", "数量必须大于0");
            out.add(new double[]{q});
        }
        return out;
    }

    static JsonObject defaultAddress(long me, String id) {
        JsonObject pick = null;
        for (JsonObject a : db.col("addresses")) {
            if (l(a, "memberId") != me) continue;
            if (!id.isEmpty()) {
                if (s(a, "id").equals(id)) return a;
                continue;
            }
            if (pick == null || Db.truthy(a, "isDefault")) pick = a;
        }
        if (!id.isEmpty()) throw new Fail("300005", "收货地址不存在");
        return pick;
    }

    static double infoCostUnit() {
        return d(db.ref.getAsJsonObject("config"), "informationCostUnit");
    }

    static JsonElement confirmOrder(Req r) {
        long me = meId(r);
        List<String> ids = csv(s(r.body, "productIds"));
        if (ids.isEmpty()) throw new Fail("300007", "请选择商品");
        List<double[]> qs = quantities(r, ids);
        JsonObject v = new JsonObject();
        JsonArray items = new JsonArray();
        double total = 0, qty = 0;
        boolean negotiable = false;
        java.util.Set<Long> stores = new java.util.LinkedHashSet<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject p = product(ids.get(i)), pv = Views.view("products", p, r), it = new JsonObject();
            it.addProperty("productId", l(p, "id"));
            it.addProperty("productName", s(p, "name"));
            it.add("price", num(d(p, "price")));
            it.add("quantity", num(qs.get(i)[0]));
            it.addProperty("unit", s(p, "unit"));
            it.addProperty("imageUrl", s(pv, "imageUrl"));
            it.addProperty("negotiable", Db.truthy(p, "negotiable") ? 1 : 0);
            items.add(it);
            total += d(p, "price") * qs.get(i)[0];
            qty += qs.get(i)[0];
            negotiable |= Db.truthy(p, "negotiable");
            stores.add(l(p, "memberId"));
        }
        JsonObject addr = defaultAddress(me, "");
        v.add("cartItemList", items);
        v.add("productPrice", num(total));
        v.add("totalAmount", num(total + qty * infoCostUnit()));
        v.add("informationCostUnit", num(infoCostUnit()));
        v.addProperty("negotiable", negotiable ? 1 : 0);
        v.addProperty("stores", stores.iterator().next()); // the seller's store id
        v.addProperty("storeName", s(db.member(stores.iterator().next()), "storeName"));
        v.addProperty("receviceFlag", addr == null ? 1 : 0);
        if (addr != null) v.add("receiver", addr);
        JsonObject inv = null;
        for (JsonObject o : db.col("invoices")) if (l(o, "memberId") == me) inv = o;
        v.addProperty("invoiceFlag", inv == null ? 1 : 0);
        if (inv != null) {
            JsonObject m = new JsonObject();
            for (Map.Entry<String, JsonElement> e : inv.entrySet()) m.add(e.getKey().toLowerCase(), e.getValue());
            m.addProperty("id", l(inv, "invoiceId"));
            m.add("companybankaccount", inv.get("bankAccount"));
            m.add("companymajorbusiness", inv.get("majorBusiness"));
            v.add("invoiceMapper", m);
        }
        return v;
    }

    /** One order per seller, in A1 (待打磅); items bought from the cart leave the cart. */
    static JsonElement createOrder(Req r) {
        long me = meId(r);
        List<String> ids = csv(s(r.body, "productIds"));
        if (ids.isEmpty()) throw new Fail("300007", "请选择商品");
        List<double[]> qs = quantities(r, ids);
        JsonObject addr = defaultAddress(me, s(r.body, "receviceId"));
        if (addr == null) throw new Fail("300022", "请填写收货地址");
        Map<Long, JsonObject> bySeller = new LinkedHashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject p = product(ids.get(i));
            long seller = l(p, "memberId");
            if (seller == me) throw new Fail("300011", "不能购买自己发布的商品");
            JsonObject o = bySeller.computeIfAbsent(seller, k -> newOrder(r, k, addr));
            JsonObject it = new JsonObject();
            it.addProperty("id", db.next());
            it.addProperty("productId", l(p, "id"));
            it.addProperty("name", s(p, "name"));
            it.addProperty("sn", s(p, "sn").isEmpty() ? "P" + l(p, "id") : s(p, "sn"));
            it.add("quantity", num(qs.get(i)[0]));
            it.add("price", num(d(p, "price")));
            it.addProperty("unit", s(p, "unit"));
            it.addProperty("resourceId", s(p, "resourceId"));
            it.addProperty("negotiable", Db.truthy(p, "negotiable") ? 1 : 0);
            it.addProperty("isPlatformSupply", l(p, "platformSupply"));
            o.getAsJsonArray("orderItem").add(it);
            o.addProperty("isPlatformSupply", l(p, "platformSupply"));
            o.addProperty("unit", s(p, "unit"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : bySeller.values()) {
            recompute(o);
            db.col("orders").add(o);
            out.add(l(o, "id"));
            Views.notice(l(o, "sellerId"), "新订单", "您有新的订单：" + s(o, "sn"));
        }
        if (!s(r.body, "id").isEmpty())
            db.col("cart").removeIf(c -> l(c, "memberId") == me && ids.contains(s(c, "productId")));
        return out;
    }

    static JsonObject newOrder(Req r, long seller, JsonObject addr) {
        JsonObject o = new JsonObject(), buyer = me(r), sm = db.member(seller);
        long id = db.next();
        o.addProperty("id", id);
        o.addProperty("sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id);
        o.addProperty("memberId", l(buyer, "id"));
        o.addProperty("member", l(buyer, "id"));
        o.addProperty("buyerName", s(buyer, "storeName").isEmpty() ? s(buyer, "mobile") : s(buyer, "storeName"));
        o.addProperty("buyerMobile", s(buyer, "mobile"));
        o.addProperty("sellerId", seller);
        o.addProperty("storeId", seller);
        o.addProperty("storeName", s(sm, "storeName"));
        o.addProperty("mobile", s(sm, "mobile"));
        o.addProperty("status", "A1");
        o.addProperty("statusName", STATUS_NAMES.get("A1"));
        for (String k : new String[]{"orderStatus", "paymentStatus", "shippingStatus", "receiveStatus", "tradeMethod",
                "tradeChannel", "yanbangStatus", "buckleStatus", "type", "isUploadPayVoucher"}) o.addProperty(k, 0);
        o.addProperty("tradeMethodName", "全款");
        o.addProperty("amountPaid", 0);
        o.addProperty("isInvoice", Db.truthy(r.body, "isInvoice"));
        o.addProperty("orderInformationFeeIds", s(r.body, "orderInformationFeeIds"));
        for (String k : new String[]{"consignee", "phone", "address", "areaName", "zipCode"}) o.addProperty(k, s(addr, k));
        o.addProperty("buyerAddress", s(addr, "areaName") + s(addr, "address"));
        o.addProperty("receviceId", s(addr, "id"));
        o.addProperty("createDate", Db.now());
        o.addProperty("createDateStr", Db.now());
        o.add("orderItem", new JsonArray());
        o.add("attachImage", new JsonArray());
        o.add("attachFile", new JsonArray());
        return o;
    }

    /** Totals from the items (or the confirmed pound weight x price), fees, deduction and price changes. */
    static void recompute(JsonObject o) {
        double goods = 0, qty = 0;
        for (JsonElement e : o.getAsJsonArray("orderItem")) {
            goods += d(e.getAsJsonObject(), "price") * d(e.getAsJsonObject(), "quantity");
            qty += d(e.getAsJsonObject(), "quantity");
        }
        if (d(o, "goodsWeight") > 0 && d(o, "tradePrice") > 0) {
            goods = d(o, "goodsWeight") * d(o, "tradePrice");
            qty = d(o, "goodsWeight");
        }
        JsonArray fees = new JsonArray();
        double info = 0;
        List<String> chosen = csv(s(o, "orderInformationFeeIds"));
        for (JsonElement e : db.refList("informationFees")) {
            JsonObject f = e.getAsJsonObject();
            if (!chosen.contains(s(f, "id"))) continue;
            JsonObject x = new JsonObject();
            x.addProperty("feeId", l(f, "id"));
            x.addProperty("feeName", s(f, "name"));
            x.add("amount", num(d(f, "amountForUnit") * qty));
            x.addProperty("defaultShow", l(f, "defaultShow"));
            fees.add(x);
            info += d(f, "amountForUnit") * qty;
        }
        o.add("oifItemList", fees);
        o.add("productPrice", num(goods));
        o.add("productWeight", num(qty));
        o.addProperty("productSize", o.getAsJsonArray("orderItem").size());
        o.add("informationCost", num(info));
        double total = goods + info + d(o, "offsetAmount") - d(o, "deductibleAmount");
        o.add("totalAmount", num(total));
        o.add("orderTotalFee", num(total));
        o.add("amountPayable", new JsonPrimitive(String.valueOf(num(total))));
        o.addProperty("modifyDate", Db.now());
    }

    /** The order named by the body; who = "memberId" (buyer) / "sellerId" (seller) must be the caller, null = either. */
    static JsonObject order(Req r, String key, String who) {
        long me = meId(r);
        JsonObject o = db.find("orders", "id", s(r.body, key));
        if (o == null) o = db.find("orders", "sn", s(r.body, key));
        if (o == null) throw new Fail("300005", "订单不存在");
        boolean mine = who == null ? l(o, "memberId") == me || l(o, "sellerId") == me : l(o, who) == me;
        if (!mine && !isInner(r.caller)) throw new Fail("300006", "无权操作此订单");
        return o;
    }

    static JsonElement move(JsonObject o, String from, String to, String note) {
        if (!csv(from).contains(s(o, "status")))
            throw new Fail("300040", "订单状态已变化（" + s(o, "statusName") + "），请刷新");
        o.addProperty("status", to);
        o.addProperty("statusName", STATUS_NAMES.get(to));
        o.addProperty("modifyDate", Db.now());
        Views.notice(l(o, "memberId"), "订单" + s(o, "sn"), note);
        Views.notice(l(o, "sellerId"), "订单" + s(o, "sn"), note);
        return null;
    }

    static void unpaid(JsonObject o) {
        if (!csv("A1,A2,D1,D2,D3").contains(s(o, "status"))) throw new Fail("300040", "订单已支付或已结束，不能修改");
    }

    static JsonObject orderView(JsonObject o, Req r) {
        JsonObject v = o.deepCopy();
        for (JsonElement e : v.getAsJsonArray("orderItem")) {
            JsonObject it = e.getAsJsonObject();
            List<String> u = Views.urls(r, s(it, "resourceId"));
            if (!u.isEmpty()) it.addProperty("thumbnail", u.get(0));
        }
        JsonObject att = new JsonObject();
        JsonArray img = new JsonArray(), file = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("attachImage")) img.add(s(e.getAsJsonObject(), "url"));
        for (JsonElement e : o.getAsJsonArray("attachFile")) file.add(s(e.getAsJsonObject(), "url"));
        att.add("imageSrc", img);
        att.add("attachSrc", file);
        v.add("attachment", att);
        v.addProperty("goodsWeight", d(o, "goodsWeight") > 0 ? d(o, "goodsWeight") : d(o, "productWeight"));
        JsonObject seller = db.member(l(o, "sellerId"));
        v.addProperty("storeAddress", s(seller, "address"));
        v.addProperty("operatorUserMobile", s(db.ref.getAsJsonObject("config"), "operatorPhone"));
        return v;
    }

    static JsonElement orders(Req r, String who) {
        long me = meId(r);
        // the operator's list: every order on the platform's goods, whoever posted them
        boolean platform = who.equals("sellerId") && "1".equals(s(r.body, "isPlatformSupply")) && holds(r.caller, "app:platformOrder");
        Api.Route rt = route("orders");
        for (String k : new String[]{"paymentStatus", "shippingStatus", "receiveStatus", "tradeMethod", "isPlatformSupply"})
            rt.filters.add(new String[]{k, ">", k});
        rt.filters.add(new String[]{"orderStatus", ">", "status"});
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject o : db.col("orders")) {
            if ((!platform && l(o, who) != me) || !Api.matches(o, rt.filters, r.body)) continue;
            String q = s(r.body, "searchValue");
            if (!q.isEmpty() && !o.toString().contains(q)) continue;
            l.add(0, orderView(o, r));
        }
        return Db.page(l, r.body);
    }

    /** The warehouse's goods-out list: orders of platform goods waiting to be weighed out (no goods-out note, type 0, yet). */
    static JsonElement goodsOut(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : db.col("orders")) {
            if (l(o, "isPlatformSupply") != 1 || !s(o, "status").equals("A1")) continue;
            boolean weighed = false;
            for (JsonObject n : db.col("weightnotes")) weighed |= s(n, "type").equals("0") && s(n, "orderNo").equals(s(o, "sn"));
            if (weighed) continue;
            JsonObject it = o.getAsJsonArray("orderItem").get(0).getAsJsonObject(), v = new JsonObject();
            v.addProperty("id", l(o, "id"));
            v.addProperty("orderNo", s(o, "sn"));
            v.addProperty("productId", l(it, "productId"));
            v.addProperty("goodsName", s(it, "name"));
            v.add("weight", num(d(o, "productWeight")));
            v.addProperty("createDate", s(o, "createDate").replace('-', '/')); // RepositoryPoundBean parses it with Date(String)
            out.add(v);
        }
        return out;
    }

    static JsonElement confirmReceive(Req r) {
        JsonObject o = order(r, "orderId", "memberId");
        move(o, "C2", "B1", "订单已完成");
        o.addProperty("receiveStatus", 2);
        o.addProperty("shippingStatus", 2);
        double paid = d(o, "amountPaid");
        if (paid > 0) {
            JsonObject seller = db.member(l(o, "sellerId"));
            seller.add("balance", num(d(seller, "balance") + paid));
            bill(l(seller, "id"), 1, "订单收入", paid, s(o, "sn"), s(o, "buyerName"), s(o, "storeName"));
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", db.next());
        c.addProperty("storeId", l(o, "sellerId"));
        c.addProperty("creditType", 1);
        c.addProperty("content", "完成交易，订单" + s(o, "sn"));
        c.addProperty("createDate", Db.now());
        c.addProperty("months", Db.now().substring(0, 7));
        db.col("credits").add(c);
        return null;
    }

    static JsonObject upload(Req r) {
        StubServer.Part p = null;
        for (StubServer.Part x : r.parts) if (p == null || "aFile".equals(x.name)) p = x;
        if (p == null || p.bytes.length == 0) throw new Fail("300005", "没有收到文件");
        String id = StubServer.store(p);
        JsonObject res = new JsonObject();
        res.addProperty("id", Long.parseLong(id));
        res.addProperty("resourceId", id);
        res.addProperty("path", StubServer.url(r, id));
        if (r.caller != null) res.addProperty("memberId", l(r.caller, "id"));
        res.addProperty("type", s(r.body, "type"));
        db.col("resources").add(res);
        return res;
    }

    static JsonObject fileBean(Req r, JsonObject res) {
        JsonObject f = new JsonObject();
        f.addProperty("id", l(res, "id"));
        f.addProperty("url", s(res, "path"));
        f.addProperty("valid", true);
        return f;
    }

    static JsonElement fileUpload(Req r) {
        JsonObject res = upload(r);
        String group = s(r.body, "businessId");
        if (group.isEmpty()) group = String.valueOf(db.next());
        res.addProperty("businessId", group);
        JsonObject v = new JsonObject();
        v.addProperty("resourceId", s(res, "resourceId"));
        v.addProperty("path", s(res, "path"));
        v.addProperty("businessId", group);
        return v;
    }

    /** A pound slip (attachImage) or contract file (attachFile) of an order. */
    static JsonElement orderFile(Req r, String key) {
        JsonObject o = order(r, "orderId", null);
        JsonObject f = fileBean(r, upload(r));
        o.getAsJsonArray(key).add(f);
        if (key.equals("attachImage") && l(o, "yanbangStatus") == 0) o.addProperty("yanbangStatus", 1);
        return f;
    }

    static JsonElement find(JsonArray a, String id) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), "id").equals(id)) return e;
        return null;
    }

    /** Seller confirms the pound: weight x price become the goods amount; the order waits for the buyer (A2). */
    static JsonElement sellerPoundConfirm(Req r) {
        JsonObject o = order(r, "orderId", "sellerId");
        if (o.getAsJsonArray("attachImage").size() == 0) throw new Fail("300013", "请先上传磅单");
        if (d(r.body, "goodsWeight") <= 0 || d(r.body, "tradePrice") <= 0) throw new Fail("300021", "请填写重量和单价");
        if (!s(o, "status").equals("A1")) throw new Fail("300040", "订单状态已变化，请刷新");
        o.add("goodsWeight", num(d(r.body, "goodsWeight")));
        o.add("tradePrice", num(d(r.body, "tradePrice")));
        recompute(o);
        return move(o, "A1", "A2", "卖家已确认磅单，请核对");
    }

    static JsonElement sellerPriceUpdate(Req r) {
        JsonObject o = order(r, "orderId", "sellerId");
        unpaid(o);
        double change = d(r.body, "add") - d(r.body, "subtract");
        o.add("offsetAmount", num(d(o, "offsetAmount") + change));
        recompute(o);
        if (d(o, "totalAmount") < 0) {
            o.add("offsetAmount", num(d(o, "offsetAmount") - change));
            recompute(o);
            throw new Fail("300021", "调整后金额不能小于0");
        }
        return null;
    }

    static JsonElement orderDeleteProduct(Req r) {
        JsonObject o = order(r, "orderId", "memberId");
        unpaid(o);
        JsonArray items = o.getAsJsonArray("orderItem");
        JsonElement hit = null;
        for (JsonElement e : items) if (s(e.getAsJsonObject(), "productId").equals(s(r.body, "productId"))) hit = e;
        if (hit == null) throw new Fail("300005", "订单中没有该商品");
        if (items.size() == 1) throw new Fail("300021", "订单至少保留一件商品");
        items.remove(hit);
        recompute(o);
        return orderView(o, r);
    }

    // ---- impurity deduction (keyed by order sn) ----------------------------------------------------

    static JsonElement impuritySubmit(Req r) {
        JsonObject o = order(r, "sn", "memberId");
        if (!csv("C1,C2").contains(s(o, "status"))) throw new Fail("300040", "当前订单状态不能申请扣杂");
        if (l(o, "buckleStatus") == 1) throw new Fail("300036", "已有扣杂申请在处理中");
        double dec = d(r.body, "decAmount");
        if (dec <= 0 || dec > d(o, "totalAmount")) throw new Fail("300021", "扣杂金额不正确");
        o.addProperty("buckleStatus", 1);
        o.add("impurityDecAmount", num(dec));
        o.addProperty("impurityInfo", s(r.body, "info"));
        o.addProperty("impurityStatus", "1");
        Views.notice(l(o, "sellerId"), "扣杂申请", "买家对订单" + s(o, "sn") + "申请扣杂" + dec + "元");
        return null;
    }

    static JsonElement impurityStatus(Req r) {
        JsonObject o = order(r, "sn", null), v = new JsonObject();
        v.addProperty("isHas", l(o, "buckleStatus") == 0 && !o.has("impurityStatus") ? 0 : 1);
        v.addProperty("status", s(o, "impurityStatus"));
        v.addProperty("info", s(o, "impurityInfo"));
        v.add("decAmount", num(d(o, "impurityDecAmount")));
        v.add("totalAmount", num(d(o, "totalAmount")));
        return v;
    }

    /** Seller answers: access=true takes the deduction off the order (fee = amount agreed), false refuses it. */
    static JsonElement impurityAccess(Req r) {
        JsonObject o = order(r, "sn", "sellerId");
        if (l(o, "buckleStatus") != 1) throw new Fail("300036", "扣杂申请已变化，请刷新");
        checkCode(s(me(r), "mobile"), s(r.body, "capita"), true);
        if (Db.truthy(r.body, "access")) {
            double fee = r.body.has("fee") && d(r.body, "fee") > 0 ? d(r.body, "fee") : d(o, "impurityDecAmount");
            o.add("deductibleAmount", num(d(o, "deductibleAmount") + fee));
            o.add("buckleFee", num(fee));
            o.addProperty("buckleStatus", 2);
            o.addProperty("impurityStatus", "2");
            recompute(o);
            double refund = Math.min(fee, d(o, "amountPaid"));
            if (refund > 0) {
                o.add("amountPaid", num(d(o, "amountPaid") - refund));
                o.add("backAmt", num(d(o, "backAmt") + refund));
                JsonObject buyer = db.member(l(o, "memberId"));
                buyer.add("balance", num(d(buyer, "balance") + refund));
                bill(l(buyer, "id"), 1, "扣杂退款", refund, s(o, "sn"), s(o, "storeName"), s(o, "buyerName"));
            }
        } else {
            o.addProperty("buckleStatus", 0);
            o.addProperty("impurityStatus", "3");
        }
        Views.notice(l(o, "memberId"), "扣杂申请", Db.truthy(r.body, "access") ? "卖家已同意扣杂" : "卖家拒绝了扣杂");
        return null;
    }

    // ---- wallet ---------------------------------------------------------------------------------

    static void bill(long memberId, int type, String typeName, double amount, String orderNo, String payer, String payee) {
        JsonObject b = new JsonObject();
        b.addProperty("id", db.next());
        b.addProperty("memberId", memberId);
        b.addProperty("type", type);
        b.addProperty("typeName", typeName);
        b.add("amount", num(amount));
        b.addProperty("status", 1);
        b.addProperty("statusName", "已完成");
        b.addProperty("orderNo", orderNo);
        b.addProperty("sn", "B" + l(b, "id"));
        b.addProperty("payStoreName", payer);
        b.addProperty("incomeStoreName", payee);
        b.addProperty("createDate", Db.now());
        b.addProperty("formatCreateDate", Db.now());
        b.addProperty("positive", type == 1);
        b.addProperty("signal", type == 1 ? "+" : "-");
        db.col("bills").add(b);
    }

    static JsonElement wallet(Req r) {
        JsonObject m = me(r), v = new JsonObject();
        long id = l(m, "id");
        v.addProperty("id", id);
        v.add("balance", num(d(m, "balance")));
        v.addProperty("accountStatus", Db.truthy(m, "walletFrozen") ? 0 : 1); // normal unless the back office froze it
        boolean card = false;
        for (JsonObject c : db.col("bankcards")) if (l(c, "memberId") == id) card = true;
        v.addProperty("isSetBankCard", card ? 1 : 0);
        v.addProperty("isSetPayPassword", s(m, "payPassword").isEmpty() ? 0 : 1);
        v.addProperty("canCashWithdrawal", d(m, "balance") > 0 ? 1 : 0);
        v.addProperty("canBalancePay", s(m, "payPassword").isEmpty() ? 0 : 1);
        return v;
    }

    static void checkPayPassword(JsonObject m, String pw) {
        if (s(m, "payPassword").isEmpty()) throw new Fail("300015", "请先设置支付密码");
        if (!s(m, "payPassword").equals(pw)) throw new Fail("300015", "支付密码错误");
    }

    static void debit(JsonObject m, double amount) {
        if (amount <= 0) throw new Fail("300021", "金额必须大于0");
        if (amount > d(m, "balance") + 1e-9) throw new Fail("300003", "余额不足");
        m.add("balance", num(d(m, "balance") - amount));
    }

    static JsonElement cashWithdraw(Req r) {
        JsonObject m = me(r);
        checkPayPassword(m, s(r.body, "payPassword"));
        JsonObject card = db.find("bankcards", "id", s(r.body, "bankId"));
        if (card == null || l(card, "memberId") != l(m, "id")) throw new Fail("300005", "银行卡不存在");
        return withdraw(m, d(r.body, "amount"), s(card, "bankName"));
    }

    static JsonElement withdraw(JsonObject m, double amount, String bank) {
        debit(m, amount);
        bill(l(m, "id"), 2, "提现", amount, "", s(m, "storeName"), bank);
        JsonObject w = new JsonObject();
        w.addProperty("id", db.next());
        w.addProperty("memberId", l(m, "id"));
        w.add("amount", num(amount));
        w.add("fee", num(0));
        w.addProperty("status", 0);
        w.addProperty("statusName", "处理中");
        w.addProperty("typeName", "提现到" + bank);
        w.addProperty("createDateStr", Db.now());
        db.col("withdrawals").add(w);
        return null;
    }

    static JsonElement withdrawAll(Req r) {
        JsonObject m = me(r), info = null;
        for (JsonObject b : db.col("bankinfos")) if (l(b, "memberId") == l(m, "id")) info = b;
        if (info == null) throw new Fail("300023", "请先设置银行账户");
        return withdraw(m, d(m, "balance"), s(info, "bankName"));
    }

    static JsonElement withdrawInfo(Req r) {
        JsonObject m = me(r), info = null, v = new JsonObject();
        for (JsonObject b : db.col("bankinfos")) if (l(b, "memberId") == l(m, "id")) info = b;
        v.addProperty("id", l(m, "id"));
        v.add("fee", num(d(m, "balance"))); // what a withdrawal takes: the whole balance
        v.addProperty("feeflag", d(m, "balance") > 0 && !Db.truthy(m, "walletFrozen") ? 1 : 0);
        v.addProperty("bankflag", info == null ? 0 : 1);
        if (info != null) {
            JsonObject bi = new JsonObject();
            for (String k : new String[]{"bankName", "bankUser", "branchBank", "cardNo"}) bi.addProperty(k, s(info, k));
            v.add("bankInfo", bi);
        }
        return v;
    }

    static JsonElement saveBankInfo(Req r) {
        JsonObject in = Db.clean(r.body), info = null;
        in.remove("vCode");
        in.remove("capita");
        in.remove("memberId");
        if (in.has("bankUser")) in.addProperty("userName", s(in, "bankUser"));
        if (in.has("userName")) in.addProperty("bankUser", s(in, "userName"));
        for (JsonObject b : db.col("bankinfos")) if (l(b, "memberId") == meId(r)) info = b;
        if (info == null) Api.save("bankinfos", "id", in, r);
        else Db.merge(info, in);
        return null;
    }

    static JsonElement addBankCard(Req r) {
        checkCode(mobileOf(r), s(r.body, "vCode"), true);
        String no = s(r.body, "cardNo").replace(" ", "");
        JsonObject c = new JsonObject();
        c.addProperty("cardNo", no);
        c.addProperty("bankName", s(r.body, "bankName").isEmpty() ? bankName(no) : s(r.body, "bankName"));
        c.addProperty("userName", s(r.body, "userName"));
        c.addProperty("idNo", s(r.body, "idNo"));
        c.addProperty("mobile", mobileOf(r));
        c.addProperty("type", s(r.body, "type"));
        c.addProperty("cardNoSuffix", no.length() > 4 ? no.substring(no.length() - 4) : no);
        c.addProperty("canChange", 1);
        Api.save("bankcards", "id", c, r);
        return null;
    }

    /** The bank a card number belongs to, by its leading digits (refdata bankBins). */
    static String bankName(String cardNo) {
        String no = cardNo.replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw new Fail("300016", "银行卡号不正确");
        for (Map.Entry<String, JsonElement> e : db.ref.getAsJsonObject("bankBins").entrySet())
            if (no.startsWith(e.getKey())) return e.getValue().getAsString();
        throw new Fail("300016", "无法识别的银行卡");
    }

    static JsonElement checkIdInfo(Req r) {
        String card = s(r.body, "cardNo").replace(" ", ""), idNo = s(r.body, "idNo");
        boolean match = card.isEmpty() && idNo.isEmpty();
        for (JsonObject c : db.col("bankcards"))
            if (l(c, "memberId") == meId(r) && (card.isEmpty() || s(c, "cardNo").equals(card))
                    && (idNo.isEmpty() || s(c, "idNo").equalsIgnoreCase(idNo)))
                match = true;
        if (!match) throw new Fail("300024", "身份信息与银行卡不符");
        checkCode(mobileOf(r), s(r.body, "vCode"), true);
        return null;
    }

    // ---- payments -------------------------------------------------------------------------------

    /** What is to be paid: an order's amount due, else the fee of a member/contact product. */
    static double due(Req r, JsonObject pay) {
        if (!s(pay, "orderId").isEmpty()) {
            JsonObject o = order(r, "orderId", "memberId");
            if (!s(o, "status").equals("D3")) throw new Fail("300040", "订单状态已变化，请刷新");
            return d(o, "totalAmount") - d(o, "amountPaid");
        }
        double fee = d(pay, "totalFee");
        // a plan named: its price in memberInfoCost
        for (JsonElement e : db.refList("memberInfoCost"))
            if (s(e.getAsJsonObject(), "memberType").equals(s(pay, "memberType"))) fee = d(e.getAsJsonObject(), "money");
        // no order, product or plan named: the VIP fee the server answers to vipFee
        if (s(pay, "productId").isEmpty() && s(pay, "memberType").isEmpty()) fee = d(db.ref.getAsJsonObject("config"), "vipFee");
        if (fee <= 0) throw new Fail("300021", "支付金额不正确");
        return fee;
    }

    static JsonObject newPayment(Req r, String channel) {
        JsonObject p = Db.clean(r.body);
        p.remove("payPassword");
        p.addProperty("memberId", meId(r));
        p.add("totalFee", num(due(r, p)));
        p.addProperty("tradeNo", "T" + System.currentTimeMillis() + db.next());
        p.addProperty("channel", channel);
        p.addProperty("paid", false);
        p.addProperty("createDate", Db.now());
        db.col("payments").add(p);
        return p;
    }

    /** Answers what the provider's prepay would carry; the trade stays unpaid. */
    static JsonElement prePay(Req r, String channel) {
        JsonObject p = newPayment(r, channel), v = new JsonObject();
        String tradeNo = s(p, "tradeNo");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject c = db.ref.getAsJsonObject("config");
        if (channel.equals("wechat")) {
            TreeMap<String, String> f = new TreeMap<>();
            f.put("appid", s(c, "wxAppId"));
            f.put("partnerid", s(c, "wxPartnerId"));
            // WeChat Pay returns prepayid from its unified order call. This stub makes the id
            // locally instead, as "wx" plus the first 28 hex digits of the MD5 of the trade
            // number, and never contacts WeChat.
            f.put("prepayid", "wx" + md5(tradeNo).substring(0, 28));
            f.put("package", "Sign=WXPay");
            f.put("noncestr", nonce);
            f.put("timestamp", ts);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            for (Map.Entry<String, String> e : f.entrySet()) v.addProperty(e.getKey(), e.getValue());
            // WeChat Pay's MD5 sign appends the merchant's API key after the key=value pairs
            // sorted by key. This stub appends wxPartnerId, the same value it sends as partnerid,
            // as that key.
            v.addProperty("sign", md5(sb + "key=" + s(c, "wxPartnerId")).toUpperCase());
            v.addProperty("tradeNo", tradeNo);
        } else if (channel.equals("alipay")) {
            String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + s(p, "totalFee")
                    + "\",\"subject\":\"订单支付\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String q = "app_id=" + s(c, "aliAppId") + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + Db.now() + "&version=1.0";
            v.addProperty("tradeNo", tradeNo);
            // With sign_type RSA2, Alipay expects an SHA256withRSA signature made with the app's
            // private key and Base64-encoded. This stub appends the hex MD5 of the query string
            // instead.
            v.addProperty("appendUrl", q + "&sign=" + md5(q));
        } else {
            v.addProperty("tokenId", md5(tradeNo + nonce));
            v.addProperty("orderId", tradeNo);
        }
        return v;
    }

    /** Paid only when the provider said so (StubServer.markPaid); then the order / member fee takes effect once. */
    static JsonElement payResult(Req r) {
        JsonObject p = db.find("payments", "tradeNo", s(r.body, "tradeNo"));
        if (p == null || l(p, "memberId") != meId(r)) throw new Fail("300005", "交易不存在");
        if (!Db.truthy(p, "paid")) throw new Fail("300014", "支付未完成");
        apply(p);
        return null;
    }

    static void apply(JsonObject p) {
        if (Db.truthy(p, "applied")) return;
        JsonObject m = db.member(l(p, "memberId"));
        if (!s(p, "orderId").isEmpty()) {
            JsonObject o = db.find("orders", "id", s(p, "orderId"));
            o.add("amountPaid", num(d(o, "amountPaid") + d(p, "totalFee")));
            o.addProperty("paymentStatus", 1);
            o.addProperty("payType", l(p, "payType"));
            move(o, "D3", "C1", "买家已付款，等待出货");
        } else if (s(p, "productId").isEmpty() || l(p, "memberType") > 0) {
            m.addProperty("vip", 1);
            if (!s(p, "memberType").isEmpty()) m.addProperty("memberType", s(p, "memberType"));
        }
        bill(l(m, "id"), 2, "支付", d(p, "totalFee"), s(p, "orderId"), s(m, "storeName"), "");
        p.addProperty("applied", true);
    }

    /** Pays from the wallet: pay password, balance check, debit; the order or fee is paid at once. */
    static JsonElement balancePay(Req r) {
        JsonObject m = me(r);
        checkPayPassword(m, s(r.body, "payPassword"));
        JsonObject p = newPayment(r, "balance");
        debit(m, d(p, "totalFee"));
        p.addProperty("paid", true);
        apply(p);
        return null;
    }

    // ---- auctions -------------------------------------------------------------------------------

    static long time(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"})
            try {
                return new SimpleDateFormat(f).parse(s).getTime();
            } catch (ParseException ignored) {
            }
        return 0;
    }

    static JsonElement bid(Req r) {
        JsonObject a = db.find("auctions", "id", s(r.body, "productId"));
        if (a == null) throw new Fail("300005", "竞拍不存在");
        long now = System.currentTimeMillis(), start = time(s(a, "startDate")), end = time(s(a, "endDate"));
        if (l(a, "auditingStatus") != 1 || (start > 0 && now < start) || (end > 0 && now > end))
            throw new Fail("300040", "竞拍未开始或已结束");
        long me = meId(r);
        if (l(a, "memberId") == me) throw new Fail("300006", "不能竞拍自己的商品");
        double price = d(r.body, "offerPrice"), current = Math.max(d(a, "assessPrice"), d(a, "successPrice"));
        boolean offered = false;
        for (JsonObject o : db.col("offers")) if (s(o, "productId").equals(s(a, "id")) && l(o, "memberId") == me) offered = true;
        if (offered && l(a, "canRepeatOffer") == 0) throw new Fail("300018", "不可重复出价");
        if (price <= 0 || price < current || (l(a, "offerCount") > 0 && price <= current))
            throw new Fail("300017", "出价须高于当前价" + num(current));
        JsonObject o = new JsonObject();
        o.addProperty("id", db.next());
        o.addProperty("productId", s(a, "id"));
        o.addProperty("memberId", me);
        o.add("offerPrice", num(price));
        o.addProperty("storeName", s(me(r), "storeName"));
        o.addProperty("createDate", Db.now());
        db.col("offers").add(0, o);
        a.addProperty("offerCount", l(a, "offerCount") + 1);
        a.add("successPrice", num(price));
        a.addProperty("successStoreName", s(me(r), "storeName"));
        return null;
    }

    /** Three lists on one path: my lots (myAuctionType), lots I bid on (offerType), else approved lots. */
    static JsonElement auctionList(Req r) {
        long me = r.caller == null ? 0 : l(r.caller, "id");
        List<JsonElement> l = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(db.col("auctions"));
        java.util.Collections.reverse(all);
        String q = s(r.body, "searchStr");
        for (JsonObject a : all) {
            double mine = -1, best = -1;
            for (JsonObject o : db.col("offers"))
                if (s(o, "productId").equals(s(a, "id"))) {
                    best = Math.max(best, d(o, "offerPrice"));
                    if (l(o, "memberId") == me) mine = Math.max(mine, d(o, "offerPrice"));
                }
            if (r.body.has("myAuctionType")) {
                // my tabs: 0 in audit, 1 bidding (approved, not ended), 2 ended or not passed
                long end = time(s(a, "endDate"));
                int tab = l(a, "auditingStatus") != 1 ? (s(a, "noPassCause").isEmpty() ? 0 : 2)
                        : end > 0 && System.currentTimeMillis() > end ? 2 : 1;
                if (l(a, "memberId") != meId(r) || tab != l(r.body, "myAuctionType")) continue;
            } else if (r.body.has("offerType")) {
                // the lots I offered on: 0 bidding (not ended), 1 won (ended, mine the highest), 2 lost (ended, not)
                long end = time(s(a, "endDate"));
                int tab = end > 0 && System.currentTimeMillis() > end ? (mine >= best ? 1 : 2) : 0;
                if (mine < 0 || tab != l(r.body, "offerType")) continue;
            } else if (l(a, "auditingStatus") != 1 || (!q.isEmpty() && !s(a, "productName").contains(q))) continue;
            JsonObject v = Views.view("auctions", a, r);
            if (mine >= 0) v.add("myOfferPrice", num(mine));
            l.add(v);
        }
        return Db.page(l, r.body);
    }

    /**
     * The detail with what its bar shows this viewer: memberType 0 bidder, 1 the seller, 2 not signed in; status
     * 10 deposit unpaid, 0 may offer, 1 offered, 2 may offer again, 3 won, 4 lost, -1 not bidding.
     */
    static JsonElement auctionDetail(Req r) {
        JsonObject v = Api.generic(Api.ROUTES.get(r.key), r).getAsJsonObject();
        long me = r.caller == null ? 0 : l(r.caller, "id"), now = System.currentTimeMillis();
        double mine = -1, best = -1;
        for (JsonObject o : db.col("offers"))
            if (s(o, "productId").equals(s(v, "id"))) {
                best = Math.max(best, d(o, "offerPrice"));
                if (l(o, "memberId") == me) mine = Math.max(mine, d(o, "offerPrice"));
            }
        boolean paid = d(v, "cautionMoney") <= 0;
        for (JsonObject p : db.col("payments"))
            if (l(p, "memberId") == me && s(p, "productId").equals(s(v, "id")) && Db.truthy(p, "paid")) paid = true;
        long start = time(s(v, "startDate")), end = time(s(v, "endDate"));
        int status = l(v, "auditingStatus") != 1 || now < start ? -1
                : end > 0 && now > end ? (mine < 0 ? -1 : mine >= best ? 3 : 4)
                : !paid ? 10 : mine < 0 ? 0 : l(v, "canRepeatOffer") == 1 ? 2 : 1;
        v.addProperty("memberType", me == 0 ? 2 : l(v, "memberId") == me ? 1 : 0);
        v.addProperty("status", status);
        if (mine >= 0) v.add("myOfferPrice", num(mine));
        return v;
    }

    // ---- customer service -------------------------------------------------------------------------

    /**
     * Keeps the caller's agent if one was given before, else gives the agent with the fewest users. A guest (no
     * token) gets a chat account of its own, answered as ofname and found again when the app sends it back.
     */
    static JsonElement allotCs(Req r) {
        JsonArray agents = db.refList("csAgents");
        String who = r.caller == null ? s(r.body, "ofname") : s(r.caller, "mobile");
        JsonObject prev = db.find("allotments", "user", who), pick = null;
        if (r.caller == null && (prev == null || !prev.has("guest"))) {
            who = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prev = null;
        }
        for (JsonElement e : agents) if (prev != null && s(e.getAsJsonObject(), "ofname").equals(s(prev, "ofname"))) pick = e.getAsJsonObject();
        if (pick == null) {
            int best = Integer.MAX_VALUE;
            for (JsonElement e : agents) {
                int n = 0;
                for (JsonObject x : db.col("allotments")) if (s(x, "ofname").equals(s(e.getAsJsonObject(), "ofname"))) n++;
                if (n < best) {
                    best = n;
                    pick = e.getAsJsonObject();
                }
            }
        }
        if (prev == null) {
            prev = new JsonObject();
            prev.addProperty("user", who);
            if (r.caller == null) prev.addProperty("guest", true);
            db.col("allotments").add(prev);
        }
        prev.addProperty("ofname", s(pick, "ofname"));
        prev.addProperty("nickName", r.caller == null ? "游客" : s(r.caller, "storeName"));
        chatAccount(who);
        JsonObject v = pick.deepCopy();
        v.addProperty("ofname", who);
        return v;
    }

    private static volatile boolean agentsOnChat;

    /**
     * Makes the chat account of this name (null: none) on the XMPP server, and first the agents' while they are not
     * made; skipped at once while no XMPP server answers.
     */
    static void chatAccount(String name) {
        if (!agentsOnChat) {
            boolean all = true;
            for (JsonElement e : db.refList("csAgents")) all = all && Xmpp.register(s(e.getAsJsonObject(), "mobile"));
            agentsOnChat = all;
        }
        if (agentsOnChat && name != null) Xmpp.register(name);
    }

    /** A conversation as the XMPP server archived it, read with the chat login of the member (or guest) asking. */
    static JsonElement chatRecords(Req r) {
        String me = s(r.body, "mobile");
        JsonObject guest = db.find("allotments", "user", me);
        JsonArray out = new JsonArray();
        if (r.caller != null ? !me.equals(s(r.caller, "mobile")) : guest == null || !guest.has("guest")) return out;
        for (String[] m : Xmpp.archive(me, s(r.body, "csMobile"))) {
            JsonObject c = new JsonObject();
            c.addProperty("sender", m[0]);
            c.addProperty("toUserId", s(r.body, "csMobile"));
            c.addProperty("content", m[1]);
            out.add(c);
        }
        return out;
    }

    /** An agent sees the users given to them; a user sees the agents. */
    static JsonElement contacts(Req r, String q) {
        JsonObject m = me(r), agent = null;
        for (JsonElement e : db.refList("csAgents")) if (s(e.getAsJsonObject(), "mobile").equals(s(m, "mobile"))) agent = e.getAsJsonObject();
        JsonArray out = new JsonArray();
        if (agent != null) {
            for (JsonObject x : db.col("allotments"))
                if (s(x, "ofname").equals(s(agent, "ofname")) && (s(x, "user") + s(x, "nickName")).contains(q)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("mobile", s(x, "user"));
                    c.addProperty("nickName", s(x, "nickName"));
                    c.addProperty("isService", 0);
                    out.add(c);
                }
        } else {
            for (JsonElement e : db.refList("csAgents"))
                if ((s(e.getAsJsonObject(), "nickName") + s(e.getAsJsonObject(), "mobile")).contains(q)) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("isService", 1);
                    out.add(c);
                }
        }
        return out;
    }
}
