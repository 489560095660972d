// Stands in for the app's servers (host lookup, news API, user centre, file store, update server): one local server, state in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves 127.0.0.1 on the ports the app's code names: 5001 host lookup (api.newsfeed.example), 5002 news API
 * (news.example, news-host.example; also the images and article pages it links), 38015 HTTPS user centre
 * (usercenter.example/ucalpha/), 38018 file store (filestore.example), 38017 HTTPS update server (updates.example).
 * Articles, channels, cities and hot words come from data.json; users, comments, praises, favorites, blocked
 * elements, subscriptions, interests, feedback and logs are kept in memory. Every answer is computed from the request.
 */
public class StandInServer implements HttpHandler {
    static final int LOOKUP = 5001, NEWS = 5002, USERS = 38015, FILES = 38018, UPDATES = 38017;
    static final String NEWS_URL = "http://news.example:" + NEWS;
    static final String FILES_HOST = "filestore.example:" + FILES;
    static final String UPDATES_URL = "https://updates.example:" + UPDATES;
    private static final int BATCH = 6;
    private static StandInServer sRunning;

    static class Channel { String id, name; boolean on; }
    static class City { String id, name, letter; }
    static class Article { int id, cat, img, top, praises; String city, title, site, kw, time, text; boolean large, hot; long seconds; }
    static class SeedComment { int article, praises; String nick, text; }
    static class SeedUser { String phone, password, nickName; int sex; }
    static class Video { String title; int article; }
    static class Data {
        List<Channel> channels; List<City> cities; List<String> hotWords; List<Article> articles;
        List<SeedComment> comments; List<SeedUser> users; List<Video> videos; JsonObject release;
    }
    static class Comment {
        int id, articleID, baseParentID = -1, parentID = -1, seedPraises; long createTime;
        String userID, nickName, headUrl, parentName, comment; Set<String> praisedBy = new HashSet<>();
        int praises() { return seedPraises + praisedBy.size(); }
    }
    /** A disliked element: type 1 category, 2 keyword, 3 site; isShield 1 = left out of lists, 0 = ranked lower. */
    static class Element { int id, type, count, isShield; String user, element; }
    static class Sub { String cityID, cityName; List<String> channels; }

    private final Gson mGson = new Gson();
    private final Data mData;
    private final List<HttpServer> mServers = new ArrayList<>();
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final List<Comment> mComments = new ArrayList<>();
    private final Map<String, Set<Integer>> mFavorites = new HashMap<>();
    private final List<Element> mElements = new ArrayList<>();
    private final Map<String, Set<Integer>> mDisliked = new HashMap<>();
    private final Map<String, Set<Integer>> mLiked = new HashMap<>();
    private final Map<String, Sub> mSubs = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> mInterest = new HashMap<>();
    private final Map<String, Set<String>> mTags = new HashMap<>();
    private final Map<String, Integer> mCursors = new HashMap<>();
    private final Map<String, Integer> mSearches = new HashMap<>();
    private final List<JsonObject> mFeedback = new ArrayList<>(), mLogs = new ArrayList<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private int mNextId = 1000;

    private StandInServer() {
        mData = mGson.fromJson(new InputStreamReader(StandInServer.class.getClassLoader()
                .getResourceAsStream("standin/data.json"), StandardCharsets.UTF_8), Data.class);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Article a : mData.articles) {
            try {
                a.seconds = f.parse(a.time).getTime() / 1000;
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        for (SeedUser u : mData.users) newUser(u.phone, u.password, 4, u.nickName, null, u.sex);
        for (SeedComment s : mData.comments) {
            Comment c = new Comment();
            c.id = ++mNextId;
            c.articleID = s.article;
            c.userID = "seed" + c.id;
            c.nickName = s.nick;
            c.headUrl = NEWS_URL + "/img/" + c.id + ".png";
            c.comment = s.text;
            c.seedPraises = s.praises;
            c.createTime = article(s.article).seconds + 600 + c.id;
            mComments.add(c);
        }
    }

    /** Starts the stand-in once per JVM and returns the running one. */
    public static synchronized StandInServer start() {
        if (sRunning != null) return sRunning;
        StandInServer s = new StandInServer();
        try {
            for (int port : new int[]{LOOKUP, NEWS, FILES}) s.listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            File ks = new File(System.getProperty("standin.keystore", "target/standin.jks"));
            if (ks.isFile()) {
                char[] pass = "changeit".toCharArray();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(KeyStore.getInstance(ks, pass), pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                for (int port : new int[]{USERS, UPDATES}) {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    s.listen(https);
                }
            }
        } catch (Exception e) {
            for (HttpServer h : s.mServers) h.stop(0);
            s.mServers.clear();
            // Ports taken by a stand-in already serving (another class loader's copy, e.g. a Robolectric sandbox): use that one.
            if (!(e instanceof java.net.BindException) || !answering()) throw new IllegalStateException("stand-in server cannot start: " + e, e);
        }
        return sRunning = s;
    }

    private static boolean answering() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + NEWS + "/v1.0.1/Area/GetAreaList").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"statusCode\":200");
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void stop() {
        if (sRunning == null) return;
        for (HttpServer h : sRunning.mServers) h.stop(0);
        sRunning = null;
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in servers on 127.0.0.1:" + LOOKUP + "," + NEWS + "," + FILES
                + (sRunning.mServers.size() > 3 ? "," + USERS + "," + UPDATES + " (https)" : " (no keystore: no https)"));
    }

    private void listen(HttpServer h) {
        h.createContext("/", this);
        h.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        h.start();
        mServers.add(h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            synchronized (this) {
                route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private void route(Req r) throws IOException {
        String p = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        switch (r.port) {
            case LOOKUP: hostCheck(r); return;
            case USERS: if (p.startsWith("ucalpha/appuser/")) { account(r, p.substring(16)); return; } break;
            case FILES:
                if (p.equals("FDFS/api/file/upload")) { upload(r); return; }
                if (mFiles.containsKey(p)) { r.send(200, p.endsWith(".png") ? "image/png" : "application/octet-stream", mFiles.get(p)); return; }
                break;
            case UPDATES:
                if (p.startsWith("ucalpha/system/")) { release(r, p.substring(15)); return; }
                if (p.startsWith("download/")) { download(r, p.substring(9)); return; }
                break;
            default:
                // What AddUseLog and AddCategoryLog received, for tests to read back.
                if (p.equals("standin/logs")) { r.json(arr(mLogs)); return; }
                if (p.startsWith("img/") && p.endsWith(".png")) { r.send(200, "image/png", Req.png(num(p.substring(4, p.length() - 4)), 160, 120)); return; }
                if (p.startsWith("article/") && p.endsWith(".html")) { page(r, article(num(p.substring(8, p.length() - 5)))); return; }
                if (p.startsWith("v1.0.1/") ? news(r, p.substring(7)) : old(r, p)) return;
        }
        r.send(404, "application/json; charset=utf-8", envelope(404, "no such path: " + r.path, JsonNull.INSTANCE, 0).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- envelopes

    private static JsonObject envelope(int code, String message, JsonElement data, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        o.add("data", data);
        o.addProperty("total", total);
        return o;
    }

    private void ok(Req r, JsonElement data) throws IOException {
        r.json(envelope(200, "OK", data, data.isJsonArray() ? data.getAsJsonArray().size() : 1));
    }

    private void page(Req r, List<? extends JsonElement> all, int index, int size) throws IOException {
        r.json(envelope(200, "OK", slice(all, index, size), all.size()));
    }

    private static JsonArray slice(List<? extends JsonElement> all, int index, int size) {
        JsonArray a = new JsonArray();
        int from = (Math.max(index, 1) - 1) * Math.max(size, 1);
        for (int i = from; i < Math.min(all.size(), from + Math.max(size, 1)); i++) a.add(all.get(i));
        return a;
    }

    /** The user centre's envelope (BaseAccountResponse). */
    private void acc(Req r, int code, String message, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("Message", message);
        o.add("Data", data);
        r.json(o);
    }

    /** The old MobileApi envelope. */
    private void old(Req r, boolean status, String message, JsonElement data, int total) throws IOException {
        JsonObject o = envelope(200, message, data, total);
        o.addProperty("status", status);
        o.addProperty("totalCount", total);
        r.json(o);
    }

    private static JsonPrimitive js(Object v) {
        return v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                : new JsonPrimitive(String.valueOf(v == null ? "" : v));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : js(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    // ---------------------------------------------------------------- articles

    private Article article(int id) {
        for (Article a : mData.articles) if (a.id == id) return a;
        return null;
    }

    private String channelName(int cat) {
        for (Channel c : mData.channels) if (c.id.equals(String.valueOf(cat))) return c.name;
        return "";
    }

    private City city(String idOrName) {
        for (City c : mData.cities) if (c.id.equals(idOrName) || !idOrName.isEmpty() && (idOrName.contains(c.name) || c.name.contains(idOrName))) return c;
        return null;
    }

    private List<String> images(Article a) {
        List<String> l = new ArrayList<>();
        for (int k = 1; k <= a.img; k++) l.add(NEWS_URL + "/img/" + (a.id * 10 + k) + ".png");
        return l;
    }

    private static String url(Article a) {
        return NEWS_URL + "/article/" + a.id + ".html";
    }

    private long commentCount(int articleID) {
        return mComments.stream().filter(c -> c.articleID == articleID).count();
    }

    private int praises(Article a) {
        return a.praises + (int) mLiked.values().stream().filter(s -> s.contains(a.id)).count();
    }

    /** The News2 list item. */
    private JsonObject news2(Article a) {
        int type = a.img == 0 ? 0 : a.img >= 3 ? 2 : a.large ? 3 : 1;
        return obj("id", a.id, "articleID", a.id, "isTop", a.top, "specialID", 0, "categoryID", a.cat, "url", url(a),
                "title", a.title, "thumbnailImage", String.join("|", images(a)), "imageType", type, "siteName", a.site,
                "comments", commentCount(a.id), "praises", praises(a), "time", a.seconds * 1000, "articleType", a.hot ? 0 : 1,
                "categoryName", channelName(a.cat), "titleKeyWord", a.kw, "typeName", a.hot ? "热点" : "");
    }

    private List<JsonElement> items(List<Article> l) {
        return l.stream().map(this::news2).collect(Collectors.toList());
    }

    /** Old paths: News2 keys plus the old News bean's. */
    private List<JsonElement> oldItems(List<Article> l) {
        return l.stream().map(a -> {
            JsonObject o = news2(a);
            o.addProperty("newsId", "" + a.id);
            o.addProperty("type", o.get("imageType").getAsInt());
            o.addProperty("channelId", "" + a.cat);
            o.addProperty("images", o.get("thumbnailImage").getAsString());
            o.addProperty("source", a.site);
            o.addProperty("timeStamp", a.seconds);
            o.addProperty("number", praises(a));
            return o;
        }).collect(Collectors.toList());
    }

    private String content(Article a) {
        StringBuilder b = new StringBuilder();
        String[] ps = a.text.split("\n");
        List<String> imgs = images(a);
        for (int i = 0; i < ps.length; i++) {
            b.append("<p>").append(ps[i]).append("</p>");
            if (i == 0) for (String u : imgs) b.append("<img src=\"").append(u).append("\">");
        }
        return b.toString();
    }

    private boolean matches(Element e, Article a) {
        switch (e.type) {
            case 1: return e.element.equals(channelName(a.cat));
            case 3: return e.element.equals(a.site);
            default: return Arrays.asList(a.kw.split(" ")).contains(e.element) || a.title.contains(e.element);
        }
    }

    private boolean blocked(String user, Article a) {
        if (mDisliked.getOrDefault(user, Set.of()).contains(a.id)) return true;
        for (Element e : mElements) if (e.user.equals(user) && e.isShield == 1 && matches(e, a)) return true;
        return false;
    }

    private List<Article> articles(Predicate<Article> p) {
        List<Article> l = mData.articles.stream().filter(p).collect(Collectors.toList());
        l.sort(Comparator.comparingLong((Article a) -> -a.seconds).thenComparingInt(a -> a.id));
        return l;
    }

    /** A channel's articles (type 1, id a category) or a city's (type 2, id a city), less those the user blocked. */
    private List<Article> listed(String user, int type, String id) {
        return articles(a -> (type == 2 ? id.equals(a.city) : String.valueOf(a.cat).equals(id)) && !blocked(user, a));
    }

    /** No paging key: each same query gets the next batch; past the end an empty list, then from the start again. */
    private List<Article> batch(String key, List<Article> all) {
        int from = mCursors.getOrDefault(key, 0);
        if (from >= all.size()) {
            mCursors.remove(key);
            return new ArrayList<>();
        }
        mCursors.put(key, from + BATCH);
        return all.subList(from, Math.min(all.size(), from + BATCH));
    }

    // ---------------------------------------------------------------- comments

    private Comment comment(int id) {
        for (Comment c : mComments) if (c.id == id) return c;
        return null;
    }

    /** Best comments of an article: the two top-level ones with the most praises, at least 3 each. */
    private Set<Integer> best(int articleID) {
        return mComments.stream().filter(c -> c.articleID == articleID && c.baseParentID == -1 && c.praises() >= 3)
                .sorted(Comparator.comparingInt((Comment c) -> -c.praises()).thenComparingInt(c -> c.id))
                .limit(2).map(c -> c.id).collect(Collectors.toSet());
    }

    private JsonObject commentJson(Comment c, String viewer, boolean best) {
        return obj("id", c.id, "articleID", c.articleID, "userID", c.userID, "nickName", c.nickName, "headUrl", c.headUrl,
                "baseParentID", c.baseParentID, "parentID", c.parentID, "parentName", c.parentName, "comment", c.comment,
                "createTime", c.createTime, "praises", c.praises(),
                "comments", mComments.stream().filter(x -> x.baseParentID == c.id).count(),
                "isPraise", c.praisedBy.contains(viewer), "isBest", best ? 1 : 0);
    }

    /** Top level: best first (most praised), then the newest; replies: the newest first. */
    private List<Comment> commentList(int articleID, int baseParentID) {
        Set<Integer> best = baseParentID == -1 ? best(articleID) : Set.of();
        return mComments.stream().filter(c -> baseParentID == -1 ? c.articleID == articleID && c.baseParentID == -1 : c.baseParentID == baseParentID)
                .sorted(Comparator.comparingInt((Comment c) -> best.contains(c.id) ? -1000000 - c.praises() : 0)
                        .thenComparingLong(c -> -c.createTime).thenComparingInt(c -> -c.id))
                .collect(Collectors.toList());
    }

    private Comment addComment(Req r, String user) {
        JsonObject u = mUsers.get(user);
        Comment c = new Comment();
        c.id = ++mNextId;
        c.articleID = r.intParam(0, "articleID", "ArticleID");
        c.userID = user;
        c.nickName = r.param(u == null ? "游客" : u.get("NickName").getAsString(), "nickName", "userName");
        c.headUrl = r.param(u == null ? "" : u.get("HeadUrl").getAsString(), "headUrl");
        c.baseParentID = r.intParam(-1, "baseParentID");
        c.parentID = r.intParam(-1, "parentID");
        Comment parent = comment(c.parentID);
        if (parent != null && c.baseParentID == -1) c.baseParentID = parent.baseParentID == -1 ? parent.id : parent.baseParentID;
        c.parentName = r.param(parent == null ? "" : parent.nickName, "parentName");
        c.comment = r.param("", "comment", "content");
        c.createTime = System.currentTimeMillis() / 1000;
        mComments.add(c);
        return c;
    }

    private boolean praise(String user, int commentID) {
        Comment c = comment(commentID);
        return c != null && (c.praisedBy.add(user) || true);
    }

    // ---------------------------------------------------------------- per-user state

    private Sub sub(String user) {
        return mSubs.computeIfAbsent(user, u -> {
            Sub s = new Sub();
            s.cityID = mData.cities.get(0).id;
            s.cityName = mData.cities.get(0).name;
            s.channels = mData.channels.stream().filter(c -> c.on).map(c -> c.id).collect(Collectors.toList());
            return s;
        });
    }

    private JsonObject subJson(String user) {
        Sub s = sub(user);
        JsonArray on = new JsonArray(), off = new JsonArray();
        for (String id : s.channels) for (Channel c : mData.channels) if (c.id.equals(id)) on.add(channelJson(c, s));
        for (Channel c : mData.channels) if (!s.channels.contains(c.id)) off.add(channelJson(c, s));
        return obj("userID", user, "cityID", s.cityID, "cityName", s.cityName, "selectChannelList", on, "unselectChannelList", off);
    }

    private static JsonObject channelJson(Channel c, Sub s) {
        return obj("id", c.id, "name", c.id.equals("21") ? s.cityName : c.name);
    }

    private void updateSub(String user, String ids, String cityID) {
        Sub s = sub(user);
        if (ids != null) {
            s.channels = new ArrayList<>();
            for (String id : ids.split("[^0-9]+")) if (!id.isEmpty() && mData.channels.stream().anyMatch(c -> c.id.equals(id)) && !s.channels.contains(id)) s.channels.add(id);
        }
        City c = cityID == null ? null : city(cityID);
        if (c != null) {
            s.cityID = c.id;
            s.cityName = c.name;
        }
    }

    private Set<Integer> favorites(String user) {
        return mFavorites.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    private List<Element> elements(String user, Predicate<Element> p) {
        return mElements.stream().filter(e -> e.user.equals(user) && p.test(e)).collect(Collectors.toList());
    }

    private void hate(String user, int type, String element, int shield) {
        if (element == null || element.trim().isEmpty()) return;
        Element e = mElements.stream().filter(x -> x.user.equals(user) && x.type == type && x.element.equals(element.trim())).findFirst().orElse(null);
        if (e == null) {
            e = new Element();
            e.id = ++mNextId;
            e.user = user;
            e.type = type;
            e.element = element.trim();
            mElements.add(e);
        }
        e.count++;
        e.isShield = Math.max(e.isShield, shield);
    }

    /** Recommendation score: hot, interests (guide picks, reading), the user's city; minus lowered elements. */
    private int score(String user, Article a) {
        int s = (a.hot ? 2 : 0) + mInterest.getOrDefault(user, Map.of()).getOrDefault(a.cat, 0);
        for (String t : mTags.getOrDefault(user, Set.of())) if (a.kw.contains(t) || a.title.contains(t)) s += 2;
        if (a.city != null) s += 3;
        for (Element e : elements(user, e -> e.isShield == 0)) if (matches(e, a)) s -= 2 * e.count;
        return s;
    }

    private void merge(String from, String to) {
        if (from == null || from.isEmpty() || from.equals(to)) return;
        Set<Integer> f = mFavorites.remove(from);
        if (f != null) favorites(to).addAll(f);
        for (Map<String, Set<Integer>> m : List.of(mDisliked, mLiked)) {
            Set<Integer> s = m.remove(from);
            if (s != null) m.computeIfAbsent(to, u -> new HashSet<>()).addAll(s);
        }
        for (Element e : elements(from, e -> true)) {
            mElements.remove(e);
            for (int k = 0; k < e.count; k++) hate(to, e.type, e.element, e.isShield);
        }
        Map<Integer, Integer> i = mInterest.remove(from);
        if (i != null) i.forEach((k, v) -> mInterest.computeIfAbsent(to, u -> new HashMap<>()).merge(k, v, Integer::sum));
        Set<String> t = mTags.remove(from);
        if (t != null) mTags.computeIfAbsent(to, u -> new HashSet<>()).addAll(t);
        Sub s = mSubs.remove(from);
        if (s != null) mSubs.putIfAbsent(to, s);
    }

    private JsonArray cities() {
        return arr(mData.cities.stream().map(c -> obj("id", c.id, "name", c.name, "letter", c.letter)).collect(Collectors.toList()));
    }

    private List<JsonElement> hotWords() {
        List<String> w = new ArrayList<>(mData.hotWords);
        w.sort(Comparator.comparingInt((String x) -> -mSearches.getOrDefault(x, 0)));
        List<JsonElement> l = new ArrayList<>();
        for (String x : w) l.add(obj("id", mData.hotWords.indexOf(x) + 1, "word", x));
        return l;
    }

    private List<Article> related(String user, int articleID, int cat) {
        Article a = article(articleID);
        List<String> kw = a == null ? List.of() : Arrays.asList(a.kw.split(" "));
        List<Article> l = articles(x -> x.id != articleID && (x.cat == (a == null ? cat : a.cat) || kw.stream().anyMatch(x.kw::contains)) && !blocked(user, x));
        l.sort(Comparator.comparingLong((Article x) -> -kw.stream().filter(x.kw::contains).count()));
        return l.subList(0, Math.min(5, l.size()));
    }

    // ---------------------------------------------------------------- news API v1.0.1

    private boolean news(Req r, String p) throws IOException {
        String user = r.user();
        switch (p) {
            case "Article/GetArticleList": {
                int type = r.intParam(1, "Type");
                String id = r.param("", "ID");
                List<Article> all = listed(user, type, id);
                if (type != 2) all.sort(Comparator.comparingInt((Article a) -> -a.top));
                ok(r, arr(items(batch("list|" + user + "|" + type + "|" + id, all))));
                return true;
            }
            case "Article/GetRecommendList": {
                String cityName = r.param("", "City");
                City c = city(cityName.isEmpty() ? sub(user).cityName : cityName);
                List<Article> all = articles(a -> a.cat != 44 && (a.city == null || c != null && a.city.equals(c.id)) && !blocked(user, a));
                all.sort(Comparator.comparingInt((Article a) -> -score(user, a)));
                JsonArray words = new JsonArray();
                hotWords().stream().limit(6).forEach(w -> words.add(w.getAsJsonObject().get("word")));
                ok(r, obj("articleList", arr(items(batch("rec|" + user, all))), "words", words));
                return true;
            }
            case "Favorites/GetFavoritesList": {
                List<Integer> ids = new ArrayList<>(favorites(user));
                java.util.Collections.reverse(ids);
                page(r, items(ids.stream().map(this::article).collect(Collectors.toList())), r.intParam(1, "PageIndex"), r.intParam(12, "PageSize"));
                return true;
            }
            case "Favorites/AddFavorites": {
                int id = r.intParam(0, "articleID");
                if (article(id) == null) { r.json(envelope(400, "文章不存在", JsonNull.INSTANCE, 0)); return true; }
                if (r.intParam(0, "id") == 1) favorites(user).remove(id);
                else favorites(user).add(id);
                ok(r, js(favorites(user).contains(id)));
                return true;
            }
            case "Article/Search": {
                String k = r.param("", "Keyword").trim().toLowerCase();
                boolean all = r.boolParam("IsOverAll");
                if (!k.isEmpty() && r.intParam(1, "PageIndex") <= 1) for (String w : mData.hotWords) if (k.contains(w.toLowerCase())) mSearches.merge(w, 1, Integer::sum);
                List<Article> l = articles(a -> !k.isEmpty() && (a.title.toLowerCase().contains(k) || all && (a.text.toLowerCase().contains(k) || a.kw.contains(k))));
                page(r, items(l), r.intParam(1, "PageIndex"), r.intParam(12, "PageSize"));
                return true;
            }
            case "Comment/GetCommentList": {
                int base = r.intParam(-1, "BaseParentID");
                Set<Integer> best = best(r.intParam(0, "ArticleID"));
                List<JsonElement> l = commentList(r.intParam(0, "ArticleID"), base).stream()
                        .map(c -> commentJson(c, user, base == -1 && best.contains(c.id))).collect(Collectors.toList());
                page(r, l, r.intParam(1, "PageIndex"), r.intParam(10, "PageSize"));
                return true;
            }
            case "Comment/AddComment": {
                if (article(r.intParam(0, "articleID")) == null || r.param("", "comment").trim().isEmpty()) { r.json(envelope(400, "评论失败", JsonNull.INSTANCE, 0)); return true; }
                ok(r, commentJson(addComment(r, user), user, false));
                return true;
            }
            case "Comment/Praise":
                if (praise(user, r.intParam(-1, "commentID"))) ok(r, js(true));
                else r.json(envelope(400, "评论不存在", js(false), 0));
                return true;
            case "Category/GetUserCategoryList": ok(r, subJson(user)); return true;
            case "Category/UserCategoryCommit": updateSub(user, r.param(null, "categoryIds"), r.param(null, "areaID")); ok(r, js(true)); return true;
            case "Other/AddUseLog":
            case "Other/AddCategoryLog":
            case "Other/AddFeedBack": {
                JsonObject o = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
                o.addProperty("_user", user);
                o.addProperty("_kind", p);
                if (p.endsWith("FeedBack")) {
                    if (r.param("", "content").trim().isEmpty()) { r.json(envelope(400, "反馈内容不能为空", JsonNull.INSTANCE, 0)); return true; }
                    mFeedback.add(o);
                } else mLogs.add(o);
                ok(r, js(true));
                return true;
            }
            case "Area/GetAreaList": ok(r, cities()); return true;
            case "Article/GetArticleDetail": {
                Article a = article(r.intParam(-1, "ArticleID", "articleID", "id"));
                if (a == null) { r.json(envelope(404, "文章不存在", JsonNull.INSTANCE, 0)); return true; }
                ok(r, detail(a, user));
                return true;
            }
            case "Article/GetRelatedRecommend": ok(r, arr(items(related(user, r.intParam(-1, "ArticleID"), r.intParam(-1, "CategoryID"))))); return true;
            case "Other/GetHotWord": ok(r, arr(hotWords())); return true;
            case "Category/SetRecommendCategory": {
                if (r.json != null && r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        if (!e.getKey().equalsIgnoreCase("elements") || !e.getValue().isJsonArray()) continue;
                        for (JsonElement el : e.getValue().getAsJsonArray()) interest(user, el.getAsJsonObject());
                    }
                }
                ok(r, js(true));
                return true;
            }
            case "UserElement/UpdateScore": {
                Article a = article(r.intParam(-1, "articleID"));
                if (a != null) {
                    int w = 1 + (r.boolParam("isLike") ? 1 : 0) + (r.boolParam("isComment") ? 1 : 0) + (r.boolParam("isForward") ? 1 : 0) + (r.intParam(0, "readTime") >= 30 ? 1 : 0);
                    mInterest.computeIfAbsent(user, u -> new HashMap<>()).merge(a.cat, w, Integer::sum);
                    if (r.boolParam("isLike")) mLiked.computeIfAbsent(user, u -> new HashSet<>()).add(a.id);
                    if (r.boolParam("isNotInterested")) mDisliked.computeIfAbsent(user, u -> new HashSet<>()).add(a.id);
                }
                ok(r, js(a != null));
                return true;
            }
            case "UserElement/HateElement": {
                Article a = article(r.intParam(-1, "articleID"));
                if (a != null) mDisliked.computeIfAbsent(user, u -> new HashSet<>()).add(a.id);
                String cat = r.param(null, "categoryName"), site = r.param(null, "siteName");
                List<String> kws = new ArrayList<>();
                if (r.json != null && r.json.isJsonObject()) {
                    JsonElement e = r.json.getAsJsonObject().get("elements");
                    if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> kws.add(x.getAsString()));
                    else if (e != null && e.isJsonPrimitive()) kws.addAll(Arrays.asList(e.getAsString().split("[,|]")));
                }
                hate(user, 1, cat, 1);
                hate(user, 3, site, 1);
                kws.forEach(k -> hate(user, 2, k, 1));
                if (cat == null && site == null && kws.isEmpty() && a != null) hate(user, 1, channelName(a.cat), 0);
                ok(r, js(true));
                return true;
            }
            case "UserElement/GetHateElement": {
                int type = r.intParam(1, "Type"), shield = r.intParam(1, "IsShield");
                List<JsonElement> l = elements(user, e -> e.type == type && e.isShield == shield).stream()
                        .map(e -> obj("id", e.id, "typeID", e.type, "element", e.element, "count", e.count, "isShield", e.isShield)).collect(Collectors.toList());
                page(r, l, r.intParam(1, "PageIndex"), r.intParam(30, "PageSize"));
                return true;
            }
            case "UserElement/LoginSync": merge(r.param(null, "IMEI"), user); ok(r, js(true)); return true;
            case "UserElement/UpdateHateElement": ok(r, js(mElements.removeIf(e -> e.id == r.intParam(-1, "id")))); return true;
            default: return false;
        }
    }

    private void interest(String user, JsonObject e) {
        int cat = -1;
        JsonElement tags = null;
        for (Map.Entry<String, JsonElement> f : e.entrySet()) {
            if (f.getKey().equalsIgnoreCase("categoryID")) cat = num(f.getValue().getAsString());
            if (f.getKey().equalsIgnoreCase("tags") && f.getValue().isJsonArray()) tags = f.getValue();
        }
        if (cat >= 0) mInterest.computeIfAbsent(user, u -> new HashMap<>()).merge(cat, 3, Integer::sum);
        if (tags != null) tags.getAsJsonArray().forEach(t -> mTags.computeIfAbsent(user, u -> new HashSet<>()).add(t.getAsString()));
    }

    /** The ArticleDetail of the detail screen. */
    private JsonObject detail(Article a, String user) {
        List<String> imgs = images(a);
        JsonArray thumbs = new JsonArray();
        for (String u : imgs) thumbs.add(obj("tag", "<img src=\"" + u + "\">", "contentThumbnail", u));
        return obj("id", a.id, "categoryID", a.cat, "title", a.title, "content", content(a), "siteName", a.site,
                "time", a.seconds, "url", url(a), "shareUrl", url(a), "firstImgUrl", imgs.isEmpty() ? "" : imgs.get(0),
                "thumbnailImage", obj("data", thumbs, "total", thumbs.size()), "comments", commentCount(a.id),
                "isFavorites", favorites(user).contains(a.id), "isPraise", mLiked.getOrDefault(user, Set.of()).contains(a.id));
    }

    private void page(Req r, Article a) throws IOException {
        if (a == null) { r.send(404, "text/plain", "no such article".getBytes(StandardCharsets.UTF_8)); return; }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>" + a.title
                + "</h1><p>" + a.site + " " + a.time + "</p>" + content(a) + "</body></html>";
        r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void hostCheck(Req r) throws IOException {
        ok(r, arr(List.of(obj("serviceUrl", NEWS_URL, "branch", r.param("", "groupName"), "tagStr", r.param("", "tag")))));
    }

    // ---------------------------------------------------------------- old MobileApi paths (old envelope)

    private boolean old(Req r, String p) throws IOException {
        String user = r.user();
        switch (p) {
            case "User/GetSubScription": old(r, true, "OK", subJson(user), 1); return true;
            case "User/UpdateSubscription": updateSub(user, r.param(null, "subscribes", "categoryIds"), r.param(null, "cityID", "areaID", "cityName")); old(r, true, "OK", js(true), 1); return true;
            case "Channel/ChannelArticle": {
                String id = r.param("", "ID");
                int type = r.intParam(1, "Type");
                List<JsonElement> l = oldItems(listed(user, type, id));
                old(r, true, "OK", slice(l, r.intParam(1, "PageIndex", "pageNum"), r.intParam(12, "PageSize", "pageSize")), l.size());
                return true;
            }
            case "Server/GetVideoList": {
                List<JsonElement> l = new ArrayList<>();
                for (Video v : mData.videos) {
                    Article a = article(v.article);
                    List<String> imgs = images(a);
                    l.add(obj("title", v.title, "videoUrl", url(a), "imageUrl", imgs.isEmpty() ? "" : imgs.get(0), "addOn", a.seconds * 1000, "type", 1));
                }
                old(r, true, "OK", slice(l, r.intParam(1, "pageNum"), r.intParam(9, "pageSize")), l.size());
                return true;
            }
            case "Place/GetPlace": old(r, true, "OK", cities(), mData.cities.size()); return true;
            case "NewRecommend/MatchArticle": {
                List<Article> l = related(user, r.intParam(-1, "ArticleID", "articleID"), r.intParam(-1, "CategoryID"));
                old(r, true, "OK", arr(oldItems(l)), l.size());
                return true;
            }
            case "Server/GetSearchInfo":
            case "Server/GetSearchInfoByUrl": {
                String u = r.param("", "url");
                Article a = p.endsWith("Url") ? mData.articles.stream().filter(x -> url(x).equals(u)).findFirst().orElse(null) : article(r.intParam(-1, "articleID", "ArticleID"));
                if (a == null) { old(r, false, "文章不存在", JsonNull.INSTANCE, 0); return true; }
                List<String> imgs = images(a);
                old(r, true, "OK", obj("title", a.title, "content", a.text, "imageUrl", imgs.isEmpty() ? "" : imgs.get(0),
                        "source", a.site, "time", a.time, "url", url(a)), 1);
                return true;
            }
            case "Article/GetArticle": {
                Article a = article(r.intParam(-1, "ArticleID", "articleID", "ID"));
                if (a == null) { old(r, false, "文章不存在", JsonNull.INSTANCE, 0); return true; }
                String paths = String.join("|", images(a));
                old(r, true, "OK", obj("ID", "" + a.id, "channelID", "" + a.cat, "title", a.title, "content", a.text, "author", a.site,
                        "timeStamp", a.seconds, "addonStamp", a.seconds, "addOn", a.time, "source", a.site, "channels", "" + a.cat,
                        "places", a.city == null ? "" : a.city, "imageType", a.img == 0 ? 0 : 1, "imagePath", paths,
                        "originalPath", paths, "groupName", a.site,
                        "url", url(a), "comments", commentCount(a.id), "praises", praises(a), "isPraise", mLiked.getOrDefault(user, Set.of()).contains(a.id)), 1);
                return true;
            }
            case "Server/GetComment": {
                List<JsonElement> l = commentList(r.intParam(0, "ArticleID", "articleID"), -1).stream().map(c -> oldComment(c, user)).collect(Collectors.toList());
                old(r, true, "OK", slice(l, r.intParam(1, "PageIndex", "pageNum"), r.intParam(4, "PageSize", "pageSize")), l.size());
                return true;
            }
            case "User/CheckIsCollect": {
                boolean fav = favorites(user).contains(r.intParam(-1, "articleID", "ArticleID"));
                old(r, fav, fav ? "已收藏" : "未收藏", js(fav), 1);
                return true;
            }
            case "Server/PraiseComment": {
                boolean ok = praise(user, r.intParam(-1, "commentID", "CommentID"));
                old(r, ok, ok ? "OK" : "评论不存在", js(ok), 1);
                return true;
            }
            case "Server/PostComment": {
                if (article(r.intParam(0, "articleID")) == null || r.param("", "comment", "content").trim().isEmpty()) { old(r, false, "评论失败", JsonNull.INSTANCE, 0); return true; }
                old(r, true, "OK", arr(List.of(oldComment(addComment(r, user), user))), 1);
                return true;
            }
            default: return false;
        }
    }

    private JsonObject oldComment(Comment c, String viewer) {
        List<JsonElement> subs = mComments.stream().filter(x -> x.baseParentID == c.id).map(x -> obj("ID", x.id, "ParentID", x.parentID,
                "UserID", x.userID, "Username", x.nickName, "ArticleID", x.articleID, "Praises", x.praises(), "mContent", x.comment,
                "mTime", x.createTime)).collect(Collectors.toList());
        return obj("ID", c.id, "userID", c.userID, "userName", c.nickName, "articleID", "" + c.articleID, "content", c.comment,
                "time", c.createTime, "praiseNum", c.praises(), "commentCount", subs.size(), "isPraise", c.praisedBy.contains(viewer), "commentData", arr(subs));
    }

    // ---------------------------------------------------------------- user centre, file store

    private JsonObject newUser(String account, String password, int type, String nick, String head, int sex) {
        String id = "u" + (++mNextId);
        JsonObject u = obj("ID", id, "NickName", nick != null && !nick.isEmpty() ? nick : "用户" + account.substring(Math.max(0, account.length() - 4)),
                "HeadUrl", head != null && !head.isEmpty() ? head : NEWS_URL + "/img/" + mNextId + ".png", "Sex", sex, "Phone", type == 4 ? account : "");
        u.addProperty("_account", account);
        u.addProperty("_type", type);
        u.addProperty("_password", password);
        mUsers.put(id, u);
        return u;
    }

    private JsonObject find(String account, int type) {
        for (JsonObject u : mUsers.values()) if (u.get("_account").getAsString().equals(account) && u.get("_type").getAsInt() == type) return u;
        return null;
    }

    /** UserInfo as the app reads it (the stand-in's own keys, starting with "_", left out). */
    private static JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        u.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private void account(Req r, String p) throws IOException {
        String account = r.param("", "Account", "account", "Phone").trim(), password = r.param("", "Password");
        JsonObject u;
        switch (p) {
            case "login": {
                int type = r.intParam(4, "AccountType");
                u = find(account, type);
                if (type != 4 && u == null && !account.isEmpty()) u = newUser(account, "", type, r.param(null, "NickName"), r.param(null, "HeadUrl"), r.intParam(0, "Sex"));
                if (u == null) acc(r, 400, "该账号未注册", JsonNull.INSTANCE);
                else if (type == 4 && !u.get("_password").getAsString().equals(password)) acc(r, 400, "密码错误", JsonNull.INSTANCE);
                else acc(r, 200, "登录成功", userJson(u));
                return;
            }
            case "register":
                if (account.isEmpty() || password.isEmpty()) acc(r, 400, "账号或密码不能为空", JsonNull.INSTANCE);
                else if (find(account, 4) != null) acc(r, 400, "该手机号已注册", JsonNull.INSTANCE);
                else acc(r, 200, "注册成功", userJson(newUser(account, password, 4, r.param(null, "NickName"), r.param(null, "HeadUrl"), r.intParam(0, "Sex"))));
                return;
            case "check":
                if (find(account, 4) != null) acc(r, 400, "该手机号已注册", JsonNull.INSTANCE);
                else acc(r, 200, "该手机号未注册", JsonNull.INSTANCE);
                return;
            case "updatepwd":
            case "ignorepwd":
                u = p.equals("updatepwd") ? mUsers.get(r.param("", "ID")) : find(account, 4);
                if (u == null) acc(r, 400, p.equals("updatepwd") ? "用户不存在" : "该手机号未注册", JsonNull.INSTANCE);
                else if (password.isEmpty()) acc(r, 400, "密码不能为空", JsonNull.INSTANCE);
                else {
                    u.addProperty("_password", password);
                    acc(r, 200, "密码修改成功", JsonNull.INSTANCE);
                }
                return;
            case "head": {
                u = mUsers.get(r.param("", "ID"));
                JsonObject f = r.obj("File");
                String key = f == null ? "" : str(f, "Group") + "/" + str(f, "Path");
                if (u == null) acc(r, 400, "用户不存在", JsonNull.INSTANCE);
                else if (!mFiles.containsKey(key)) acc(r, 400, "文件不存在", JsonNull.INSTANCE);
                else {
                    String url = "http://" + str(f, "Host") + "/" + key;
                    u.addProperty("HeadUrl", url);
                    acc(r, 200, "头像修改成功", js(url));
                }
                return;
            }
            case "edit": {
                u = mUsers.get(r.param("", "ID"));
                if (u == null) { acc(r, 400, "用户不存在", JsonNull.INSTANCE); return; }
                for (String k : new String[]{"NickName", "Sex", "HeadUrl"}) {
                    String v = r.param(null, k);
                    if (v != null) u.add(k, k.equals("Sex") ? js(num(v)) : js(v));
                }
                acc(r, 200, "修改成功", userJson(u));
                return;
            }
            default: r.send(404, "text/plain", new byte[0]);
        }
    }

    private static String str(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue().getAsString();
        return "";
    }

    /** multipart/form-data with one part "file". */
    private void upload(Req r) throws IOException {
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + (b < 0 ? "" : type.substring(b + 9).replace("\"", "").split(";")[0].trim());
        int head = all.indexOf("name=\"file\""), start = head < 0 ? -1 : all.indexOf("\r\n\r\n", head);
        int end = start < 0 ? -1 : all.indexOf("\r\n" + boundary, start + 4);
        if (b < 0 || end < 0) { acc(r, 400, "没有文件", JsonNull.INSTANCE); return; }
        int fn = all.indexOf("filename=\"", head);
        String name = fn < 0 || fn > start ? "file" : new String(all.substring(fn + 10, all.indexOf('"', fn + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        String path = String.format("M00/00/%02X/%d%s", mNextId % 256, ++mNextId, ext.isEmpty() ? "" : "." + ext);
        mFiles.put("group1/" + path, all.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        acc(r, 200, "上传成功", obj("Host", FILES_HOST, "Path", path, "OldFilename", name, "FileExt", ext, "Group", "group1"));
    }

    // ---------------------------------------------------------------- update server

    /** The published release: data.json's, with the keys of the JSON object in -Dstandin.release (if set) over it. */
    private JsonObject release() {
        JsonObject rel = mData.release.deepCopy();
        String set = System.getProperty("standin.release", "");
        if (!set.isEmpty()) JsonParser.parseString(set).getAsJsonObject().entrySet().forEach(e -> rel.add(e.getKey(), e.getValue()));
        return rel;
    }

    /** The release answer for a system id. */
    private void release(Req r, String system) throws IOException {
        if (system.isEmpty()) {
            r.json(obj("StatusCode", 404, "Message", "未知系统", "Data", JsonNull.INSTANCE));
            return;
        }
        JsonObject d = release();
        d.addProperty("PackageUrl", UPDATES_URL + "/download/" + d.get("PackageName").getAsString());
        r.json(obj("StatusCode", 200, "Message", "OK", "Data", d));
    }

    /** The package: the file named by -Dstandin.apk if there is one, else a small generated archive; honours Range. */
    private void download(Req r, String name) throws IOException {
        if (!release().get("PackageName").getAsString().equals(name)) {
            r.send(404, "text/plain", new byte[0]);
            return;
        }
        File apk = new File(System.getProperty("standin.apk", "target/standin.apk"));
        byte[] data;
        if (apk.isFile()) data = Files.readAllBytes(apk.toPath());
        else {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                z.putNextEntry(new ZipEntry("standin.txt"));
                z.write(("stand-in package " + name + " " + mData.release.get("VersionName")).getBytes(StandardCharsets.UTF_8));
            }
            data = bo.toByteArray();
        }
        String range = r.ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int from = Math.max(0, num(se[0])), to = se.length > 1 && !se[1].isEmpty() ? Math.min(data.length - 1, num(se[1])) : data.length - 1;
            if (from <= to) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                r.send(206, "application/vnd.android.package-archive", Arrays.copyOfRange(data, from, to + 1));
                return;
            }
        }
        r.send(200, "application/vnd.android.package-archive", data);
    }
}
