/* Stand-in backend: the calls of the app's Call area (call-back tasks, registered-user checks, scan-to-pay at a merchant). */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

class CallRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
        server.route("Login/user_identify", req -> {
            Map<String, Integer> reply = new LinkedHashMap<>();
            for (String phone : req.p("phones").split(",")) {
                if (!phone.isEmpty()) {
                    reply.put(phone, State.user(phone) == null ? 0 : 1);
                }
            }
            return reply;
        });
        server.route("api/subcalltask.php", req -> {
            // a call-back is placed for a registered user, on either end of the call
            boolean member = State.user(req.p("caller")) != null || State.user(req.p("called")) != null;
            int ret = member && req.p("caller").matches("\\d{5,}") && req.p("called").matches("\\d{5,}") ? 0 : 1;
            if (ret == 0) {
                State.table("call_tasks").add(new JSONObject(Map.of("id", State.nextId(), "caller", req.p("caller"),
                        "called", req.p("called"))));
            }
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Result><Ret>" + ret + "</Ret></Result>";
        });
        server.route("Interface/bianhao_store_name", req -> {
            JSONObject m = State.find("merchants", "mer_num", req.p("mer_num"));
            if (m == null) {
                return Map.of("code", 0, "msg", "商家不存在");
            }
            return Map.of("code", 1, "store_name", m.getString("store_name"), "username", m.getString("username"),
                    "percent", m.getString("percent"));
        });
        server.route("Interface/quan_limit", req -> Map.of("price_now",
                State.find("merchants", "username", req.p("mer_phone")) == null ? "0" : quan(req.p("phone")).getString("price")));
        server.route("api_cstsc.php#1", req -> Map.of("tongbi", balance(req.p("phone"), "tongbi")));
        server.route("api_cstsc.php#2", req -> Map.of("tongbei", balance(req.p("phone"), "tongbei")));
        server.route("Interface/bianhao_tongbi", req -> pay(req, "tongbi"));
        server.route("Interface/bianhao_tongbei", req -> pay(req, "tongbei"));
        server.route("Interface/bianhao_tongfei", req -> pay(req, "tongfei"));
    }

    private static String balance(String phone, String field) {
        JSONObject row = State.find("balances", "phone", phone);
        return row == null || row.getString(field) == null ? "0.00" : row.getString(field);
    }

    private static JSONObject quan(String phone) {
        JSONObject row = State.find("quan", "phone", phone);
        if (row == null) {
            row = new JSONObject(Map.of("phone", phone, "price", "0.00"));
            State.table("quan").add(row);
        }
        return row;
    }

    /** state: 0 paid, 1 not enough, 2 account, 3 merchant, 4 amount. */
    private static Map<String, String> pay(Req req, String field) {
        JSONObject user = State.user(req.p("phone_send"));
        if (user == null || !user.getString("pwd").equals(req.p("pwd")) || !user.getString("uid").equals(req.p("cstid"))
                || !user.getString("sign").equals(req.p("cstsc"))) {
            return Map.of("state", "2");
        }
        JSONObject merchant = State.find("merchants", "mer_num", req.p("bianhao_get"));
        if (merchant == null) {
            return Map.of("state", "3");
        }
        BigDecimal amount = money(req.p("amount"));
        BigDecimal dikou = money(req.p("sm_tongbi").isEmpty() ? "0" : req.p("sm_tongbi"));
        if (amount == null || amount.signum() <= 0 || dikou == null || dikou.signum() < 0) {
            return Map.of("state", "4");
        }
        JSONObject row = State.find("balances", "phone", user.getString("phone"));
        JSONObject quan = quan(user.getString("phone"));
        if (row == null || new BigDecimal(balance(user.getString("phone"), field)).compareTo(amount) < 0
                || new BigDecimal(quan.getString("price")).compareTo(dikou) < 0) {
            return Map.of("state", "1");
        }
        row.put(field, new BigDecimal(row.getString(field)).subtract(amount).toPlainString());
        quan.put("price", new BigDecimal(quan.getString("price")).subtract(dikou).toPlainString());
        State.table("merchant_payments").add(new JSONObject(Map.of("id", State.nextId(), "mer_num", merchant.getString("mer_num"),
                "phone", user.getString("phone"), "type", field, "amount", amount.toPlainString(), "sm_tongbi", dikou.toPlainString())));
        return Map.of("state", "0");
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
