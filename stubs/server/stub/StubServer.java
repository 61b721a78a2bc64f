package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A working stand-in for the app's backend: every path the screens call, over one in-memory
 * state, answering with the envelope {"status", "info", "data"}. Listens on 127.0.0.1.
 *
 * <pre>
 *   StubServer s = StubServer.start(0);   // any free port
 *   s.base();                             // "http://127.0.0.1:PORT"
 *   s.reset();                            // back to an empty state
 *   s.stop();
 * </pre>
 *
 * Alone: {@code java -cp <classes>:gson.jar stub.StubServer [port]} (port 8765 by default).
 * System properties: stub.version (newest version, none by default), stub.version.active ("1" forces
 * the update), stub.base (the URL prefix put in image and page URLs; base() by default).
 */
public final class StubServer {

    private interface Handler {
        Req.Out handle(Req r);
    }

    private static final class Route {
        final boolean auth;
        final Handler h;

        Route(boolean auth, Handler h) {
            this.auth = auth;
            this.h = h;
        }
    }

    /** Everything that goes away on reset(). */
    private static final class State {
        final Store st;
        final Users users;
        final Literature lit;
        final Rewards rewards;
        final Social social;
        final Money money;
        final Pages pages;

        State(String base) {
            st = new Store(base);
            users = new Users(st);
            lit = new Literature(st);
            rewards = new Rewards(st, lit);
            social = new Social(st, lit, rewards);
            money = new Money(st, users);
            pages = new Pages(st);
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private volatile State state;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        state = new State(publicBase());
        routes();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    /** Starts a server with an empty state on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT". */
    public String base() {
        return base;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Forgets every user, post, upload and order. */
    public void reset() {
        State fresh = new State(publicBase());
        synchronized (this) {
            state = fresh;
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private String publicBase() {
        String b = System.getProperty("stub.base", "").trim();
        if (b.endsWith("/")) {
            b = b.substring(0, b.length() - 1);
        }
        return b.isEmpty() ? base : b;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8765;
        StubServer s = start(port);
        System.out.println("stub server listening on " + s.base());
    }

    // ------------------------------------------------------------------ routes

    private void on(String path, boolean auth, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(auth, h));
    }

    private void routes() {
        // accounts and pages (no login needed)
        on("app/user/sendMcode", false, r -> state.users.sendMcode(r));
        on("app/user/regist", false, r -> state.users.regist(r));
        on("app/user/login", false, r -> state.users.login(r));
        on("app/user/findpwd", false, r -> state.users.findpwd(r));
        on("app/user/xieyi", false, r -> state.users.xieyi(r));
        on("app/version/index", false, r -> state.users.version(r));
        on("app/info/gettypess", false, r -> state.users.gettypess(r));
        on("app/dynamic/guide", false, r -> state.users.guide(r));
        on("app/dynamic/issue", false, r -> state.users.issue(r));
        on("app/myaccount/notify", false, r -> state.money.notify(r));

        // profile
        on("app/info/getinfo", true, r -> state.users.getinfo(r));
        on("app/info/editinfo", true, r -> state.users.editinfo(r));
        on("app/info/eidtuser", true, r -> state.users.eidtuser(r));
        on("app/info/bindtel", true, r -> state.users.bindtel(r));
        on("app/dynamic/centre", true, r -> state.users.centre(r));

        // literature
        on("app/document", true, r -> state.lit.documentList(r));
        on("app/document/release", true, r -> state.lit.release(r));
        on("app/document/getinfo", true, r -> state.lit.getinfo(r));
        on("app/document/comment", true, r -> state.lit.comment(r));
        on("app/document/getReply", true, r -> state.lit.getReply(r));
        on("app/document/getresource", true, r -> state.lit.getresource(r));
        on("app/document/zan", true, r -> r.trim("rtype").equals("2") ? state.rewards.zan(r) : state.lit.zan(r));
        on("app/index/search", true, r -> state.lit.search(r));
        on("app/index/article", true, r -> state.lit.article(r));
        on("app/offer/collect", true, r -> state.lit.collect(r));
        on("app/answer/call", true, r -> state.lit.call(r));
        on("app/answer/index", true, r -> state.lit.callList(r));
        on("app/answer/answering", true, r -> state.lit.answering(r));
        on("app/dynamic/mydatum", true, r -> state.lit.mydatum(r));

        // rewards (offer/answer and offer/reply with type 1 belong to literature)
        on("app/offer/answer", true, r -> r.trim("type").equals("1") ? state.lit.commentPlain(r) : state.rewards.answer(r));
        on("app/offer/reply", true, r -> r.trim("type").equals("1") ? state.lit.reply(r) : state.rewards.reply(r));
        on("app/offer/release", true, r -> state.rewards.release(r));
        on("app/offer/resource", true, r -> state.rewards.list(r));
        on("app/offer/detail", true, r -> state.rewards.detail(r));
        on("app/offer/accept", true, r -> state.rewards.accept(r));
        on("app/offer/index", true, r -> state.rewards.mine(r));
        on("app/offer/info", true, r -> state.rewards.answers(r));

        // feed and people
        on("app/dynamic/index", true, r -> state.social.feed(r));
        on("app/friends", true, r -> state.social.home(r));
        on("app/dynamic/attention", true, r -> state.social.follow(r));
        on("app/dynamic/cancelfriend", true, r -> state.social.unfollow(r));
        on("app/dynamic/scircle", true, r -> state.social.circle(r));
        on("app/dynamic/myfans", true, r -> state.social.people(r));
        on("app/dynamic/keysFriend", true, r -> state.social.search(r));
        on("app/myaccount/friendslist", true, r -> state.social.friendsList(r));
        on("app/dynamic/ranking", true, r -> state.social.ranking(r));
        on("app/dynamic/fav", true, r -> state.social.favourites(r));

        // messages
        on("app/dynamic/massage", true, r -> state.social.messages(r));
        on("app/dynamic/massageinfo", true, r -> state.social.message(r));
        on("app/dynamic/receivemessage", true, r -> state.social.received(r));
        on("app/dynamic/delmessage", true, r -> state.social.deleteReceived(r));
        on("app/dynamic/sumcomplaint", true, r -> state.social.complaint(r));

        // money
        on("app/dynamic/integral", true, r -> state.money.integral(r));
        on("app/myaccount", true, r -> state.money.exchange(r));
        on("app/dynamic/money", true, r -> state.money.coins(r));
        on("app/dynamic/presentrecord", true, r -> state.money.withdrawals(r));
        on("app/myaccount/exchangeRmb", true, r -> state.money.withdraw(r));
        on("app/myaccount/onlinerecharge", true, r -> state.money.recharge(r));
    }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String key = path.replaceAll("/+", "/");
            while (key.startsWith("/")) {
                key = key.substring(1);
            }
            while (key.endsWith("/")) {
                key = key.substring(0, key.length() - 1);
            }
            Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), key);
            r.parseQuery(uri.getRawQuery());
            if (!r.method.equals("GET") && !r.method.equals("HEAD")) {
                r.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            }
            String lower = key.toLowerCase(Locale.ROOT);
            if (lower.startsWith("upload/")) {
                upload(ex, lower.substring("upload/".length()));
            } else if (lower.startsWith("appwap/")) {
                page(ex, lower, r);
            } else if (lower.isEmpty()) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body>stub server</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, lower, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, 500, "服务器错误", new JsonObject(), 500);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String key, Req r) throws IOException {
        Route route = routes.get(key);
        if (route == null) {
            envelope(ex, 404, "接口不存在", new JsonObject(), 404);
            return;
        }
        Req.Out out;
        try {
            synchronized (this) {
                if (route.auth) {
                    r.user = auth(r);
                }
                out = route.h.handle(r);
            }
        } catch (Req.Fail f) {
            envelope(ex, f.status, f.getMessage(), new JsonObject(), 200);
            return;
        }
        envelope(ex, 200, out.info, out.data == null ? new JsonObject() : out.data, 200);
    }

    private Store.User auth(Req r) {
        String uid = r.trim("uid");
        String token = r.trim("token");
        Store.User u = uid.matches("\\d{1,18}") ? state.st.user(Long.parseLong(uid)) : null;
        if (u == null || token.isEmpty() || !u.tokens.contains(token)) {
            throw new Req.Fail(502, "请先登录");
        }
        return u;
    }

    private void envelope(HttpExchange ex, int status, String info, Object data, int http) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("info", info == null ? "" : info);
        m.put("data", data);
        send(ex, http, "application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private void page(HttpExchange ex, String key, Req r) throws IOException {
        String html = null;
        synchronized (this) {
            Pages pages = state.pages;
            if (key.equals("appwap/help")) {
                html = pages.help(Req.toInt(r.trim("id"), -1));
            } else if (key.equals("appwap/share")) {
                html = pages.share(r.trim("type"), Req.toInt(r.trim("id"), -1));
            } else if (key.equals("appwap/resource")) {
                html = pages.resource(Req.toInt(r.trim("id"), -1));
            }
        }
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange ex, String name) throws IOException {
        int dot = name.indexOf('.');
        long id = Req.toInt(dot < 0 ? name : name.substring(0, dot), -1);
        Store.Stored f;
        synchronized (this) {
            f = state.st.uploads.get(id);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.contentType, f.data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Keeps an uploaded file in memory; returns its path /upload/N.ext (served back as is). */
    static String keep(Store st, Req.Upload u) {
        String ext = "jpg";
        String fn = u.filename == null ? "" : u.filename.toLowerCase(Locale.ROOT);
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.substring(dot + 1).matches("[a-z0-9]{1,5}")) {
            ext = fn.substring(dot + 1);
        }
        String type = u.contentType;
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp"
                    : ext.equals("bmp") ? "image/bmp" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                    : "application/octet-stream";
        }
        Store.Stored s = new Store.Stored();
        s.contentType = type;
        s.data = u.data;
        long id = st.next("upload");
        st.uploads.put(id, s);
        return "/upload/" + id + "." + ext;
    }
}
