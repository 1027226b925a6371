// Stand-in for the app's backend server (REST api/v1, UpYun-style upload space, version check); data in memory from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * 诗词朗诵社区后端替身：JDK HttpServer + Gson，数据在内存中，启动时从 /backend/seed.json 载入。
 * 应答信封 {"code":0,"msg":"…","data":…}。
 */
public class BackendServer {

    private static final int PAGE = 10;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private Map<String, List<JsonObject>> db;
    private JsonObject version;
    private long lastTime;
    // 当前请求的 http://host:port，用于把 "/..." 补成绝对地址
    private String base;

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        String method;
        Headers headers;
        List<String> args = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
    }

    interface Handler {
        JsonElement handle(Req r);
    }

    static class Route {
        String method;
        String[] segs;
        Handler handler;
    }

    private BackendServer(int port) throws IOException {
        reset();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** 重新载入种子数据，清空令牌与上传文件 */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("/backend/seed.json not on classpath");
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            db = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) rows.add(x.getAsJsonObject());
                db.put(e.getKey(), rows);
            }
            version = seed.getAsJsonObject("version");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
        files.clear();
        lastTime = 0;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.getPort() + "/");
    }

    // ---- 供测试读取状态（返回副本） ----

    /** 某张表的全部记录：users, poems, recites, choices, follows, likes, collections, comments, messages, notices, feedback */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(name)) out.add(o.deepCopy());
        return out;
    }

    /** 测试用：改后台答复的版本号（reset() 时回到种子的值） */
    public synchronized void setVersionCode(int versionCode) {
        version.addProperty("versionCode", versionCode);
    }

    public synchronized JsonObject recite(int reciteid) {
        JsonObject o = find("recites", "reciteid", reciteid);
        return o == null ? null : o.deepCopy();
    }

    public synchronized JsonObject poem(int poetryid) {
        JsonObject o = find("poems", "poetryid", poetryid);
        return o == null ? null : o.deepCopy();
    }

    /** userid 关注的用户 ID */
    public synchronized Set<Integer> followsOf(int userid) {
        Set<Integer> out = new LinkedHashSet<>();
        for (JsonObject f : where("follows", "userid", userid)) out.add(i(f, "subuserid"));
        return out;
    }

    /** 令牌对应的用户 ID，无效时为 null */
    public synchronized Integer tokenUser(String token) {
        return tokens.get(token);
    }

    /** 上传后保存的文件内容（路径如 "/poetry_bokee/mic/1/20240101120000.aac"） */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- 路由 ----

    private void on(String method, String pattern, Handler h) {
        Route r = new Route();
        r.method = method;
        r.segs = pattern.split("/", -1);
        r.handler = h;
        routes.add(r);
    }

    private void routes() {
        on("GET", "getVersion", r -> {
            JsonObject v = version.deepCopy();
            v.addProperty("apkUrl", abs(s(v, "apkUrl")));
            return v;
        });

        // 登录、注册、注销
        on("POST", "login", r -> {
            String from = opt(r, "registerfrom", "3");
            JsonObject u;
            if ("1".equals(from) || "2".equals(from)) {
                String authid = need(r, "authid");
                u = first(where("users", "authid", authid, "registerfrom", from));
                if (u == null) {
                    String nick = opt(r, "nickname", "");
                    if (nick.isEmpty() || !where("users", "nickname", nick).isEmpty()) throw err(10003, "请设置昵称");
                    u = new JsonObject();
                    u.addProperty("userid", nextId("users", "userid"));
                    u.addProperty("username", "");
                    u.addProperty("password", "");
                    u.addProperty("authid", authid);
                    u.addProperty("registerfrom", Integer.parseInt(from));
                    u.addProperty("unionid", opt(r, "unionid", ""));
                    u.addProperty("gender", opt(r, "gender", "0"));
                    u.addProperty("nickname", nick);
                    u.addProperty("headportrait", opt(r, "headportrait", ""));
                    u.addProperty("selfintroduction", "");
                    u.addProperty("telephone", "");
                    t("users").add(u);
                }
            } else {
                String name = need(r, "username");
                String pwd = need(r, "password");
                u = first(where("users", "username", name));
                if (u == null) u = first(where("users", "telephone", name));
                if (u == null) throw err(10008, "用户不存在");
                if (!s(u, "password").equals(pwd)) throw err(10001, "用户名或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, i(u, "userid"));
            JsonObject o = new JsonObject();
            o.addProperty("userid", i(u, "userid"));
            o.addProperty("nickname", s(u, "nickname"));
            o.addProperty("token", token);
            o.addProperty("telephone", s(u, "telephone"));
            o.addProperty("headportrait", abs(s(u, "headportrait")));
            return o;
        });
        on("POST", "register", r -> {
            String name = header(r, "username");
            String pwd = header(r, "password");
            if (name.isEmpty() || pwd.isEmpty()) throw err(10002, "缺少用户名或密码");
            if (!where("users", "username", name).isEmpty()) throw err(10003, "用户名已存在");
            JsonObject u = new JsonObject();
            u.addProperty("userid", nextId("users", "userid"));
            u.addProperty("username", name);
            u.addProperty("password", pwd);
            u.addProperty("nickname", header(r, "nickname").isEmpty() ? name : header(r, "nickname"));
            u.addProperty("headportrait", "");
            u.addProperty("selfintroduction", "");
            u.addProperty("telephone", "");
            u.addProperty("registerfrom", 3);
            t("users").add(u);
            return new JsonPrimitive(i(u, "userid"));
        });
        on("POST", "logout", r -> {
            me(r);
            tokens.remove(header(r, "Authorization"));
            return null;
        });

        // 用户信息
        on("GET", "userinfo", r -> userInfo(user(me(r))));
        on("GET", "userinfo/*", r -> userInfo(must("users", "userid", arg(r, 0))));

        // 精选、发现、推荐、搜索
        on("GET", "choices/*", r -> {
            int uid = arg(r, 0);
            JsonArray out = new JsonArray();
            for (JsonObject c : t("choices")) {
                JsonObject rc = find("recites", "reciteid", i(c, "reciteid"));
                if (rc == null) continue;
                JsonObject o = reciteJson(rc);
                o.addProperty("isSubscribe", following(uid, i(rc, "userid")) ? 1 : 0);
                out.add(o);
            }
            return out;
        });
        on("GET", "discoveries/*/*/*", r -> {
            String type = String.valueOf(arg(r, 0));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject rc : t("recites")) {
                if (Arrays.asList(s(rc, "type").replace(" ", "").split(",")).contains(type)) items.add(rc);
            }
            if ("2".equals(type)) {
                // 按收听次数排序，按条数分页
                items.sort(Comparator.comparingInt((JsonObject o) -> i(o, "listencount")).reversed()
                        .thenComparing(Comparator.comparingInt((JsonObject o) -> i(o, "reciteid")).reversed()));
                return offset(items, arg(r, 2), this::reciteJson);
            }
            String last = r.args.get(1);
            return page(items, "reciteid", last.isEmpty() ? 0 : num(last), this::reciteJson);
        });
        on("GET", "poetries", r -> {
            List<JsonObject> items = new ArrayList<>(t("poems"));
            items.sort(Comparator.comparingInt((JsonObject p) -> where("recites", "poetryid", i(p, "poetryid")).size()).reversed()
                    .thenComparing(Comparator.comparingInt((JsonObject p) -> i(p, "poetryid")).reversed()));
            return offset(items, 0, this::poemJson);
        });
        on("GET", "search/poetry", r -> {
            String c = need(r, "condition");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : t("poems")) {
                if (s(p, "title").contains(c) || s(p, "author").contains(c) || s(p, "content").contains(c)) items.add(p);
            }
            items.sort(Comparator.comparingInt((JsonObject p) -> i(p, "poetryid")).reversed());
            return offset(items, num(opt(r, "datacountid", "0")), this::poemJson);
        });
        on("GET", "reciteusers/*", r -> {
            int viewer = arg(r, 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject u : t("users")) {
                if (i(u, "userid") != viewer && count("recites", "userid", i(u, "userid")) > 0) items.add(u);
            }
            items.sort(Comparator.comparingInt((JsonObject u) -> count("recites", "userid", i(u, "userid")))
                    .thenComparingInt(u -> count("follows", "subuserid", i(u, "userid"))).reversed());
            return offset(items, 0, u -> reciteUser(u, viewer));
        });
        on("GET", "search/reciteusers", r -> {
            String c = need(r, "condition");
            int viewer = num(opt(r, "userid", "0"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject u : t("users")) if (s(u, "nickname").contains(c)) items.add(u);
            return offset(items, num(opt(r, "datacountid", "0")), u -> reciteUser(u, viewer));
        });

        // 诗词
        on("GET", "poetry/*", r -> poemJson(must("poems", "poetryid", arg(r, 0))));
        on("GET", "poetries/*/*", r -> page(where("poems", "userid", arg(r, 0)), "poetryid", arg(r, 1), this::poemJson));
        on("POST", "poetry", r -> {
            int me = me(r);
            JsonObject p = new JsonObject();
            int id = nextId("poems", "poetryid");
            p.addProperty("poetryid", id);
            p.addProperty("userid", me);
            p.addProperty("title", need(r, "title"));
            p.addProperty("content", need(r, "content"));
            p.addProperty("author", opt(r, "author", s(user(me), "nickname")));
            p.addProperty("backgroundimg", opt(r, "backgroundimg", "/files/backgrounds/" + (id % 8 + 1) + ".jpg"));
            p.addProperty("createtime", now());
            t("poems").add(p);
            return new JsonPrimitive(count("poems", "userid", me));
        });
        on("DELETE", "poetry/*", r -> {
            int me = me(r);
            JsonObject p = mine(must("poems", "poetryid", arg(r, 0)), me);
            t("poems").remove(p);
            t("collections").removeAll(where("collections", "type", 1, "objectid", i(p, "poetryid")));
            return null;
        });

        // 朗诵
        on("GET", "recite/*", r -> reciteJson(must("recites", "reciteid", arg(r, 0))));
        on("GET", "recites/poetry/*/*", r -> page(where("recites", "poetryid", arg(r, 0)), "reciteid", arg(r, 1), this::reciteJson));
        on("GET", "recites/user/*/*", r -> page(where("recites", "userid", arg(r, 0)), "reciteid", arg(r, 1), this::reciteJson));
        on("POST", "recite", r -> {
            int me = me(r);
            JsonObject p = must("poems", "poetryid", num(need(r, "poetryid")));
            String url = need(r, "url");
            JsonObject rc = new JsonObject();
            int id = nextId("recites", "reciteid");
            rc.addProperty("reciteid", id);
            rc.addProperty("poetryid", i(p, "poetryid"));
            rc.addProperty("userid", me);
            rc.addProperty("poetrytitle", opt(r, "poetrytitle", s(p, "title")));
            rc.addProperty("author", opt(r, "author", s(p, "author")));
            rc.addProperty("type", opt(r, "type", ""));
            rc.addProperty("listencount", 0);
            rc.addProperty("recitetime", num(opt(r, "recitetime", "0")));
            rc.addProperty("uploadtime", now());
            rc.addProperty("url", url);
            rc.addProperty("backgroundimg", opt(r, "backgroundimg", s(p, "backgroundimg")));
            rc.addProperty("address", opt(r, "address", ""));
            rc.addProperty("longitude", opt(r, "longitude", ""));
            rc.addProperty("latitude", opt(r, "latitude", ""));
            t("recites").add(rc);
            return new JsonPrimitive(id);
        });
        on("DELETE", "recite/*", r -> {
            int me = me(r);
            JsonObject rc = mine(must("recites", "reciteid", arg(r, 0)), me);
            int id = i(rc, "reciteid");
            t("recites").remove(rc);
            t("comments").removeAll(where("comments", "objectid", id));
            t("likes").removeAll(where("likes", "type", 2, "objectid", id));
            t("collections").removeAll(where("collections", "type", 2, "objectid", id));
            t("choices").removeAll(where("choices", "reciteid", id));
            return null;
        });
        on("POST", "recite/*/listen", r -> {
            JsonObject rc = must("recites", "reciteid", arg(r, 0));
            rc.addProperty("listencount", i(rc, "listencount") + 1);
            return new JsonPrimitive(i(rc, "listencount"));
        });

        // 收藏、点赞（开关：再调用一次即取消）
        on("POST", "collection", r -> {
            int me = me(r);
            int type = num(need(r, "type"));
            int oid = object(type, num(need(r, "objectid")));
            List<JsonObject> m = where("collections", "userid", me, "type", type, "objectid", oid);
            if (!m.isEmpty()) {
                t("collections").removeAll(m);
                return new JsonPrimitive(false);
            }
            JsonObject c = new JsonObject();
            c.addProperty("collectid", nextId("collections", "collectid"));
            c.addProperty("userid", me);
            c.addProperty("type", type);
            c.addProperty("objectid", oid);
            c.addProperty("createtime", now());
            t("collections").add(c);
            return new JsonPrimitive(true);
        });
        on("GET", "collection/*/*/*", r -> new JsonPrimitive(!where("collections", "objectid", arg(r, 0), "type", arg(r, 1), "userid", arg(r, 2)).isEmpty()));
        on("GET", "collections/*/*", r -> {
            me(r);
            return page(where("collections", "userid", arg(r, 0)), "collectid", arg(r, 1), this::collectionJson);
        });
        on("POST", "like", r -> {
            int me = me(r);
            int type = num(need(r, "type"));
            int oid = object(type, num(need(r, "objectid")));
            List<JsonObject> m = where("likes", "userid", me, "type", type, "objectid", oid);
            if (!m.isEmpty()) {
                t("likes").removeAll(m);
                return new JsonPrimitive(false);
            }
            JsonObject l = new JsonObject();
            l.addProperty("userid", me);
            l.addProperty("type", type);
            l.addProperty("objectid", oid);
            t("likes").add(l);
            return new JsonPrimitive(true);
        });
        on("GET", "like/*/*/*", r -> new JsonPrimitive(!where("likes", "objectid", arg(r, 0), "type", arg(r, 1), "userid", arg(r, 2)).isEmpty()));

        // 关注：isfollow y 关注、n 取消，其它值为开关
        on("POST", "follow/*/*", r -> {
            int me = me(r);
            int sub = arg(r, 1);
            must("users", "userid", sub);
            if (sub == me) throw err(10002, "不能关注自己");
            List<JsonObject> m = where("follows", "userid", me, "subuserid", sub);
            String is = r.args.get(0);
            boolean want = "y".equals(is) || (!"n".equals(is) && m.isEmpty());
            if (want && m.isEmpty()) {
                JsonObject f = new JsonObject();
                f.addProperty("userid", me);
                f.addProperty("subuserid", sub);
                f.addProperty("createtime", now());
                t("follows").add(f);
            } else if (!want) {
                t("follows").removeAll(m);
            }
            return new JsonPrimitive(want);
        });
        on("GET", "follow/*/*", r -> new JsonPrimitive(following(arg(r, 0), arg(r, 1))));
        // 粉丝（关注 userid 的人）
        on("GET", "followers/*/*", r -> {
            me(r);
            return pageTime(where("follows", "subuserid", arg(r, 0)), r.args.get(1), f -> followJson(f, "userid"));
        });
        // userid 关注的人
        on("GET", "following/*/*", r -> pageTime(where("follows", "userid", arg(r, 0)), r.args.get(1), f -> followJson(f, "subuserid")));
        on("GET", "follows/*/*", r -> pageTime(where("follows", "userid", arg(r, 0)), r.args.get(1), f -> followJson(f, "subuserid")));

        // 评论
        on("GET", "comments/*/*", r -> {
            int oid = must("recites", "reciteid", arg(r, 0)).get("reciteid").getAsInt();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : where("comments", "objectid", oid, "replyid", 0)) {
                if (i(c, "status") == 1 || !replies(i(c, "commentid")).isEmpty()) items.add(c);
            }
            return page(items, "commentid", arg(r, 1), c -> {
                JsonObject o = commentJson(c);
                JsonArray list = new JsonArray();
                for (JsonObject x : replies(i(c, "commentid"))) list.add(commentJson(x));
                o.add("replyList", list);
                return o;
            });
        });
        on("POST", "comment", r -> {
            int me = me(r);
            String content = need(r, "content");
            String o = opt(r, "objectid", opt(r, "reciteid", ""));
            if (o.isEmpty()) throw err(10002, "缺少参数 objectid");
            JsonObject rc = must("recites", "reciteid", num(o));
            int replyid = num(opt(r, "replyid", "0"));
            int parent = 0;
            int target = i(rc, "userid");
            if (replyid != 0) {
                JsonObject pc = must("comments", "commentid", replyid);
                if (i(pc, "status") != 1) throw err(10008, "评论已删除");
                if (i(pc, "objectid") != i(rc, "reciteid")) throw err(10002, "回复的评论不属于该朗诵");
                parent = i(pc, "replyid") != 0 ? i(pc, "replyid") : replyid;
                target = i(pc, "userid");
            }
            String ou = opt(r, "objectuserid", "");
            if (!ou.isEmpty()) target = num(ou);
            JsonObject tu = user(target);
            JsonObject c = new JsonObject();
            int id = nextId("comments", "commentid");
            c.addProperty("commentid", id);
            c.addProperty("objectid", i(rc, "reciteid"));
            c.addProperty("userid", me);
            c.addProperty("replyid", parent);
            c.addProperty("objectuserid", target);
            c.addProperty("objectnickname", opt(r, "objectnickname", tu == null ? "" : s(tu, "nickname")));
            c.addProperty("content", content);
            c.addProperty("createtime", now());
            c.addProperty("status", 1);
            c.addProperty("state", 1);
            t("comments").add(c);
            return new JsonPrimitive(id);
        });
        on("DELETE", "comment/*", r -> {
            int me = me(r);
            JsonObject c = must("comments", "commentid", arg(r, 0));
            if (i(c, "status") != 1) throw err(10008, "评论已删除");
            mine(c, me).addProperty("status", 0);
            return null;
        });
        // 别人对我的评论与回复
        on("GET", "mycomments/*", r -> {
            int me = me(r);
            List<JsonObject> items = new ArrayList<>();
            items.addAll(where("comments", "userid", me, "status", 1));
            return page(items, "commentid", arg(r, 0), c -> {
                JsonObject o = commentJson(c);
                o.add("replyList", new JsonArray());
                return o;
            });
        });

        // 消息、通知、反馈
        on("POST", "message", r -> {
            int to = num(need(r, "userid"));
            int type = num(need(r, "type"));
            int from = num(need(r, "pushuserid"));
            must("users", "userid", to);
            JsonObject sender = user(from);
            JsonObject m = new JsonObject();
            int id = nextId("messages", "messageid");
            m.addProperty("messageid", id);
            m.addProperty("userid", to);
            m.addProperty("type", type);
            m.addProperty("pushuserid", from);
            m.addProperty("pushnickname", opt(r, "pushnickname", sender == null ? "" : s(sender, "nickname")));
            m.addProperty("title", opt(r, "title", ""));
            m.addProperty("content", opt(r, "content", ""));
            m.addProperty("createtime", now());
            t("messages").add(m);
            return new JsonPrimitive(id);
        });
        on("GET", "messages/*", r -> page(where("messages", "userid", me(r)), "messageid", arg(r, 0), this::messageJson));
        on("GET", "notices/*", r -> {
            int me = me(r);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : t("notices")) if (i(n, "userid") == 0 || i(n, "userid") == me) items.add(n);
            return page(items, "noticeid", arg(r, 0), n -> pick(n, "noticeid", "content", "sendtime"));
        });
        on("POST", "feedback", r -> {
            int me = me(r);
            JsonObject f = new JsonObject();
            int id = nextId("feedback", "id");
            f.addProperty("id", id);
            f.addProperty("userid", me);
            f.addProperty("content", need(r, "content"));
            for (String k : new String[]{"nickname", "contact", "device", "model", "releasenum", "phonetype"}) {
                f.addProperty(k, opt(r, k, ""));
            }
            f.addProperty("createtime", now());
            f.addProperty("state", 1);
            f.addProperty("endtime", "");
            f.addProperty("opinion", "");
            t("feedback").add(f);
            return new JsonPrimitive(id);
        });
        on("GET", "feedbacks/*", r -> page(where("feedback", "userid", me(r)), "id", arg(r, 0),
                f -> pick(f, "id", "content", "createtime", "state", "endtime", "opinion")));
    }

    // ---- 实体 JSON（字段名与 app 的实体一致） ----

    private JsonObject userInfo(JsonObject u) {
        int id = i(u, "userid");
        JsonObject o = new JsonObject();
        o.addProperty("userid", id);
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("selfintroduction", s(u, "selfintroduction"));
        o.addProperty("headportrait", abs(s(u, "headportrait")));
        o.addProperty("poetrysCount", count("poems", "userid", id));
        o.addProperty("reciteCount", count("recites", "userid", id));
        // followCount = 粉丝数，subCount = 关注数（见 MeFragment）
        o.addProperty("followCount", count("follows", "subuserid", id));
        o.addProperty("subCount", count("follows", "userid", id));
        return o;
    }

    private JsonObject reciteUser(JsonObject u, int viewer) {
        int id = i(u, "userid");
        JsonObject o = new JsonObject();
        o.addProperty("reciteuserid", id);
        o.addProperty("recitenickname", s(u, "nickname"));
        o.addProperty("headportrait", abs(s(u, "headportrait")));
        o.addProperty("reciteCount", count("recites", "userid", id));
        o.addProperty("fenCount", count("follows", "subuserid", id));
        o.addProperty("isSubscribe", following(viewer, id) ? 1 : 0);
        return o;
    }

    private JsonObject followJson(JsonObject f, String whoKey) {
        JsonObject u = user(i(f, whoKey));
        int id = i(f, whoKey);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nickName", u == null ? "" : s(u, "nickname"));
        o.addProperty("headportrait", u == null ? "" : abs(s(u, "headportrait")));
        o.addProperty("poetrysCount", count("poems", "userid", id));
        o.addProperty("reciteCount", count("recites", "userid", id));
        o.addProperty("fsCount", count("follows", "subuserid", id));
        o.addProperty("createtime", s(f, "createtime"));
        return o;
    }

    private JsonObject poemJson(JsonObject p) {
        int id = i(p, "poetryid");
        JsonObject u = user(i(p, "userid"));
        JsonObject o = pick(p, "poetryid", "title", "author", "content", "userid", "createtime");
        o.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        o.addProperty("backgroundimg", abs(s(p, "backgroundimg")));
        List<JsonObject> recites = where("recites", "poetryid", id);
        int comments = 0;
        for (JsonObject rc : recites) comments += count("comments", "objectid", i(rc, "reciteid"), "status", 1);
        o.addProperty("recitecount", recites.size());
        o.addProperty("collectCount", count("collections", "type", 1, "objectid", id));
        o.addProperty("commentcount", comments);
        return o;
    }

    private JsonObject reciteJson(JsonObject rc) {
        int id = i(rc, "reciteid");
        JsonObject p = find("poems", "poetryid", i(rc, "poetryid"));
        JsonObject pu = p == null ? null : user(i(p, "userid"));
        JsonObject u = user(i(rc, "userid"));
        JsonObject o = new JsonObject();
        o.addProperty("reciteid", id);
        o.addProperty("poetryid", i(rc, "poetryid"));
        o.addProperty("poetrytitle", p != null ? s(p, "title") : s(rc, "poetrytitle"));
        o.addProperty("author", p != null ? s(p, "author") : s(rc, "author"));
        o.addProperty("content", p != null ? s(p, "content") : "");
        o.addProperty("poetryUserId", p != null ? i(p, "userid") : 0);
        o.addProperty("poetrynickname", pu != null ? s(pu, "nickname") : "");
        o.addProperty("reciteuserid", i(rc, "userid"));
        o.addProperty("recitenickname", u != null ? s(u, "nickname") : "");
        o.addProperty("headportrait", u != null ? abs(s(u, "headportrait")) : "");
        o.addProperty("url", abs(s(rc, "url")));
        o.addProperty("backgroundimg", abs(s(rc, "backgroundimg")));
        o.addProperty("type", s(rc, "type"));
        o.addProperty("address", s(rc, "address"));
        o.addProperty("listencount", i(rc, "listencount"));
        o.addProperty("recitetime", i(rc, "recitetime"));
        o.addProperty("uploadtime", s(rc, "uploadtime"));
        o.addProperty("commentcount", count("comments", "objectid", id, "status", 1));
        o.addProperty("zanCount", count("likes", "type", 2, "objectid", id));
        o.addProperty("collectionCount", count("collections", "type", 2, "objectid", id));
        return o;
    }

    private JsonObject collectionJson(JsonObject c) {
        JsonObject o = pick(c, "collectid", "type", "createtime");
        o.addProperty("objectid", s(c, "objectid"));
        JsonObject src = i(c, "type") == 1 ? find("poems", "poetryid", i(c, "objectid")) : find("recites", "reciteid", i(c, "objectid"));
        if (src == null) return o;
        if (i(c, "type") == 1) {
            JsonObject p = poemJson(src);
            for (String k : new String[]{"title", "author", "content", "recitecount", "collectCount"}) o.add(k, p.get(k));
        } else {
            JsonObject rc = reciteJson(src);
            o.add("title", rc.get("poetrytitle"));
            o.add("author", rc.get("author"));
            o.add("content", rc.get("content"));
            o.add("recitecount", rc.get("listencount"));
            o.add("collectCount", rc.get("collectionCount"));
        }
        return o;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject u = user(i(c, "userid"));
        JsonObject rc = find("recites", "reciteid", i(c, "objectid"));
        JsonObject o = pick(c, "commentid", "userid", "content", "createtime", "objectuserid", "objectnickname", "status", "state");
        o.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        o.addProperty("headportrait", u == null ? "" : abs(s(u, "headportrait")));
        o.addProperty("reciteid", i(c, "objectid"));
        o.addProperty("poetrytitle", rc == null ? "" : reciteJson(rc).get("poetrytitle").getAsString());
        return o;
    }

    private JsonObject messageJson(JsonObject m) {
        JsonObject o = pick(m, "messageid", "pushuserid", "pushnickname", "type", "title", "createtime");
        String title = s(m, "title").isEmpty() ? "" : "《" + s(m, "title") + "》";
        String content;
        switch (i(m, "type")) {
            case 1: content = "赞了你的朗诵" + title; break;
            case 3: content = "关注了你"; break;
            case 6: content = "朗诵了你的诗词" + title; break;
            case 8: content = "收藏了你的诗词" + title; break;
            default: content = s(m, "content").isEmpty() ? "给你发来一条消息" : s(m, "content");
        }
        o.addProperty("content", content);
        return o;
    }

    private List<JsonObject> replies(int commentid) {
        List<JsonObject> out = where("comments", "replyid", commentid, "status", 1);
        out.sort(Comparator.comparingInt(c -> i(c, "commentid")));
        return out;
    }

    // ---- 数据辅助 ----

    private List<JsonObject> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** kv: 键, 值, 键, 值…（按字符串比较） */
    private List<JsonObject> where(String table, Object... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) {
            boolean ok = true;
            for (int k = 0; k < kv.length && ok; k += 2) ok = s(o, (String) kv[k]).equals(String.valueOf(kv[k + 1]));
            if (ok) out.add(o);
        }
        return out;
    }

    private int count(String table, Object... kv) {
        return where(table, kv).size();
    }

    private static JsonObject first(List<JsonObject> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject find(String table, String key, int id) {
        return first(where(table, key, id));
    }

    private JsonObject must(String table, String key, int id) {
        JsonObject o = find(table, key, id);
        if (o == null) throw err(10008, "数据不存在");
        return o;
    }

    private JsonObject user(int id) {
        return find("users", "userid", id);
    }

    private JsonObject mine(JsonObject o, int me) {
        if (i(o, "userid") != me) throw err(10002, "无权操作他人的数据");
        return o;
    }

    private boolean following(int userid, int subuserid) {
        return count("follows", "userid", userid, "subuserid", subuserid) > 0;
    }

    private int object(int type, int oid) {
        if (type == 1) must("poems", "poetryid", oid);
        else if (type == 2) must("recites", "reciteid", oid);
        else throw err(10002, "type 有误");
        return oid;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, i(o, key));
        return max + 1;
    }

    private String now() {
        long ms = Math.max(System.currentTimeMillis() / 1000 * 1000, lastTime + 1000);
        lastTime = ms;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private String abs(String url) {
        return url.startsWith("/") ? base + url : url;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k) : new JsonPrimitive(""));
        return o;
    }

    private static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // 新的在前；lastid 为 0 时第一页，否则取 id < lastid
    private static JsonArray page(List<JsonObject> items, String key, int lastid, Function<JsonObject, JsonObject> f) {
        List<JsonObject> l = items.stream().filter(o -> lastid <= 0 || i(o, key) < lastid)
                .sorted(Comparator.comparingInt((JsonObject o) -> i(o, key)).reversed()).collect(Collectors.toList());
        return offset(l, 0, f);
    }

    // 按 createtime 新的在前；lasttime 为空或 "0" 时第一页
    private static JsonArray pageTime(List<JsonObject> items, String lasttime, Function<JsonObject, JsonObject> f) {
        boolean first = lasttime == null || lasttime.isEmpty() || "0".equals(lasttime);
        List<JsonObject> l = items.stream().filter(o -> first || s(o, "createtime").compareTo(lasttime) < 0)
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "createtime")).reversed()).collect(Collectors.toList());
        return offset(l, 0, f);
    }

    private static JsonArray offset(List<JsonObject> items, int from, Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (int k = Math.max(from, 0); k < items.size() && out.size() < PAGE; k++) out.add(f.apply(items.get(k)));
        return out;
    }

    // ---- 请求参数 ----

    private static ApiError err(int code, String msg) {
        return new ApiError(code, msg);
    }

    private static String need(Req r, String k) {
        String v = r.params.get(k);
        if (v == null || v.trim().isEmpty()) throw err(10002, "缺少参数 " + k);
        return v.trim();
    }

    private static String opt(Req r, String k, String def) {
        String v = r.params.get(k);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    private static String header(Req r, String k) {
        String v = r.headers.getFirst(k);
        return v == null ? "" : v.trim();
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            throw err(10002, "参数有误: " + v);
        }
    }

    private static int arg(Req r, int k) {
        return num(r.args.get(k));
    }

    private int me(Req r) {
        Integer u = tokens.get(header(r, "Authorization"));
        if (u == null || user(u) == null) throw err(10004, "未登录或登录已过期");
        return u;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/v1/")) {
                api(ex, path.substring("/api/v1/".length()), body);
            } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/upload/")) {
                upload(ex, body);
            } else if ("GET".equals(ex.getRequestMethod())) {
                download(ex, decode(path));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = r.headers.getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        String[] segs = path.split("/", -1);
        Route found = null;
        for (Route rt : routes) {
            if (!rt.method.equals(r.method) || rt.segs.length != segs.length) continue;
            List<String> args = new ArrayList<>();
            boolean ok = true;
            for (int k = 0; k < segs.length && ok; k++) {
                String seg = decode(segs[k]);
                if ("*".equals(rt.segs[k])) args.add(seg);
                else ok = rt.segs[k].equals(seg);
            }
            if (ok) {
                found = rt;
                r.args = args;
                break;
            }
        }
        JsonObject env = new JsonObject();
        int status = 200;
        if (found == null) {
            status = 404;
            env.addProperty("code", 10008);
            env.addProperty("msg", "接口不存在");
            env.add("data", JsonNull.INSTANCE);
        } else {
            synchronized (this) {
                String host = r.headers.getFirst("Host");
                base = "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort());
                try {
                    JsonElement data = found.handler.handle(r);
                    env.addProperty("code", 0);
                    env.addProperty("msg", "请求成功");
                    env.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (ApiError e) {
                    env.addProperty("code", e.code);
                    env.addProperty("msg", e.getMessage());
                    env.add("data", JsonNull.INSTANCE);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.addProperty("code", 10201);
                    env.addProperty("msg", "服务器错误");
                    env.add("data", JsonNull.INSTANCE);
                }
            }
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    // 又拍云式表单上传：字段 = 参数表，文件部分名为 "file"；save-key 中的 {year}{mon}{day}{hour}{min}{sec} 会被展开
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        Map<String, byte[]> parts = bm.find() ? multipart(body, bm.group(1)) : Collections.<String, byte[]>emptyMap();
        byte[] data = parts.get("file");
        String key = parts.containsKey("save-key") ? new String(parts.get("save-key"), StandardCharsets.UTF_8).trim() : "";
        String md5 = parts.containsKey("content-md5") ? new String(parts.get("content-md5"), StandardCharsets.UTF_8).trim() : "";
        JsonObject o = new JsonObject();
        int status = 200;
        if (data == null || key.isEmpty()) {
            status = 400;
            o.addProperty("code", 400);
            o.addProperty("message", "need file and save-key");
        } else if (md5.matches("[0-9a-fA-F]{32}") && !md5.equalsIgnoreCase(md5(data))) {
            status = 403;
            o.addProperty("code", 403);
            o.addProperty("message", "Content-MD5 not match");
        } else {
            String[] names = {"year", "mon", "day", "hour", "min", "sec"};
            String[] now = new SimpleDateFormat("yyyy MM dd HH mm ss").format(new Date()).split(" ");
            for (int k = 0; k < names.length; k++) key = key.replace("{" + names[k] + "}", now[k]);
            String path = key.startsWith("/") ? key : "/" + key;
            synchronized (this) {
                files.put(path, data);
            }
            o.addProperty("code", 200);
            o.addProperty("message", "ok");
            o.addProperty("url", path);
            o.addProperty("time", System.currentTimeMillis() / 1000);
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    // 上传过的文件原样返回；/files/… 下的种子地址返回占位图片或静音音频
    private void download(HttpExchange ex, String path) throws IOException {
        int bang = path.indexOf('!');
        if (bang > 0) path = path.substring(0, bang);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        byte[] data;
        synchronized (this) {
            data = files.get(path);
        }
        boolean image = Arrays.asList("jpg", "jpeg", "png", "gif", "webp").contains(ext);
        boolean audio = Arrays.asList("aac", "mp3", "m4a", "amr", "wav").contains(ext);
        if (data != null) {
            send(ex, 200, image ? "image/" + ext.replace("jpg", "jpeg") : audio ? "audio/" + ext : "application/octet-stream", data);
        } else if (path.startsWith("/files/") && image) {
            send(ex, 200, "image/png", png(path));
        } else if (path.startsWith("/files/") && audio) {
            send(ex, 200, "audio/wav", wav());
        } else if (path.startsWith("/files/")) {
            send(ex, 200, "application/octet-stream", "placeholder".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // 路径段解码："+" 保持原样
    private static String decode(String s) {
        return urlDecode(s.replace("+", "%2B"));
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Matcher m = name.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int k = from; k <= data.length - pat.length; k++) {
            for (int j = 0; j < pat.length; j++) if (data[k + j] != pat[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 占位图：按路径取色的渐变
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(180, 240, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.8f);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, c, 0, 240, c.darker().darker()));
        g.fillRect(0, 0, 180, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // 占位音频：1 秒静音 WAV（8kHz，8 位，单声道）
    private static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int k = 0; k < n; k++) b.put((byte) 0x80);
        return b.array();
    }
}
