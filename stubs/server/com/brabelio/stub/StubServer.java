// Stand-in for the app's server (api.studyapp.example), which cannot be had here: a small HTTP server
// on 127.0.0.1 with its state in memory, seeded from seed.json. Payment is a billing service: orders
// stay unpaid unless a test's own call marks one paid (markPaid).
package com.brabelio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /** The actions that need the user's id and password. */
    private static final Set<String> AUTH = Set.of("coin", "coupon", "create_order", "order_submit", "pay_order",
            "change_password", "coupon_list", "comment_submit", "create_print", "invest", "operate");
    private static final Set<String> PAY_SOFTS = Set.of("qr_wechat", "qr_alipay", "alipay", "else", "h5", "wechat");
    /** Replies: transient fields stay inside the server. */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The seed: it also fills the transient fields. */
    private static final Gson SEED_GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

    public static class User {
        public int id;
        public String username, password;
        public int coin, vip_level, vip_start, vip_end;
        public String weixin_code, fromUserName, qqopenid, qqnickname, wechatnickname, headimgurl;
    }

    /** A category, question, question type, paper, course, tag or bank. */
    public static class Row {
        public int id, parent_id;
        public String name;
    }

    public static class Setting {
        public String key, value;
    }

    public static class Order {
        public String order_id;
        public int price;
        public String product_name, product_desc;
        public int user_id;
        public String coupon_code = "", qr_code = "", notify_url = "", intent_uri = "";
        public int status;
        /** What was bought: the price before any coupon. */
        public transient int amount;
    }

    public static class Coupon {
        public int id;
        public String name;
        public transient int owner, discount;
    }

    public static class Comment {
        public transient int question_id;
        public String content, comment_user_name, comment_user_avatar;
    }

    /** A paper to print for a user. */
    public record PrintJob(int user_id, int paper_id) {
    }

    /** An operation a user did. */
    public record Operation(int user_id, String operation) {
    }

    /** The layout of seed.json. */
    private static class Seed {
        List<User> users;
        List<Row> categories, questions, qtypes, papers, courses, tags, banks;
        List<Coupon> coupons;
        List<Setting> settings;
        List<String> recent_sell;
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<String> errorReports = new CopyOnWriteArrayList<>();
    public final List<PrintJob> printJobs = new CopyOnWriteArrayList<>();
    public final List<Operation> operations = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** Requests received, by action. */
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private final Seed seed;
    private final Map<Integer, Coupon> coupons = new HashMap<>();
    /** Session id of the cookie -> user id. */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Paid orders, newest first. */
    private final List<Order> sold = new ArrayList<>();
    private int orderCount;
    private HttpServer server;

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/com/brabelio/stub/seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            seed = SEED_GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        for (User user : seed.users) users.put(user.id, user);
        for (Coupon coupon : seed.coupons) coupons.put(coupon.id, coupon);
    }

    public static StubServer start() throws IOException {
        return start(0);
    }

    private static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks an order paid, as the billing service would, and credits its user: the key or the coins. */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) throw new IllegalArgumentException("no order " + orderNo);
        if (order.status == 1) return;
        order.status = 1;
        sold.add(0, order);
        User user = users.get(order.user_id);
        if ("金钥匙".equals(order.product_name)) {
            int now = (int) (System.currentTimeMillis() / 1000);
            user.vip_level = 1;
            user.vip_start = now;
            user.vip_end = now + 365 * 24 * 3600;
        } else {
            user.coin += order.amount;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String text;
        synchronized (this) {
            hits.merge(action, 1, Integer::sum);
            text = GSON.toJson(reply(action, p, ex));
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject reply(String action, Map<String, String> p, HttpExchange ex) {
        User user = users.get(num(p, "user_id"));
        if (user != null && !user.password.equals(p.get("password"))) user = null;
        if (user == null && AUTH.contains(action)) return fail(401, "请先登录");
        Order order = orders.get(String.valueOf(p.get("order_no")));
        Coupon coupon = coupons.get(num(p, "coupon_id"));
        if (coupon != null && user != null && coupon.owner != user.id) coupon = null;
        switch (action) {
            case "login":
                if (user == null) return fail(1, "用户名或密码错误");
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, user.id);
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
                return bean(user);
            case "stat", "chapter":
                return data(children(seed.categories, num(p, "parent_id")));
            case "qtype":
                return data(seed.qtypes);
            case "banner":
                return data(seed.settings);
            case "update_check", "all_questions":
                return data(seed.categories);
            case "category_questions":
                if (find(seed.categories, num(p, "category_id")) == null) return fail(1, "分类不存在");
                return data(children(seed.questions, num(p, "category_id")));
            case "paper_list":
                return data(seed.papers);
            case "course_list":
                return data(seed.courses);
            case "tag_list":
                return data(seed.tags);
            case "question_bank":
                return data(seed.banks);
            case "recent_sell":
                List<String> lines = new ArrayList<>();
                for (Order o : sold) lines.add(users.get(o.user_id).username + " 购买了 " + o.product_name);
                lines.addAll(seed.recent_sell);
                List<Map<String, String>> rows = new ArrayList<>();
                for (String line : page(lines, num(p, "page"), num(p, "size"))) rows.add(Map.of("message", line));
                return data(rows);
            case "error_report":
                if (empty(p.get("message"))) return fail(1, "内容不能为空");
                errorReports.add(p.get("message"));
                return ok("已收到");
            case "comment_list":
                List<Comment> list = new ArrayList<>();
                for (Comment c : comments) if (c.question_id == num(p, "question_id")) list.add(0, c);
                return data(page(list, num(p, "page"), 10));
            case "change_username":
                User owner = users.get(session(ex));
                String name = p.get("username");
                if (owner == null) return fail(401, "请先登录");
                if (empty(name)) return fail(1, "用户名不能为空");
                for (User other : users.values()) {
                    if (other != owner && other.username.equals(name)) return fail(1, "用户名已存在");
                }
                owner.username = name;
                return ok("修改成功");
            case "coin":
                return bean(user);
            case "coupon":
                if (coupon == null) return fail(1, "红包不可用");
                return ok(String.valueOf(Math.max(0, num(p, "price") - coupon.discount)));
            case "create_order":
                int price = num(p, "price");
                if (price <= 0) return fail(1, "价格无效");
                order = new Order();
                order.order_id = "EX" + (++orderCount);
                order.price = order.amount = price;
                order.product_name = String.valueOf(price).equals(setting("golden_key_price")) ? "金钥匙" : price + "金币";
                order.product_desc = "购买" + order.product_name;
                order.user_id = user.id;
                orders.put(order.order_id, order);
                return bean(order);
            case "order_submit":
                if (order == null || order.user_id != user.id) return fail(1, "订单不存在");
                if (coupon == null && num(p, "coupon_id") > 0) return fail(1, "红包不可用");
                String paySoft = String.valueOf(p.get("pay_soft"));
                if (!PAY_SOFTS.contains(paySoft)) return fail(1, "支付方式无效");
                order.price = coupon == null ? order.amount : Math.max(0, order.amount - coupon.discount);
                order.coupon_code = coupon == null ? "" : String.valueOf(coupon.id);
                order.qr_code = paySoft.startsWith("qr_") ? "pay://" + order.order_id : "";
                order.notify_url = paySoft.equals("wechat") ? getUrl() + "/notify" : "";
                order.intent_uri = order.qr_code.isEmpty() && order.notify_url.isEmpty()
                        ? getUrl() + "/pay?order_no=" + order.order_id : "";
                return bean(order);
            case "pay_order":
                if (order == null || order.user_id != user.id) return fail(1, "订单不存在");
                return bean(order);
            case "change_password":
                if (!user.username.equals(p.get("username")) || empty(p.get("new_password"))) {
                    return fail(1, "用户名或新密码有误");
                }
                user.password = p.get("new_password");
                return ok("密码修改成功");
            case "coupon_list":
                List<Coupon> own = new ArrayList<>();
                for (Coupon c : coupons.values()) if (c.owner == user.id) own.add(c);
                return data(own);
            case "comment_submit":
                if (empty(p.get("content"))) return fail(1, "评论内容不能为空");
                Comment comment = new Comment();
                comment.question_id = num(p, "question_id");
                comment.content = p.get("content");
                comment.comment_user_name = user.username;
                comment.comment_user_avatar = user.headimgurl;
                comments.add(comment);
                return bean(comment);
            case "create_print":
                if (find(seed.papers, num(p, "paper_id")) == null) return fail(1, "试卷不存在");
                printJobs.add(new PrintJob(user.id, num(p, "paper_id")));
                return ok("打印任务已创建");
            case "invest":
                int coins = num(p, "coins");
                if (coins <= 0 || coins > user.coin) return fail(1, "金币不足");
                user.coin -= coins;
                return ok("剩余" + user.coin + "金币");
            case "operate":
                if (empty(p.get("operation"))) return fail(1, "操作不能为空");
                operations.add(new Operation(user.id, p.get("operation")));
                return ok("操作成功");
            default:
                return fail(404, "未知操作");
        }
    }

    /** The user of the session cookie, or 0. */
    private int session(HttpExchange ex) {
        for (String cookie : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) {
            if (cookie.startsWith("sid=")) return sessions.getOrDefault(cookie.substring(4), 0);
        }
        return 0;
    }

    private String setting(String key) {
        for (Setting setting : seed.settings) if (setting.key.equals(key)) return setting.value;
        return null;
    }

    private static List<Row> children(List<Row> rows, int parentId) {
        List<Row> list = new ArrayList<>();
        for (Row row : rows) if (row.parent_id == parentId) list.add(row);
        return list;
    }

    private static Row find(List<Row> rows, int id) {
        for (Row row : rows) if (row.id == id) return row;
        return null;
    }

    /** One page of the list, pages counted from 1. */
    private static <T> List<T> page(List<T> list, int page, int size) {
        if (size <= 0) size = 10;
        int from = Math.min(list.size(), (Math.max(page, 1) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static int num(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("error_message", msg);
        return reply;
    }

    /** A plain reply: {"message": text}. */
    private static JsonObject ok(String text) {
        return bean(Map.of("message", text));
    }

    /** The object's fields at top level, as a success. */
    private static JsonObject bean(Object o) {
        JsonObject reply = fail(0, "");
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(o).getAsJsonObject().entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static JsonObject data(Object list) {
        return bean(Map.of("data", list));
    }
}
