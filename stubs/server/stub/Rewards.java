package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import static stub.Store.map;
import static stub.Store.s;

/** Rewards (悬赏): questions with points and coins held back, answers, replies, likes, accepting the best answer. */
final class Rewards {

    private final Store st;
    private final Literature lit;

    Rewards(Store st, Literature lit) {
        this.st = st;
        this.lit = lit;
    }

    Store.Offer offer(long id) {
        Store.Offer o = st.offers.get(id);
        if (o == null) {
            throw Req.fail("悬赏不存在");
        }
        return o;
    }

    static String finished(Store.Offer o) {
        return o.adopted == 0 ? "1" : "2";
    }

    /** One row of the reward list (GetSelfSale). */
    LinkedHashMap<String, Object> row(Store.Offer o) {
        return map("id", s(o.id), "uid", s(o.uid), "name", st.name(o.uid), "photo", st.photo(o.uid),
                "time", s(o.ctime), "integral", s(o.integral), "money", Store.money(o.coins),
                "remark", s(st.answerCount(o.id)), "title", o.content, "content", o.content, "cid", o.cid,
                "catename", st.deptName(o.cid), "click", s(o.clicks), "isfinish", finished(o), "state", o.state);
    }

    // ------------------------------------------------------------------ release

    Req.Out release(Req r) {
        Store.User me = r.user;
        String content = r.need("content", "悬赏内容不能为空");
        String cid = r.trim("cid");
        if (cid.isEmpty() || !st.deptById.containsKey(cid)) {
            throw Req.fail("请选择科室");
        }
        String integral = r.trim("integral");
        if (!integral.matches("\\d{1,9}")) {
            throw Req.fail("悬赏积分必须为整数");
        }
        long coins = Store.parseMoney(r.get("coin"));
        if (coins < 0) {
            throw Req.fail("悬赏知本币金额不正确");
        }
        long points = Long.parseLong(integral);
        if (me.points < points) {
            throw Req.fail("积分不足");
        }
        if (me.coins < coins) {
            throw Req.fail("知本币余额不足");
        }
        Store.Offer o = new Store.Offer();
        o.id = st.next("offer");
        o.uid = me.id;
        o.cid = cid;
        o.content = content;
        o.integral = points;
        o.coins = coins;
        o.state = r.trim("state").equals("2") ? "2" : "1";
        o.ctime = Store.now();
        for (Req.Upload u : r.filesUnder("pic")) {
            o.pics.add(StubServer.keep(st, u));
        }
        st.offers.put(o.id, o);
        if (points > 0) {
            st.points(me, -points, "发布悬赏");
        }
        if (coins > 0) {
            st.coins(me, -coins, "发布悬赏");
        }
        st.event(me.id, "3", o.id, 0);
        return Req.ok("发布成功", map("id", s(o.id)));
    }

    // ------------------------------------------------------------------ list and detail

    /** offer/resource: sort by time / remark / pointprice / money, type 1 open / 2 finished, filtrate. */
    Req.Out list(Req r) {
        Set<String> ids = new HashSet<>();
        String keys = Literature.filter(r.get("filtrate"), ids)[0];
        String type = r.trim("type");
        List<Store.Offer> all = new ArrayList<>();
        for (Store.Offer o : st.offers.values()) {
            if (type.equals("1") && o.adopted != 0 || type.equals("2") && o.adopted == 0) {
                continue;
            }
            if (st.deptMatches(o.cid, ids) && Store.matchesAll(keys, o.content, st.deptName(o.cid))) {
                all.add(o);
            }
        }
        final int by = r.trim("remark").equals("1") ? 1 : r.trim("pointprice").equals("1") ? 2
                : r.trim("money").equals("1") ? 3 : 0;
        Collections.sort(all, new Comparator<Store.Offer>() {
            @Override
            public int compare(Store.Offer a, Store.Offer b) {
                long ka = by == 1 ? st.answerCount(a.id) : by == 2 ? a.integral : by == 3 ? a.coins : a.ctime;
                long kb = by == 1 ? st.answerCount(b.id) : by == 2 ? b.integral : by == 3 ? b.coins : b.ctime;
                if (ka != kb) {
                    return ka > kb ? -1 : 1;
                }
                return Long.compare(b.id, a.id);
            }
        });
        List<Object> out = new ArrayList<>();
        for (Store.Offer o : Store.page(all, r)) {
            out.add(row(o));
        }
        return Req.ok("获取成功", Store.listData(out));
    }

    /** Private rewards (state 2) show each answer only to the asker and to its author. */
    List<Store.Answer> visibleAnswers(Store.Offer o, long viewer) {
        List<Store.Answer> out = new ArrayList<>();
        for (Store.Answer a : st.answers.values()) {
            if (a.offerId == o.id && (o.state.equals("1") || viewer == o.uid || viewer == a.uid)) {
                out.add(a);
            }
        }
        return out;
    }

    Req.Out detail(Req r) {
        Store.Offer o = offer(r.id("id", "悬赏不存在"));
        o.clicks++;
        long me = r.user.id;
        List<Object> list = new ArrayList<>();
        for (Store.Answer a : visibleAnswers(o, me)) {
            List<Object> sec = new ArrayList<>();
            for (Store.Reply x : st.repliesOf(2, a.id)) {
                sec.add(map("id", s(x.id), "rid", s(x.id), "uid", s(x.uid), "name", st.name(x.uid),
                        "photo", st.photo(x.uid), "content", x.content, "time", s(x.ctime),
                        "zan", s(x.likes.size()), "is_zan", x.likes.contains(me) ? "1" : "0"));
            }
            LinkedHashMap<String, Object> m = map("id", s(a.id), "uid", s(a.uid), "name", st.name(a.uid),
                    "photo", st.photo(a.uid), "content", a.content, "time", s(a.ctime), "zan", s(a.likes.size()),
                    "comment", s(sec.size()), "is_zan", a.likes.contains(me) ? "1" : "0",
                    "is_adopt", o.adopted == a.id ? "2" : "1");
            m.put("secondary", sec);
            list.add(m);
        }
        List<String> pics = new ArrayList<>();
        for (String p : o.pics) {
            pics.add(st.url(p));
        }
        LinkedHashMap<String, Object> d = row(o);
        d.put("isfav", st.isFav(me, "2", o.id) ? "1" : "0");
        d.put("isme", o.uid == me ? "1" : "0");
        d.put("shareurl", st.url("/appwap/share?type=2&id=" + o.id));
        d.put("pic", pics);
        d.put("list", list);
        return Req.ok("获取成功", d);
    }

    // ------------------------------------------------------------------ answers, replies, likes

    /** offer/answer with type 2 (anything but 1): answers a reward. */
    Req.Out answer(Req r) {
        Store.Offer o = offer(r.id("id", "悬赏不存在"));
        String content = r.need("content", "回答内容不能为空");
        if (o.uid == r.user.id) {
            throw Req.fail("不能回答自己的悬赏");
        }
        if (o.adopted != 0) {
            throw Req.fail("该悬赏已结束");
        }
        Store.Answer a = new Store.Answer();
        a.id = st.next("answer");
        a.offerId = o.id;
        a.uid = r.user.id;
        a.content = content;
        a.ctime = Store.now();
        st.answers.put(a.id, a);
        st.event(r.user.id, "4", o.id, a.id);
        st.received(o.uid, r.user.id, "2", o.id, o.content, content, 2, a.id);
        st.message(o.uid, "新的回答", st.name(r.user.id) + "回答了你的悬赏：" + content);
        return Req.ok("回答成功", map("id", s(a.id)));
    }

    /** offer/reply with type 2: a reply under an answer, addressed to pid. */
    Req.Out reply(Req r) {
        Store.Answer a = st.answers.get(r.id("id", "回复评论不存在"));
        if (a == null) {
            throw Req.fail("回复评论不存在");
        }
        Store.Offer o = st.offers.get(a.offerId);
        return st.reply(r, 2, a.id, a.uid, a.offerId, o == null ? "" : o.content);
    }

    /** document/zan with rtype 2: likes an answer (id) or a reply under one (rid). */
    Req.Out zan(Req r) {
        if (!r.trim("rid").isEmpty()) {
            Store.Reply x = st.replies.get(r.id("rid", "回复不存在"));
            if (x == null) {
                throw Req.fail("回复不存在");
            }
            return lit.like(x.likes, r.user);
        }
        Store.Answer a = st.answers.get(r.id("id", "回答不存在"));
        if (a == null) {
            throw Req.fail("回答不存在");
        }
        return lit.like(a.likes, r.user);
    }

    // ------------------------------------------------------------------ accepting

    /** offer/accept: id = answer, pid = reward; the asker only; pays the reward to the answerer. */
    Req.Out accept(Req r) {
        Store.Offer o = offer(r.id("pid", "悬赏不存在"));
        if (o.uid != r.user.id) {
            throw Req.fail("只有悬赏发布者可以采纳答案");
        }
        if (r.trim("id").isEmpty()) {
            throw Req.fail("请选择最佳答案");
        }
        Store.Answer a = st.answers.get(r.id("id", "回答不存在"));
        if (a == null || a.offerId != o.id) {
            throw Req.fail("回答不存在");
        }
        if (o.adopted != 0) {
            throw Req.fail("该悬赏已结束");
        }
        o.adopted = a.id;
        Store.User winner = st.user(a.uid);
        if (o.integral > 0) {
            st.points(winner, o.integral, "悬赏被采纳");
        }
        if (o.coins > 0) {
            st.coins(winner, o.coins, "悬赏被采纳");
        }
        st.message(winner.id, "回答被采纳", "你的回答被采纳为最佳答案，获得" + o.integral + "积分和"
                + Store.money(o.coins) + "知本币");
        return Req.ok("采纳成功", map("id", s(a.id)));
    }

    /** offer/index: my rewards. */
    Req.Out mine(Req r) {
        long me = r.user.id;
        List<Store.Offer> mine = new ArrayList<>();
        for (Store.Offer o : st.offers.values()) {
            if (o.uid == me) {
                mine.add(o);
            }
        }
        Collections.reverse(mine);
        List<Object> out = new ArrayList<>();
        for (Store.Offer o : Store.pageIfAsked(mine, r)) {
            Store.Answer best = st.answers.get(o.adopted);
            out.add(map("id", s(o.id), "title", o.content, "time", s(o.ctime), "people", s(st.answerCount(o.id)),
                    "status", finished(o), "name", best == null ? "" : st.name(best.uid),
                    "integral", s(o.integral), "money", Store.money(o.coins)));
        }
        return Req.ok("获取成功", Store.listData(out));
    }

    /** offer/info: the answers of one of my rewards, to choose the best. */
    Req.Out answers(Req r) {
        Store.Offer o = offer(r.id("id", "悬赏不存在"));
        if (o.uid != r.user.id) {
            throw Req.fail("只有悬赏发布者可以查看");
        }
        List<Object> out = new ArrayList<>();
        for (Store.Answer a : st.answers.values()) {
            if (a.offerId == o.id) {
                out.add(map("id", s(a.id), "uid", s(a.uid), "photo", st.photo(a.uid), "name", st.name(a.uid),
                        "time", s(a.ctime), "content", a.content, "is_adopt", o.adopted == a.id ? "2" : "1"));
            }
        }
        return Req.ok("获取成功", Store.listData(out, "isfinish", finished(o)));
    }
}
