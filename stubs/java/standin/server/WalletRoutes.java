/* Stand-in backend: the calls of the app's Wallet area (records, red packets, top-up, transfer, cash-out, push binding, tool tiles). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WalletRoutes implements Routes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandinServer server) {
        String[][] lists = {
                {"tongbei_record", "tongbei", ""}, {"exchange_in_record", "tongbei", "收入"}, {"exchange_out_record", "tongbei", "支出"},
                {"tongbi_record", "tongbi", ""}, {"tongbi_record_in", "tongbi", "收入"}, {"tongbi_record_out", "tongbi", "支出"},
                {"tongfei_record", "tongfei", ""}, {"tongfei_record_in", "tongfei", "收入"}, {"tongfei_record_out", "tongfei", "支出"}};
        for (String[] l : lists) {
            server.route("Interface/" + l[0], req -> records(req, l[1], l[2]));
        }
        server.route("Interface/tongfei_for_tuijianren", req -> {
            String amount = claim(req.p("phone"), "new", "新人红包");
            return amount == null ? Map.of("error_code", 1, "msg", "没有可领取的红包")
                    : Map.of("error_code", 0, "tongfei", amount);
        });
        server.route("Interface/red_receive", req -> redReceive(req.p("phone"), "invite", "邀请红包"));
        server.route("Interface/red_receive2", req -> redReceive(req.p("phone"), "jianjie", "间接邀请红包"));
        server.route("Interface/red_total", req -> Map.of("red_num", invitations(req.p("phone")).size()));
        server.route("Interface/red_record", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject r : invitations(req.p("phone"))) {
                rows.add(Map.of("phone", r.getString("invitee"), "red_time", r.getString("red_time"),
                        "red_amount", r.getString("red_amount")));
            }
            return rows;
        });
        server.route("Interface/recharge", req -> {
            JSONObject user = State.userByUid(req.p("uid"));
            if (user == null || req.d("money") <= 0) {
                return Map.of("code", 0, "msg", "充值失败");
            }
            String id = String.valueOf(State.nextId());
            String money = money(new BigDecimal(req.p("money").trim()));
            State.table("recharge_orders").add(new JSONObject(Map.of("order_id", id, "uid", user.getString("uid"),
                    "type", req.p("type"), "money", money, "paid", "0")));
            return Map.of("code", 1, "order_info", Map.of("order_id", id, "order_total_money", money, "order_name", "抵用金充值"));
        });
        server.route("Interface/tongfei_exchange_v3", req -> {
            JSONObject user = signedIn(req);
            BigDecimal amount = amount(req);
            if (user == null || amount == null || req.p("phone_send").length() != 11
                    || amount.compareTo(balance(user, "tongfei")) > 0) {
                return Map.of("state", 1);
            }
            move(user, "tongfei", amount.negate(), "折现", "抵用金折现到" + req.p("phone_send"));
            return Map.of("state", 0);
        });
        server.route("Interface/tongfei_exchange_v2", req -> {
            JSONObject user = signedIn(req);
            BigDecimal amount = amount(req);
            JSONObject to = State.user(req.p("phone_get"));
            if (user == null || amount == null || to == null || to == user
                    || !user.getString("phone").equals(req.p("phone_send"))
                    || amount.compareTo(balance(user, "tongfei")) > 0) {
                return Map.of("state", 1);
            }
            move(user, "tongfei", amount.negate(), "转赠", "转赠给" + to.getString("phone"));
            move(to, "tongfei", amount, "转赠", "来自" + user.getString("phone") + "的转赠");
            return Map.of("state", 0);
        });
        server.route("Interface/getui_bind", req -> {
            String phone = req.p("getui_bind");
            if (State.userByUid(req.p("uid")) == null || phone.length() != 11) {
                return Map.of("code", "0", "msg", "绑定失败");
            }
            if (State.find("saoma_binds", "phone", phone) != null) {
                return Map.of("code", "0", "msg", "该账号已绑定");
            }
            State.table("saoma_binds").add(new JSONObject(Map.of("phone", phone, "uid", req.p("uid"))));
            return Map.of("code", "1", "msg", "绑定成功");
        });
        server.route("Interface/getui_unbind", req -> {
            JSONObject row = State.find("saoma_binds", "phone", req.p("getui_bind"));
            if (row == null || !row.getString("uid").equals(req.p("uid"))) {
                return Map.of("code", "0", "msg", "该账号未绑定");
            }
            State.table("saoma_binds").remove(row);
            return Map.of("code", "1", "msg", "解绑成功");
        });
        server.route("Interface/sm_list", req -> {
            JSONArray rows = new JSONArray();
            for (Object o : State.table("wallet_shops")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("phone").equals(req.p("phone"))) {
                    rows.add(Map.of("mer_name", r.getString("mer_name"), "mer_num", r.getString("mer_num"),
                            "yeji", r.getString("yeji"), "mer_phone", r.getString("mer_phone")));
                }
            }
            return Map.of("code", rows.isEmpty() ? 0 : 1, "msg", rows.isEmpty() ? "暂无商家" : "ok", "result", rows);
        });
        server.route("Interface/anjian1_info", req -> tile("anjian1"));
        server.route("Interface/anjian2_info", req -> tile("anjian2"));
    }

    private static Object records(Req req, String kind, String type) {
        JSONObject user = State.userByUid(req.p("uid"));
        List<JSONObject> rows = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        long start = req.p("start_time").isEmpty() ? Long.MIN_VALUE : (long) req.d("start_time");
        long end = req.p("end_time").isEmpty() ? Long.MAX_VALUE : (long) req.d("end_time") + 86399;
        for (Object o : State.table("wallet_records")) {
            JSONObject r = (JSONObject) o;
            long t = LocalDateTime.parse(r.getString("time"), TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
            if (user == null || !user.getString("uid").equals(r.getString("uid")) || !kind.equals(r.getString("kind"))
                    || t < start || t > end) {
                continue;
            }
            if ("收入".equals(r.getString("type"))) {
                in = in.add(new BigDecimal(r.getString("amount")));
            } else {
                out = out.add(new BigDecimal(r.getString("amount")));
            }
            if (type.isEmpty() || type.equals(r.getString("type"))) {
                rows.add(r);
            }
        }
        rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        int from = (Math.max(req.i("page", 1), 1) - 1) * PAGE_SIZE;
        JSONArray result = new JSONArray();
        for (JSONObject r : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))) {
            result.add(Map.of("way", r.getString("way"), "type", r.getString("type"), "amount", r.getString("amount"),
                    "desc", r.getString("desc"), "time", r.getString("time"), "phone", r.getString("phone")));
        }
        JSONObject reply = new JSONObject();
        reply.put("code", user == null ? 0 : 1);
        reply.put("out", money(out));
        reply.put("in", money(in));
        reply.put("result", result);
        return reply;
    }

    private static Object redReceive(String phone, String kind, String desc) {
        String amount = claim(phone, kind, desc);
        return amount == null ? Map.of("code", 0, "msg", "没有可领取的红包") : Map.of("code", 1, "tongfei", amount);
    }

    /** Claims the phone's unclaimed red packets of the kind into its 抵用金; the sum, or null when none. */
    private static String claim(String phone, String kind, String desc) {
        JSONObject user = State.user(phone);
        BigDecimal sum = null;
        for (Object o : State.table("redpacks")) {
            JSONObject r = (JSONObject) o;
            if (user != null && phone.equals(r.getString("phone")) && kind.equals(r.getString("kind")) && !r.getBooleanValue("claimed")) {
                r.put("claimed", true);
                sum = (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(r.getString("amount")));
            }
        }
        if (sum == null) {
            return null;
        }
        move(user, "tongfei", sum, "红包", desc);
        return money(sum);
    }

    private static List<JSONObject> invitations(String phone) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : State.table("invitations")) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    /** The user named by cstid, when cstsc and pwd match it; else null. */
    private static JSONObject signedIn(Req req) {
        JSONObject user = State.userByUid(req.p("cstid"));
        return user != null && user.getString("sign").equals(req.p("cstsc")) && user.getString("pwd").equals(req.p("pwd"))
                ? user : null;
    }

    private static BigDecimal amount(Req req) {
        try {
            BigDecimal a = new BigDecimal(req.p("amount").trim());
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JSONObject balanceRow(JSONObject user) {
        JSONObject row = State.find("balances", "uid", user.getString("uid"));
        if (row == null) {
            row = new JSONObject(Map.of("uid", user.getString("uid"), "phone", user.getString("phone"),
                    "tongfei", "0.00", "tongbi", "0.00", "tongbei", "0.00"));
            State.table("balances").add(row);
        }
        return row;
    }

    private static BigDecimal balance(JSONObject user, String kind) {
        return new BigDecimal(balanceRow(user).getString(kind));
    }

    /** Changes the balance and writes the record the lists show. */
    private static void move(JSONObject user, String kind, BigDecimal delta, String way, String desc) {
        balanceRow(user).put(kind, money(balance(user, kind).add(delta)));
        JSONObject rec = new JSONObject();
        rec.put("uid", user.getString("uid"));
        rec.put("phone", user.getString("phone"));
        rec.put("kind", kind);
        rec.put("way", way);
        rec.put("type", delta.signum() >= 0 ? "收入" : "支出");
        rec.put("amount", money(delta.abs()));
        rec.put("desc", desc);
        rec.put("time", LocalDateTime.now().format(TIME));
        State.table("wallet_records").add(rec);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static Object tile(String name) {
        JSONObject r = State.find("tool_tiles", "name", name);
        return r == null ? Map.of("status", "0") : Map.of("status", r.getString("status"), "title", r.getString("title"),
                "url", r.getString("url"), "picture", r.getString("picture"));
    }
}
