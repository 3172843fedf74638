// Stand-in for the shop server, which cannot be had here: it answers the app from stubs/shop-data.
package shop.zhongsheng.stub;

import com.dd.plist.NSObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stands in for the shop server behind www.mall.example, www.store.example and api.example, which
 * cannot be reached here: a JDK HttpServer on 127.0.0.1 that computes every answer from the data
 * folder (stubs/shop-data, or the folder the system property shop.data names), read anew on each
 * request. HostMapping sends the shop hosts to it; the path alone picks the answer.
 */
public class ShopServer {

    /**
     * Goods a page in the app's lists.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Sort keys to goods fields: the list's sort_type values and the API's key values (1 sales,
     * 2 popularity, 3 price).
     */
    private static final Map<String, String> SORT_FIELDS = Map.of("new_desc", "id", "price_desc", "coupon_price",
            "price_asc", "coupon_price", "sales_desc", "volume", "1", "volume", "2", "evaluations", "3", "coupon_price");

    /**
     * API keys whose browse history was cleared while this JVM runs.
     */
    private static final Set<String> clearedBrowse = Collections.synchronizedSet(new HashSet<>());

    /**
     * Starts the server once per JVM and returns its port. The port is kept in the system property
     * shop.stub.port, so another class loader (another Robolectric sandbox) gets the same server.
     */
    public static synchronized int start() throws IOException {
        String running = System.getProperty("shop.stub.port");
        if (running != null) {
            return Integer.parseInt(running);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ShopServer::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("shop.stub.port", String.valueOf(port));
        return port;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Parameters come from the query and from a form body (POST); a later one of the same
        // name wins, so goods_list's sort "key" replaces the API key sent before it.
        Map<String, String> q = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), q);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        String path = exchange.getRequestURI().getRawPath();
        String type = "application/json; charset=utf-8";
        Object answer;
        switch (path) {
            case "/app/classifys.html":
                answer = object("class_list", children("0", false));
                break;
            case "/app/classifyLists.html":
                answer = object("class_list", children(q.get("pid"), true));
                break;
            case "/app/goodsLists.html":
                List<JsonObject> list = sort(goods(q.get("sort_id"), null, null, q.get("fromPrice"), q.get("toPrice")),
                        q.get("sort_type"), "price_asc".equals(q.get("sort_type")));
                answer = object("goods_list", slice(items(list, false), number(q.get("page_num"), 1), PAGE_SIZE));
                break;
            case "/app/goodsDetails.html":
                JsonArray details = new JsonArray();
                JsonObject found = find(data("goods.json"), "id", q.get("goodsId"));
                if (found != null) {
                    JsonObject detail = item(found, false);
                    detail.addProperty("goods_body", text(found, "body"));
                    details.add(detail);
                }
                answer = details;
                break;
            case "/app/androidIndexLayout.html":
                answer = homeLayout(number(q.get("page_num"), 1));
                break;
            case "/app/iconMenuGoodsList.html":
                JsonObject block = new JsonObject();
                block.add("item", slice(items(goods(q.get("sort_id"), null, null, null, null), true),
                        number(q.get("page_num"), 1), PAGE_SIZE));
                JsonArray blocks = new JsonArray();
                blocks.add(object("goods1", block));
                answer = blocks;
                break;
            case "/app/iosHomeHandPickLayoutPlist.html":
                type = "text/xml; charset=utf-8";
                answer = NSObject.fromJavaObject(new Gson().fromJson(data("settings.json"), List.class)).toXMLPropertyList();
                break;
            case "/app/initconfig.html":
                JsonArray configs = new JsonArray();
                configs.add(data("version.json"));
                answer = configs;
                break;
            case "/mobile/index.php":
                answer = api(q);
                break;
            default:
                // Any path under /img/ or /avatar/, or ending in .png, gets a freshly drawn 16 by
                // 16 PNG filled with one colour taken from the path's hash. The real avatar host
                // serves the stored picture instead, so images shown in the app have none of the
                // real content.
                if (path.startsWith("/img/") || path.startsWith("/avatar/") || path.endsWith(".png")) {
                    // A small image in a colour of its own for each name.
                    BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                    for (int i = 0; i < 256; i++) {
                        image.setRGB(i % 16, i / 16, path.hashCode() & 0xffffff);
                    }
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    send(exchange, "image/png", png.toByteArray());
                    return;
                }
                type = "text/html; charset=utf-8";
                answer = "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>";
        }
        send(exchange, type, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The shop API: act and op pick the call; every answer is {code, datas, hasmore, page_total},
     * with {"error": ...} as datas when the call fails.
     */
    private static JsonObject api(Map<String, String> q) throws IOException {
        String act = q.getOrDefault("act", "");
        String op = q.getOrDefault("op", "");
        JsonObject member = act.startsWith("member_") ? find(data("members.json"), "key", q.get("key")) : null;
        if (act.startsWith("member_") && member == null) {
            return error("请登录");
        }
        switch (act) {
            case "goods":
                return goodsApi(op, q);
            case "goods_class":
                if (op.equals("index")) {
                    return answer(object("class_list", children("0", false)));
                }
                if (!op.equals("get_child_all")) {
                    return error("接口不存在");
                }
                if (find(data("categories.json"), "id", q.get("sort_id")) == null) {
                    return error("分类不存在");
                }
                return answer(object("class_list", children(q.get("sort_id"), true)));
            case "index":
                return indexApi(op, q);
            case "member_goodsbrowse":
                if (op.equals("browse_list")) {
                    List<JsonObject> browsed = clearedBrowse.contains(q.get("key"))
                            ? new ArrayList<>() : byIds(member.getAsJsonArray("browse"));
                    return paged("goodsbrowse_list", items(browsed, false), q);
                }
                if (op.equals("browse_clearall")) {
                    clearedBrowse.add(q.get("key"));
                    return answer(new JsonPrimitive("1"));
                }
                return error("接口不存在");
            case "member_index":
                if (!op.equals("index") && !op.equals("my_asset")) {
                    return error("接口不存在");
                }
                return answer(op.equals("my_asset") ? member.get("asset") : object("member_info", member.get("member_info")));
            default:
                return error("接口不存在");
        }
    }

    private static JsonObject goodsApi(String op, Map<String, String> q) throws IOException {
        if (op.equals("goods_list")) {
            List<JsonObject> list = goods(q.get("sort_id"), q.get("keyword"), q.get("b_id"), q.get("price_from"), q.get("price_to"));
            return paged("goods_list", items(sort(list, q.get("key"), "1".equals(q.get("order"))), false), q);
        }
        JsonObject goods = find(data("goods.json"), "id", q.get("goods_id"));
        if (goods == null) {
            return error("商品不存在");
        }
        switch (op) {
            case "goods_detail":
                JsonObject detail = object("goods_info", item(goods, false));
                detail.addProperty("goods_image", text(goods, "image"));
                return answer(detail);
            case "goods_body":
                return answer(object("goods_body", new JsonPrimitive(text(goods, "body"))));
            case "calc":
                JsonObject area = find(data("areas.json"), "area_id", q.get("area_id"));
                if (area == null) {
                    return error("地区不存在");
                }
                JsonObject freight = object("area_name", area.get("area_name"));
                freight.add("freight", area.get("freight"));
                freight.addProperty("content", "运费：" + text(area, "freight") + "元");
                return answer(freight);
            case "goods_evaluate":
                // type 1 good (4 or 5 stars), 2 middling (3), 3 bad (1 or 2); empty for all.
                List<JsonObject> evaluations = new ArrayList<>();
                for (JsonElement e : goods.getAsJsonArray("evaluations")) {
                    int score = e.getAsJsonObject().get("score").getAsInt();
                    String grade = score >= 4 ? "1" : score == 3 ? "2" : "3";
                    if (empty(q.get("type")) || grade.equals(q.get("type"))) {
                        evaluations.add(e.getAsJsonObject());
                    }
                }
                return paged("goods_eval_list", evaluations, q);
            default:
                return error("接口不存在");
        }
    }

    private static JsonObject indexApi(String op, Map<String, String> q) throws IOException {
        JsonObject home = data("home.json").getAsJsonObject();
        JsonArray keywords = data("settings.json").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("SearchKeywordArray");
        switch (op) {
            case "getgg":
                return answer(object("adv_list", banners(home, q.get("ac_id"))));
            case "search_hot_info":
                JsonObject hot = object("name", keywords.get(0));
                hot.add("value", keywords.get(1));
                return answer(object("hot_info", hot));
            case "search_key_list":
                return answer(object("list", keywords));
            case "apk_version":
                return answer(data("version.json"));
            case "special":
                JsonObject special = find(home.get("specials"), "special_id", q.get("special_id"));
                if (special == null) {
                    return error("专题不存在");
                }
                JsonObject datas = object("special_title", special.get("special_title"));
                List<JsonObject> goods = items(byIds(special.getAsJsonArray("goods")), false);
                datas.add("goods_list", slice(goods, 1, goods.size()));
                return answer(datas);
            case "index":
                return answer(homeLayout(1));
            default:
                return error("接口不存在");
        }
    }

    /**
     * The five elements of the home page: banners, the home1 ad, the home2 tiles, the web block and
     * one page of goods, best sellers first.
     */
    private static JsonArray homeLayout(int page) throws IOException {
        JsonObject home = data("home.json").getAsJsonObject();
        JsonObject goods1 = home.getAsJsonObject("goods1").deepCopy();
        goods1.add("item", slice(items(sort(goods(null, null, null, null, null), "sales_desc", false), true), page, PAGE_SIZE));
        JsonArray layout = new JsonArray();
        layout.add(object("adv_list", object("item", banners(home, "1"))));
        layout.add(object("home1", home.get("home1")));
        layout.add(object("home2", home.get("home2")));
        layout.add(object("goods", home.get("goods")));
        layout.add(object("goods1", goods1));
        return layout;
    }

    private static JsonArray banners(JsonObject home, String acId) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("banners")) {
            if (text(e, "ac_id").equals(acId)) {
                banners.add(e);
            }
        }
        return banners;
    }

    /**
     * The categories under pid; with nested, each carries its own children under "goods".
     */
    private static JsonArray children(String pid, boolean nested) throws IOException {
        JsonArray children = new JsonArray();
        for (JsonElement e : data("categories.json").getAsJsonArray()) {
            if (text(e, "pid").equals(pid)) {
                JsonObject c = object("sort_id", e.getAsJsonObject().get("id"));
                c.addProperty("gc_parent_id", pid);
                c.addProperty("gridTitle", text(e, "title"));
                c.addProperty("image", text(e, "image"));
                c.addProperty("image_url", text(e, "image"));
                if (nested) {
                    c.add("goods", children(text(e, "id"), false));
                }
                children.add(c);
            }
        }
        return children;
    }

    /**
     * Goods of the category sortId and the categories below it (all goods when empty), whose name
     * holds keyword, of the brand, and whose coupon price lies within from and to; an empty
     * condition holds for all.
     */
    private static List<JsonObject> goods(String sortId, String keyword, String brand, String from, String to) throws IOException {
        Set<String> ids = new HashSet<>(Collections.singleton(sortId));
        JsonArray categories = data("categories.json").getAsJsonArray();
        int before;
        do {
            before = ids.size();
            for (JsonElement e : categories) {
                if (ids.contains(text(e, "pid"))) {
                    ids.add(text(e, "id"));
                }
            }
        } while (ids.size() != before);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : data("goods.json").getAsJsonArray()) {
            double price = Double.parseDouble(text(e, "coupon_price"));
            if ((empty(sortId) || ids.contains(text(e, "category")))
                    && (empty(keyword) || text(e, "name").contains(keyword))
                    && (empty(brand) || text(e, "brand").equals(brand))
                    && (empty(from) || price >= Double.parseDouble(from))
                    && (empty(to) || price <= Double.parseDouble(to))) {
                goods.add(e.getAsJsonObject());
            }
        }
        return goods;
    }

    /**
     * Orders the goods by the field a sort key names (newest, price, sales or popularity); any
     * other key keeps the data's order.
     */
    private static List<JsonObject> sort(List<JsonObject> goods, String key, boolean ascending) {
        String field = SORT_FIELDS.get(key == null ? "" : key);
        if (field != null) {
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> field.equals("evaluations")
                    ? g.getAsJsonArray(field).size() : Double.parseDouble(text(g, field)));
            goods.sort(ascending ? order : order.reversed());
        }
        return goods;
    }

    private static List<JsonObject> byIds(JsonArray ids) throws IOException {
        JsonArray all = data("goods.json").getAsJsonArray();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject g = find(all, "id", id.getAsString());
            if (g != null) {
                goods.add(g);
            }
        }
        return goods;
    }

    /**
     * Goods as the app reads them: GoodsInfo in lists shows xianshi_price as the platform price,
     * a home block's FlashSaleGoods shows it as the price after the coupon.
     */
    private static List<JsonObject> items(List<JsonObject> goods, boolean home) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : goods) {
            items.add(item(g, home));
        }
        return items;
    }

    private static JsonObject item(JsonObject g, boolean home) {
        JsonObject o = object("goods_id", g.get("id"));
        o.add("goods_name", g.get("name"));
        o.add("goods_image", g.get("image"));
        o.add("goods_image_url", g.get("image"));
        o.add("goods_price", g.get("price"));
        o.add("xianshi_price", g.get(home ? "coupon_price" : "price"));
        o.add("coupon_price", g.get("coupon_price"));
        o.add("coupon_amount", g.get("coupon_amount"));
        o.add("volume", g.get("volume"));
        o.add("goods_type", g.get("type"));
        o.add("click_url", g.get("click_url"));
        o.add("coupon_share_url", g.get("coupon_share_url"));
        return o;
    }

    private static JsonArray slice(List<JsonObject> list, int page, int size) {
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            slice.add(list.get(i));
        }
        return slice;
    }

    /**
     * One page of the list under the name: page is the page size, curpage the page.
     */
    private static JsonObject paged(String name, List<JsonObject> list, Map<String, String> q) {
        int size = number(q.get("page"), PAGE_SIZE);
        int current = number(q.get("curpage"), 1);
        int total = (list.size() + size - 1) / size;
        return answer(object(name, slice(list, current, size)), current < total, total);
    }

    private static JsonObject answer(JsonElement datas) {
        return answer(datas, false, 1);
    }

    private static JsonObject answer(JsonElement datas, boolean hasmore, int pageTotal) {
        JsonObject o = new JsonObject();
        o.addProperty("code", datas.isJsonObject() && datas.getAsJsonObject().has("error") ? 0 : 1);
        o.add("datas", datas);
        o.addProperty("hasmore", hasmore);
        o.addProperty("page_total", pageTotal);
        return o;
    }

    private static JsonObject error(String message) {
        return answer(object("error", new JsonPrimitive(message)), false, 0);
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private static JsonObject find(JsonElement list, String field, String value) {
        for (JsonElement e : list.getAsJsonArray()) {
            if (text(e, field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonElement e, String field) {
        return e.getAsJsonObject().get(field).getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s, int fallback) {
        return empty(s) ? fallback : Integer.parseInt(s);
    }

    private static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(Files.readString(Paths.get(System.getProperty("shop.data", "stubs/shop-data"), name)));
    }

    private static void parse(String text, Map<String, String> into) {
        if (empty(text)) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
