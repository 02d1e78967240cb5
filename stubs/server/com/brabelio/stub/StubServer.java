// Stand-in for the app's server (api.studyapp.example), which cannot be had here: a small HTTP server
// on 127.0.0.1 with its state in memory, seeded from seed.json. Payment is a billing service: orders
// stay unpaid unless a test's own call marks one paid (markPaid).
package com.brabelio.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.lang.reflect.Modifier;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class StubServer {
    private static final Set<String> AUTH = Set.of("coin", "coupon", "create_order", "order_submit", "pay_order",
            "change_password", "coupon_list", "comment_submit", "create_print", "invest", "operate");
    /** Replies leave out the transient fields; the seed, read below, fills them. */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static class User {
        public int id;
        public String username, password;
        public int coin, vip_level, vip_start, vip_end;
        public String weixin_code, fromUserName, qqopenid, qqnickname, wechatnickname, headimgurl;
    }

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

    public record PrintJob(int user_id, int paper_id) {}

    public record Operation(int user_id, String operation) {}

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
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private final Seed seed;
    private final Map<Integer, Coupon> coupons = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<Order> sold = new ArrayList<>();
    private final HttpServer server;
    private int orderCount;

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
            seed = gson.fromJson(new InputStreamReader(in, UTF_8), Seed.class);
        }
        seed.users.forEach(user -> users.put(user.id, user));
        seed.coupons.forEach(coupon -> coupons.put(coupon.id, coupon));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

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
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
        }
        byte[] body = GSON.toJson(reply(ex.getRequestURI().getPath().substring(1), p, ex)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private synchronized JsonObject reply(String action, Map<String, String> p, HttpExchange ex) {
        hits.merge(action, 1, Integer::sum);
        User user = users.get(num(p, "user_id"));
        if (user != null && !user.password.equals(p.get("password"))) user = null;
        if (user == null && AUTH.contains(action)) return fail(401, "请先登录");
        Order order = orders.get(String.valueOf(p.get("order_no")));
        if (order != null && user != null && order.user_id != user.id) order = null;
        Coupon coupon = coupons.get(num(p, "coupon_id"));
        if (coupon != null && user != null && coupon.owner != user.id) coupon = null;
        Map<String, List<?>> lists = Map.of("qtype", seed.qtypes, "banner", seed.settings,
                "update_check", seed.categories, "all_questions", seed.categories, "paper_list", seed.papers,
                "course_list", seed.courses, "tag_list", seed.tags, "question_bank", seed.banks);
        if (lists.containsKey(action)) return data(lists.get(action));
        switch (action) {
        case "login":
            if (user == null) return fail(1, "用户名或密码错误");
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, user.id);
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
            return bean(user);
        case "stat", "chapter":
            return data(children(seed.categories, num(p, "parent_id")));
        case "category_questions":
            if (!has(seed.categories, num(p, "category_id"))) return fail(1, "分类不存在");
            return data(children(seed.questions, num(p, "category_id")));
        case "recent_sell":
            List<String> lines = new ArrayList<>();
            for (Order o : sold) lines.add(users.get(o.user_id).username + " 购买了 " + o.product_name);
            lines.addAll(seed.recent_sell);
            List<String> shown = page(lines, num(p, "page"), num(p, "size"));
            return data(shown.stream().map(line -> Map.of("message", line)).toList());
        case "error_report":
            if (empty(p.get("message"))) return fail(1, "内容不能为空");
            errorReports.add(p.get("message"));
            return ok("已收到");
        case "comment_list":
            List<Comment> list = new ArrayList<>();
            for (Comment c : comments) if (c.question_id == num(p, "question_id")) list.add(0, c);
            return data(page(list, num(p, "page"), 10));
        case "change_username":
            User owner = session(ex);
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
            return ok("" + Math.max(0, num(p, "price") - coupon.discount));
        case "create_order":
            int price = num(p, "price");
            if (price <= 0) return fail(1, "价格无效");
            boolean key = seed.settings.stream()
                    .anyMatch(s -> s.key.equals("golden_key_price") && s.value.equals("" + price));
            order = new Order();
            order.order_id = "EX" + (++orderCount);
            order.price = order.amount = price;
            order.product_name = key ? "金钥匙" : price + "金币";
            order.product_desc = "购买" + order.product_name;
            order.user_id = user.id;
            orders.put(order.order_id, order);
            return bean(order);
        case "order_submit":
            String paySoft = "" + p.get("pay_soft");
            if (order == null) return fail(1, "订单不存在");
            if (coupon == null && num(p, "coupon_id") > 0) return fail(1, "红包不可用");
            if (!paySoft.matches("qr_wechat|qr_alipay|alipay|else|h5|wechat")) return fail(1, "支付方式无效");
            order.price = coupon == null ? order.amount : Math.max(0, order.amount - coupon.discount);
            order.coupon_code = coupon == null ? "" : "" + coupon.id;
            order.qr_code = paySoft.startsWith("qr_") ? "pay://" + order.order_id : "";
            order.notify_url = paySoft.equals("wechat") ? getUrl() + "/notify" : "";
            boolean direct = (order.qr_code + order.notify_url).isEmpty();
            order.intent_uri = direct ? getUrl() + "/pay?order_no=" + order.order_id : "";
            return bean(order);
        case "pay_order":
            return order == null ? fail(1, "订单不存在") : bean(order);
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
            if (!has(seed.papers, num(p, "paper_id"))) return fail(1, "试卷不存在");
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

    private User session(HttpExchange ex) {
        for (String cookie : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) {
            if (cookie.startsWith("sid=")) return users.get(sessions.getOrDefault(cookie.substring(4), 0));
        }
        return null;
    }

    private static List<Row> children(List<Row> rows, int parentId) {
        return rows.stream().filter(row -> row.parent_id == parentId).toList();
    }

    private static boolean has(List<Row> rows, int id) {
        return rows.stream().anyMatch(row -> row.id == id);
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        if (size <= 0) size = 10;
        int from = Math.min(list.size(), (Math.max(page, 1) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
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

    private static JsonObject ok(String text) {
        return bean(Map.of("message", text));
    }

    private static JsonObject data(Object list) {
        return bean(Map.of("data", list));
    }

    private static JsonObject bean(Object o) {
        JsonObject reply = fail(0, "");
        GSON.toJsonTree(o).getAsJsonObject().entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }
}
