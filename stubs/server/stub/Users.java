/*
 * Request handlers for accounts, profiles and a few read-only pages, all working on the in-memory
 * Store given to the constructor. Registration, password reset and rebinding a phone number each
 * need a code that sendMcode first stores under the key mobile|action; useCode compares it and
 * removes it, so each code works once. Login adds a random 32-hex-digit token to the user's token
 * list. The profile and personal-centre handlers use the user already attached to the request, and
 * the catalogue, help-page and version handlers build their replies from Store data, Pages ids and
 * system properties.
 */
package stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Store.map;
import static stub.Store.s;

/** Accounts, SMS codes, profile, the personal centre, the catalogue, pages and the version check. */
final class Users {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store st;

    Users(Store st) {
        this.st = st;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static String mobile(Req r, String key) {
        String m = r.trim(key);
        if (m.isEmpty()) {
            throw Req.fail("请输入手机号码");
        }
        if (!m.matches("1\\d{10}")) {
            throw Req.fail("手机号码格式不正确");
        }
        return m;
    }

    /** Checks and uses up the code sent to this mobile for this action. */
    void useCode(String mobile, String action, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw Req.fail("请输入验证码");
        }
        String want = st.codes.get(mobile + "|" + action);
        if (want == null || !want.equals(code.trim())) {
            throw Req.fail("验证码错误");
        }
        st.codes.remove(mobile + "|" + action);
    }

    private static String md5Param(Req r, String key, String blankInfo) {
        String p = r.trim(key).toLowerCase();
        if (p.isEmpty()) {
            throw Req.fail(blankInfo);
        }
        return p;
    }

    // ------------------------------------------------------------------ user/*

    Req.Out sendMcode(Req r) {
        String action = r.trim("action");
        String m = mobile(r, "mobile");
        if (action.isEmpty()) {
            throw Req.fail("缺少验证码类型");
        }
        if (action.equals("reg") && st.userByMobile(m) != null) {
            throw Req.fail("该手机号已注册");
        }
        if (action.equals("findpwd") && st.userByMobile(m) == null) {
            throw Req.fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.codes.put(m + "|" + action, code);
        return Req.ok("验证码已发送", map("code", code, "mobile", m));
    }

    Req.Out regist(Req r) {
        String m = mobile(r, "mobile");
        String pwd = md5Param(r, "pwd", "请输入密码");
        if (st.userByMobile(m) != null) {
            throw Req.fail("该手机号已注册");
        }
        useCode(m, "reg", r.get("code"));
        Store.User u = new Store.User();
        u.id = st.next("user");
        u.mobile = m;
        u.pwd = pwd;
        u.ctime = Store.now();
        st.users.put(u.id, u);
        st.points(u, Store.SIGNUP_POINTS, "注册奖励");
        st.message(u.id, "欢迎加入", "注册成功，已赠送" + Store.SIGNUP_POINTS + "积分。");
        return Req.ok("注册成功", map("uid", s(u.id), "mobile", m));
    }

    Req.Out login(Req r) {
        String m = mobile(r, "mobile");
        String pwd = md5Param(r, "pwd", "请输入密码");
        Store.User u = st.userByMobile(m);
        if (u == null) {
            throw Req.fail("该手机号未注册");
        }
        if (!u.pwd.equals(pwd)) {
            throw Req.fail("密码错误");
        }
        String token = hex(16);
        u.tokens.add(token);
        return Req.ok("登录成功", map("uid", s(u.id), "token", token, "realname", u.realname,
                "nickname", u.nickname, "mobile", u.mobile, "photo", st.url(u.photo), "state", state(u)));
    }

    /** "1" once nickname and real name are filled in, "0" before. */
    static String state(Store.User u) {
        return !u.nickname.isEmpty() && !u.realname.isEmpty() ? "1" : "0";
    }

    Req.Out findpwd(Req r) {
        String m = mobile(r, "mobile");
        String pwd = md5Param(r, "pwd", "请输入新密码");
        Store.User u = st.userByMobile(m);
        if (u == null) {
            throw Req.fail("该手机号未注册");
        }
        useCode(m, "findpwd", r.get("code"));
        u.pwd = pwd;
        return Req.ok("密码重置成功", map("mobile", m));
    }

    // ------------------------------------------------------------------ info/*

    Req.Out getinfo(Req r) {
        Store.User u = r.user;
        LinkedHashMap<String, Object> d = map("uid", s(u.id), "head", st.url(u.photo), "nickname", u.nickname,
                "truename", u.realname, "mobile", u.mobile, "gender", u.gender, "hospital", u.hospital,
                "birthday", u.birthday, "email", u.email, "address", u.address, "province", u.province,
                "city", u.city, "area", u.area, "signature", u.signature, "cid", u.cid);
        Store.Dept dep = st.deptById.get(u.cid);
        if (dep != null) {
            if (dep.sub.isEmpty()) {
                d.put("subcate", map("id", dep.id, "name", dep.name));
            } else {
                Store.Dept parent = st.deptById.get(dep.sub);
                d.put("subcate", map("id", parent == null ? "" : parent.id, "name", parent == null ? "" : parent.name));
                d.put("cate", map("id", dep.id, "name", dep.name));
            }
        }
        return Req.ok("获取成功", d);
    }

    Req.Out editinfo(Req r) {
        Store.User u = r.user;
        String nickname = r.need("nickname", "用户昵称,名字,性别为必填项");
        String truename = r.need("truename", "用户昵称,名字,性别为必填项");
        String gender = r.need("gender", "用户昵称,名字,性别为必填项");
        if (!gender.equals("男") && !gender.equals("女")) {
            throw Req.fail("性别只能为男或女");
        }
        String cid = r.trim("cid");
        if (!cid.isEmpty() && !st.deptById.containsKey(cid)) {
            throw Req.fail("科室不存在");
        }
        String birthday = r.trim("birthday");
        if (!birthday.isEmpty() && !birthday.matches("-?\\d+")) {
            throw Req.fail("生日格式不正确");
        }
        List<Req.Upload> pics = r.filesUnder("pic");
        if (pics.isEmpty() && u.photo.isEmpty()) {
            throw Req.fail("请上传个人头像");
        }
        if (!pics.isEmpty()) {
            u.photo = StubServer.keep(st, pics.get(0));
        }
        u.nickname = nickname;
        u.realname = truename;
        u.gender = gender;
        if (r.has("cid")) {
            u.cid = cid;
        }
        if (r.has("birthday")) {
            u.birthday = birthday;
        }
        if (r.has("hospital")) {
            u.hospital = r.trim("hospital");
        }
        if (r.has("province")) {
            u.province = r.trim("province");
        }
        if (r.has("city")) {
            u.city = r.trim("city");
        }
        if (r.has("area")) {
            u.area = r.trim("area");
        }
        if (r.has("email")) {
            u.email = r.trim("email");
        }
        if (r.has("signature")) {
            u.signature = r.trim("signature");
        }
        if (r.has("address")) {
            u.address = r.trim("address");
        }
        return Req.ok("修改成功", map("head", st.url(u.photo)));
    }

    Req.Out eidtuser(Req r) {
        Store.User u = r.user;
        String old = md5Param(r, "pwd", "请输入原密码");
        String npw = md5Param(r, "npw", "请输入新密码");
        String opw = r.trim("opw").toLowerCase();
        if (!old.equals(u.pwd)) {
            throw Req.fail("原密码错误");
        }
        if (!opw.isEmpty() && !opw.equals(npw)) {
            throw Req.fail("两次输入的密码不一致");
        }
        u.pwd = npw;
        return Req.ok("密码修改成功", map());
    }

    Req.Out bindtel(Req r) {
        Store.User u = r.user;
        String m = mobile(r, "mobile");
        Store.User other = st.userByMobile(m);
        if (other != null && other != u) {
            throw Req.fail("该手机号已被绑定");
        }
        useCode(m, "changeBinding", r.get("mcode"));
        useCode(u.mobile, "changeBinding", r.get("omcode"));
        u.mobile = m;
        return Req.ok("绑定手机号修改成功", map("mobile", m));
    }

    // ------------------------------------------------------------------ personal centre

    Req.Out centre(Req r) {
        Store.User u = r.user;
        int unread = 0;
        for (Store.Message m : st.messages.values()) {
            if (m.uid == u.id && !m.read) {
                unread++;
            }
        }
        int openRewards = 0;
        for (Store.Offer o : st.offers.values()) {
            if (o.uid == u.id && o.adopted == 0) {
                openRewards++;
            }
        }
        int waitingCalls = 0;
        for (Store.Call c : st.calls.values()) {
            Store.Resource res = st.resources.get(c.resourceId);
            if (res != null && res.uid == u.id && c.state.equals("1")) {
                waitingCalls++;
            }
        }
        int comments = 0;
        for (Store.Received x : st.received.values()) {
            if (x.uid == u.id && !x.deleted) {
                comments++;
            }
        }
        return Req.ok("获取成功", map("uid", s(u.id), "photo", st.url(u.photo), "realname", u.realname,
                "nickname", u.nickname, "focus", s(st.following(u.id).size()), "fans", s(st.fans(u.id).size()),
                "message", s(unread), "myrewardNum", s(openRewards), "hjydNum", s(waitingCalls),
                "my_commentNum", s(comments), "point", s(u.points), "money", Store.money(u.coins)));
    }

    // ------------------------------------------------------------------ catalogue, pages, version

    Req.Out gettypess(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Dept d : st.depts) {
            LinkedHashMap<String, Object> m = map("id", d.id, "name", d.name, "sub", d.sub);
            m.put("list", Store.strings(d.list));
            m.put("zlist", Store.strings(d.zlist));
            list.add(m);
        }
        return Req.ok("获取成功", Store.listData(list));
    }

    Req.Out xieyi(Req r) {
        return Req.ok("获取成功", map("url", st.url("/appwap/help?id=" + Pages.AGREEMENT)));
    }

    Req.Out guide(Req r) {
        return Req.ok("获取成功", map("url", st.url("/appwap/help?id=" + Pages.GUIDE)));
    }

    Req.Out issue(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String[]> e : Pages.FAQ.entrySet()) {
            list.add(map("id", s(e.getKey()), "title", e.getValue()[0], "url", st.url("/appwap/help?id=" + e.getKey())));
        }
        return Req.ok("获取成功", Store.listData(list, "url", st.url("/appwap/help?id=" + Pages.FAQ_INDEX)));
    }

    /** Newest version from the system property stub.version (none newer by default). */
    Req.Out version(Req r) {
        String v = System.getProperty("stub.version", "").trim();
        if (v.isEmpty()) {
            return Req.ok("已是最新版本", map("version", "0", "url", "", "desc", "", "active", "0"));
        }
        String active = System.getProperty("stub.version.active", "0").trim();
        return Req.ok("发现新版本", map("version", v, "url", st.url("/appwap/help?id=" + Pages.DOWNLOAD),
                "desc", "新版本 " + v + " 已发布", "active", active.equals("1") ? "1" : "0"));
    }
}
