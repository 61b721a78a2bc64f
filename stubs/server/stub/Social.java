package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stub.Store.map;
import static stub.Store.s;

/** The feed, people (follows, friends, topic circle, search), favourites, ranking, messages and received comments. */
final class Social {

    private final Store st;
    private final Literature lit;
    private final Rewards rewards;

    Social(Store st, Literature lit, Rewards rewards) {
        this.st = st;
        this.lit = lit;
        this.rewards = rewards;
    }

    private Store.User other(Req r, String key) {
        String v = r.trim(key);
        Store.User u = v.matches("\\d+") ? st.user(Long.parseLong(v)) : null;
        if (u == null) {
            throw Req.fail("用户不存在");
        }
        return u;
    }

    // ------------------------------------------------------------------ feed

    /** A feed entry (DynamicObj), with its counters read live. */
    LinkedHashMap<String, Object> eventRow(Store.Event e) {
        LinkedHashMap<String, Object> m = map("id", s(e.id), "type", e.type, "uid", s(e.uid), "name", st.name(e.uid),
                "photo", st.photo(e.uid), "time", s(e.ctime), "vid", s(e.ref), "title", "", "literature", "",
                "content", "", "ptype", "2", "pmid", "", "pdf", "0", "slide", "0", "click", "0", "download", "0",
                "reply", "0", "zan", "0", "integral", "0", "money", "0.00");
        if (e.type.equals("1") || e.type.equals("2") || e.type.equals("5")) {
            Store.Doc d = st.docs.get(e.ref);
            if (d != null) {
                m.put("literature", d.title);
                m.put("pmid", lit.qid(d));
                m.put("pdf", st.original(d.id));
                m.put("click", s(d.views));
                m.put("download", s(st.downloads(d.id)));
                m.put("reply", s(st.commentCount(d.id)));
                m.put("content", d.descr);
            }
            if (e.type.equals("1")) {
                m.put("title", "发表了文献");
            } else if (e.type.equals("5")) {
                m.put("title", "分享了原文");
            } else {
                m.put("title", "评论了文献");
                Store.Comment c = st.comments.get(e.sub);
                if (c != null) {
                    m.put("content", c.content);
                    m.put("zan", s(c.likes.size()));
                    m.put("reply", s(st.replyCount(1, c.id)));
                }
            }
        } else {
            Store.Offer o = st.offers.get(e.ref);
            if (o != null) {
                m.put("literature", o.content);
                m.put("integral", s(o.integral));
                m.put("money", Store.money(o.coins));
                m.put("click", s(o.clicks));
                m.put("reply", s(st.answerCount(o.id)));
            }
            if (e.type.equals("3")) {
                m.put("title", "发布了悬赏");
                m.put("content", o == null ? "" : o.content);
            } else {
                m.put("title", "回答了悬赏");
                Store.Answer a = st.answers.get(e.sub);
                if (a != null) {
                    m.put("content", a.content);
                    m.put("zan", s(a.likes.size()));
                    m.put("reply", s(st.replyCount(2, a.id)));
                }
            }
        }
        return m;
    }

    /** Events of one user, or of the users someone follows, newest first, filtered by keys. */
    private List<Object> events(Req r, List<Long> uids, String keys) {
        long me = r.user.id;
        List<Store.Event> all = new ArrayList<>();
        for (int i = st.events.size() - 1; i >= 0; i--) {
            Store.Event e = st.events.get(i);
            if (uids.contains(e.uid) && visible(e, me)) {
                all.add(e);
            }
        }
        List<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        for (Store.Event e : all) {
            LinkedHashMap<String, Object> m = eventRow(e);
            if (Store.matchesAll(keys, (String) m.get("title"), (String) m.get("literature"),
                    (String) m.get("content"), (String) m.get("name"))) {
                rows.add(m);
            }
        }
        return new ArrayList<Object>(Store.page(rows, r));
    }

    /** Answers to a private reward (state 2) show only to the asker and the answerer. */
    private boolean visible(Store.Event e, long viewer) {
        if (!e.type.equals("4")) {
            return true;
        }
        Store.Offer o = st.offers.get(e.ref);
        return o == null || o.state.equals("1") || o.uid == viewer || e.uid == viewer;
    }

    /** dynamic/index: type 0 = my own events, otherwise the events of the users I follow. */
    Req.Out feed(Req r) {
        long me = r.user.id;
        List<Long> uids = r.trim("type").equals("0") ? Collections.singletonList(me) : st.following(me);
        return Req.ok("获取成功", Store.listData(events(r, uids, r.get("keys"))));
    }

    /** app/friends: someone's home page. */
    Req.Out home(Req r) {
        Store.User u = other(r, "otheruid");
        long me = r.user.id;
        LinkedHashMap<String, Object> d = map("uid", s(u.id), "uname", Store.name(u), "photo", st.url(u.photo),
                "signature", u.signature, "attNum", s(st.following(u.id).size()), "fansNum", s(st.fans(u.id).size()),
                "is_attention", st.follows(me, u.id) ? "1" : "0", "is_friend", st.friends(me, u.id) ? "1" : "0");
        d.put("list", events(r, Collections.singletonList(u.id), ""));
        return Req.ok("获取成功", d);
    }

    // ------------------------------------------------------------------ follows and circle

    Req.Out follow(Req r) {
        Store.User u = other(r, r.has("id") ? "id" : "otheruid");
        long me = r.user.id;
        if (u.id == me) {
            throw Req.fail("不能关注自己");
        }
        if (st.follows(me, u.id)) {
            throw Req.fail("已关注该用户");
        }
        LinkedHashMap<Long, Long> m = st.follows.get(me);
        if (m == null) {
            m = new LinkedHashMap<>();
            st.follows.put(me, m);
        }
        m.put(u.id, Store.now());
        st.message(u.id, "新的关注", st.name(me) + "关注了你");
        return Req.ok("关注成功", map("is_attention", "1", "fansNum", s(st.fans(u.id).size())));
    }

    Req.Out unfollow(Req r) {
        Store.User u = other(r, r.has("otheruid") ? "otheruid" : "id");
        long me = r.user.id;
        if (!st.follows(me, u.id)) {
            throw Req.fail("尚未关注该用户");
        }
        st.follows.get(me).remove(u.id);
        return Req.ok("取消关注成功", map("is_attention", "0", "fansNum", s(st.fans(u.id).size())));
    }

    /** dynamic/scircle: type 1 adds to my topic circle, 0 removes. */
    Req.Out circle(Req r) {
        Store.User u = other(r, "otheruid");
        long me = r.user.id;
        boolean add = r.trim("type").equals("1");
        LinkedHashMap<Long, Long> m = st.circles.get(me);
        if (add) {
            if (u.id == me) {
                throw Req.fail("不能添加自己");
            }
            if (m == null) {
                m = new LinkedHashMap<>();
                st.circles.put(me, m);
            }
            if (m.containsKey(u.id)) {
                throw Req.fail("已在课题圈中");
            }
            m.put(u.id, Store.now());
            return Req.ok("已添加至课题圈", map("circle", "2"));
        }
        if (m == null || m.remove(u.id) == null) {
            throw Req.fail("该用户不在课题圈中");
        }
        return Req.ok("已移出课题圈", map("circle", "1"));
    }

    /** dynamic/myfans: type 1 friends (mutual follows), 3 the users I follow, 2 my topic circle; grouped by first letter. */
    Req.Out people(Req r) {
        long me = r.user.id;
        String type = r.trim("type");
        List<Long> uids;
        if (type.equals("2")) {
            LinkedHashMap<Long, Long> m = st.circles.get(me);
            uids = m == null ? new ArrayList<Long>() : new ArrayList<>(m.keySet());
        } else if (type.equals("3")) {
            uids = st.following(me);
        } else {
            uids = friendsOf(me);
        }
        String key = r.get("key");
        TreeMap<String, List<Object>> groups = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return a.equals(b) ? 0 : a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b);
            }
        });
        for (long id : uids) {
            Store.User u = st.user(id);
            if (u == null || !Store.matchesAll(key, Store.name(u), u.realname, u.nickname, u.mobile)) {
                continue;
            }
            String letter = Store.initial(Store.name(u));
            List<Object> g = groups.get(letter);
            if (g == null) {
                g = new ArrayList<>();
                groups.put(letter, g);
            }
            g.add(map("id", s(u.id), "uid", s(u.id), "name", Store.name(u), "photo", st.url(u.photo),
                    "circle", st.inCircle(me, u.id) ? "2" : "1", "is_friend", st.follows(me, u.id) ? "1" : "0"));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            LinkedHashMap<String, Object> g = map("name", e.getKey());
            g.put("cont", e.getValue());
            list.add(g);
        }
        return Req.ok("获取成功", Store.listData(list));
    }

    List<Long> friendsOf(long me) {
        List<Long> out = new ArrayList<>();
        for (long id : st.following(me)) {
            if (st.follows(id, me)) {
                out.add(id);
            }
        }
        return out;
    }

    /** dynamic/keysFriend: users whose name or mobile contains the text. */
    Req.Out search(Req r) {
        String key = r.need("keysFriend", "请输入搜索内容");
        long me = r.user.id;
        List<Object> out = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            if (Store.matchesAll(key, Store.name(u), u.realname, u.nickname, u.mobile)) {
                out.add(map("id", s(u.id), "uid", s(u.id), "icon", st.url(u.photo), "name", Store.name(u),
                        "isattention", st.follows(me, u.id) ? "1" : "0", "isoneself", u.id == me ? "1" : "0"));
            }
        }
        return Req.ok("获取成功", Store.listData(Store.page(out, r)));
    }

    /** myaccount/friendslist: my friends, to top up one of them. */
    Req.Out friendsList(Req r) {
        List<Object> out = new ArrayList<>();
        for (long id : friendsOf(r.user.id)) {
            out.add(map("uid", s(id), "id", s(id), "name", st.name(id), "pic", st.photo(id)));
        }
        return Req.ok("获取成功", Store.listData(out));
    }

    // ------------------------------------------------------------------ ranking and favourites

    /** dynamic/ranking: my published literature and my place among users by the number published. */
    Req.Out ranking(Req r) {
        long me = r.user.id;
        final Map<Long, Integer> counts = new java.util.HashMap<>();
        List<Object> mine = new ArrayList<>();
        List<Store.Doc> docs = new ArrayList<>(st.docs.values());
        Collections.reverse(docs);
        for (Store.Doc d : docs) {
            Integer n = counts.get(d.uid);
            counts.put(d.uid, n == null ? 1 : n + 1);
            if (d.uid == me) {
                mine.add(map("id", s(d.id), "sn", lit.qid(d), "cname", st.deptName(d.cid),
                        "comment", s(st.commentCount(d.id)), "title", d.title, "time", s(d.ctime)));
            }
        }
        int rank = 0;
        if (counts.containsKey(me)) {
            rank = 1;
            for (Map.Entry<Long, Integer> e : counts.entrySet()) {
                int c = e.getValue(), mc = counts.get(me);
                if (c > mc || c == mc && e.getKey() < me) {
                    rank++;
                }
            }
        }
        return Req.ok("获取成功", Store.listData(Store.pageIfAsked(mine, r), "ranking", s(rank), "total", s(mine.size())));
    }

    /** dynamic/fav: my favourites, newest first. */
    Req.Out favourites(Req r) {
        long me = r.user.id;
        List<Object> out = new ArrayList<>();
        for (int i = st.favs.size() - 1; i >= 0; i--) {
            Store.Fav f = st.favs.get(i);
            if (f.uid != me) {
                continue;
            }
            if (f.type.equals("1")) {
                Store.Doc d = st.docs.get(f.target);
                out.add(map("type", "1", "pid", s(d.id), "pqid", lit.qid(d), "cate", st.deptName(d.cid),
                        "title", d.title, "time", s(f.ctime), "slide", "0", "pdf", st.original(d.id)));
            } else {
                Store.Offer o = st.offers.get(f.target);
                out.add(map("type", "2", "pid", s(o.id), "pqid", s(o.id), "cate", st.deptName(o.cid),
                        "title", o.content, "time", s(f.ctime), "slide", "0", "pdf", "0"));
            }
        }
        return Req.ok("获取成功", Store.listData(Store.page(out, r)));
    }

    // ------------------------------------------------------------------ messages

    Req.Out messages(Req r) {
        long me = r.user.id;
        List<Object> out = new ArrayList<>();
        List<Store.Message> ms = new ArrayList<>(st.messages.values());
        Collections.reverse(ms);
        for (Store.Message m : ms) {
            if (m.uid == me) {
                out.add(map("id", s(m.id), "title", m.title, "content", m.content, "time", s(m.ctime),
                        "isread", m.read ? "1" : "0"));
            }
        }
        return Req.ok("获取成功", Store.listData(Store.page(out, r)));
    }

    /** dynamic/massageinfo: one of my messages; reading marks it read. */
    Req.Out message(Req r) {
        Store.Message m = st.messages.get(r.id("id", "消息不存在"));
        if (m == null || m.uid != r.user.id) {
            throw Req.fail("消息不存在");
        }
        m.read = true;
        return Req.ok("获取成功", map("id", s(m.id), "title", m.title, "content", m.content, "time", s(m.ctime),
                "isread", "1"));
    }

    /** dynamic/receivemessage: comments others left on my things; with id and cont it replies to one. */
    Req.Out received(Req r) {
        long me = r.user.id;
        if (r.has("cont") && !r.trim("id").isEmpty()) {
            Store.Received x = st.received.get(r.id("id", "评论不存在"));
            if (x == null || x.uid != me) {
                throw Req.fail("评论不存在");
            }
            String content = r.need("cont", "回复内容不能为空");
            long parent = x.ref;
            if (x.kind == 3) {
                Store.Reply orig = st.replies.get(x.ref);
                parent = orig == null ? 0 : orig.parentId;
            }
            Req sub = new Req(r.method, r.path);
            sub.user = r.user;
            sub.params.put("id", s(parent));
            sub.params.put("content", content);
            sub.params.put("pid", s(x.from));
            return x.type.equals("1") ? lit.reply(sub) : rewards.reply(sub);
        }
        List<Store.Received> xs = new ArrayList<>(st.received.values());
        Collections.reverse(xs);
        List<Object> out = new ArrayList<>();
        for (Store.Received x : xs) {
            if (x.uid == me && !x.deleted) {
                out.add(map("id", s(x.id), "vid", s(x.vid), "type", x.type, "uid", s(x.from), "pic", st.photo(x.from),
                        "uname", st.name(x.from), "title", x.title, "content", x.content, "ctime", s(x.ctime)));
            }
        }
        return Req.ok("获取成功", Store.listData(Store.page(out, r)));
    }

    /** dynamic/delmessage: removes a received comment from my list (the comment itself stays). */
    Req.Out deleteReceived(Req r) {
        Store.Received x = st.received.get(r.id("id", "评论不存在"));
        if (x == null || x.uid != r.user.id || x.deleted) {
            throw Req.fail("评论不存在");
        }
        x.deleted = true;
        return Req.ok("删除成功", map("id", s(x.id)));
    }

    Req.Out complaint(Req r) {
        String content = r.need("content", "请填写投诉或建议内容");
        Store.Complaint c = new Store.Complaint();
        c.id = st.next("complaint");
        c.uid = r.user.id;
        c.name = r.trim("name");
        c.content = content;
        c.ctime = Store.now();
        st.complaints.add(c);
        st.message(r.user.id, "反馈已收到", "我们已收到你的投诉与建议：" + content);
        return Req.ok("提交成功，感谢您的反馈", map("id", s(c.id)));
    }
}
