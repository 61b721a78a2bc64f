/*
 * Serves the literature requests of the stub server from the shared Store, throwing Req.fail with
 * the message the app shows. Publishing adds a Doc in a known department and awards points. The
 * lists filter docs by department ids and keywords, then sort, page and render each one as a row
 * map. Detail counts a view on page 1 only and nests comments with their replies, and a type 2
 * comment also records its author as holding a full-text resource. Other users call a holder for
 * that text; answering sets state "2", which makes it readable and adds to the holder's stars,
 * capped at 5.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import static stub.Store.map;
import static stub.Store.s;

/** Literature: publishing, lists and search, detail with comments and replies, likes, favourites, full-text resources and calls. */
final class Literature {

    private final Store st;

    Literature(Store st) {
        this.st = st;
    }

    Store.Doc doc(long id) {
        Store.Doc d = st.docs.get(id);
        if (d == null) {
            throw Req.fail("文献不存在");
        }
        return d;
    }

    String qid(Store.Doc d) {
        return s(d.id);
    }

    /** One row of a literature list (LiteratureCircleObj). */
    LinkedHashMap<String, Object> row(Store.Doc d) {
        return map("id", s(d.id), "uid", s(d.uid), "name", st.name(d.uid), "photo", st.photo(d.uid),
                "ctime", s(d.ctime), "pmid", "", "qid", qid(d), "title", d.title, "author", d.author,
                "journal", d.journal, "journalnum", d.journalnum, "descr", d.descr, "cid", d.cid,
                "catename", st.deptName(d.cid), "download", s(st.downloads(d.id)), "views", s(d.views),
                "commentnum", s(st.commentCount(d.id)), "original", st.original(d.id), "slide", "0");
    }

    // ------------------------------------------------------------------ publish

    Req.Out release(Req r) {
        String cid = r.trim("cid");
        if (cid.isEmpty() || !st.deptById.containsKey(cid)) {
            throw Req.fail("请选择科室");
        }
        String title = r.need("title", "请填写标题");
        Store.Doc d = new Store.Doc();
        d.id = st.next("doc");
        d.uid = r.user.id;
        d.cid = cid;
        d.title = title;
        d.author = r.trim("author");
        d.journal = r.trim("journal");
        d.journalnum = r.trim("journalnum");
        d.descr = r.trim("descr");
        d.ctime = Store.now();
        st.docs.put(d.id, d);
        st.points(r.user, Store.RELEASE_POINTS, "发表文献");
        st.event(r.user.id, "1", d.id, 0);
        return Req.ok("发布成功", map("id", s(d.id)));
    }

    // ------------------------------------------------------------------ lists

    private List<Object> list(Req r, String keys, Set<String> ids) {
        List<Store.Doc> all = new ArrayList<>();
        for (Store.Doc d : st.docs.values()) {
            if (st.deptMatches(d.cid, ids)
                    && Store.matchesAll(keys, d.title, d.author, d.journal, d.descr, st.deptName(d.cid))) {
                all.add(d);
            }
        }
        final String sort = r.trim("sort");
        Collections.sort(all, new Comparator<Store.Doc>() {
            @Override
            public int compare(Store.Doc a, Store.Doc b) {
                long ka, kb;
                if (sort.equals("viewsdesc")) {
                    ka = a.views;
                    kb = b.views;
                } else if (sort.equals("commentnumdesc")) {
                    ka = st.commentCount(a.id);
                    kb = st.commentCount(b.id);
                } else if (sort.equals("downloaddesc")) {
                    ka = st.downloads(a.id);
                    kb = st.downloads(b.id);
                } else {
                    ka = a.ctime;
                    kb = b.ctime;
                }
                if (ka != kb) {
                    return ka > kb ? -1 : 1;
                }
                return Long.compare(b.id, a.id);
            }
        });
        List<Object> out = new ArrayList<>();
        for (Store.Doc d : Store.page(all, r)) {
            out.add(row(d));
        }
        return out;
    }

    /** Reads a filter such as {"keys":"..","ids":["101"]} or the saved form {"keys":..,"ids":[..],"bigId":..}; bigId is only the app's highlight. */
    static String[] filter(String filtrate, Set<String> idsOut) {
        String keys = "";
        if (filtrate == null || filtrate.trim().isEmpty()) {
            return new String[]{keys};
        }
        try {
            JsonObject o = JsonParser.parseString(filtrate).getAsJsonObject();
            if (o.has("keys") && o.get("keys").isJsonPrimitive()) {
                keys = o.get("keys").getAsString();
            }
            if (o.has("ids")) {
                addIds(o.get("ids"), idsOut);
            }
        } catch (RuntimeException e) {
            keys = filtrate; // not JSON: a plain keyword
        }
        return new String[]{keys};
    }

    static void addIds(JsonElement e, Set<String> out) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive() && !x.getAsString().trim().isEmpty()) {
                    out.add(x.getAsString().trim());
                }
            }
        } else if (e.isJsonPrimitive()) {
            String t = e.getAsString().trim();
            if (t.startsWith("[")) {
                try {
                    addIds(JsonParser.parseString(t), out);
                } catch (RuntimeException ignored) {
                    // not an array
                }
            } else {
                for (String p : t.split("[,\\s]+")) {
                    if (!p.isEmpty()) {
                        out.add(p);
                    }
                }
            }
        }
    }

    /** app/document: the literature circle list. */
    Req.Out documentList(Req r) {
        Set<String> ids = new HashSet<>();
        String keys = filter(r.get("filtrate"), ids)[0];
        return Req.ok("获取成功", Store.listData(list(r, keys, ids)));
    }

    /** app/index/search: keys. */
    Req.Out search(Req r) {
        String keys = r.has("keys") ? r.get("keys") : r.get("key");
        return Req.ok("获取成功", Store.listData(list(r, keys, new HashSet<String>())));
    }

    /** app/index/article: key plus ids as a JSON array text. */
    Req.Out article(Req r) {
        Set<String> ids = new HashSet<>();
        addIds(new com.google.gson.JsonPrimitive(r.get("ids")), ids);
        String keys = r.has("key") ? r.get("key") : r.get("keys");
        return Req.ok("获取成功", Store.listData(list(r, keys, ids)));
    }

    // ------------------------------------------------------------------ detail

    private LinkedHashMap<String, Object> replyRow(Store.Reply x, long viewer) {
        return map("id", s(x.id), "rid", s(x.id), "uid", s(x.uid), "nickname", st.name(x.uid), "name", st.name(x.uid),
                "photo", st.photo(x.uid), "content", x.content, "time", s(x.ctime), "touid", s(x.toUid),
                "toname", st.name(x.toUid), "zan", s(x.likes.size()), "is_zan", x.likes.contains(viewer) ? "1" : "0");
    }

    private LinkedHashMap<String, Object> commentRow(Store.Comment c, long viewer, boolean withReplies) {
        LinkedHashMap<String, Object> m = map("id", s(c.id), "uid", s(c.uid), "nickname", st.name(c.uid),
                "photo", st.photo(c.uid), "content", c.content, "time", s(c.ctime),
                "num", s(st.replyCount(1, c.id)), "zan", s(c.likes.size()), "is_zan", c.likes.contains(viewer) ? "1" : "0",
                "is_scia", "1".equals(c.type) ? "1" : "0", "type", c.type);
        if (withReplies) {
            List<Object> rs = new ArrayList<>();
            for (Store.Reply x : st.repliesOf(1, c.id)) {
                rs.add(replyRow(x, viewer));
            }
            m.put("list", rs);
        }
        return m;
    }

    Req.Out getinfo(Req r) {
        Store.Doc d = doc(r.id("id", "文献不存在"));
        if (r.page() == 1) {
            d.views++;
        }
        long me = r.user.id;
        List<Store.Comment> cs = new ArrayList<>();
        for (Store.Comment c : st.comments.values()) {
            if (c.docId == d.id) {
                cs.add(c);
            }
        }
        Collections.reverse(cs); // newest first
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : Store.page(cs, r)) {
            list.add(commentRow(c, me, true));
        }
        LinkedHashMap<String, Object> m = row(d);
        m.put("isfav", st.isFav(me, "1", d.id) ? "1" : "0");
        m.put("shareurl", st.url("/appwap/share?type=1&id=" + d.id));
        m.put("list", list);
        return Req.ok("获取成功", m);
    }

    // ------------------------------------------------------------------ comments and replies

    /** document/comment: type 1 = by an author of the paper, 2 = offers the full text (becomes a resource). */
    Req.Out comment(Req r) {
        return comment(r, r.trim("type"));
    }

    /** offer/answer with type 1: a plain comment (there type means literature 1 / reward 2). */
    Req.Out commentPlain(Req r) {
        return comment(r, "");
    }

    private Req.Out comment(Req r, String type) {
        Store.Doc d = doc(r.id("id", "文献不存在"));
        String content = r.need("content", "内容不能为空");
        if (!type.equals("1") && !type.equals("2")) {
            type = "";
        }
        Store.Comment c = new Store.Comment();
        c.id = st.next("comment");
        c.docId = d.id;
        c.uid = r.user.id;
        c.content = content;
        c.type = type;
        c.ctime = Store.now();
        st.comments.put(c.id, c);
        st.event(r.user.id, "2", d.id, c.id);
        st.received(d.uid, r.user.id, "1", d.id, d.title, content, 1, c.id);
        if (d.uid != r.user.id) {
            st.message(d.uid, "新的评论", st.name(r.user.id) + "评论了你的文献《" + d.title + "》：" + content);
        }
        if (type.equals("2") && holding(d.id, r.user.id) == null) {
            Store.Resource res = new Store.Resource();
            res.id = st.next("resource");
            res.docId = d.id;
            res.uid = r.user.id;
            res.ctime = Store.now();
            st.resources.put(res.id, res);
            st.event(r.user.id, "5", d.id, res.id);
        }
        return Req.ok("评论成功", map("id", s(c.id)));
    }

    Store.Resource holding(long docId, long uid) {
        for (Store.Resource res : st.resourcesOf(docId)) {
            if (res.uid == uid) {
                return res;
            }
        }
        return null;
    }

    /** offer/reply with type 1: a reply under a literature comment, addressed to pid. */
    Req.Out reply(Req r) {
        Store.Comment c = st.comments.get(r.id("id", "回复评论不存在"));
        if (c == null) {
            throw Req.fail("回复评论不存在");
        }
        Store.Doc d = st.docs.get(c.docId);
        return st.reply(r, 1, c.id, c.uid, c.docId, d == null ? "" : d.title);
    }

    Req.Out getReply(Req r) {
        Store.Comment c = st.comments.get(r.id("id", "评论不存在"));
        if (c == null) {
            throw Req.fail("评论不存在");
        }
        long me = r.user.id;
        List<Object> list = new ArrayList<>();
        for (Store.Reply x : Store.page(st.repliesOf(1, c.id), r)) {
            list.add(replyRow(x, me));
        }
        return Req.ok("获取成功", Store.listData(list, "comentInfo", commentRow(c, me, false)));
    }

    /** document/zan with rtype 1: likes a comment (id) or a reply (rid). */
    Req.Out zan(Req r) {
        Set<Long> likes;
        if (!r.trim("rid").isEmpty()) {
            Store.Reply x = st.replies.get(r.id("rid", "回复不存在"));
            if (x == null) {
                throw Req.fail("回复不存在");
            }
            likes = x.likes;
        } else {
            Store.Comment c = st.comments.get(r.id("id", "评论不存在"));
            if (c == null) {
                throw Req.fail("评论不存在");
            }
            likes = c.likes;
        }
        return like(likes, r.user);
    }

    Req.Out like(Set<Long> likes, Store.User me) {
        if (!likes.add(me.id)) {
            throw Req.fail("您已经赞过了");
        }
        return Req.ok("点赞成功", map("zan", s(likes.size()), "is_zan", "1"));
    }

    /** offer/collect: toggles a favourite; type 1 literature, 2 reward. */
    Req.Out collect(Req r) {
        String type = r.trim("type").equals("2") ? "2" : "1";
        long id = r.id("id", "参数错误");
        if (type.equals("1") ? !st.docs.containsKey(id) : !st.offers.containsKey(id)) {
            throw Req.fail(type.equals("1") ? "文献不存在" : "悬赏不存在");
        }
        long me = r.user.id;
        for (int i = 0; i < st.favs.size(); i++) {
            Store.Fav f = st.favs.get(i);
            if (f.uid == me && f.type.equals(type) && f.target == id) {
                st.favs.remove(i);
                return Req.ok("取消收藏", map("isfav", "0"));
            }
        }
        Store.Fav f = new Store.Fav();
        f.uid = me;
        f.type = type;
        f.target = id;
        f.ctime = Store.now();
        st.favs.add(f);
        return Req.ok("收藏成功", map("isfav", "1"));
    }

    // ------------------------------------------------------------------ resources and calls

    Store.Call callOf(long resourceId, long caller) {
        Store.Call found = null;
        for (Store.Call c : st.calls.values()) {
            if (c.resourceId == resourceId && c.caller == caller) {
                found = c;
            }
        }
        return found;
    }

    boolean readable(Store.Resource res, long uid) {
        if (res.uid == uid) {
            return true;
        }
        Store.Call c = callOf(res.id, uid);
        return c != null && c.state.equals("2");
    }

    String resourceUrl(Store.Resource res) {
        return st.url("/appwap/resource?id=" + res.id);
    }

    int stars(long uid) {
        int n = 0;
        for (Store.Call c : st.calls.values()) {
            Store.Resource res = st.resources.get(c.resourceId);
            if (res != null && res.uid == uid && c.state.equals("2")) {
                n++;
            }
        }
        return Math.min(5, n);
    }

    /** type 2: resources I can read (mine or answered for me); type 1: the others' resources with my call state. */
    Req.Out getresource(Req r) {
        Store.Doc d = doc(r.id("id", "文献不存在"));
        long me = r.user.id;
        boolean readableTab = !r.trim("type").equals("1");
        List<Object> all = new ArrayList<>();
        for (Store.Resource res : st.resourcesOf(d.id)) {
            boolean canRead = readable(res, me);
            if (readableTab ? !canRead : res.uid == me) {
                continue;
            }
            Store.Call c = callOf(res.id, me);
            String state = canRead ? "2" : c == null ? "0" : c.state;
            all.add(map("id", s(res.id), "uid", s(res.uid), "nickname", st.name(res.uid), "photo", st.photo(res.uid),
                    "type", "1", "url", canRead ? resourceUrl(res) : "", "call_answer", state,
                    "starlevel", s(stars(res.uid)), "point", "", "money", "", "title", d.title, "ctime", s(res.ctime)));
        }
        return Req.ok("获取成功", Store.listData(Store.page(all, r)));
    }

    Req.Out call(Req r) {
        Store.Resource res = st.resources.get(r.id("id", "资源不存在"));
        if (res == null) {
            throw Req.fail("资源不存在");
        }
        long me = r.user.id;
        if (res.uid == me) {
            throw Req.fail("不能呼叫自己");
        }
        Store.Call old = callOf(res.id, me);
        if (old != null) {
            throw Req.fail(old.state.equals("2") ? "对方已应答，请直接阅读" : "已呼叫，请等待应答");
        }
        Store.Call c = new Store.Call();
        c.id = st.next("call");
        c.resourceId = res.id;
        c.caller = me;
        c.ctime = Store.now();
        st.calls.put(c.id, c);
        Store.Doc d = st.docs.get(res.docId);
        st.message(res.uid, "新的呼叫", st.name(me) + "请求阅读《" + (d == null ? "" : d.title) + "》的原文");
        return Req.ok("呼叫成功，请等待应答", map("id", s(c.id)));
    }

    /** type 1: my calls; type 2: calls to me. */
    Req.Out callList(Req r) {
        long me = r.user.id;
        boolean mine = !r.trim("type").equals("2");
        List<Store.Call> cs = new ArrayList<>();
        for (Store.Call c : st.calls.values()) {
            Store.Resource res = st.resources.get(c.resourceId);
            if (res != null && (mine ? c.caller == me : res.uid == me)) {
                cs.add(c);
            }
        }
        Collections.reverse(cs);
        List<Object> out = new ArrayList<>();
        for (Store.Call c : Store.page(cs, r)) {
            Store.Resource res = st.resources.get(c.resourceId);
            Store.Doc d = st.docs.get(res.docId);
            out.add(map("rid", s(c.id), "id", s(c.id), "vid", s(res.docId), "callanswer", c.state,
                    "url", c.state.equals("2") || !mine ? resourceUrl(res) : "", "type", "1",
                    "pmid", d == null ? "" : qid(d), "title", d == null ? "" : d.title, "ctime", s(c.ctime),
                    "ptime", c.ptime == 0 ? "" : s(c.ptime), "tname", st.name(mine ? res.uid : c.caller)));
        }
        return Req.ok("获取成功", Store.listData(out));
    }

    Req.Out answering(Req r) {
        Store.Call c = st.calls.get(r.id("id", "呼叫不存在"));
        Store.Resource res = c == null ? null : st.resources.get(c.resourceId);
        if (res == null) {
            throw Req.fail("呼叫不存在");
        }
        if (res.uid != r.user.id) {
            throw Req.fail("只能应答呼叫你的请求");
        }
        if (c.state.equals("2")) {
            throw Req.fail("已应答");
        }
        c.state = "2";
        c.ptime = Store.now();
        st.points(r.user, Store.ANSWER_CALL_POINTS, "应答呼叫");
        Store.Doc d = st.docs.get(res.docId);
        st.message(c.caller, "呼叫已应答", st.name(r.user.id) + "已应答你的呼叫，可以阅读《" + (d == null ? "" : d.title) + "》的原文了");
        return Req.ok("应答成功", map("url", resourceUrl(res)));
    }

    /** type 1: literature I published; type 2: literature whose full text I can read through answered calls. */
    Req.Out mydatum(Req r) {
        long me = r.user.id;
        List<Store.Doc> ds = new ArrayList<>();
        if (!r.trim("type").equals("2")) {
            for (Store.Doc d : st.docs.values()) {
                if (d.uid == me) {
                    ds.add(d);
                }
            }
        } else {
            Set<Long> seen = new HashSet<>();
            for (Store.Call c : st.calls.values()) {
                Store.Resource res = st.resources.get(c.resourceId);
                if (res != null && c.caller == me && c.state.equals("2") && seen.add(res.docId)) {
                    ds.add(st.docs.get(res.docId));
                }
            }
        }
        Collections.reverse(ds);
        List<Object> out = new ArrayList<>();
        for (Store.Doc d : Store.page(ds, r)) {
            out.add(map("id", s(d.id), "pqid", qid(d), "title", d.title, "catename", st.deptName(d.cid),
                    "download", s(st.downloads(d.id)), "pointprice", "0", "money", "0.00", "ctime", s(d.ctime),
                    "type", "1"));
        }
        return Req.ok("获取成功", Store.listData(out));
    }
}
