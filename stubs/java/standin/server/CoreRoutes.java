/* Stand-in backend: the start path's calls (ads, version and update info, red-packet counts, push-id binding). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CoreRoutes implements Routes {

    @Override
    public void register(StandinServer server) {
        server.route("My_ajax/ajax_adver_list", req -> {
            JSONArray ads = new JSONArray();
            for (Object row : State.table("adverts")) {
                if (req.p("cat_id").equals(((JSONObject) row).getString("cat_id"))) {
                    ads.add(row);
                }
            }
            return ads;
        });
        server.route("aupdate.html", req -> app().getString("version_code"));
        server.route("Interface/app_update_info", req -> app());
        server.route("Interface/new_user_check", req -> code(unclaimed(req.p("phone"), "new") > 0 ? 1 : 0));
        server.route("Interface/red_num", req -> redNum(unclaimed(req.p("phone"), "invite")));
        server.route("Interface/red_num2", req -> redNum(unclaimed(req.p("phone"), "jianjie")));
        server.route("My_ajax/ajax_store_get_clientid", req -> {
            JSONObject bind = State.find("push_bind", "phone", req.p("phone"));
            if (bind == null) {
                bind = new JSONObject();
                bind.put("phone", req.p("phone"));
                State.table("push_bind").add(bind);
            }
            bind.put("clientid", req.p("clientid"));
            return code(1);
        });
    }

    static JSONObject app() {
        return State.table("app").getJSONObject(0);
    }

    /** How many red packets of this kind the user has not opened yet. */
    static int unclaimed(String phone, String kind) {
        int n = 0;
        for (Object row : State.table("redpacks")) {
            JSONObject r = (JSONObject) row;
            if (phone.equals(r.getString("phone")) && kind.equals(r.getString("kind")) && !r.getBooleanValue("claimed")) {
                n++;
            }
        }
        return n;
    }

    static JSONObject code(int code) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        return o;
    }

    private static JSONObject redNum(int n) {
        JSONObject o = new JSONObject();
        o.put("red_num", n);
        return o;
    }
}
