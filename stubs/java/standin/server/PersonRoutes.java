/* Stand-in backend: the calls of the app's Person area ("我的" tab, profile, settings, order messages). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class PersonRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
        server.route("api/queryaccount.php", req -> "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Result><Ret>0</Ret><Val>"
                + balance(req.p("regnum"), "tongfei") + "</Val></Result>");
        server.route("api_shop.php#1", req -> Map.of("tongbi", balance(req.p("phone"), "tongbi")));
        server.route("api_shop.php#2", req -> Map.of("tongbei", balance(req.p("phone"), "tongbei")));
        server.route("Login/user_getinfo", req -> {
            JSONArray rows = new JSONArray();
            JSONObject user = State.user(req.p("phones"));
            if (user != null) {
                rows.add(Map.of("nickname", user.getString("nickname"), "phone", user.getString("phone")));
            }
            return rows;
        });
        server.route("Login/user_updateinfo", req -> {
            JSONObject user = State.user(req.p("phones"));
            if (user == null) {
                return Map.of("error_code", 1, "msg", "用户不存在");
            }
            user.put("nickname", req.p("nickname"));
            return Map.of("error_code", 0, "msg", "修改成功");
        });
        server.route("Login/pwd_modify", req -> {
            JSONObject user = State.user(req.p("phone"));
            if (user == null || !user.getString("pwd").equals(req.p("oldpwd")) || req.p("newpwd").isEmpty()) {
                return Map.of("error_code", 1, "msg", "旧密码错误");
            }
            user.put("pwd", req.p("newpwd"));
            return Map.of("error_code", 0, "msg", "修改成功");
        });
        server.route("Interface/order_count", req -> {
            JSONObject row = State.find("person_order_counts", "uid", req.p("uid"));
            JSONObject counts = new JSONObject();
            for (String f : new String[]{"weifukuan", "weipingjia", "weixiaofei_deliver", "weixiaofei_pick", "tuikuan"}) {
                counts.put(f, row == null ? "0" : row.getString(f));
            }
            return counts;
        });
        server.route("Interface/code_reg", req -> State.user(req.p("tjr")) == null ? "\"\""
                : "\"http:\\/\\/www.shop.example\\/upload\\/ewm\\/" + req.p("tjr") + ".png\"");
        server.route("Interface/shenfen_check", req -> {
            JSONObject row = State.find("person_roles", "phone", req.p("phone"));
            return Map.of("is_staff", row == null ? "0" : row.getString("is_staff"),
                    "is_deliver", row == null ? "0" : row.getString("is_deliver"));
        });
        server.route("idcard/index", req -> validIdcard(req.p("cardno"))
                ? Map.of("resultcode", "200", "reason", "成功")
                : Map.of("resultcode", "203", "reason", "身份证号码不正确"));
        server.route("user/api_cstsc.php#33", req -> {
            JSONArray names = new JSONArray();
            for (Object row : State.table("person_banks")) {
                names.add(((JSONObject) row).getString("name"));
            }
            return names;
        });
        server.route("Interface/rz_info", req -> certify(req));
        server.route("Interface/zhuxiao", req -> {
            JSONObject user = State.userByUid(req.p("uid"));
            if (user == null || !user.getString("pwd").equals(req.p("pwd"))) {
                return Map.of("code", 0, "msg", "注销失败");
            }
            State.table("users").remove(user);
            return Map.of("code", 1, "msg", "注销成功");
        });
        server.route("Interface/get_file", req -> {
            byte[] file = req.files.get("uploadedfile");
            if (file == null || file.length == 0 || State.userByUid(req.p("uid")) == null) {
                return "上传失败";
            }
            JSONObject row = new JSONObject();
            row.put("uid", req.p("uid"));
            row.put("phone", req.p("phone"));
            row.put("type", req.p("type"));
            row.put("size", file.length);
            State.table("person_uploads").add(row);
            return "上传成功";
        });
        server.route("Interface/kefu_list", req -> State.table("person_kefu"));
        server.route("My_ajax/ajax_getui_log", req -> {
            JSONArray list = new JSONArray();
            for (Object o : State.table("person_messages")) {
                if (req.p("phone").equals(((JSONObject) o).getString("phone"))) {
                    list.add(o);
                }
            }
            return Map.of("status", State.user(req.p("phone")) == null ? 0 : 1, "order_list", list);
        });
        server.route("Shop/ajax_order_detail", req -> {
            JSONObject o = State.find("person_message_orders", "order_id", req.p("order_id"));
            if (o == null || !"shop".equals(o.getString("type"))) {
                return Map.of("status", 0);
            }
            JSONObject order = new JSONObject();
            order.put("info", o.getJSONArray("goods"));
            for (String f : new String[]{"userphone", "date", "pay_status", "pay_type_str"}) {
                order.put(f, o.getString(f));
            }
            return Map.of("status", 1, "store", Map.of("name", o.getString("store")), "order", order);
        });
        server.route("My_ajax/group_order", req -> {
            JSONObject o = State.find("person_message_orders", "order_id", req.p("order_id"));
            if (o == null || !"group".equals(o.getString("type"))) {
                return Map.of("status", 0);
            }
            JSONObject order = new JSONObject();
            for (String f : new String[]{"phone", "pay_time", "pay_type_txt", "num", "status_txt"}) {
                order.put(f, o.getString(f));
            }
            return Map.of("status", 1, "now_group", Map.of("name", o.getString("name")), "now_order", order);
        });
    }

    /** The user's balance from the "balances" table shared with the order and wallet calls. */
    private static String balance(String phone, String field) {
        JSONObject row = State.find("balances", "phone", phone);
        return row == null || row.getString(field) == null ? "0.00" : row.getString(field);
    }

    private static Object certify(Req req) {
        if (State.userByUid(req.p("uid")) == null) {
            return Map.of("code", "0", "msg", "用户不存在");
        }
        JSONObject other = State.find("person_certification", "rz_idcard", req.p("rz_idcard"));
        if (other != null && !req.p("uid").equals(other.getString("uid"))) {
            return Map.of("code", "0", "msg", "该身份证已被认证");
        }
        JSONObject row = State.find("person_certification", "uid", req.p("uid"));
        if (row == null) {
            row = new JSONObject();
            State.table("person_certification").add(row);
        }
        for (String f : new String[]{"uid", "rz_sex", "rz_real_name", "rz_idcard", "rz_address", "rz_bank_type", "rz_bank_id", "rz_bank_location"}) {
            row.put(f, req.p(f));
        }
        return Map.of("code", "1", "msg", "认证成功");
    }

    /** 18 characters, GB 11643 check digit. */
    static boolean validIdcard(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
