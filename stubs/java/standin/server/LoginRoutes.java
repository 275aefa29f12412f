/* Stand-in backend: the calls of the app's Login area (login, register, phone check, third-party bind, inviter, passwords). */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class LoginRoutes implements Routes {
    /** Real-name fields kept by PersonRoutes (rz_info), handed back on the homepage after a login. */
    static final String[] RZ_FIELDS = {"rz_sex", "rz_real_name", "rz_idcard", "rz_address", "rz_bank_type", "rz_bank_id", "rz_bank_location"};

    @Override
    public void register(StandinServer server) {
        server.route("Login/login", req -> {
            JSONObject user = State.user(req.p("phone"));
            if (user == null) {
                return reply("code", 0, "msg", "用户不存在");
            }
            if (!user.getString("pwd").equals(req.p("pwd"))) {
                return reply("code", 0, "msg", "密码错误");
            }
            return reply("code", 1, "msg", "登录成功", "user", reply("uid", user.getString("uid"),
                    "phone", user.getString("phone"), "sign", user.getString("sign"), "pwd2", user.getString("pwd2")));
        });
        server.route("Interface/homepage", req -> {
            JSONObject user = State.userByUid(req.p("uid"));
            if (user == null) {
                return reply("code", 0, "msg", "用户不存在");
            }
            JSONObject third = State.find("third_users", "phone", user.getString("phone"));
            JSONObject data = reply("uid", user.getString("uid"), "phone", user.getString("phone"),
                    "nickname", user.getString("nickname"), "avatar", third == null ? "" : third.getString("avatar"));
            JSONObject rz = State.find("person_certification", "uid", user.getString("uid"));
            for (String f : RZ_FIELDS) {
                data.put(f, rz == null ? "" : rz.getString(f));
            }
            return reply("code", 1, "data", data);
        });
        server.route("Interface/phone_check", req -> {
            JSONObject user = State.user(req.p("phone"));
            return user == null ? reply("code", 0)
                    : reply("code", 1, "user", reply("phone", user.getString("phone"), "pwd", user.getString("pwd")));
        });
        server.route("Login/reg", req -> {
            String phone = req.p("phone");
            if (phone.isEmpty() || req.p("pwd").isEmpty()) {
                return reply("msg", "手机号或密码为空");
            }
            if (State.user(phone) != null) {
                return reply("msg", "该手机号已注册");
            }
            addUser(phone, req.p("pwd"), "");
            return reply("msg", "OK");
        });
        server.route("Interface/user_tjr", req -> {
            String phone = req.p("phone_user");
            String tjr = req.p("phone_tjr");
            JSONObject user = State.user(phone);
            int code = phone.isEmpty() || tjr.isEmpty() ? 6 : user == null ? 4 : State.user(tjr) == null ? 3
                    : phone.equals(tjr) ? 5 : !user.getString("tjr").isEmpty() ? 2 : 1;
            if (code == 1) {
                user.put("tjr", tjr);
            }
            return reply("code", code);
        });
        server.route("Interface/third_user_phone_bind", req -> {
            String phone = req.p("phone");
            JSONObject user = State.user(phone);
            if (phone.length() != 11 || req.p("account").isEmpty() || req.p("pwd").isEmpty()
                    || (user != null && !user.getString("pwd").equals(req.p("pwd")))) {
                return reply("code", 0);
            }
            if (user == null) {
                addUser(phone, req.p("pwd"), State.user(req.p("tjr")) == null ? "" : req.p("tjr"));
            }
            JSONObject third = State.find("third_users", "phone", phone);
            if (third == null) {
                third = new JSONObject();
                State.table("third_users").add(third);
            }
            third.put("phone", phone);
            third.put("type", req.p("type"));
            third.put("account", req.p("account"));
            third.put("avatar", req.p("avatar"));
            return reply("code", 1);
        });
        server.route("Login/pwd_set", req -> {
            JSONObject user = State.user(req.p("phone"));
            String code = req.p("newpwd").isEmpty() ? "1" : user == null ? "2" : "0";
            if (code.equals("0")) {
                user.put("pwd", req.p("newpwd"));
            }
            return reply("error_code", code);
        });
        server.route("Interface/pwd2", req -> {
            JSONObject user = State.userByUid(req.p("uid"));
            if (user == null) {
                return reply("code", 0, "msg", "用户不存在");
            }
            if (!req.p("pwd2").matches("[0-9]{6}")) {
                return reply("code", 0, "msg", "请输入6位数字密码");
            }
            user.put("pwd2", md5(req.p("pwd2")));
            return reply("code", 1, "msg", "设置成功");
        });
    }

    private static void addUser(String phone, String pwd, String tjr) {
        String uid = String.valueOf(State.nextId());
        State.table("users").add(reply("uid", uid, "phone", phone, "pwd", pwd, "nickname", "",
                "sign", "sign" + uid, "pwd2", "", "tjr", tjr));
    }

    private static JSONObject reply(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
