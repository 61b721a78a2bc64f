/*
 * Serves the points and coin endpoints from the shared Store: record lists run newest first,
 * points turn into coins at Store.EXCHANGE_RATE, and withdrawals deduct coins as soon as they are
 * requested. Coins are held in hundredths, so exchanging 3 coins adds 300 and withdrawing 5
 * removes 500. A recharge only records an unpaid order; the coins are credited when notify is
 * called with that order's sign.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import static stub.Store.map;
import static stub.Store.s;

/** Points (积分) and coins (知本币): records, exchange, withdrawal, recharge orders and their payment callback. */
final class Money {

    private final Store st;
    private final Users users;

    Money(Store st, Users users) {
        this.st = st;
        this.users = users;
    }

    /** dynamic/integral: point balance, the rate, and the point records (type 2: only what was spent). */
    Req.Out integral(Req r) {
        Store.User me = r.user;
        boolean spentOnly = r.trim("type").equals("2");
        List<Object> out = new ArrayList<>();
        for (int i = st.recs.size() - 1; i >= 0; i--) {
            Store.Rec x = st.recs.get(i);
            if (x.uid == me.id && !x.coins && (!spentOnly || x.amount < 0)) {
                out.add(map("id", s(x.id), "title", x.title, "type", x.amount >= 0 ? "1" : "2",
                        "point", s(Math.abs(x.amount)), "money", "", "time", s(x.ctime)));
            }
        }
        return Req.ok("获取成功", Store.listData(Store.pageIfAsked(out, r), "point", s(me.points),
                "exchange", s(Store.EXCHANGE_RATE)));
    }

    /** app/myaccount: how many coins the points buy; with submited=save, exchanges withdrawal coins (SMS code exchangepoint). */
    Req.Out exchange(Req r) {
        Store.User me = r.user;
        long max = me.points / Store.EXCHANGE_RATE;
        if (!r.trim("submited").equals("save")) {
            return Req.ok("获取成功", map("withdraw", s(max), "mobile", me.mobile, "point", s(me.points),
                    "exchange", s(Store.EXCHANGE_RATE), "money", Store.money(me.coins)));
        }
        String n = r.trim("withdrawal");
        if (!n.matches("\\d{1,9}") || Long.parseLong(n) <= 0) {
            throw Req.fail("兑换的数量只能为正整数");
        }
        long coins = Long.parseLong(n);
        if (coins > max) {
            throw Req.fail("积分不足，最多可兑换" + max + "知本币");
        }
        users.useCode(me.mobile, "exchangepoint", r.get("code"));
        st.points(me, -coins * Store.EXCHANGE_RATE, "兑换知本币");
        st.coins(me, coins * 100, "积分兑换");
        return Req.ok("兑换成功", map("point", s(me.points), "money", Store.money(me.coins)));
    }

    /** dynamic/money: the coin balance (as "point") and the coin records. */
    Req.Out coins(Req r) {
        Store.User me = r.user;
        List<Object> out = new ArrayList<>();
        for (int i = st.recs.size() - 1; i >= 0; i--) {
            Store.Rec x = st.recs.get(i);
            if (x.uid == me.id && x.coins) {
                out.add(map("id", s(x.id), "title", x.title, "type", x.amount >= 0 ? "1" : "2",
                        "money", Store.money(Math.abs(x.amount)), "point", "", "time", s(x.ctime)));
            }
        }
        return Req.ok("获取成功", Store.listData(Store.pageIfAsked(out, r), "point", Store.money(me.coins),
                "money", Store.money(me.coins)));
    }

    /** dynamic/presentrecord: my withdrawals. */
    Req.Out withdrawals(Req r) {
        List<Object> out = new ArrayList<>();
        List<Store.Withdrawal> ws = new ArrayList<>(st.withdrawals.values());
        java.util.Collections.reverse(ws);
        for (Store.Withdrawal w : ws) {
            if (w.uid == r.user.id) {
                out.add(map("id", s(w.id), "money", Store.money(w.amount), "ctime", s(w.ctime), "status", w.status,
                        "account", w.account, "name", w.name));
            }
        }
        return Req.ok("获取成功", Store.listData(Store.pageIfAsked(out, r)));
    }

    /** myaccount/exchangeRmb: balance and limit; with submited=save, withdraws (SMS code exchangemoney). */
    Req.Out withdraw(Req r) {
        Store.User me = r.user;
        long max = me.coins / 100;
        if (!r.trim("submited").equals("save")) {
            return Req.ok("获取成功", map("mobile", me.mobile, "money", Store.money(me.coins), "withdraw", s(max)));
        }
        String n = r.trim("withdrawal");
        if (!n.matches("\\d{1,9}") || Long.parseLong(n) <= 0) {
            throw Req.fail("提现金额只能为正整数");
        }
        long amount = Long.parseLong(n);
        if (amount > max) {
            throw Req.fail("余额不足，最多可提现" + max + "知本币");
        }
        String name = r.need("alitruename", "请填写支付宝姓名");
        String account = r.need("aliaccount", "请填写支付宝账号");
        users.useCode(me.mobile, "exchangemoney", r.get("code"));
        Store.Withdrawal w = new Store.Withdrawal();
        w.id = st.next("withdrawal");
        w.uid = me.id;
        w.amount = amount * 100;
        w.account = account;
        w.name = name;
        w.ctime = Store.now();
        st.withdrawals.put(w.id, w);
        st.coins(me, -w.amount, "提现");
        st.message(me.id, "提现申请已提交", "提现" + Store.money(w.amount) + "知本币到支付宝账号" + account + "，正在处理");
        return Req.ok("提现申请已提交", map("id", s(w.id), "money", Store.money(me.coins)));
    }

    /** myaccount/onlinerecharge: an unpaid order for me or a friend (fuid); paid only through its callbackUrl. */
    Req.Out recharge(Req r) {
        Store.User me = r.user;
        long amount = Store.parseMoney(r.get("money"));
        if (amount <= 0) {
            throw Req.fail("请填写正确的充值金额");
        }
        String payWay = r.trim("pay_way");
        if (!payWay.equals("1") && !payWay.equals("2")) {
            throw Req.fail("请选择支付方式");
        }
        long fuid = me.id;
        String f = r.trim("fuid");
        if (!f.isEmpty()) {
            if (!f.matches("\\d+") || st.user(Long.parseLong(f)) == null) {
                throw Req.fail("充值的好友不存在");
            }
            fuid = Long.parseLong(f);
        }
        Store.Order o = new Store.Order();
        o.orderid = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", st.next("order"));
        o.sign = Users.hex(8);
        o.uid = me.id;
        o.fuid = fuid;
        o.amount = amount;
        o.payWay = payWay;
        o.ctime = Store.now();
        st.orders.put(o.orderid, o);
        String callback = st.url("/app/myaccount/notify?orderid=" + o.orderid + "&sign=" + o.sign);
        String nonce = Users.hex(8);
        // These WeChat Pay fields are fixed names or random hex. Real WeChat Pay computes the sign
        // over the other fields with the merchant key, so here no real payment takes place.
        LinkedHashMap<String, Object> wx = map("appid", "stub_wx_appid", "partnerid", "stub_partner",
                "prepayid", "prepay_" + o.orderid, "noncestr", nonce, "timestamp", s(Store.now()),
                "package", "Sign=WXPay", "sign", Users.hex(16));
        LinkedHashMap<String, Object> d = map("uid", s(me.id), "fuid", s(fuid), "orderid", o.orderid,
                "money", Store.money(amount), "pay_way", payWay, "callbackUrl", callback, "paid", "0");
        d.put("wxconfig", wx);
        return Req.ok("订单已生成", d);
    }

    /** The payment callback: marks the order paid and credits the coins once. Needs no login. */
    Req.Out notify(Req r) {
        Store.Order o = st.orders.get(r.trim("orderid"));
        if (o == null) {
            throw Req.fail("订单不存在");
        }
        if (!o.sign.equals(r.trim("sign"))) {
            throw Req.fail("签名错误");
        }
        if (o.paid) {
            return Req.ok("订单已支付", map("orderid", o.orderid, "paid", "1"));
        }
        o.paid = true;
        Store.User to = st.user(o.fuid);
        st.coins(to, o.amount, o.fuid == o.uid ? "充值" : "好友充值");
        st.message(to.id, "充值成功", (o.fuid == o.uid ? "" : st.name(o.uid) + "为你") + "充值" + Store.money(o.amount) + "知本币已到账");
        return Req.ok("支付成功", map("orderid", o.orderid, "paid", "1", "money", Store.money(to.coins)));
    }
}
