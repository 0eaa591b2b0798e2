/*
 * ShopStandIn: a stand-in for the shop's server, for the tests and the start command (not part of the app).
 * One HTTPS server on 127.0.0.1:443 (TLS from stubs/server/keystore.p12) answers every path of
 * dn.roc.dnfire.common.HttpMethod, whatever host the app named, from stubs/server/seed.json and from
 * state kept in memory (users, sign-in codes, carts, collections, comments, notices, records...).
 * No SMS gateway: a sign-in code is printed on stdout as "code for <mobile>: <code>".
 * Any image path gets one small placeholder PNG; /standin/version?set=NN changes getVersion's answer.
 * Run from the project root: java -cp gson-2.8.5.jar stubs/server/ShopStandIn.java
 */
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopStandIn {
    static final String DIR = "stubs/server/", PASS = "dnfire", CAT = "https://www.catalog.example/";
    static final String[] CERTS = {"url_cy", "url_sc", "url_sms", "url_rz_3c", "url_rz_ce", "url_rz_cy", "url_rz_fb",
            "url_rz_fm", "url_rz_jy", "url_rz_lpcb", "url_rz_ul", "url_rz_vds", "url_rz_xs"};
    static final int GOODS_PAGE = 10, NEWS_PAGE = 24;
    static final Object NOT_FOUND = new Object();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static JsonObject seed;
    static String version;
    static byte[] png;
    //seed indexes
    static Map<String, JsonObject> goods = new LinkedHashMap<>(), brands = new LinkedHashMap<>(),
            cats = new LinkedHashMap<>(), articles = new LinkedHashMap<>(), library = new HashMap<>();
    //state
    static Map<String, JsonObject> users = new LinkedHashMap<>();
    static Map<String, String> logins = new HashMap<>(), social = new HashMap<>(), codes = new HashMap<>();
    static Map<String, List<JsonObject>> carts = new HashMap<>();
    static Map<String, LinkedHashSet<String>> coGoods = new HashMap<>(), lkBrands = new HashMap<>(),
            readNotices = new HashMap<>(), browsing = new HashMap<>(), searches = new HashMap<>();
    static Map<String, LinkedHashMap<String, String>> coArticles = new HashMap<>();
    static Set<String> readExpress = new HashSet<>(), cancelled = new HashSet<>();
    static List<JsonObject> comments = new ArrayList<>(), inquiries = new ArrayList<>(), calls = new ArrayList<>(),
            cancellations = new ArrayList<>();
    static int nextUser = 1, nextRec = 1;

    public static void main(String[] args) throws Exception {
        seed = new JsonParser().parse(new InputStreamReader(new FileInputStream(DIR + "seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        version = str(seed.getAsJsonObject("version"), "version");
        index("goods", "id", goods);
        index("brands", "brand_id", brands);
        index("categories", "cat_id", cats);
        index("articles", "id", articles);
        index("library", "id", library);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String id = str(u, "userid");
            users.put(id, u);
            logins.put(str(u, "mobile"), id);
            nextUser = Math.max(nextUser, Integer.parseInt(id) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject().deepCopy());
        png = placeholder();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(DIR + "keystore.p12"), PASS.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ShopStandIn::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("ShopStandIn listening on https://127.0.0.1:443");
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            // Images are recognised only by the path's suffix (png, jpg, jpeg, gif or webp, in any
            // case). Every one gets the same one-colour 16x16 PNG labelled image/png, even when
            // the name asks for another format, so image content and size are never those the path
            // names.
            if (path.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif|webp)")) {
                type = "image/png";
                body = png;
            } else {
                Object r;
                synchronized (ShopStandIn.class) {
                    r = answer(path, q);
                }
                if (r == NOT_FOUND) {
                    status = 404;
                    type = "text/plain";
                    body = "not found".getBytes();
                } else body = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    //one case per HttpMethod path
    static Object answer(String path, Map<String, String> q) {
        String uid = q.getOrDefault("userid", "");
        switch (path) {
            case "/standin/version":
                if (q.containsKey("set")) version = q.get("set");
                return version;
            case "/mobile/version.php": {
                JsonObject o = new JsonObject();
                o.addProperty("version", version);
                o.addProperty("strdata", str(seed.getAsJsonObject("version"), "strdata"));
                return o;
            }
            case "/mobile/sh.php":
                return seed.get("sh").getAsString();
            case "/mobile/openadver.php":
                return seed.get("openadver");
            case "/mobile/index.php": {
                JsonObject ix = seed.getAsJsonObject("index"), o = new JsonObject();
                o.add("appbanner", seed.get("appbanner"));
                JsonArray pcatr = new JsonArray();
                for (JsonElement id : ix.getAsJsonArray("pcatr")) pcatr.add(newsItem(articles.get(id.getAsString())));
                o.add("pcatr", pcatr);
                for (String k : new String[]{"goods", "projects", "gysw"}) {
                    JsonArray a = new JsonArray();
                    for (JsonElement id : ix.getAsJsonArray(k)) a.add(indexItem(goods.get(id.getAsString())));
                    o.add(k, a);
                }
                return o;
            }
            case "/mobile/browsing.php":
                return cateItems(rev(set(browsing, uid)));
            case "/mobile/category.php":
                return categoryTotal();
            case "/mobile/goodslist.php":
                return goodsList(q.getOrDefault("cateid", ""), q.getOrDefault("brandid", "0"), q.get("page"));
            case "/mobile/brand.php":
                return brandGoods(q.getOrDefault("brandid", ""), q.getOrDefault("cateid", "0"), q.get("page"));
            case "/mobile/brandinfo.php": {
                JsonObject b = brands.get(q.getOrDefault("brandid", ""));
                if (b == null) return JsonNull.INSTANCE;
                JsonObject o = pick(b, "brand_name", "brand_logo", "brand_desc");
                o.add("comment", commentList("2", str(b, "brand_id"), null));
                o.add("article", newsItems(aboutBrand(str(b, "brand_name"), 5)));
                return o;
            }
            case "/mobile/search.php": {
                String kw = q.getOrDefault("keywords", "").trim();
                List<JsonElement> found = new ArrayList<>();
                for (JsonObject g : goods.values())
                    if (str(g, "name").contains(kw) || brandName(g).contains(kw)) found.add(cateItem(g));
                if (num(uid) > 0 && kw.length() > 0) recordFirst(set(searches, uid), kw);
                JsonObject o = new JsonObject();
                o.add("product", page(found, q.get("page"), GOODS_PAGE, o, "thispage", "totalpage"));
                return o;
            }
            case "/mobile/searchrecord.php":
                return rev(set(searches, uid));
            case "/mobile/goods.php":
                return goodsTotal(q.getOrDefault("id", ""), uid);
            case "/mobile/commentlist.php":
                return commentList(q.getOrDefault("type", ""), q.getOrDefault("itemid", ""), q.get("userid"));
            case "/mobile/comment.php": {
                JsonObject c = new JsonObject();
                c.addProperty("type", q.getOrDefault("type", ""));
                c.addProperty("itemid", q.getOrDefault("itemid", ""));
                c.addProperty("userid", uid);
                c.addProperty("content", q.getOrDefault("content", ""));
                c.addProperty("formattime", now());
                comments.add(c);
                return "评论成功";
            }
            case "/mobile/manufactorcall.php":
            case "/mobile/callandsend.php": {
                JsonObject c = new JsonObject();
                for (Map.Entry<String, String> e : q.entrySet()) c.addProperty(e.getKey(), e.getValue());
                c.addProperty("time", now());
                calls.add(c);
                return "记录成功";
            }
            case "/mobile/cogoods.php":
                return toggle(set(coGoods, uid), q.getOrDefault("goodsid", "")) ? "收藏成功" : "取消收藏";
            case "/mobile/iscogoods.php":
                return (set(coGoods, uid).contains(q.getOrDefault("goodsid", "")) ? "已收藏" : "未收藏") + cart(uid).size();
            case "/mobile/coarticle.php": {
                LinkedHashMap<String, String> m = coArticles.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                String aid = q.getOrDefault("articleid", "");
                if (m.remove(aid) != null) return "取消收藏";
                m.put(aid, q.getOrDefault("title", ""));
                return "收藏成功";
            }
            case "/mobile/iscoarticle.php":
                return coArticles.getOrDefault(uid, new LinkedHashMap<>()).containsKey(q.getOrDefault("articleid", "")) ? "已收藏" : "未收藏";
            case "/mobile/coarticles.php": {
                JsonArray a = new JsonArray();
                for (Map.Entry<String, String> e : rev(coArticles.getOrDefault(uid, new LinkedHashMap<>()).entrySet())) {
                    JsonObject n = articles.containsKey(e.getKey()) ? newsItem(articles.get(e.getKey())) : new JsonObject();
                    n.addProperty("id", e.getKey());
                    if (!n.has("title")) n.addProperty("title", e.getValue());
                    a.add(n);
                }
                return a;
            }
            case "/mobile/collect.php":
                return cateItems(rev(set(coGoods, uid)));
            case "/mobile/addcart.php": {
                String gid = q.getOrDefault("goodsid", "");
                if (!goods.containsKey(gid)) return "商品不存在";
                for (JsonObject line : cart(uid))
                    if (str(line, "goods_id").equals(gid)) {
                        line.addProperty("goods_number", String.valueOf(num(str(line, "goods_number")) + 1));
                        return "添加成功";
                    }
                JsonObject line = new JsonObject();
                line.addProperty("rec_id", String.valueOf(nextRec++));
                line.addProperty("goods_id", gid);
                line.addProperty("goods_number", "1");
                cart(uid).add(line);
                return "添加成功";
            }
            case "/mobile/cart.php": {
                JsonArray a = new JsonArray();
                for (JsonObject line : cart(uid)) {
                    JsonObject g = goods.get(str(line, "goods_id")), o = pick(line, "rec_id", "goods_id", "goods_number");
                    o.addProperty("goods_name", str(g, "name"));
                    o.addProperty("goods_img", str(g, "thumb"));
                    o.addProperty("brand_name", brandName(g));
                    o.addProperty("is_stop", str(g, "stop"));
                    a.add(o);
                }
                return a;
            }
            case "/mobile/delcart.php":
                return cart(uid).removeIf(l -> str(l, "rec_id").equals(q.getOrDefault("recid", ""))) ? "删除成功" : "删除失败";
            case "/mobile/submitcart.php": {
                JsonArray items;
                try {
                    items = new JsonParser().parse(q.getOrDefault("cart", "")).getAsJsonArray();
                } catch (Exception e) {
                    items = new JsonArray();
                }
                if (items.size() == 0) return "请选择询价商品";
                JsonObject inq = new JsonObject();
                for (String k : new String[]{"userid", "mobile", "username", "address"}) inq.addProperty(k, q.getOrDefault(k, ""));
                inq.add("cart", items);
                inq.addProperty("time", now());
                inquiries.add(inq);
                Set<String> recs = new HashSet<>();
                for (JsonElement e : items) recs.add(str(e.getAsJsonObject(), "rec_id"));
                cart(uid).removeIf(l -> recs.contains(str(l, "rec_id")));
                return "询价成功";
            }
            case "/mobile/lkbrand.php":
                return toggle(set(lkBrands, uid), q.getOrDefault("brandid", "")) ? "关注成功" : "取消关注";
            case "/mobile/islkbrand.php":
                return set(lkBrands, uid).contains(q.getOrDefault("brandid", "")) ? "已关注" : "未关注";
            case "/mobile/lkbrands.php": {
                JsonArray a = new JsonArray();
                for (String id : rev(set(lkBrands, uid)))
                    if (brands.containsKey(id)) a.add(pick(brands.get(id), "brand_id", "brand_name", "brand_logo", "wap_letter"));
                return a;
            }
            case "/mobile/notify.php": {
                int count = 0;
                String id = "";
                for (JsonObject e : express(uid))
                    if (str(e, "readstatus").equals("1") && count++ == 0) id = str(e, "id");
                JsonObject o = new JsonObject();
                o.addProperty("count", count);
                o.addProperty("id", id);
                return o;
            }
            case "/mobile/express.php":
                return arr(express(uid));
            case "/mobile/expressdetail.php": {
                for (JsonElement e : seed.getAsJsonArray("express"))
                    if (str(e.getAsJsonObject(), "id").equals(q.getOrDefault("expressid", ""))) {
                        readExpress.add(str(e.getAsJsonObject(), "id"));
                        return shipment(e.getAsJsonObject());
                    }
                return JsonNull.INSTANCE;
            }
            case "/mobile/notice.php": {
                List<JsonObject> list = notices(uid);
                int unread = 0;
                for (JsonObject n : list) if (!str(n, "brand_name").equals("已读")) unread++;
                JsonObject o = new JsonObject();
                o.addProperty("count", unread);
                o.add("notice", arr(list));
                return o;
            }
            case "/mobile/readnotice.php":
                markRead(uid, q.getOrDefault("noticeid", ""));
                return "已读";
            case "/mobile/allread.php":
                for (JsonObject n : notices(uid)) markRead(uid, str(n, "readid"));
                return "已全部标记为已读";
            case "/mobile/readservice.php":
                for (JsonObject c : comments)
                    if (str(c, "userid").equals(uid) && (str(c, "type").equals("3") || str(c, "type").equals("4"))) c.addProperty("sread", "1");
                return "已读";
            case "/mobile/userinfo.php": {
                JsonObject u = users.get(uid);
                return u == null || cancelled.contains(uid) ? JsonNull.INSTANCE : pick(u, "user_name", "portrait", "autograph");
            }
            case "/mobile/invite.php":
                return invite(uid);
            case "/mobile/sendcode.php": {
                String mobile = q.getOrDefault("mobile", ""), action = q.getOrDefault("action", "");
                boolean known = logins.containsKey(mobile);
                if (action.equals("androidsendcode") && known) return "该手机已经注册，请直接登录";
                if (action.equals("androidsendforgetcode") && !known) return "该手机未注册，请先注册";
                // No SMS is sent; the printed code is the only copy outside this map. The code is
                // zero-padded to six digits, so a draw of 42 becomes 000042. A second request for
                // the same mobile replaces the stored code, and register.php removes it after one
                // matching use.
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("code for " + mobile + ": " + code);
                return "发送成功";
            }
            case "/mobile/register.php": {
                String mobile = q.getOrDefault("mobile", ""), action = q.getOrDefault("action", "");
                boolean known = logins.containsKey(mobile), forget = action.equals("androidforget");
                if (!forget && known) return "该手机已经注册，请直接登录";
                if (forget && !known) return "该手机未注册，请先注册";
                if (!q.getOrDefault("code", "").equals(codes.get(mobile))) return "验证码错误";
                codes.remove(mobile);
                if (forget) {
                    users.get(logins.get(mobile)).addProperty("pwd", q.getOrDefault("pwd", ""));
                    return "修改成功，跳转登录";
                }
                JsonObject u = newUser(mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
                u.addProperty("mobile", mobile);
                u.addProperty("pwd", q.getOrDefault("pwd", ""));
                logins.put(mobile, str(u, "userid"));
                return "注册成功，跳转登录";
            }
            case "/mobile/login.php": {
                String mobile = q.getOrDefault("mobile", ""), pwd = q.getOrDefault("pwd", "");
                if (mobile.isEmpty() || pwd.isEmpty()) return "账号或密码不能为空";
                if (!logins.containsKey(mobile)) return "该账号还未注册，请先注册";
                String id = logins.get(mobile);
                return str(users.get(id), "pwd").equals(pwd) ? id : "账号或密码错误";
            }
            case "/mobile/qqlogin.php":
                return socialLogin("qq:" + q.getOrDefault("openid", ""), "QQ用户");
            case "/mobile/wxlogin.php":
                return socialLogin("wx:" + q.getOrDefault("code", ""), "微信用户");
            case "/mobile/cancellation.php": {
                if (!users.containsKey(uid) || cancelled.contains(uid)) return "用户不存在";
                logins.values().removeIf(uid::equals);
                social.values().removeIf(uid::equals);
                cancelled.add(uid);
                JsonObject c = new JsonObject();
                c.addProperty("userid", uid);
                c.addProperty("time", now());
                cancellations.add(c);
                return "注销成功";
            }
            case "/mobile/article_cat.php": {
                String cid = q.getOrDefault("cid", "18"), kw = q.getOrDefault("keywords", "");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : articles.values())
                    if ((cid.equals("18") || str(a, "cid").equals(cid)) && str(a, "title").contains(kw)) list.add(a);
                list.sort((x, y) -> (str(y, "add_time") + pad(str(y, "id"))).compareTo(str(x, "add_time") + pad(str(x, "id"))));
                int p = Math.max(1, num(q.get("page")));
                JsonObject o = new JsonObject();
                o.add("articlelistforapp", newsItems(list.subList(Math.min(list.size(), (p - 1) * NEWS_PAGE), Math.min(list.size(), p * NEWS_PAGE))));
                return o;
            }
            case "/mobile/article.php": {
                JsonObject a = articles.get(q.getOrDefault("a_id", ""));
                if (a == null) return JsonNull.INSTANCE;
                JsonObject d = pick(a, "title", "author", "add_time", "description"), o = new JsonObject();
                d.addProperty("article_id", str(a, "id"));
                d.addProperty("thumb", CAT + str(a, "thumb"));
                d.addProperty("qqthumb", CAT + str(a, "thumb"));
                o.add("article_data", d);
                List<JsonObject> about = new ArrayList<>();
                for (JsonObject x : articles.values())
                    if (x != a && str(x, "cid").equals(str(a, "cid")) && about.size() < 5) about.add(x);
                o.add("article_about", newsItems(about));
                JsonArray ga = new JsonArray();
                for (JsonObject g : goods.values())
                    if (str(a, "title").contains(brandName(g)) && ga.size() < 6) ga.add(indexItem(g));
                o.add("goods_about", ga);
                return o;
            }
            case "/library/appdetail": {
                JsonObject d = library.get(q.getOrDefault("id", ""));
                return d == null ? JsonNull.INSTANCE : pick(d, "realsource", "filetype");
            }
            default:
                return NOT_FOUND;
        }
    }

    /* ---------- goods and categories ---------- */

    static JsonObject categoryTotal() {
        JsonObject o = new JsonObject();
        JsonArray second = new JsonArray(), third = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("catalias")) {
            JsonObject top = null;
            for (JsonObject c : cats.values())
                if (str(c, "parent_id").equals("0") && str(c, "cat_name").equals(str(e.getAsJsonObject(), "cat_alias"))) top = c;
            JsonArray s = new JsonArray(), t = new JsonArray();
            if (top != null) for (JsonObject c : children(str(top, "cat_id"))) {
                s.add(c);
                t.add(arr(children(str(c, "cat_id"))));
            }
            second.add(s);
            third.add(t);
        }
        JsonObject all = new JsonObject();
        for (char l = 'A'; l <= 'Z'; l++) {
            JsonArray a = new JsonArray();
            for (JsonObject b : brands.values())
                if (str(b, "wap_letter").equals(String.valueOf(l))) a.add(pick(b, "brand_id", "brand_name", "brand_logo", "wap_letter"));
            all.add(String.valueOf(l), a);
        }
        o.add("catalias", seed.get("catalias"));
        o.add("catsecond", second);
        o.add("catthird", third);
        o.add("allbrand", all);
        o.add("sortbrands", new JsonObject());
        return o;
    }

    static JsonObject goodsList(String cateid, String brandid, String page) {
        List<JsonElement> found = new ArrayList<>();
        LinkedHashMap<String, JsonObject> have = new LinkedHashMap<>();
        for (JsonObject g : goods.values())
            if (inCat(g, cateid)) {
                have.put(str(g, "brand_id"), brands.get(str(g, "brand_id")));
                if (brandid.equals("0") || brandid.isEmpty() || str(g, "brand_id").equals(brandid)) found.add(cateItem(g));
            }
        JsonObject o = new JsonObject(), c = cats.get(cateid);
        o.add("goodsdata", page(found, page, GOODS_PAGE, o, "page", "totalPage"));
        List<JsonObject> chips = c == null ? new ArrayList<>() : children(cateid);
        if (c != null && chips.isEmpty()) chips = children(str(c, "parent_id"));
        JsonArray ca = new JsonArray(), ba = new JsonArray();
        for (JsonObject x : chips) {
            JsonObject i = new JsonObject();
            i.addProperty("id", str(x, "cat_id"));
            i.addProperty("name", str(x, "cat_name"));
            ca.add(i);
        }
        for (JsonObject b : have.values()) ba.add(pick(b, "brand_id", "brand_name"));
        o.add("cateforapp", ca);
        o.add("brandhave", ba);
        o.addProperty("desc", c == null ? "" : str(c, "cat_name") + "，共" + found.size() + "件产品");
        return o;
    }

    static JsonObject brandGoods(String brandid, String cateid, String page) {
        JsonObject b = brands.get(brandid), o = new JsonObject();
        List<JsonElement> found = new ArrayList<>();
        LinkedHashSet<String> catIds = new LinkedHashSet<>();
        int count = 0;
        for (JsonObject g : goods.values())
            if (str(g, "brand_id").equals(brandid)) {
                count++;
                catIds.add(str(g, "cat_id"));
                if (cateid.equals("0") || cateid.isEmpty() || inCat(g, cateid)) found.add(cateItem(g));
            }
        o.add("goodsForApp", page(found, page, GOODS_PAGE, o, "page", "totalPage"));
        JsonArray ca = new JsonArray();
        JsonObject allCats = new JsonObject();
        allCats.addProperty("id", "0");
        ca.add(allCats);
        for (String id : catIds) {
            JsonObject i = new JsonObject();
            i.addProperty("id", id);
            i.addProperty("cat_name", str(cats.get(id), "cat_name"));
            ca.add(i);
        }
        o.add("cateForApp", ca);
        o.addProperty("count", String.valueOf(count));
        o.addProperty("brandname", str(b, "brand_name"));
        o.addProperty("brandlogo", str(b, "brand_logo"));
        o.addProperty("description", str(b, "brand_desc"));
        o.add("manufactor", manufactor(b));
        return o;
    }

    static Object goodsTotal(String id, String uid) {
        JsonObject g = goods.get(id);
        if (g == null) return JsonNull.INSTANCE;
        g.addProperty("click_count", String.valueOf(num(str(g, "click_count")) + 1));
        if (num(uid) > 0) recordFirst(set(browsing, uid), id);
        JsonObject b = brands.get(str(g, "brand_id")), p = new JsonObject();
        for (String k : new String[]{"goods_brief", "market_price", "seller_note", "brand_id", "banner_video"}) p.addProperty(k, str(g, k));
        p.addProperty("goods_name", str(g, "name"));
        p.addProperty("goods_desc", str(g, "goods_brief"));
        p.addProperty("goods_brand", str(b, "brand_name"));
        p.addProperty("sc", str(g, "price"));
        p.addProperty("goods_thumb", str(g, "thumb"));
        for (String k : CERTS) p.addProperty(k, str(g, k));
        JsonObject o = new JsonObject();
        o.add("product", p);
        o.addProperty("stop", str(g, "stop"));
        JsonArray about = new JsonArray();
        for (JsonObject x : goods.values())
            if (x != g && str(x, "cat_id").equals(str(g, "cat_id")) && about.size() < 6) about.add(indexItem(x));
        o.add("about", about);
        o.add("banners", g.has("banners") ? g.get("banners") : new JsonArray());
        o.add("article", newsItems(aboutBrand(str(b, "brand_name"), 5)));
        int count = 0;
        for (JsonObject x : goods.values()) if (str(x, "brand_id").equals(str(g, "brand_id"))) count++;
        o.addProperty("count", String.valueOf(count));
        o.addProperty("brandlogo", str(b, "brand_logo"));
        o.add("pics", g.has("pics") ? g.get("pics") : new JsonArray());
        o.add("manufactor", manufactor(b));
        return o;
    }

    static JsonObject manufactor(JsonObject b) {
        if (b != null && b.has("manufactor")) return b.getAsJsonObject("manufactor");
        JsonObject m = new JsonObject();
        m.addProperty("id", 0);
        m.addProperty("saler", "4000000000");
        m.add("character", new JsonArray());
        m.add("mobile", new JsonArray());
        return m;
    }

    static List<JsonObject> children(String parent) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : cats.values()) if (str(c, "parent_id").equals(parent)) l.add(c);
        return l;
    }

    //the goods' category or one of its parents is cateid
    static boolean inCat(JsonObject g, String cateid) {
        for (JsonObject c = cats.get(str(g, "cat_id")); c != null; c = cats.get(str(c, "parent_id")))
            if (str(c, "cat_id").equals(cateid)) return true;
        return false;
    }

    //cuts one page (clamped to 1..totalPage) and writes both numbers into out
    static JsonArray page(List<JsonElement> all, String p, int size, JsonObject out, String pageKey, String totalKey) {
        int total = Math.max(1, (all.size() + size - 1) / size), n = Math.min(Math.max(num(p), 1), total);
        out.addProperty(pageKey, String.valueOf(n));
        out.addProperty(totalKey, String.valueOf(total));
        JsonArray a = new JsonArray();
        for (JsonElement e : all.subList(Math.min(all.size(), (n - 1) * size), Math.min(all.size(), n * size))) a.add(e);
        return a;
    }

    static JsonObject cateItem(JsonObject g) {
        JsonObject o = pick(g, "id", "name", "price", "market_price", "click_count", "stop", "thumb");
        o.addProperty("brand_name", brandName(g));
        return o;
    }

    static JsonArray cateItems(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) if (goods.containsKey(id)) a.add(cateItem(goods.get(id)));
        return a;
    }

    static JsonObject indexItem(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", num(str(g, "id")));
        o.addProperty("goods_name", str(g, "name"));
        o.addProperty("goods_img", str(g, "thumb"));
        o.addProperty("goods_brand", brandName(g));
        return o;
    }

    static String brandName(JsonObject g) {
        return str(brands.get(str(g, "brand_id")), "brand_name");
    }

    /* ---------- articles, comments, users ---------- */

    static JsonObject newsItem(JsonObject a) {
        return pick(a, "id", "title", "thumb", "author", "add_time");
    }

    static JsonArray newsItems(List<JsonObject> list) {
        JsonArray r = new JsonArray();
        for (JsonObject a : list) r.add(newsItem(a));
        return r;
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray r = new JsonArray();
        for (JsonObject o : list) r.add(o);
        return r;
    }

    static List<JsonObject> aboutBrand(String name, int max) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : articles.values())
            if (!name.isEmpty() && str(a, "title").contains(name) && l.size() < max) l.add(a);
        return l;
    }

    //types 0 goods, 1 article, 2 brand; 3 service and 4 feedback only for that user
    static JsonArray commentList(String type, String itemid, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject c : rev(comments)) {
            boolean own = type.equals("3") || type.equals("4");
            if (!str(c, "type").equals(type) || (own ? !str(c, "userid").equals(uid) : !str(c, "itemid").equals(itemid))) continue;
            JsonObject o = pick(c, "content", "formattime", "scontent", "sformattime");
            JsonObject u = users.get(str(c, "userid"));
            o.addProperty("user_name", u == null ? "游客" : str(u, "user_name"));
            o.addProperty("portrait", u == null ? "" : str(u, "portrait"));
            a.add(o);
        }
        return a;
    }

    //the user's notices; read ones say "已读", unread service replies come from the user's comments
    static List<JsonObject> notices(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("userid") && !str(n, "userid").equals(uid)) continue;
            JsonObject o = pick(n, "readid", "type", "itemid", "title", "brand_name");
            if (set(readNotices, uid).contains(str(n, "readid"))) o.addProperty("brand_name", "已读");
            l.add(o);
        }
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i);
            if (str(c, "userid").equals(uid) && (str(c, "type").equals("3") || str(c, "type").equals("4"))
                    && c.has("scontent") && !c.has("sread")) {
                JsonObject o = new JsonObject();
                o.addProperty("readid", "s" + i);
                o.addProperty("type", "service");
                o.addProperty("itemid", str(c, "type"));
                o.addProperty("title", "客服回复：" + str(c, "scontent"));
                o.addProperty("brand_name", "新回复");
                l.add(o);
            }
        }
        return l;
    }

    static void markRead(String uid, String readid) {
        if (readid.startsWith("s") && num(readid.substring(1)) < comments.size()) comments.get(num(readid.substring(1))).addProperty("sread", "1");
        else set(readNotices, uid).add(readid);
    }

    static List<JsonObject> express(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("express"))
            if (str(e.getAsJsonObject(), "userid").equals(uid)) l.add(shipment(e.getAsJsonObject()));
        return l;
    }

    static JsonObject shipment(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.remove("userid");
        if (readExpress.contains(str(e, "id"))) o.addProperty("readstatus", "0");
        return o;
    }

    static Object invite(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) return JsonNull.INSTANCE;
        JsonArray invited = new JsonArray();
        int gift2 = 0;
        if (u.has("inviteusers")) for (JsonElement e : u.getAsJsonArray("inviteusers")) {
            JsonObject f = users.get(e.getAsString());
            if (f == null) continue;
            invited.add(pick(f, "user_name", "portrait", "autograph"));
            for (JsonObject i : inquiries) if (str(i, "userid").equals(e.getAsString())) { gift2++; break; }
        }
        JsonObject binder = null;
        for (JsonObject x : users.values())
            if (x.has("inviteusers") && x.getAsJsonArray("inviteusers").contains(new JsonPrimitive(uid))) binder = x;
        JsonObject o = new JsonObject();
        o.addProperty("userid", uid);
        o.addProperty("isinvite", invited.size() > 0 ? "1" : "0");
        o.addProperty("invitesuccess", String.valueOf(invited.size()));
        o.addProperty("gift1person", String.valueOf(invited.size()));
        o.addProperty("gift2person", String.valueOf(gift2));
        o.addProperty("isbind", binder == null ? "0" : "1");
        o.addProperty("bindusername", str(binder, "user_name"));
        o.addProperty("binduserface", str(binder, "portrait"));
        o.add("inviteusers", invited);
        return o;
    }

    static JsonObject newUser(String name) {
        JsonObject u = new JsonObject();
        u.addProperty("userid", String.valueOf(nextUser++));
        u.addProperty("user_name", name);
        u.addProperty("portrait", "https://www.dnfire.cn/data/avatar/default.png");
        u.addProperty("autograph", "这个人很懒，什么都没有留下");
        users.put(str(u, "userid"), u);
        return u;
    }

    static String socialLogin(String key, String name) {
        if (!social.containsKey(key)) social.put(key, str(newUser(name + nextUser), "userid"));
        return social.get(key);
    }

    /* ---------- helpers ---------- */

    static void index(String name, String key, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(name)) into.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    //copy of the named fields that are present
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from != null && from.has(k)) o.add(k, from.get(k));
        return o;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String pad(String s) {
        return String.format("%8s", s);
    }

    static LinkedHashSet<String> set(Map<String, LinkedHashSet<String>> m, String uid) {
        return m.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    static List<JsonObject> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    //true when added, false when removed
    static boolean toggle(Set<String> s, String v) {
        if (s.remove(v)) return false;
        s.add(v);
        return true;
    }

    //moves v to the newest end
    static void recordFirst(LinkedHashSet<String> s, String v) {
        s.remove(v);
        s.add(v);
    }

    static <T> List<T> rev(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static byte[] placeholder() throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, 0xDDDDDD);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
