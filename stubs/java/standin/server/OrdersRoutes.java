/*
 * Stand-in backend: the calls of the app's Orders area (my-orders lists and row actions) on the rows of
 * State.table("orders"). Row fields: order_id, uid, order_type ("shop" when absent, "meal", "group"),
 * mer_id, store_id, name, image, price, num, paid ("0"/"1"), status, is_pick_in_store, pay_type,
 * third_id, store_phone, shop_order_detail, coupon_list, refund fields.
 * status: "-1" or "0" new (unpaid while paid is "0"), "1" paid and under way, "2" consumed (to review), "3" closed (reviewed, or cancelled when unpaid),
 * "4" refunded, "5" refund asked.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

class OrdersRoutes implements Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StandinServer server) {
        server.route("My_ajax/shop_order_list", req -> page(req, "shop", OrdersRoutes::shopRow));
        server.route("My_ajax/meal_order_list", req -> page(req, "meal", OrdersRoutes::itemRow));
        server.route("My_ajax/ajax_group_order_list", req -> {
            JSONObject reply = new JSONObject();
            reply.put("order_list", page(req, "group", OrdersRoutes::groupRow));
            return reply;
        });
        server.route("My/shop_order_user_canle", req -> {
            JSONObject o = mine(req);
            if (o == null || !unpaid(o)) {
                return "0";
            }
            o.put("status", "3");
            return "1";
        });
        server.route("My/refund_cancle", req -> {
            JSONObject o = mine(req);
            if (o == null || !"5".equals(o.getString("status"))) {
                return answer(0, "该订单不在退款中");
            }
            o.put("status", "1");
            return answer(1, "已取消退款");
        });
        server.route("Shop/orderdel", req -> {
            JSONObject o = mine(req);
            if (o == null || !"3".equals(o.getString("status")) && !"4".equals(o.getString("status"))) {
                return answer(0, "订单未完成，不能删除");
            }
            State.table("orders").remove(o);
            return answer(1, "删除成功");
        });
        server.route("My_ajax/shop_order_user_gray", req -> {
            JSONObject o = State.find("orders", "order_id", req.p("order_id"));
            if (o == null || !inProgress(o)) {
                return answer(0, "该订单不能确认消费");
            }
            o.put("status", "2");
            return answer(1, "确认消费成功");
        });
        server.route("My_ajax/shop_order_cui", req -> {
            JSONObject o = State.find("orders", "order_id", req.p("order_id"));
            if (o == null || !inProgress(o)) {
                return answer(0, "该订单不能催单");
            }
            o.put("cui", o.getIntValue("cui") + 1);
            return answer(1, "催单成功");
        });
        server.route("Interface/refund_detail", req -> {
            JSONObject o = State.find("orders", "order_id", req.p("order_id"));
            if (o == null) {
                return answer(0, "订单不存在");
            }
            boolean done = "4".equals(o.getString("status"));
            JSONObject r = new JSONObject(true);
            r.put("pay_type", str(o, "pay_type"));
            r.put("pay_money", str(o, "price"));
            String[] desc = {"申请退款", "商家处理", "退款成功"};
            String[] times = {str(o, "refund_time"), str(o, "refund_time"), done ? str(o, "refunded_time") : ""};
            for (int i = 0; i < 3; i++) {
                r.put("period_" + (i + 1), i < 2 || done ? "1" : "2");
                r.put("period_desc_" + (i + 1), desc[i]);
                r.put("period_time_" + (i + 1), times[i].isEmpty() ? "0000-00-00 00:00:00" : times[i]);
            }
            r.put("refund_account", str(o, "refund_account").isEmpty() ? "原路退回" : str(o, "refund_account"));
            return r;
        });
    }

    /** The user's orders of one type matching the filter, one page of them, in the given form. */
    private static List<Object> page(Req req, String type, Function<JSONObject, Object> form) {
        String status = req.p("status");
        String pick = req.p("is_pick_in_store");
        List<JSONObject> rows = new ArrayList<>();
        for (Object r : State.table("orders")) {
            JSONObject o = (JSONObject) r;
            if (str(o, "uid").equals(req.p("uid")) && type.equals(o.getString("order_type") == null ? "shop" : o.getString("order_type"))
                    && matches(o, status) && (pick.isEmpty() || pick.equals(str(o, "is_pick_in_store").isEmpty() ? "0" : str(o, "is_pick_in_store")))) {
                rows.add(o);
            }
        }
        int page = Math.max(1, req.i("page", 1));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            out.add(form.apply(rows.get(i)));
        }
        return out;
    }

    /** status filter of the lists: -1 to pay, 1 under way, 2 to review, 3 refunds. */
    private static boolean matches(JSONObject o, String status) {
        switch (status) {
            case "-1": return unpaid(o);
            case "1": return inProgress(o);
            case "2": return "2".equals(o.getString("status"));
            case "3": return "4".equals(o.getString("status")) || "5".equals(o.getString("status"));
            default: return true;
        }
    }

    private static boolean unpaid(JSONObject o) {
        return !"1".equals(o.getString("paid")) && ("-1".equals(o.getString("status")) || "0".equals(o.getString("status")));
    }

    private static boolean inProgress(JSONObject o) {
        return "1".equals(o.getString("paid")) && ("0".equals(o.getString("status")) || "1".equals(o.getString("status")));
    }

    /** A take-away row: the fields of both the my-orders list and the grid lists. */
    private static Object shopRow(JSONObject o) {
        JSONObject r = (JSONObject) itemRow(o);
        r.put("status_name", statusName(o));
        r.put("shop_order_detail", str(o, "shop_order_detail"));
        r.put("price", str(o, "price"));
        r.put("is_close", str(o, "is_close").isEmpty() ? "0" : str(o, "is_close"));
        Object coupons = o.get("coupon_list");
        r.put("coupon_list", coupons == null ? new JSONArray() : coupons);
        r.put("button", buttons(o));
        return r;
    }

    private static Object itemRow(JSONObject o) {
        JSONObject r = new JSONObject(true);
        for (String f : new String[]{"order_id", "mer_id", "store_id", "image", "name", "num", "paid", "pay_type", "third_id"}) {
            r.put(f, str(o, f));
        }
        r.put("status", str(o, "status").isEmpty() ? "0" : str(o, "status"));
        r.put("total_price", str(o, "price"));
        return r;
    }

    private static Object groupRow(JSONObject o) {
        JSONObject r = (JSONObject) itemRow(o);
        r.put("list_pic", str(o, "image"));
        r.put("s_name", str(o, "name"));
        r.put("total_money", str(o, "price"));
        r.put("order_url", "wap.php?g=Wap&c=My&a=group_order&order_id=" + str(o, "order_id"));
        return r;
    }

    private static String statusName(JSONObject o) {
        if (unpaid(o)) {
            return "待付款";
        }
        switch (str(o, "status")) {
            case "0": return "待接单";
            case "1": return "已接单";
            case "2": return "待评价";
            case "3": return "1".equals(o.getString("paid")) ? "已完成" : "已取消";
            case "4": return "已退款";
            default: return "退款中";
        }
    }

    /** The row actions the order's state allows (status_button codes of OrderAdapterBack). */
    private static JSONArray buttons(JSONObject o) {
        JSONArray b = new JSONArray();
        if (unpaid(o)) {
            add(b, "1", "去付款");
            add(b, "2", "取消订单");
        } else if (inProgress(o)) {
            add(b, "3", "申请退款");
            if ("2".equals(o.getString("is_pick_in_store"))) {
                add(b, "4", "消费码");
            }
            if (!str(o, "store_phone").isEmpty()) {
                add(b, "10", str(o, "store_phone"));
            }
        } else {
            switch (str(o, "status")) {
                case "2": add(b, "7", "评价"); add(b, "5", "再来一单"); break;
                case "3": add(b, "5", "再来一单"); add(b, "11", "删除订单"); break;
                case "4": add(b, "9", "退款进度"); add(b, "11", "删除订单"); break;
                case "5": add(b, "6", "取消退款"); add(b, "8", "退款进度"); break;
                default: break;
            }
        }
        return b;
    }

    private static void add(JSONArray b, String code, String name) {
        JSONObject x = new JSONObject(true);
        x.put("status_button", code);
        x.put("status_name", name);
        b.add(x);
    }

    /** The order when the phone and password of the request belong to its owner. */
    private static JSONObject mine(Req req) {
        JSONObject o = State.find("orders", "order_id", req.p("order_id"));
        JSONObject u = State.user(req.p("cst_phone"));
        if (o == null || u == null || !u.getString("pwd").equals(req.p("cst_pwd")) || !u.getString("uid").equals(str(o, "uid"))) {
            return null;
        }
        return o;
    }

    private static JSONObject answer(int code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private static String str(JSONObject o, String f) {
        String v = o.getString(f);
        return v == null ? "" : v;
    }
}
