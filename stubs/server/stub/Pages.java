/*
 * Builds HTML pages by id: the ids in FAQ come from that map, the fixed ids from the switch, and
 * share and resource pages from Store records. Each lookup gives null when there is no such page,
 * and all text goes through esc before it is placed in the markup. The download page reads the
 * stub.version system property in place of a real release check.
 */
package stub;

import java.util.LinkedHashMap;
import java.util.Map;

/** The plain HTML pages the app opens in a WebView: help pages, shares and full-text resources. */
final class Pages {

    static final int FAQ_INDEX = 9;
    static final int GUIDE = 10;
    static final int AGREEMENT = 20;
    static final int RULES = 21;
    static final int ABOUT = 22;
    static final int DOWNLOAD = 23;

    /** The common questions: id -> {title, body}. */
    static final Map<Integer, String[]> FAQ = new LinkedHashMap<>();

    static {
        FAQ.put(1, new String[]{"如何注册和登录？", "在登录页点击“注册”，填写手机号并获取验证码，设置密码后即可注册。注册后使用手机号和密码登录。"});
        FAQ.put(2, new String[]{"忘记密码怎么办？", "在登录页点击“忘记密码”，通过手机验证码重新设置密码。"});
        FAQ.put(3, new String[]{"如何获得积分？", "注册、发表文献、应答别人的呼叫以及回答被采纳都可以获得积分，详见积分规则。"});
        FAQ.put(4, new String[]{"如何阅读文献原文？", "在文献详情点击“下载资源”，向分享原文的用户发起呼叫，对方应答后即可阅读。"});
        FAQ.put(5, new String[]{"知本币如何充值和提现？", "在“我的账户-知本币”中充值或提现，提现需要短信验证码。"});
    }

    private final Store st;

    Pages(Store st) {
        this.st = st;
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    /** /appwap/help?id=N; null when there is no such page. */
    String help(int id) {
        String[] faq = FAQ.get(id);
        if (faq != null) {
            return page(faq[0], p(faq[1]));
        }
        switch (id) {
            case FAQ_INDEX: {
                StringBuilder sb = new StringBuilder("<ul>");
                for (Map.Entry<Integer, String[]> e : FAQ.entrySet()) {
                    sb.append("<li><a href=\"").append(esc(st.url("/appwap/help?id=" + e.getKey()))).append("\">")
                            .append(esc(e.getValue()[0])).append("</a></li>");
                }
                return page("常见问题", sb.append("</ul>").toString());
            }
            case GUIDE:
                return page("新手指南", p("1. 在“文献”页浏览、筛选和搜索文献，点击右上角可以手写发布文献。")
                        + p("2. 在“悬赏”页用积分和知本币悬赏提问，回答被采纳的用户获得悬赏。")
                        + p("3. 在“动态”页查看你关注的人发表、评论和回答的内容。")
                        + p("4. 在“我的”页管理资料、好友、收藏、消息和账户。"));
            case AGREEMENT:
                return page("服务协议", p("欢迎使用本服务。注册即表示你同意遵守本协议。")
                        + p("一、你应当使用真实的手机号注册，并妥善保管密码。")
                        + p("二、你发布的文献、评论、悬赏和回答应当合法、真实，不得侵犯他人权益。")
                        + p("三、积分和知本币仅限在本服务内使用，规则见积分规则页。"));
            case RULES:
                return page("积分规则", p("注册赠送" + Store.SIGNUP_POINTS + "积分。")
                        + p("每发表一篇文献获得" + Store.RELEASE_POINTS + "积分。")
                        + p("应答一次呼叫获得" + Store.ANSWER_CALL_POINTS + "积分。")
                        + p("发布悬赏时扣除悬赏的积分和知本币，回答被采纳的用户获得这些积分和知本币。")
                        + p(Store.EXCHANGE_RATE + "积分可兑换1知本币；1知本币可提现1元。"));
            case ABOUT:
                return page("关于我们", p("一个面向医生的文献交流与悬赏问答平台。"));
            case DOWNLOAD: {
                String v = System.getProperty("stub.version", "");
                return page("下载新版本", p(v.isEmpty() ? "当前已是最新版本。" : "新版本 " + v + " 已发布。"));
            }
            default:
                return null;
        }
    }

    /** /appwap/share?type=1|2&id=N: a literature entry or a reward. */
    String share(String type, long id) {
        if ("2".equals(type)) {
            Store.Offer o = st.offers.get(id);
            if (o == null) {
                return null;
            }
            return page("悬赏问答", p(o.content) + p("悬赏：" + o.integral + "积分+" + Store.money(o.coins) + "知本币")
                    + p("发布者：" + st.name(o.uid)));
        }
        Store.Doc d = st.docs.get(id);
        if (d == null) {
            return null;
        }
        return page(d.title, p("作者：" + d.author) + p("期刊：" + d.journal + " " + d.journalnum)
                + p("科室：" + st.deptName(d.cid)) + p(d.descr));
    }

    /** /appwap/resource?id=N: the full text a user shares. */
    String resource(long id) {
        Store.Resource res = st.resources.get(id);
        Store.Doc d = res == null ? null : st.docs.get(res.docId);
        if (d == null) {
            return null;
        }
        return page(d.title, p("原文由 " + st.name(res.uid) + " 分享") + p("作者：" + d.author)
                + p("期刊：" + d.journal + " " + d.journalnum) + p(d.descr));
    }
}
