/*
 * Stand-in backend: the calls of the app's Oil area (fuel-card packages, orders, records, period collection, card
 * deposit) on the hy host. The card number and 可圈油币 (jy_price) live on the member row of FinanceRoutes, whose
 * login (api_id 1) the oil screens read; orders live in "oil_orders"; balance payments draw on "balances".tongbi.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OilRoutes implements Routes {
    private static final String HY = FinanceRoutes.HY;

    @Override
    public void register(StandinServer server) {
        server.route(HY + "27", req -> State.table("oil_packages"));
        server.route(HY + "28", OilRoutes::order);
        server.route(HY + "37", req -> {
            JSONObject m = FinanceRoutes.member(req.p("username"));
            if (m == null || !m.getString("jy_card").isEmpty()) {
                return Map.of("code", 0, "msg", m == null ? "用户不存在" : "已有加油卡");
            }
            String deposit = State.table("oil_settings").getJSONObject(0).getString("dingjin");
            JSONObject o = newOrder(m.getString("mobile"), "dingjin", "0", deposit, deposit, "加油卡定金");
            return Map.of("code", 1, "order_id", o.getString("order_id"));
        });
        server.route(HY + "30", OilRoutes::payByBalance);
        server.route(HY + "20", req -> {
            JSONObject o = unpaid(req.p("out_trade_no"), req.p("attach"));
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("appid", "wx-standin");
            reply.put("partnerid", "1900000000");
            reply.put("noncestr", Integer.toHexString((req.p("out_trade_no") + State.nextId()).hashCode()));
            reply.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            reply.put("prepayid", o == null ? "" : "wx" + reply.get("timestamp") + o.getString("order_id"));
            // The sign is the hex of String.hashCode over the JSON of the fields above. WeChat Pay
            // instead signs app-pay parameters with an MD5 or HMAC-SHA256 digest of the sorted
            // key=value pairs and the merchant key, so this reply cannot open a real WeChat
            // payment.
            reply.put("sign", Integer.toHexString(JSON.toJSONString(reply).hashCode()).toUpperCase());
            return reply;
        });
        server.route(HY + "18", req -> {
            JSONObject o = unpaid(req.p("order_id"), req.p("body"));
            if (o == null) {
                return "\"\"";
            }
            String biz = JSON.toJSONString(Map.of("out_trade_no", o.getString("order_id"),
                    "total_amount", o.getString("price_zhifu"), "subject", req.p("subject")));
            String info = "app_id=standin&method=alipay.trade.app.pay&biz_content=" + biz;
            // The order string holds only app_id, method and a biz_content that is not
            // URL-encoded, and its sign is String.hashCode. Alipay's app pay also needs charset,
            // sign_type, timestamp and version, with URL-encoded values and an RSA or RSA2
            // signature, so the Alipay SDK cannot start a real payment from this string.
            return "\"" + info + "&sign=" + Integer.toHexString(info.hashCode()) + "\"";
        });
        server.route(HY + "29", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : paidOrders(req.p("username"))) {
                list.add(record(o));
            }
            return list;
        });
        server.route(HY + "36", req -> {
            JSONObject groups = new JSONObject(true);
            JSONArray packages = State.table("oil_packages");
            for (int i = 1; i < packages.size(); i++) {
                JSONArray list = new JSONArray();
                String zhekou = packages.getJSONObject(i).getString("zhekou");
                for (JSONObject o : paidOrders(req.p("username"))) {
                    if (zhekou.equals(o.getString("zhekou"))) {
                        list.add(record(o));
                    }
                }
                groups.put(zhekou, list);
            }
            return groups;
        });
        server.route(HY + "31", OilRoutes::collect);
    }

    /** oidorderid: the amounts must be those of a package (package 1: any hundreds, discount by amount). */
    private static Object order(Req req) {
        JSONObject m = FinanceRoutes.member(req.p("username"));
        if (m == null || m.getString("jy_card").isEmpty()) {
            return Map.of("code", "0", "msg", "请先购买加油卡");
        }
        JSONArray packages = State.table("oil_packages");
        BigDecimal amount = FinanceRoutes.amount(req.p("price_get"));
        BigDecimal pay = FinanceRoutes.amount(req.p("price_zhifu"));
        String tc = null;
        String zhekou = null;
        if ("1".equals(req.p("month"))) {
            JSONObject p = packages.getJSONObject(0);
            zhekou = amount.compareTo(new BigDecimal(p.getString("price"))) >= 0 ? p.getString("zhekou1") : p.getString("zhekou2");
            BigDecimal due = amount.multiply(new BigDecimal(zhekou)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            boolean ok = amount.signum() > 0 && amount.remainder(BigDecimal.valueOf(100)).signum() == 0 && due.compareTo(pay) == 0;
            tc = ok ? p.getString("msg1") : null;
        } else {
            for (int i = 1; i < packages.size(); i++) {
                JSONObject p = packages.getJSONObject(i);
                if (p.getString("month").equals(req.p("month")) && amount.compareTo(new BigDecimal(p.getString("price_get"))) == 0
                        && pay.compareTo(new BigDecimal(p.getString("price"))) == 0) {
                    zhekou = p.getString("zhekou");
                    tc = zhekou + "折套餐";
                }
            }
        }
        if (tc == null) {
            return Map.of("code", "0", "msg", "套餐信息有误");
        }
        JSONObject o = newOrder(m.getString("mobile"), "dingdan", req.p("month"), FinanceRoutes.money(amount), FinanceRoutes.money(pay), tc);
        o.put("zhekou", zhekou);
        return Map.of("code", "1", "order_id", o.getString("order_id"), "msg", "下单成功");
    }

    private static JSONObject newOrder(String phone, String type, String month, String price, String pay, String tc) {
        JSONObject o = new JSONObject();
        o.put("order_id", "JY" + State.nextId());
        o.put("type", type);
        o.put("phone", phone);
        o.put("month", month);
        o.put("price", price);
        o.put("price_zhifu", pay);
        o.put("tc", tc);
        o.put("paid", "0");
        o.put("month_get", "");
        o.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        State.table("oil_orders").add(o);
        return o;
    }

    private static JSONObject unpaid(String orderId, String type) {
        JSONObject o = State.find("oil_orders", "order_id", orderId);
        return o != null && type.equals(o.getString("type")) && "0".equals(o.getString("paid")) ? o : null;
    }

    /** buyBytongbi_oilcharge: pays an order from the app's balance; a deposit gives the member a card. */
    private static Object payByBalance(Req req) {
        JSONObject o = unpaid(req.p("order_id"), req.p("body"));
        if (o == null) {
            return Map.of("msg", "订单不存在或已支付");
        }
        JSONObject balance = State.find("balances", "phone", o.getString("phone"));
        BigDecimal have = balance == null ? BigDecimal.ZERO : FinanceRoutes.amount(balance.getString("tongbi"));
        BigDecimal pay = new BigDecimal(o.getString("price_zhifu"));
        if (have.compareTo(pay) < 0) {
            return Map.of("msg", "余额不足");
        }
        balance.put("tongbi", FinanceRoutes.money(have.subtract(pay)));
        o.put("paid", "1");
        o.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject m = FinanceRoutes.member(o.getString("phone"));
        if ("dingjin".equals(o.getString("type"))) {
            m.put("jy_card", "9100" + o.getString("order_id").substring(2));
            return Map.of("msg", "支付成功，加油卡号" + m.getString("jy_card"));
        }
        sync(m);
        return Map.of("msg", "支付成功");
    }

    /** jyquancun: collects the first due, uncollected period whose amount is the one asked for. */
    private static Object collect(Req req) {
        BigDecimal asked = FinanceRoutes.amount(req.p("price"));
        for (JSONObject o : paidOrders(req.p("username"))) {
            if (perPeriod(o).compareTo(asked) != 0) {
                continue;
            }
            List<String> got = collected(o);
            for (int p = 1; p <= due(o); p++) {
                if (!got.contains(String.valueOf(p))) {
                    got.add(String.valueOf(p));
                    o.put("month_get", String.join(",", got));
                    sync(FinanceRoutes.member(req.p("username")));
                    return Map.of("code", 1, "msg", "圈存成功，" + FinanceRoutes.money(asked) + "元已圈存到加油卡");
                }
            }
        }
        return Map.of("code", 0, "msg", "没有可圈存的期数");
    }

    private static List<JSONObject> paidOrders(String phone) {
        List<JSONObject> out = new ArrayList<>();
        for (Object row : State.table("oil_orders")) {
            JSONObject o = (JSONObject) row;
            if (phone.equals(o.getString("phone")) && "dingdan".equals(o.getString("type")) && "1".equals(o.getString("paid"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static int months(JSONObject o) {
        return Integer.parseInt(o.getString("month"));
    }

    private static BigDecimal perPeriod(JSONObject o) {
        return new BigDecimal(o.getString("price")).divide(BigDecimal.valueOf(months(o)), 2, RoundingMode.HALF_UP);
    }

    private static List<String> collected(JSONObject o) {
        List<String> got = new ArrayList<>();
        for (String p : o.getString("month_get").split(",")) {
            if (!p.isEmpty()) {
                got.add(p);
            }
        }
        return got;
    }

    /** Periods due so far: period 1 at purchase, period i (i-1) months later. */
    private static int due(JSONObject o) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(Long.parseLong(o.getString("time")) * 1000);
        int due = 0;
        while (due < months(o) && at.getTimeInMillis() <= System.currentTimeMillis()) {
            due++;
            at.add(Calendar.MONTH, 1);
        }
        return due;
    }

    /** A paid order as the record screens read it; month_fan is the number of periods due so far. */
    private static JSONObject record(JSONObject o) {
        int left = months(o) - collected(o).size();
        JSONObject r = new JSONObject(true);
        for (String f : new String[]{"order_id", "price_zhifu", "time", "tc", "price", "month_get", "month"}) {
            r.put(f, o.getString(f));
        }
        r.put("state", left == 0 ? "3" : "2");
        r.put("price_now", FinanceRoutes.money(perPeriod(o).multiply(BigDecimal.valueOf(left))));
        r.put("rate", BigDecimal.ONE.divide(BigDecimal.valueOf(months(o)), 4, RoundingMode.DOWN).stripTrailingZeros().toPlainString());
        r.put("month_fan", String.valueOf(due(o)));
        return r;
    }

    /** jy_price (可圈油币): what the member's due, uncollected periods add up to. */
    private static void sync(JSONObject member) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject o : paidOrders(member.getString("mobile"))) {
            List<String> got = collected(o);
            for (int p = 1; p <= due(o); p++) {
                sum = got.contains(String.valueOf(p)) ? sum : sum.add(perPeriod(o));
            }
        }
        member.put("jy_price", FinanceRoutes.money(sum));
    }
}
