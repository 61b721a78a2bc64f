package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The server's whole state, kept in memory, plus the bookkeeping every area shares (points,
 * coins, messages, the feed, received comments). All access happens under the server's lock.
 */
final class Store {

    // ------------------------------------------------------------------ rules (see README.md)
    static final long SIGNUP_POINTS = 100;
    static final long RELEASE_POINTS = 10;
    static final long ANSWER_CALL_POINTS = 5;
    static final long EXCHANGE_RATE = 100; // points per coin

    // ------------------------------------------------------------------ entities

    static final class Dept {
        String id, name, sub;
        List<String> list = new ArrayList<>(), zlist = new ArrayList<>();
    }

    static final class User {
        long id;
        String mobile, pwd;
        final Set<String> tokens = new HashSet<>();
        String nickname = "", realname = "", photo = "", gender = "", birthday = "", hospital = "",
                email = "", province = "", city = "", area = "", address = "", signature = "", cid = "";
        long points, coins; // coins in cents
        long ctime;
    }

    /** A piece of literature published by hand. */
    static final class Doc {
        long id, uid, ctime, views;
        String cid, title, author, journal, journalnum, descr;
    }

    /** A comment on a literature entry; type "1" = by an author of the paper, "2" = shares the full text. */
    static final class Comment {
        long id, docId, uid, ctime;
        String content, type;
        final Set<Long> likes = new HashSet<>();
    }

    /** A reply under a literature comment (kind 1) or under a reward answer (kind 2). */
    static final class Reply {
        long id, parentId, uid, toUid, ctime;
        int kind;
        String content;
        final Set<Long> likes = new HashSet<>();
    }

    static final class Offer {
        long id, uid, ctime, clicks, integral, coins;
        String cid, content, state;
        final List<String> pics = new ArrayList<>();
        long adopted; // answer id, 0 while open
    }

    static final class Answer {
        long id, offerId, uid, ctime;
        String content;
        final Set<Long> likes = new HashSet<>();
    }

    static final class Fav {
        long uid, target, ctime;
        String type; // "1" literature, "2" reward
    }

    /** A user who can share the full text of a literature entry. */
    static final class Resource {
        long id, docId, uid, ctime;
    }

    /** A request for a resource; state "1" waiting, "2" answered. */
    static final class Call {
        long id, resourceId, caller, ctime, ptime;
        String state = "1";
    }

    static final class Message {
        long id, uid, ctime;
        String title, content;
        boolean read;
    }

    /** A comment, answer or reply someone else left on my things ("我收到的评价"). */
    static final class Received {
        long id, uid, from, vid, ctime;
        String type; // "1" literature, "2" reward
        String title, content;
        int kind; // 1 comment, 2 answer, 3 reply
        long ref; // comment / answer / reply id
        boolean deleted;
    }

    /** A feed entry; type 1 published, 2 commented, 3 posted a reward, 4 answered, 5 shared full text. */
    static final class Event {
        long id, uid, ctime, ref, sub;
        String type;
    }

    /** A point (coins == false) or coin record; amount is signed (coins in cents). */
    static final class Rec {
        long id, uid, ctime, amount;
        boolean coins;
        String title;
    }

    static final class Withdrawal {
        long id, uid, amount, ctime;
        String account, name, status = "0";
    }

    static final class Order {
        String orderid, sign, payWay;
        long uid, fuid, amount, ctime;
        boolean paid;
    }

    static final class Complaint {
        long id, uid, ctime;
        String name, content;
    }

    static final class Stored {
        String contentType;
        byte[] data;
    }

    // ------------------------------------------------------------------ state

    final String base;
    final List<Dept> depts;
    final Map<String, Dept> deptById = new HashMap<>();

    final Map<String, Long> seqs = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Long, Doc> docs = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Reply> replies = new LinkedHashMap<>();
    final Map<Long, Offer> offers = new LinkedHashMap<>();
    final Map<Long, Answer> answers = new LinkedHashMap<>();
    final List<Fav> favs = new ArrayList<>();
    final Map<Long, LinkedHashMap<Long, Long>> follows = new HashMap<>();
    final Map<Long, LinkedHashMap<Long, Long>> circles = new HashMap<>();
    final Map<Long, Resource> resources = new LinkedHashMap<>();
    final Map<Long, Call> calls = new LinkedHashMap<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();
    final Map<Long, Received> received = new LinkedHashMap<>();
    final List<Event> events = new ArrayList<>();
    final List<Rec> recs = new ArrayList<>();
    final Map<Long, Withdrawal> withdrawals = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Complaint> complaints = new ArrayList<>();
    final Map<Long, Stored> uploads = new HashMap<>();

    Store(String base) {
        this.base = base;
        this.depts = loadDepartments();
        for (Dept d : depts) {
            deptById.put(d.id, d);
        }
    }

    long next(String kind) {
        Long n = seqs.get(kind);
        long v = n == null ? 1 : n + 1;
        seqs.put(kind, v);
        return v;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** An absolute URL on this server for a path such as /upload/1.jpg; "" stays "". */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("http") ? path : base + path;
    }

    // ------------------------------------------------------------------ catalogue

    /**
     * departments.json from the class path (/departments.json); else the file named by the system
     * property stub.departments, stubs/server/departments.json or departments.json (working dir).
     */
    private static List<Dept> loadDepartments() {
        try {
            String text = null;
            InputStream in = Store.class.getResourceAsStream("/departments.json");
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[4096];
                    int n;
                    while ((n = r.read(buf)) > 0) {
                        sb.append(buf, 0, n);
                    }
                    text = sb.toString();
                }
            } else {
                for (String p : new String[]{System.getProperty("stub.departments", ""),
                        "stubs/server/departments.json", "departments.json"}) {
                    File f = new File(p);
                    if (!p.isEmpty() && f.isFile()) {
                        text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                        break;
                    }
                }
            }
            if (text == null) {
                throw new IllegalStateException("departments.json not found on the class path or in stubs/server/");
            }
            List<Dept> out = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("list")) {
                JsonObject o = e.getAsJsonObject();
                Dept d = new Dept();
                d.id = o.get("id").getAsString();
                d.name = o.get("name").getAsString();
                d.sub = o.has("sub") && !o.get("sub").isJsonNull() ? o.get("sub").getAsString() : "";
                if (o.has("list")) {
                    for (JsonElement k : o.getAsJsonArray("list")) {
                        d.list.add(k.getAsString());
                    }
                }
                if (o.has("zlist")) {
                    for (JsonElement k : o.getAsJsonArray("zlist")) {
                        d.zlist.add(k.getAsString());
                    }
                }
                out.add(d);
            }
            return Collections.unmodifiableList(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String deptName(String cid) {
        Dept d = deptById.get(cid);
        return d == null ? "" : d.name;
    }

    /** A department id matches a wanted id when equal, or when the wanted one is its parent. */
    boolean deptMatches(String cid, Set<String> wanted) {
        if (wanted.isEmpty()) {
            return true;
        }
        if (wanted.contains(cid)) {
            return true;
        }
        Dept d = deptById.get(cid);
        return d != null && !d.sub.isEmpty() && wanted.contains(d.sub);
    }

    // ------------------------------------------------------------------ users

    User user(long id) {
        return users.get(id);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Nickname, else real name, else the masked mobile. */
    static String name(User u) {
        if (u == null) {
            return "";
        }
        if (!u.nickname.isEmpty()) {
            return u.nickname;
        }
        if (!u.realname.isEmpty()) {
            return u.realname;
        }
        return u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.mobile;
    }

    String name(long uid) {
        return name(user(uid));
    }

    String photo(long uid) {
        User u = user(uid);
        return u == null ? "" : url(u.photo);
    }

    boolean follows(long a, long b) {
        LinkedHashMap<Long, Long> m = follows.get(a);
        return m != null && m.containsKey(b);
    }

    /** Friends are users who follow each other. */
    boolean friends(long a, long b) {
        return follows(a, b) && follows(b, a);
    }

    List<Long> following(long uid) {
        LinkedHashMap<Long, Long> m = follows.get(uid);
        return m == null ? new ArrayList<Long>() : new ArrayList<>(m.keySet());
    }

    List<Long> fans(long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashMap<Long, Long>> e : follows.entrySet()) {
            if (e.getValue().containsKey(uid)) {
                out.add(e.getKey());
            }
        }
        Collections.sort(out);
        return out;
    }

    boolean inCircle(long owner, long other) {
        LinkedHashMap<Long, Long> m = circles.get(owner);
        return m != null && m.containsKey(other);
    }

    // ------------------------------------------------------------------ bookkeeping

    void points(User u, long delta, String title) {
        u.points += delta;
        rec(u, delta, false, title);
    }

    void coins(User u, long cents, String title) {
        u.coins += cents;
        rec(u, cents, true, title);
    }

    private void rec(User u, long amount, boolean coins, String title) {
        Rec r = new Rec();
        r.id = next("rec");
        r.uid = u.id;
        r.amount = amount;
        r.coins = coins;
        r.title = title;
        r.ctime = now();
        recs.add(r);
    }

    void message(long to, String title, String content) {
        Message m = new Message();
        m.id = next("message");
        m.uid = to;
        m.title = title;
        m.content = content;
        m.ctime = now();
        messages.put(m.id, m);
    }

    void event(long uid, String type, long ref, long sub) {
        Event e = new Event();
        e.id = next("event");
        e.uid = uid;
        e.type = type;
        e.ref = ref;
        e.sub = sub;
        e.ctime = now();
        events.add(e);
    }

    /** Records that {@code from} commented on, answered or replied to something of {@code to}. */
    void received(long to, long from, String type, long vid, String title, String content, int kind, long ref) {
        if (to == from || to == 0) {
            return;
        }
        Received r = new Received();
        r.id = next("received");
        r.uid = to;
        r.from = from;
        r.type = type;
        r.vid = vid;
        r.title = title;
        r.content = content;
        r.kind = kind;
        r.ref = ref;
        r.ctime = now();
        received.put(r.id, r);
    }

    // ------------------------------------------------------------------ literature helpers

    int commentCount(long docId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.docId == docId) {
                n++;
            }
        }
        return n;
    }

    List<Resource> resourcesOf(long docId) {
        List<Resource> out = new ArrayList<>();
        for (Resource r : resources.values()) {
            if (r.docId == docId) {
                out.add(r);
            }
        }
        return out;
    }

    /** Downloads of a literature entry = answered calls on its resources. */
    int downloads(long docId) {
        int n = 0;
        for (Call c : calls.values()) {
            Resource r = resources.get(c.resourceId);
            if (r != null && r.docId == docId && c.state.equals("2")) {
                n++;
            }
        }
        return n;
    }

    /** "1" when somebody shares the full text. */
    String original(long docId) {
        return resourcesOf(docId).isEmpty() ? "0" : "1";
    }

    int replyCount(int kind, long parentId) {
        int n = 0;
        for (Reply r : replies.values()) {
            if (r.kind == kind && r.parentId == parentId) {
                n++;
            }
        }
        return n;
    }

    List<Reply> repliesOf(int kind, long parentId) {
        List<Reply> out = new ArrayList<>();
        for (Reply r : replies.values()) {
            if (r.kind == kind && r.parentId == parentId) {
                out.add(r);
            }
        }
        return out;
    }

    int answerCount(long offerId) {
        int n = 0;
        for (Answer a : answers.values()) {
            if (a.offerId == offerId) {
                n++;
            }
        }
        return n;
    }

    boolean isFav(long uid, String type, long target) {
        for (Fav f : favs) {
            if (f.uid == uid && f.type.equals(type) && f.target == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * offer/reply (kind 1 literature, 2 reward): a reply under parentId, addressed to pid or else
     * to the parent's author; the item is named in the addressee's received comments.
     */
    Req.Out reply(Req r, int kind, long parentId, long parentUid, long itemId, String itemText) {
        String content = r.need("content", "回复内容不能为空");
        long to = parentUid;
        String pid = r.trim("pid");
        if (pid.matches("\\d+") && user(Long.parseLong(pid)) != null) {
            to = Long.parseLong(pid);
        }
        Reply x = new Reply();
        x.id = next("reply");
        x.kind = kind;
        x.parentId = parentId;
        x.uid = r.user.id;
        x.toUid = to;
        x.content = content;
        x.ctime = now();
        replies.put(x.id, x);
        received(to, r.user.id, "" + kind, itemId, itemText, content, 3, x.id);
        if (to != r.user.id) {
            message(to, "新的回复", name(r.user.id) + "回复了你：" + content);
        }
        return Req.ok("回复成功", map("id", s(x.id)));
    }

    // ------------------------------------------------------------------ formatting

    static String s(long v) {
        return Long.toString(v);
    }

    /** Cents as "12.50". */
    static String money(long cents) {
        String sign = cents < 0 ? "-" : "";
        long a = Math.abs(cents);
        return sign + (a / 100) + "." + String.format(Locale.ROOT, "%02d", a % 100);
    }

    /** "12", "12.5" or "12.50" as cents; -1 when not a non-negative amount with at most 2 decimals. */
    static long parseMoney(String s) {
        String t = s == null ? "" : s.trim();
        if (!t.matches("\\d{1,9}(\\.\\d{0,2})?")) {
            return -1;
        }
        int dot = t.indexOf('.');
        if (dot < 0) {
            return Long.parseLong(t) * 100;
        }
        String frac = (t.substring(dot + 1) + "00").substring(0, 2);
        return Long.parseLong(t.substring(0, dot)) * 100 + Long.parseLong(frac);
    }

    static boolean matchesAll(String keys, String... fields) {
        String k = keys == null ? "" : keys.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return true;
        }
        StringBuilder hay = new StringBuilder();
        for (String f : fields) {
            if (f != null) {
                hay.append(f.toLowerCase(Locale.ROOT)).append('\n');
            }
        }
        for (String token : k.split("[\\s,，]+")) {
            if (!token.isEmpty() && hay.indexOf(token) < 0) {
                return false;
            }
        }
        return true;
    }

    static <T> List<T> page(List<T> all, Req r) {
        int size = r.pageSize();
        int from = (r.page() - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Pages only when the call sends page or pagesize; screens without paging get everything. */
    static <T> List<T> pageIfAsked(List<T> all, Req r) {
        if (!r.has("page") && !r.has("pagesize") && !r.has("pageSize")) {
            return all;
        }
        return page(all, r);
    }

    static LinkedHashMap<String, Object> map(Object... kv) {
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v == null ? "" : v instanceof Number ? v.toString() : v);
        }
        return m;
    }

    static LinkedHashMap<String, Object> listData(List<?> list, Object... extra) {
        LinkedHashMap<String, Object> m = map(extra);
        m.put("list", list);
        return m;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) {
            a.add(s);
        }
        return a;
    }

    // ------------------------------------------------------------------ first letters

    private static final String BOUNDS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The first letter of a name for the A-Z index: a Latin letter, a Chinese character's pinyin initial, else "#". */
    static String initial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (c < 0x4E00 || c > 0x9FA5) {
            return "#";
        }
        Collator col = Collator.getInstance(Locale.CHINA);
        String ch = String.valueOf(c);
        if (col.compare(ch, String.valueOf(BOUNDS.charAt(0))) < 0) {
            return "#";
        }
        for (int i = BOUNDS.length() - 1; i >= 0; i--) {
            if (col.compare(ch, String.valueOf(BOUNDS.charAt(i))) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }
}
