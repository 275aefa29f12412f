/* Stand-in backend: the calls of the app's Im area (red packets, the user's IM groups). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

class ImRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
        server.route("Interface/hongbao_info", req -> info(req.p("id"), req.p("phone")));
        server.route("Interface/hongbao_get", req -> claim(req.p("id"), req.p("phone")));
        server.route("Interface/qun_all", req -> groups(req.p("phone"), null));
        server.route("Interface/tx_qun_id", req -> groups(null, req.p("search")));
    }

    private static List<JSONObject> claims(String id) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : State.table("hongbao_claims")) {
            if (id.equals(((JSONObject) o).getString("hongbao_id"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    private static long cents(String price) {
        return Math.round(Double.parseDouble(price) * 100);
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static synchronized Object info(String id, String phone) {
        JSONObject p = State.find("hongbao", "id", id);
        if (p == null) {
            return Map.of("code", 0, "msg", "红包不存在");
        }
        List<JSONObject> got = claims(id);
        JSONObject out = new JSONObject();
        out.put("id", id);
        out.put("way", p.getString("way"));
        out.put("phone", p.getString("phone"));
        out.put("type", p.getString("type"));
        out.put("price", p.getString("price"));
        out.put("amount", p.getString("amount"));
        if ("qun".equals(p.getString("way"))) {
            JSONArray list = new JSONArray();
            boolean mine = false;
            for (JSONObject c : got) {
                list.add(Map.of("to_phone", c.getString("to_phone"), "price", c.getString("price"), "time", c.getString("time")));
                mine |= phone.equals(c.getString("to_phone"));
            }
            out.put("yiling_list", list);
            out.put("is_get_qun", mine ? "1" : "0");
            out.put("lingwan", got.size() >= p.getIntValue("amount") ? "1" : "0");
        } else {
            out.put("is_get", got.isEmpty() ? "0" : "1");
            out.put("to_phone", got.isEmpty() ? p.getString("to_phone") : got.get(0).getString("to_phone"));
            out.put("time_get", got.isEmpty() ? "" : got.get(0).getString("time"));
        }
        return out;
    }

    /** code 1: claimed now; 6: claimed before; 2: none left; 3: not for this user; 0: no such packet. */
    private static synchronized Object claim(String id, String phone) {
        JSONObject p = State.find("hongbao", "id", id);
        if (p == null || phone.isEmpty()) {
            return Map.of("code", "0", "msg", "红包不存在");
        }
        List<JSONObject> got = claims(id);
        for (JSONObject c : got) {
            if (phone.equals(c.getString("to_phone"))) {
                return Map.of("code", "6", "msg", "您已领取过该红包", "price", c.getString("price"));
            }
        }
        if (!"qun".equals(p.getString("way")) && !phone.equals(p.getString("to_phone"))) {
            return Map.of("code", "3", "msg", "这不是发给您的红包");
        }
        int left = p.getIntValue("amount") - got.size();
        if (left <= 0) {
            return Map.of("code", "2", "msg", "红包已领完");
        }
        long rest = cents(p.getString("price"));
        for (JSONObject c : got) {
            rest -= cents(c.getString("price"));
        }
        long share = rest;
        if (left > 1) {
            long max = Math.max(1, Math.min(rest - (left - 1), 2 * rest / left));
            share = ThreadLocalRandom.current().nextLong(1, max + 1);
        }
        JSONObject row = new JSONObject();
        row.put("hongbao_id", id);
        row.put("to_phone", phone);
        row.put("price", yuan(share));
        row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        State.table("hongbao_claims").add(row);
        return Map.of("code", "1", "msg", "领取成功", "price", yuan(share));
    }

    private static List<Map<String, String>> groups(String phone, String search) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Object o : State.table("im_groups")) {
            JSONObject g = (JSONObject) o;
            if (phone != null ? g.getJSONArray("members").contains(phone) : !search.isEmpty() && g.getString("name").contains(search)) {
                out.add(Map.of("GroupId", g.getString("id"), "Name", g.getString("name")));
            }
        }
        return out;
    }
}
