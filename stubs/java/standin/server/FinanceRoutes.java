/* Stand-in backend: the calls of the app's Finance area (market-centre member account on the hy host, scan-pay bills). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class FinanceRoutes implements Routes {
    static final int PAGE = 10;
    static final String HY = "user/api_cstsc.php#";
    static final String[] PROFILE = {"address", "sex", "mobile", "bank", "zhanghao", "alipay", "weixin", "huzhu",
            "bankaddress", "realname", "idcard"};
    static final String[] REGIST = {"idcard", "tjrname", "prename", "address", "mobile", "qq", "bank", "zhanghao", "huzhu",
            "bankaddress", "realname", "sex", "alipay", "weixin", "username", "rank", "pos", "bank2", "zhanghao2",
            "bankaddress2", "mer_name", "zmdname", "other1", "other2"};

    @Override
    public void register(StandinServer server) {
        server.route(HY + "1", req -> {
            JSONObject m = member(req.p("username"));
            if (m == null || !m.getString("password").equals(req.p("password"))) {
                return Map.of("error_code", true, "msg", "用户名或密码错误");
            }
            JSONObject user = (JSONObject) m.clone();
            user.remove("password");
            return Map.of("error_code", false, "user", user);
        });
        server.route("api.php#is_register", req -> Map.of("msg", "ok",
                "data", Map.of(req.p("username"), State.find("finance_members", "mobile", req.p("username")) == null ? 0 : 1)));
        server.route(HY + "2", FinanceRoutes::regist);
        server.route(HY + "4", req -> {
            JSONObject m = State.find("finance_members", "username", req.p("username"));
            if (m == null) {
                return Map.of("code", 0, "msg", "用户不存在");
            }
            String[] region = req.p("province").split("-", 3);
            if (region.length < 3) {
                return Map.of("code", 0, "msg", "请选择省市区");
            }
            for (String f : PROFILE) {
                m.put(f, req.p(f));
            }
            m.put("province", region[0]);
            m.put("city", region[1]);
            m.put("area", region[2]);
            m.put("jy_card", req.p("youka_id"));
            return Map.of("code", 1, "msg", "修改成功");
        });
        server.route(HY + "7", req -> page("finance_sales", r -> req.p("username").equals(r.getString("seller")), req.i("pageno", 1)));
        server.route(HY + "8", req -> page("finance_withdrawals", mine(req.p("username")), req.i("pageno", 1)));
        server.route(HY + "10", FinanceRoutes::withdraw);
        server.route(HY + "11", req -> page("finance_earnings", mine(req.p("username")), req.i("pageno", 1)));
        server.route(HY + "12", req -> {
            JSONObject sum = new JSONObject();
            for (String f : new String[]{"yeji", "baodan", "guanli", "rifanhuan", "shui", "total"}) {
                BigDecimal s = BigDecimal.ZERO;
                for (JSONObject r : rows("finance_earnings", mine(req.p("username")))) {
                    s = s.add(new BigDecimal(r.getString(f)));
                }
                sum.put("shui".equals(f) ? "fee" : f, money(s));
            }
            return sum;
        });
        server.route(HY + "13", req -> page("finance_ledger", mine(req.p("username")), req.i("pageno", 1)));
        server.route(HY + "14", req -> page("finance_transfers", r -> req.p("username").equals(r.getString("tousername")), req.i("page", 1)));
        server.route(HY + "15", FinanceRoutes::transfer);
        server.route(HY + "16", req -> page("finance_transfers", mine(req.p("username")), req.i("page", 1)));
        server.route(HY + "17", req -> {
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            for (JSONObject r : rows("finance_ledger", mine(req.p("username")))) {
                BigDecimal v = new BigDecimal(r.getString("money"));
                in = v.signum() > 0 ? in.add(v) : in;
                out = v.signum() < 0 ? out.subtract(v) : out;
            }
            JSONObject m = State.find("finance_members", "username", req.p("username"));
            return Map.of("in", money(in), "out", money(out), "price", m == null ? "0.00" : m.getString("price"));
        });
        server.route("Interface/saoma_record", req -> page(bills(req, req.p("time")), req.i("p", 1)));
        server.route("Interface/saoma_today_money", req -> {
            Map<String, String> t = totals(bills(req, req.p("time")));
            return Map.of("today_amount", t.get("total_amount"), "wx_amount", t.get("wx_amount"), "ali_amount", t.get("ali_amount"));
        });
        server.route("Interface/saoma_tongji", req -> {
            String prefix = req.p("year");
            prefix += req.p("month").isEmpty() ? "" : "-" + two(req.p("month"));
            prefix += req.p("day").isEmpty() ? "" : "-" + two(req.p("day"));
            return totals(bills(req, prefix));
        });
    }

    /** A member by its number or its mobile. */
    static JSONObject member(String name) {
        JSONObject m = State.find("finance_members", "username", name);
        return m != null || name.isEmpty() ? m : State.find("finance_members", "mobile", name);
    }

    static Predicate<JSONObject> mine(String username) {
        return r -> username.equals(r.getString("username"));
    }

    static List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : State.table(table)) {
            if (filter.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** Newest rows first, PAGE rows a page. */
    static JSONArray page(String table, Predicate<JSONObject> filter, int page) {
        return page(rows(table, filter), page);
    }

    static JSONArray page(List<JSONObject> all, int page) {
        JSONArray out = new JSONArray();
        int from = (Math.max(page, 1) - 1) * PAGE;
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            out.add(all.get(all.size() - 1 - i));
        }
        return out;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void ledger(String username, String zhaiyao, String shuoming, BigDecimal v) {
        JSONObject row = new JSONObject();
        row.put("username", username);
        row.put("zhaiyao", zhaiyao);
        row.put("shuoming", shuoming);
        row.put("time", now());
        row.put("money", money(v));
        State.table("finance_ledger").add(row);
    }

    static Object withdraw(Req req) {
        synchronized (State.class) {
            JSONObject m = State.find("finance_members", "username", req.p("username"));
            BigDecimal price = amount(req.p("price"));
            if (m == null) {
                return Map.of("code", "0", "msg", "用户不存在");
            }
            if (req.p("bank").isEmpty() || req.p("zhanghao").isEmpty()) {
                return Map.of("code", "0", "msg", "请先完善收款账户");
            }
            if (price.signum() <= 0) {
                return Map.of("code", "0", "msg", "金额不正确");
            }
            if (price.compareTo(amount(m.getString("price"))) > 0) {
                return Map.of("code", "0", "msg", "购物金不足");
            }
            m.put("price", money(amount(m.getString("price")).subtract(price)));
            JSONObject row = new JSONObject();
            row.put("id", String.valueOf(State.nextId()));
            row.put("username", m.getString("username"));
            row.put("addtime", now());
            row.put("realname", m.getString("realname"));
            row.put("price", money(price));
            row.put("state", "3".equals(req.p("state")) ? "3" : "0");
            for (String f : new String[]{"bank", "zhanghao", "huzhu"}) {
                row.put(f, req.p(f));
            }
            State.table("finance_withdrawals").add(row);
            ledger(m.getString("username"), "折现", "折现到" + req.p("bank"), price.negate());
            return Map.of("code", "1", "msg", "折现申请已提交");
        }
    }

    /** zztype "2" moves 通呗 (price_repeat1), anything else 购物金 (price). */
    static Object transfer(Req req) {
        synchronized (State.class) {
            JSONObject from = member(req.p("phone_out"));
            JSONObject to = State.find("finance_members", "username", req.p("tousername"));
            String field = "2".equals(req.p("zztype")) ? "price_repeat1" : "price";
            BigDecimal price = amount(req.p("price"));
            if (from == null) {
                return Map.of("code", "0", "msg", "用户不存在");
            }
            if (to == null || to == from) {
                return Map.of("code", "0", "msg", "转入账户不存在");
            }
            if (price.signum() <= 0) {
                return Map.of("code", "0", "msg", "金额不正确");
            }
            if (price.compareTo(amount(from.getString(field))) > 0) {
                return Map.of("code", "0", "msg", "账户余额不足");
            }
            from.put(field, money(amount(from.getString(field)).subtract(price)));
            to.put(field, money(amount(to.getString(field)).add(price)));
            JSONObject row = new JSONObject();
            row.put("id", String.valueOf(State.nextId()));
            row.put("state", "1");
            row.put("username", from.getString("username"));
            row.put("type", "2".equals(req.p("zztype")) ? "2" : "1");
            row.put("tousername", to.getString("username"));
            row.put("price", money(price));
            row.put("fee", "0.00");
            row.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            State.table("finance_transfers").add(row);
            if ("price".equals(field)) {
                ledger(from.getString("username"), "转出", "转出到" + to.getString("username"), price.negate());
                ledger(to.getString("username"), "转入", from.getString("username") + " 转入", price);
            }
            return Map.of("code", "1", "msg", "转出成功");
        }
    }

    static Object regist(Req req) {
        synchronized (State.class) {
            if (req.p("username").isEmpty() || req.p("pwd").isEmpty() || req.p("realname").isEmpty() || req.p("mobile").isEmpty()) {
                return Map.of("code", 0, "msg", "请填写会员编号、密码、真实姓名和手机号");
            }
            if (!req.p("pwd").equals(req.p("repwd"))) {
                return Map.of("code", 0, "msg", "两次密码不一致");
            }
            if (member(req.p("username")) != null) {
                return Map.of("code", 0, "msg", "会员编号已存在");
            }
            if (!req.p("tjrname").isEmpty() && State.find("finance_members", "username", req.p("tjrname")) == null) {
                return Map.of("code", 0, "msg", "推荐人不存在");
            }
            JSONObject m = new JSONObject();
            m.put("id", String.valueOf(State.nextId()));
            for (String f : REGIST) {
                m.put(f, req.p(f));
            }
            String[] region = (req.p("province") + "--").split("-", -1);
            m.put("province", region[0]);
            m.put("city", region[1]);
            m.put("area", region[2]);
            m.put("password", req.p("pwd"));
            m.put("jy_card", req.p("youka_id"));
            m.put("pay_bind", "");
            m.put("jy_price", "0.00");
            m.put("price", "0.00");
            m.put("price_repeat1", "0.00");
            State.table("finance_members").add(m);
            return Map.of("code", 1, "msg", "注册成功");
        }
    }

    /** The shop's bills (by mer_num, or by phone when mer_num is empty) of the type and on dates starting with prefix. */
    static List<JSONObject> bills(Req req, String prefix) {
        String[] d = prefix.split("-");
        String date = d[0] + (d.length > 1 ? "-" + two(d[1]) : "") + (d.length > 2 ? "-" + two(d[2]) : "");
        String mer = req.p("mer_num");
        return rows("saoma_bills", r -> (mer.isEmpty() ? req.p("phone").equals(r.getString("phone")) : mer.equals(r.getString("mer_num")))
                && (req.p("type").isEmpty() || req.p("type").equals(r.getString("way")))
                && r.getString("time").startsWith(date));
    }

    static String two(String n) {
        return n.length() == 1 ? "0" + n : n;
    }

    static Map<String, String> totals(List<JSONObject> bills) {
        BigDecimal all = BigDecimal.ZERO, wx = BigDecimal.ZERO, ali = BigDecimal.ZERO, butie = BigDecimal.ZERO, fee = BigDecimal.ZERO;
        int wxCount = 0, aliCount = 0;
        for (JSONObject r : bills) {
            BigDecimal p = amount(r.getString("price"));
            all = all.add(p);
            butie = butie.add(amount(r.getString("butie")));
            fee = fee.add(amount(r.getString("fee")));
            if ("weixin".equals(r.getString("way"))) {
                wx = wx.add(p);
                wxCount++;
            } else {
                ali = ali.add(p);
                aliCount++;
            }
        }
        int count = bills.size();
        return Map.of("total_amount", money(all), "total_count", String.valueOf(count),
                "total_kdj", money(count == 0 ? BigDecimal.ZERO : all.divide(BigDecimal.valueOf(count), 2, BigDecimal.ROUND_HALF_UP)),
                "ali_count", String.valueOf(aliCount), "ali_amount", money(ali), "wx_count", String.valueOf(wxCount),
                "wx_amount", money(wx), "total_butie", money(butie), "total_fee", money(fee));
    }
}
