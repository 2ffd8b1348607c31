// Local replacement of the app's backend server, written for this project: orders, coupons, the
// payment gateway and contracts. Seed data: /localserver/orders.json (stubs/resources/localserver).
// Billing answers unpaid: an order with an amount above zero becomes paid only when test code pays
// it (src/test/java/localserver/Billing); the gateway and uri_query_order then report it paid.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import localserver.LocalServer.Request;
import localserver.LocalServer.SessionExpired;
import localserver.Store.User;

import static localserver.LocalServer.failA;
import static localserver.LocalServer.failB;
import static localserver.LocalServer.okA;
import static localserver.LocalServer.okB;

/** One method per key; {@link #register} maps the keys to them. Public members are for tests. */
public final class OrderApi {

    /** The gateway's app id, sent back with each order's payment fields. */
    static final String GATEWAY_APPID = "valronex-pay";

    /** A course of the catalogue (data.json "courses"), under the names the order keys use. */
    public static final class Course {
        @SerializedName("courseId") public int id;
        @SerializedName("courseName") public String name = "";
        @SerializedName("currentPrice") public double price;
        public double entryFee;
        @SerializedName("courseImg") public String image = "";
        public String description = "";
        public int learndCount;
        public boolean needContract;
    }

    public static final class Coupon {
        public int id;
        public String serialNo = "";
        public String name = "";
        /** CASH (discount is an amount) or DISCOUNT (discount 8 = 8折). */
        public String type = "CASH";
        public double discount;
        public List<Integer> courseIds = new ArrayList<>();
        /** The user id that holds it; "" while nobody has redeemed its code. */
        public String owner = "";
        /** 0 usable, 1 used, 2 expired (the tabs of my coupons). */
        public int status;
        public String startTime = "";
        public String endTime = "";
        public int expireDay;
        public int couponGroupId;
        public String couponGroupName = "";
    }

    public static final class Order {
        public String id = "";
        public String orderNo = "";
        public String userId = "";
        public int courseId;
        public double original;
        public double discount;
        public double amount;
        /** 0 unpaid, 1 paid, -1 closed (cancelled). */
        public int status;
        public int payStatus;
        public String createTime = "";
        public String payTime = "";
        public List<Integer> couponIds = new ArrayList<>();
        /** The payment sign the gateway checks; made when the order is created. */
        public String paySign = "";
    }

    public static final class Contract {
        public String contractNo = "";
        public String userId = "";
        public int courseId;
        public String stuCourseId = "";
        public String stuName = "";
        public String idNo = "";
        public String mobile = "";
        public String signDate = "";
    }

    /** The state of one store. */
    public static final class State {
        public final List<Course> courses = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Contract> contracts = new ArrayList<>();
        /** "userId:courseId" of bought courses. */
        public final Set<String> bought = new HashSet<>();
        final JsonObject pages;
        private long nextId = 9100;

        State(JsonObject data, List<JsonObject> catalogue) {
            courses.addAll(LocalServer.GSON.fromJson(LocalServer.GSON.toJsonTree(catalogue), new TypeToken<List<Course>>() { }.getType()));
            coupons.addAll(LocalServer.GSON.fromJson(data.get("coupons"), new TypeToken<List<Coupon>>() { }.getType()));
            orders.addAll(LocalServer.GSON.fromJson(data.get("orders"), new TypeToken<List<Order>>() { }.getType()));
            pages = data.has("pages") ? data.getAsJsonObject("pages") : new JsonObject();
            for (Order o : orders) {
                if (o.status == 1) bought.add(o.userId + ":" + o.courseId);
            }
        }

        public synchronized Course course(int id) {
            for (Course c : courses) if (c.id == id) return c;
            return null;
        }

        public synchronized Order order(String idOrNo) {
            for (Order o : orders) if (o.id.equals(idOrNo) || o.orderNo.equals(idOrNo)) return o;
            return null;
        }

        public synchronized List<Order> orders(String userId) {
            List<Order> list = new ArrayList<>();
            for (Order o : orders) if (o.userId.equals(userId)) list.add(o);
            return list;
        }

        public synchronized boolean isBought(String userId, int courseId) {
            return bought.contains(userId + ":" + courseId);
        }

        /** A new unpaid order of one course at its list price (saveOrder then applies its coupons). */
        public synchronized Order addUnpaidOrder(String userId, int courseId) {
            Course c = course(courseId);
            Order o = new Order();
            o.id = newId();
            o.orderNo = "VX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + o.id;
            o.userId = userId;
            o.courseId = courseId;
            o.original = c.price + c.entryFee;
            o.amount = o.original;
            o.createTime = now();
            o.paySign = UUID.randomUUID().toString().replace("-", "");
            orders.add(o);
            return o;
        }

        synchronized void pay(Order o) {
            o.status = 1;
            o.payStatus = 1;
            o.payTime = now();
            bought.add(o.userId + ":" + o.courseId);
            for (Coupon c : coupons) if (o.couponIds.contains(c.id)) c.status = 1;
        }

        synchronized String newId() {
            return String.valueOf(++nextId);
        }

        synchronized Contract contract(String userId, String stuCourseId) {
            for (Contract c : contracts) if (c.userId.equals(userId) && c.stuCourseId.equals(stuCourseId)) return c;
            return null;
        }
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private OrderApi() {
    }

    /** The order state of this server's store, read from orders.json and the catalogue the first time. */
    public static State state(LocalServer server) {
        return state(server.store());
    }

    static synchronized State state(Store store) {
        State s = STATES.get(store);
        if (s == null) {
            s = new State(Store.seed("orders.json"), HomeApi.courses(store));
            STATES.put(store, s);
        }
        return s;
    }

    static void register(LocalServer s) {
        State st = state(s.store());
        for (String key : st.pages.keySet()) {
            s.route(key, r -> LocalServer.page(st.pages.getAsJsonObject(key)));
        }
        s.routeWithSuffix("uri_order_confirm", OrderApi::confirm);
        s.route("uri_course_save_order2", OrderApi::saveOrder);
        s.route("uri_order_topay2", OrderApi::toPay);
        s.route("uri_query_order", OrderApi::queryOrder);
        s.route("bxg/order/queryOrder", OrderApi::queryOrderOld);
        s.route("uri_get_order_list", OrderApi::orderList);
        s.route("uri_order_detial", OrderApi::orderDetail);
        s.route("uri_cancel_order", OrderApi::cancelOrder);
        s.route("uri_get_useable_coupons_by_courseid", OrderApi::usableCoupons);
        s.route("uri_get_mycoupons", OrderApi::myCoupons);
        s.route("uri_bind_coupon", OrderApi::bindCoupon);
        s.route("uri_get_coupon_course", OrderApi::couponCourses);
        s.route("uri_get_contracts", OrderApi::contracts);
        s.routeWithSuffix("uri_get_course_status", OrderApi::courseStatus);
        s.route("uri_sign_contract", OrderApi::signContract);
        s.route("uri_preview_contract", OrderApi::previewContract);
        s.routeWithSuffix("uri_look_my_contract", OrderApi::lookContract);
        s.routeWithSuffix("uri_contract_preview_h5", OrderApi::contractPage);
        s.routeWithSuffix("pay_gateway", OrderApi::gateway);
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The discount one coupon gives on a price. */
    static double discountOf(Coupon c, double price) {
        double d = "DISCOUNT".equalsIgnoreCase(c.type) ? price * (10 - c.discount) / 10 : c.discount;
        return Math.max(0, Math.min(price, Math.round(d * 100) / 100.0));
    }

    /** The user's usable coupons for a course. */
    static List<Coupon> usable(State st, String userId, int courseId) {
        List<Coupon> list = new ArrayList<>();
        synchronized (st) {
            for (Coupon c : st.coupons) {
                if (c.owner.equals(userId) && c.status == 0 && c.courseIds.contains(courseId)) list.add(c);
            }
        }
        return list;
    }

    /** The best single usable coupon (largest discount), or null. */
    static Coupon best(List<Coupon> usable, double price) {
        Coupon best = null;
        for (Coupon c : usable) {
            if (best == null || discountOf(c, price) > discountOf(best, price)) best = c;
        }
        return best;
    }

    /** Coupon ids from "5,9" ("-1" or "" = none) that are among the usable ones. */
    static List<Integer> chosen(String ids, List<Coupon> usable) {
        List<Integer> list = new ArrayList<>();
        for (String s : ids.split(",")) {
            int id = toInt(s, -1);
            for (Coupon c : usable) if (c.id == id && !list.contains(id)) list.add(id);
        }
        return list;
    }

    static double discountOf(List<Integer> ids, List<Coupon> usable, double price) {
        double total = 0;
        for (Coupon c : usable) if (ids.contains(c.id)) total += discountOf(c, price - total);
        return Math.min(price, total);
    }

    static String courseNames(State st, Coupon c) {
        StringBuilder sb = new StringBuilder();
        for (int id : c.courseIds) {
            Course course = st.course(id);
            if (course != null) sb.append(sb.length() == 0 ? "" : "、").append(course.name);
        }
        return sb.toString();
    }

    static JsonObject couponJson(State st, Coupon c) {
        JsonObject o = LocalServer.GSON.toJsonTree(c).getAsJsonObject();
        o.remove("owner");
        o.remove("courseIds");
        o.addProperty("courseNames", courseNames(st, c));
        return o;
    }

    // ---------------------------------------------------------------- orders

    /**
     * uri_order_confirm/{user_id}/{0|1}?ids=…&sign=…: the order about to be placed. /0 applies the
     * best usable coupon; /1 applies the coupons in courseCoupon ({"courseId":"5,9"}; "-1" none).
     */
    static Object confirm(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        String[] parts = r.rest.replaceFirst("^/", "").split("/");
        boolean withCoupons = parts.length > 1 && "1".equals(parts[1]);
        Course course = st.course(toInt(r.param("ids"), -1));
        if (course == null) return failA("课程不存在");
        if (st.isBought(u.id, course.id)) return failA("您已购买过该课程");
        List<Coupon> usable = usable(st, u.id, course.id);
        List<Integer> current = new ArrayList<>();
        if (withCoupons) {
            String ids = "-1";
            try {
                JsonObject cc = JsonParser.parseString(r.param("courseCoupon")).getAsJsonObject();
                if (cc.has(String.valueOf(course.id))) ids = cc.get(String.valueOf(course.id)).getAsString();
            } catch (RuntimeException ignored) {
            }
            current = chosen(ids, usable);
        } else {
            Coupon b = best(usable, course.price);
            if (b != null) current.add(b.id);
        }
        Coupon b = best(usable, course.price);
        double discount = discountOf(current, usable, course.price);
        double amount = course.price - discount + course.entryFee;

        JsonArray coupons = new JsonArray();
        JsonArray groups = new JsonArray();
        for (Coupon c : usable) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("type", c.type);
            o.addProperty("value", c.discount);
            o.addProperty("expires", c.endTime);
            o.addProperty("expectDiscountAmount", money(discountOf(c, course.price)));
            o.addProperty("bestFlag", c == b);
            o.addProperty("couponGroupId", c.couponGroupId);
            coupons.add(o);
        }
        // The coupon groups that may be used together (one coupon of each): here all the usable ones.
        JsonArray together = new JsonArray();
        for (Coupon g : usable) {
            if (!together.contains(new com.google.gson.JsonPrimitive(g.couponGroupId))) together.add(g.couponGroupId);
        }
        if (together.size() > 0) groups.add(together);
        JsonObject c = new JsonObject();
        c.addProperty("id", course.id);
        c.addProperty("name", course.name);
        c.addProperty("price", money(course.price));
        c.addProperty("entryFee", course.entryFee);
        c.addProperty("amount", money(amount));
        c.addProperty("expires", "");
        c.addProperty("image", course.image);
        c.addProperty("useableCouponAmount", usable.size());
        c.add("coupons", coupons);
        JsonArray currentIds = new JsonArray();
        if (current.isEmpty()) currentIds.add(-1);
        for (int id : current) currentIds.add(id);
        c.add("currentCouponIds", currentIds);
        c.add("couponGroupRelationArray", groups);
        JsonArray courses = new JsonArray();
        courses.add(c);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", course.id);
        detail.addProperty("quantity", 1);
        detail.addProperty("discount_amount", money(discount));
        detail.add("courses", courses);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject o = new JsonObject();
        o.addProperty("total_quantity", 1);
        o.addProperty("total_price", money(course.price));
        o.addProperty("total_amount", Math.round(amount * 100) / 100.0);
        o.addProperty("total_discount_amount", money(discount));
        o.add("detail", details);
        return okA(o);
    }

    /** The payment fields of an unpaid order: the gateway checks its url with sign and appid. */
    static JsonObject payFields(Request r, Order o) {
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", o.orderNo);
        result.addProperty("totalAmount", o.amount);
        result.addProperty("appid", GATEWAY_APPID);
        result.addProperty("sign", o.paySign);
        result.addProperty("url", r.server().baseUrl() + "pay_gateway/order/" + o.orderNo);
        return result;
    }

    /**
     * uri_course_save_order2: orderStr {totalAmount, orderFrom, payType, courseCoupon:{courseId:"ids"}}.
     * Envelope B. A course already in an unpaid order answers 503. A 0.00 order is paid at once.
     */
    static Object saveOrder(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        JsonObject orderStr;
        try {
            orderStr = JsonParser.parseString(r.param("orderStr")).getAsJsonObject();
        } catch (RuntimeException e) {
            return failB(400, "订单信息有误");
        }
        JsonObject cc = orderStr.has("courseCoupon") ? orderStr.getAsJsonObject("courseCoupon") : new JsonObject();
        if (cc.size() == 0) return failB(400, "订单信息有误");
        Map.Entry<String, JsonElement> entry = cc.entrySet().iterator().next();
        Course course = st.course(toInt(entry.getKey(), -1));
        if (course == null) return failB(400, "课程不存在");
        synchronized (st) {
            if (st.isBought(u.id, course.id)) return failB(400, "您已购买过该课程");
            for (Order o : st.orders) {
                if (o.userId.equals(u.id) && o.courseId == course.id && o.status == 0) {
                    return failB(503, "该课程在当前未完成订单内");
                }
            }
            List<Coupon> usable = usable(st, u.id, course.id);
            Order o = st.addUnpaidOrder(u.id, course.id);
            o.couponIds = chosen(entry.getValue().getAsString(), usable);
            o.discount = discountOf(o.couponIds, usable, course.price);
            o.amount = Math.round((o.original - o.discount) * 100) / 100.0;
            for (Coupon c : st.coupons) if (o.couponIds.contains(c.id)) c.status = 1;
            if (o.amount <= 0) {
                st.pay(o);
                JsonObject result = new JsonObject();
                result.addProperty("orderNo", o.orderNo);
                result.addProperty("totalAmount", 0.0);
                return okB(result);
            }
            return okB(payFields(r, o));
        }
    }

    /** uri_order_topay2: orderId, orderNo, payType, payTerminal. Envelope B with the payment fields. */
    static Object toPay(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        Order o = st.order(r.param("orderNo").isEmpty() ? r.param("orderId") : r.param("orderNo"));
        if (o == null || !o.userId.equals(u.id)) return failB(404, "订单不存在");
        if (o.status != 0) return failB(400, o.status == 1 ? "订单已支付" : "订单已关闭");
        return okB(payFields(r, o));
    }

    /** The user's order named by order_no once the store holds it paid; otherwise the failure to answer. */
    private static Object paidOrder(Request r) throws SessionExpired {
        User u = r.requireUser();
        Order o = state(r.store()).order(r.param("order_no"));
        if (o == null || !o.userId.equals(u.id)) return failA("订单不存在");
        if (o.status != 1) return failA("订单未支付");
        return o;
    }

    /** uri_query_order: order_no. Paid only if the store says so; else success false. */
    static Object queryOrder(Request r) throws SessionExpired {
        Object paid = paidOrder(r);
        if (!(paid instanceof Order)) return paid;
        Order o = (Order) paid;
        Course c = state(r.store()).course(o.courseId);
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", o.orderNo);
        result.addProperty("paidAmount", money(o.amount));
        result.addProperty("payTime", o.payTime);
        result.addProperty("courseNames", c == null ? "" : c.name);
        result.addProperty("courseIDs", String.valueOf(o.courseId));
        result.addProperty("payType", 0);
        return okA(result);
    }

    /** /bxg/order/queryOrder (WXPayEntryActivity): order_no, payType. Paid only if the store says so. */
    static Object queryOrderOld(Request r) throws SessionExpired {
        Object paid = paidOrder(r);
        if (!(paid instanceof Order)) return paid;
        Order o = (Order) paid;
        Course c = state(r.store()).course(o.courseId);
        JsonObject result = new JsonObject();
        result.addProperty("order_no", o.orderNo);
        result.addProperty("actual_pay", money(o.amount));
        result.addProperty("pay_time", o.payTime);
        result.addProperty("orderContent", c == null ? "" : c.name);
        result.addProperty("pay_type", 1);
        return okA(result);
    }

    static JsonObject orderJson(State st, Order o) {
        Course c = st.course(o.courseId);
        JsonObject item = new JsonObject();
        item.addProperty("id", o.courseId);
        item.addProperty("grade_name", c == null ? "" : c.name);
        item.addProperty("smallimg_path", c == null ? "" : c.image);
        item.addProperty("price", money(o.original));
        item.addProperty("actual_pay", money(o.amount));
        JsonArray detail = new JsonArray();
        detail.add(item);
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("order_no", o.orderNo);
        j.addProperty("preferenty_money", money(o.discount));
        j.addProperty("original_cost", money(o.original));
        j.addProperty("actual_pay", money(o.amount));
        j.addProperty("chargeAgainstAmount", "0.00");
        j.addProperty("purchaser", o.userId);
        j.addProperty("order_status", o.status);
        j.addProperty("create_time", o.createTime);
        j.addProperty("expires", "");
        j.addProperty("order_from", "2");
        j.addProperty("pay_status", o.payStatus);
        j.addProperty("refundStatus", 0);
        j.add("orderDetail", detail);
        return j;
    }

    /** uri_get_order_list: orderStatus (0 unpaid, 1 paid, -1 closed), pageNumber, pageSize. */
    static Object orderList(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        int status = toInt(r.param("orderStatus"), 0);
        int page = Math.max(1, toInt(r.param("pageNumber"), 1));
        int size = Math.max(1, toInt(r.param("pageSize"), 20));
        List<Order> all = new ArrayList<>();
        for (Order o : st.orders(u.id)) if (o.status == status) all.add(0, o);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(orderJson(st, all.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.addProperty("totalPageCount", (all.size() + size - 1) / size);
        o.addProperty("currentPage", page);
        o.add("items", items);
        return okA(o);
    }

    /** uri_order_detial: orderId. */
    static Object orderDetail(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        Order o = st.order(r.param("orderId"));
        if (o == null || !o.userId.equals(u.id)) return failA("订单不存在");
        Course c = st.course(o.courseId);
        JsonObject item = new JsonObject();
        item.addProperty("course_id", o.courseId);
        item.addProperty("course_img", c == null ? "" : c.image);
        item.addProperty("course_name", c == null ? "" : c.name);
        item.addProperty("price", money(o.original));
        JsonArray detail = new JsonArray();
        detail.add(item);
        JsonArray payments = new JsonArray();
        if (o.status == 1 && o.amount > 0) {
            JsonObject p = new JsonObject();
            p.addProperty("orderId", o.id);
            p.addProperty("orderNo", o.orderNo);
            p.addProperty("payNo", "P" + o.orderNo);
            p.addProperty("payTime", o.payTime);
            p.addProperty("method", "3");
            p.addProperty("amount", money(o.amount));
            p.addProperty("terminal", "0");
            payments.add(p);
        }
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("order_no", o.orderNo);
        j.addProperty("preferenty_money", money(o.discount));
        j.addProperty("totalDiscount", money(o.discount));
        j.addProperty("discount_count", "0.00");
        j.addProperty("chargeAgainstAmount", 0.0);
        j.addProperty("actual_pay", money(o.amount));
        j.addProperty("payableAmount", money(o.amount));
        j.addProperty("paid_amount", money(o.status == 1 ? o.amount : 0));
        j.addProperty("original_cost", money(o.original));
        j.addProperty("purchaser", u.nickname);
        j.addProperty("order_status", String.valueOf(o.status));
        j.addProperty("pay_status", String.valueOf(o.payStatus));
        j.addProperty("user_id", o.userId);
        j.addProperty("create_time", o.createTime);
        j.addProperty("pay_time", o.payTime);
        j.addProperty("remainTime", o.status == 0 ? "24小时" : "");
        j.addProperty("refundStatus", 0);
        j.addProperty("refundTime", "");
        j.addProperty("order_from", "2");
        j.addProperty("pay_type", o.status == 1 ? 3 : 0);
        j.addProperty("expires", "");
        j.add("orderDetail", detail);
        j.add("orderPayments", payments);
        return okA(j);
    }

    /** uri_cancel_order: type, orderNo. Only an unpaid order can be closed; its coupons come back. */
    static Object cancelOrder(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        synchronized (st) {
            Order o = st.order(r.param("orderNo"));
            if (o == null || !o.userId.equals(u.id)) return failA("订单不存在");
            if (o.status != 0) return failA("该订单不能取消");
            o.status = -1;
            for (Coupon c : st.coupons) if (o.couponIds.contains(c.id) && c.status == 1) c.status = 0;
            return okA(null);
        }
    }

    // ---------------------------------------------------------------- coupons

    /** uri_get_useable_coupons_by_courseid: courseId, useStatus (1 usable for it, 0 my others). */
    static Object usableCoupons(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        int courseId = toInt(r.param("courseId"), -1);
        boolean usable = "1".equals(r.param("useStatus"));
        JsonArray list = new JsonArray();
        synchronized (st) {
            for (Coupon c : st.coupons) {
                if (!c.owner.equals(u.id) || c.status != 0) continue;
                if (c.courseIds.contains(courseId) == usable) list.add(couponJson(st, c));
            }
        }
        return okA(list);
    }

    /** uri_get_mycoupons: status (0 usable, 1 used, 2 expired), pageNumber, pageSize. */
    static Object myCoupons(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        int status = toInt(r.param("status"), 0);
        int page = Math.max(1, toInt(r.param("pageNumber"), 1));
        int size = Math.max(1, toInt(r.param("pageSize"), 20));
        List<Coupon> all = new ArrayList<>();
        synchronized (st) {
            for (Coupon c : st.coupons) if (c.owner.equals(u.id) && c.status == status) all.add(c);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(couponJson(st, all.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.add("items", items);
        return okA(o);
    }

    /** uri_bind_coupon: serialNo. A code nobody holds yet becomes the user's coupon. */
    static Object bindCoupon(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        String serial = r.param("serialNo").trim();
        synchronized (st) {
            for (Coupon c : st.coupons) {
                if (!c.serialNo.equalsIgnoreCase(serial)) continue;
                if (c.owner.equals(u.id)) return failA("您已兑换过该优惠券");
                if (!c.owner.isEmpty()) return failA("该优惠券码已被使用");
                if (c.status == 2) return failA("该优惠券已过期");
                c.owner = u.id;
                return okA(couponJson(st, c));
            }
        }
        return failA("优惠券码不存在，请检查后重新输入");
    }

    /** uri_get_coupon_course: couponId, pageNumber, pageSize. The courses the coupon applies to. */
    static Object couponCourses(Request r) throws SessionExpired {
        r.requireUser();
        State st = state(r.store());
        int couponId = toInt(r.param("couponId"), -1);
        JsonArray items = new JsonArray();
        int page = Math.max(1, toInt(r.param("pageNumber"), 1));
        synchronized (st) {
            for (Coupon c : st.coupons) {
                if (c.id != couponId || page > 1) continue;
                for (int id : c.courseIds) {
                    Course course = st.course(id);
                    if (course == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("courseId", course.id);
                    o.addProperty("courseName", course.name);
                    o.addProperty("description", course.description);
                    o.addProperty("learndCount", course.learndCount);
                    o.addProperty("currentPrice", course.price);
                    o.addProperty("courseImg", course.image);
                    items.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", items.size());
        o.add("items", items);
        return okA(o);
    }

    // ---------------------------------------------------------------- contracts

    static String stuCourseId(String userId, int courseId) {
        return userId + courseId;
    }

    /** The bought course a stuCourseId names, or null. */
    static Course studentCourse(State st, String userId, String stuCourseId) {
        synchronized (st) {
            for (Course c : st.courses) {
                if (stuCourseId(userId, c.id).equals(stuCourseId) && st.isBought(userId, c.id)) return c;
            }
        }
        return null;
    }

    /** uri_get_course_status{courseId}/status: whether the bought course still needs a signed contract. */
    static Object courseStatus(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        int courseId = toInt(r.rest.replace("/status", "").replace("/", ""), -1);
        Course c = st.course(courseId);
        if (c == null) return failB(404, "课程不存在");
        String stuCourseId = stuCourseId(u.id, c.id);
        boolean signed = st.contract(u.id, stuCourseId) != null;
        boolean need = c.needContract && st.isBought(u.id, c.id) && !signed;
        JsonObject o = new JsonObject();
        o.addProperty("courseContractStatus", !c.needContract ? 0 : signed ? 2 : 1);
        o.addProperty("isNeedSign", need);
        o.addProperty("stuCourseId", stuCourseId);
        return okB(o);
    }

    /** uri_sign_contract: stuCourseId, mobile, code (from uri_login_mcode), stuName, IDCardNO. */
    static Object signContract(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        Course c = studentCourse(st, u.id, r.param("stuCourseId"));
        if (c == null || !c.needContract) return failB(404, "没有需要签订的合同");
        if (r.param("stuName").trim().isEmpty() || r.param("IDCardNO").trim().isEmpty()) return failB(400, "请填写姓名和身份证号");
        if (!r.store().useCode(r.param("mobile"), r.param("code"))) return failB(400, "验证码错误或已失效");
        synchronized (st) {
            Contract k = st.contract(u.id, r.param("stuCourseId"));
            if (k == null) {
                k = new Contract();
                k.contractNo = "HT" + st.newId();
                k.userId = u.id;
                k.courseId = c.id;
                k.stuCourseId = r.param("stuCourseId");
                k.stuName = r.param("stuName").trim();
                k.idNo = r.param("IDCardNO").trim();
                k.mobile = r.param("mobile");
                k.signDate = now().substring(0, 10);
                st.contracts.add(k);
            }
            JsonObject o = new JsonObject();
            o.addProperty("contractNO", k.contractNo);
            o.addProperty("contractUrl", "?contractNo=" + k.contractNo);
            return okB(o);
        }
    }

    /**
     * uri_get_contracts: pageNum, pageSize. The user's signed contracts (contractStatus 2, in force), then the
     * bought courses that need a contract and have none yet (contractStatus 1, to be signed; no contractNo).
     */
    static Object contracts(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        JsonArray list = new JsonArray();
        synchronized (st) {
            for (Contract k : st.contracts) {
                if (k.userId.equals(u.id)) list.add(contractJson(k.contractNo, st.course(k.courseId), k.signDate, 2, k.stuCourseId));
            }
            for (Course c : st.courses) {
                String stuCourseId = stuCourseId(u.id, c.id);
                if (c.needContract && st.isBought(u.id, c.id) && st.contract(u.id, stuCourseId) == null) {
                    list.add(contractJson("", c, "", 1, stuCourseId));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", Math.max(1, toInt(r.param("pageNum"), 1)));
        o.addProperty("total", list.size());
        o.add("list", toInt(r.param("pageNum"), 1) > 1 ? new JsonArray() : list);
        return okB(o);
    }

    /** One row of my contracts. */
    static JsonObject contractJson(String contractNo, Course c, String effectiveDate, int contractStatus, String stuCourseId) {
        JsonObject o = new JsonObject();
        o.addProperty("contractNo", contractNo);
        o.addProperty("courseName", c == null ? "" : c.name);
        o.addProperty("amount", c == null ? 0 : c.price);
        o.addProperty("effectiveDate", effectiveDate);
        o.addProperty("endDate", "");
        o.addProperty("contractStatus", contractStatus);
        o.addProperty("stuCourseId", stuCourseId);
        return o;
    }

    /** uri_preview_contract: stuCourseId. 404 with a message when there is nothing to preview. */
    static Object previewContract(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        Course c = studentCourse(st, u.id, r.param("stuCourseId"));
        if (c == null || !c.needContract) return failB(404, "该课程无需签订合同");
        JsonObject o = new JsonObject();
        o.addProperty("contractUrl", "?stuCourseId=" + r.param("stuCourseId"));
        return okB(o);
    }

    /** uri_look_my_contract{contractNo}. */
    static Object lookContract(Request r) throws SessionExpired {
        User u = r.requireUser();
        State st = state(r.store());
        String no = r.rest.replaceFirst("^/", "");
        synchronized (st) {
            for (Contract k : st.contracts) {
                if (k.userId.equals(u.id) && k.contractNo.equals(no)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("contractUrl", "?contractNo=" + k.contractNo);
                    return okB(o);
                }
            }
        }
        return failB(404, "合同不存在");
    }

    /** uri_contract_preview_h5?contractNo=… or ?stuCourseId=…: the contract as a page. */
    static Object contractPage(Request r) {
        State st = state(r.store());
        JsonObject page = new JsonObject();
        JsonArray paragraphs = new JsonArray();
        String no = r.param("contractNo");
        Contract k = null;
        synchronized (st) {
            for (Contract c : st.contracts) if (c.contractNo.equals(no)) k = c;
        }
        if (k != null) {
            Course c = st.course(k.courseId);
            page.addProperty("title", "课程服务合同 " + k.contractNo);
            paragraphs.add("课程：" + (c == null ? "" : c.name));
            paragraphs.add("学员：" + k.stuName);
            paragraphs.add("签订日期：" + k.signDate);
        } else {
            page.addProperty("title", "课程服务合同（预览）");
            paragraphs.add("学员签订后，本合同在双方之间生效。");
        }
        page.add("paragraphs", paragraphs);
        return LocalServer.page(page);
    }

    // ---------------------------------------------------------------- payment gateway

    /**
     * pay_gateway/order/{orderNo} (the order's url): status 302 once the order is paid, else 200
     * with the checkout fields. /checkout/app/checkout, /checkout/app/pay, /checkout/app/result as
     * CheckoutApi reads them. Paying answers an Alipay order string; it never marks the order paid.
     */
    static Object gateway(Request r) {
        State st = state(r.store());
        String path = r.rest;
        Order o;
        if (path.startsWith("/order/")) {
            o = st.order(path.substring("/order/".length()));
            if (o == null || !o.paySign.equals(r.param("sign"))) return failB(400, "支付信息有误");
            if (o.status == 1) return failB(302, "订单已支付");
            if (o.status != 0) return failB(400, "订单已关闭");
            JsonObject result = new JsonObject();
            result.addProperty("appid", GATEWAY_APPID);
            result.addProperty("clientIp", "127.0.0.1");
            result.addProperty("clientTypeCode", "APP");
            result.addProperty("orderId", o.orderNo);
            result.addProperty("sign", o.paySign);
            return okB(result);
        }
        o = st.order(r.param("orderId"));
        if (o == null || !o.paySign.equals(r.param("sign"))) return failB(400, "支付信息有误");
        if (o.status == 1) return failB(302, "订单已支付");
        if (o.status != 0) return failB(400, "订单已关闭");
        Course c = st.course(o.courseId);
        JsonObject result = new JsonObject();
        result.addProperty("appid", GATEWAY_APPID);
        result.addProperty("orderId", o.orderNo);
        result.addProperty("sign", o.paySign);
        switch (path) {
            case "/checkout/app/checkout": {
                result.addProperty("clientIp", r.param("clientIp"));
                result.addProperty("clientTypeCode", r.param("clientTypeCode"));
                result.addProperty("currentPrice", o.amount);
                result.addProperty("discountAmount", o.discount);
                result.addProperty("lowestPortionPrice", o.amount);
                result.addProperty("totalAmount", o.amount);
                result.addProperty("originalPrice", o.original);
                result.addProperty("portionPrice", 0.0);
                result.addProperty("orderDesc", c == null ? "" : c.name);
                result.addProperty("productName", c == null ? "" : c.name);
                JsonArray methods = new JsonArray();
                JsonObject alipay = new JsonObject();
                alipay.addProperty("code", "ALIPAY_APP");
                alipay.addProperty("name", "支付宝");
                alipay.addProperty("clientTypeId", 1);
                alipay.addProperty("isDivideSupported", 0);
                alipay.addProperty("status", "1");
                alipay.addProperty("logoUrl", "");
                alipay.addProperty("mwLogoUrl", "");
                methods.add(alipay);
                JsonObject wx = new JsonObject();
                wx.addProperty("code", "WEIXIN_APP");
                wx.addProperty("name", "微信支付");
                wx.addProperty("clientTypeId", 1);
                wx.addProperty("isDivideSupported", 0);
                wx.addProperty("status", "1");
                wx.addProperty("logoUrl", "");
                wx.addProperty("mwLogoUrl", "");
                methods.add(wx);
                result.add("paymentMethodList", methods);
                return okB(result);
            }
            case "/checkout/app/pay": {
                String method = r.param("paymentMethodCode");
                result.addProperty("paymentMethodCode", method);
                result.addProperty("subOrderId", o.orderNo + "-1");
                if ("WEIXIN_APP".equals(method)) {
                    JsonObject content = new JsonObject();
                    content.addProperty("appid", "wx-local");
                    content.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    content.addProperty("package", "Sign=WXPay");
                    content.addProperty("partnerid", "local");
                    content.addProperty("prepayid", "prepay-" + o.orderNo);
                    content.addProperty("sign", o.paySign);
                    content.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    result.add("requestContent", content);
                } else {
                    result.addProperty("requestContent", "out_trade_no=" + o.orderNo + "&total_amount=" + money(o.amount));
                }
                return okB(result);
            }
            case "/checkout/app/result": {
                result.addProperty("url", r.server().baseUrl() + "pay_gateway/order/" + o.orderNo);
                return okB(result);
            }
            default:
                return failB(404, "no gateway path " + path);
        }
    }
}
