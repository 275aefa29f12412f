/* Stand-in backend: the calls of the app's Order area (addresses, submit, pay, review), and the WeChat prepay of a scan-to-pay. */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

class OrderRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
        server.route("Interface/adress_list", req -> {
            JSONArray list = new JSONArray();
            for (Object row : State.table("addresses")) {
                if (req.p("uid").equals(((JSONObject) row).getString("uid"))) {
                    list.add(row);
                }
            }
            return Map.of("list", list);
        });
        server.route("Interface/adress_del", req -> {
            JSONObject row = State.find("addresses", "adress_id", req.p("adress_id"));
            State.table("addresses").remove(row);
            return row == null ? "0" : "1";
        });
        server.route("Interface/adress_save", OrderRoutes::saveAddress);
        server.route("Shop/save_order", OrderRoutes::saveOrder);
        server.route("Pay/go_pay", OrderRoutes::goPay);
        server.route("Pay/weixin_wap_pay", OrderRoutes::weixinPrepay);
        server.route("Pay/alipay_app_sign_get", req -> {
            JSONObject user = State.userByUid(req.p("cstid"));
            if (user == null || !user.getString("sign").equals(req.p("cstsc"))) {
                return "\"\"";
            }
            String biz = JSON.toJSONString(Map.of("out_trade_no", req.p("subject"), "total_amount", req.p("total_amount")));
            String order = "app_id=standin&method=alipay.trade.app.pay&biz_content=" + biz;
            // The sign is a plain MD5 of the order string, not the RSA or RSA2 signature Alipay's
            // app pay requires. The string also lacks the charset, sign_type, timestamp and
            // version parameters, so it cannot start a real Alipay payment.
            return "\"" + order + "&sign=" + md5(order) + "\"";
        });
        server.route("Interface/shop_feedback", req -> {
            JSONObject order = State.find("orders", "order_id", req.p("order_id"));
            if (order == null) {
                return Map.of("order_goods", new JSONArray(), "supply", "", "merchant_store", "");
            }
            Object supply = order.get("supply");
            return Map.of("order_goods", order.getJSONArray("goods"), "supply", supply == null ? "" : supply,
                    "merchant_store", order.getString("name"));
        });
        server.route("Interface/reply_image_upload_andriod", req -> {
            byte[] file = req.files.get("uploadedfile");
            if (file == null || file.length == 0 || State.find("orders", "order_id", req.p("order_id")) == null) {
                return Map.of("status", "0");
            }
            int id = State.nextId();
            State.table("reply_images").add(new JSONObject(Map.of("id", id, "order_id", req.p("order_id"), "size", file.length)));
            return Map.of("status", "1", "pic_url", "https://www.mall.example/upload/reply/" + id + ".jpg");
        });
        server.route("Interface/shop_feedback_save", req -> {
            JSONObject order = State.find("orders", "order_id", req.p("order_id"));
            if (order == null || State.find("shop_feedback", "order_id", req.p("order_id")) != null) {
                return Map.of("status", 0, "msg", order == null ? "订单不存在" : "您已评价过该订单");
            }
            JSONObject row = new JSONObject();
            for (String k : new String[]{"order_id", "shop", "textAre", "deliver", "deliver_feedback", "goods_ids", "pic"}) {
                row.put(k, req.p(k));
            }
            State.table("shop_feedback").add(row);
            order.put("status", "3");
            order.put("status_name", "已评价");
            order.put("button", new JSONArray());
            return Map.of("status", 1, "msg", "评论成功");
        });
    }

    private static Object saveAddress(Req req) {
        if (State.userByUid(req.p("uid")) == null) {
            return Map.of("code", "0", "msg", "请先登录");
        }
        JSONObject row = req.p("adress_id").isEmpty() ? null : State.find("addresses", "adress_id", req.p("adress_id"));
        if (row == null) {
            row = new JSONObject();
            row.put("adress_id", String.valueOf(State.nextId()));
            row.put("uid", req.p("uid"));
            row.put("app_default", "0");
            State.table("addresses").add(row);
        }
        for (String k : new String[]{"name", "phone", "sex", "adress", "detail", "longitude", "latitude"}) {
            row.put(k, req.p(k));
        }
        row.put("addressType", req.i("addressType", 0));
        return Map.of("code", "1", "msg", "保存成功", "adress_id", row.getString("adress_id"));
    }

    private static Object saveOrder(Req req) {
        JSONObject user = State.user(req.p("cst_phone"));
        if (user == null || !user.getString("pwd").equals(req.p("cst_pwd"))) {
            return Map.of("code", "0", "msg", "请先登录");
        }
        JSONObject address = State.find("addresses", "adress_id", req.p("adress_id"));
        JSONArray goods = JSON.parseArray(req.p("goods"));
        if (address == null || !user.getString("uid").equals(address.getString("uid"))) {
            return Map.of("code", "0", "msg", "请选择收货地址");
        }
        if (goods == null || goods.isEmpty()) {
            return Map.of("code", "0", "msg", "购物车为空");
        }
        int id = State.nextId();
        String orderId = String.valueOf(id);
        JSONArray orderGoods = new JSONArray();
        int num = 0;
        for (Object o : goods) {
            JSONObject g = (JSONObject) o;
            num += g.getIntValue("count");
            orderGoods.add(new JSONObject(Map.of("id", String.valueOf(State.nextId()), "order_id", orderId,
                    "goods_id", g.getString("productId"), "name", g.getString("productName"),
                    "num", g.getString("count"), "unit", "份", "store_id", req.p("store_id"))));
        }
        BigDecimal total = money(req, "goods_price").add(money(req, "pack_price")).add(money(req, "delivery_money"))
                .subtract(money(req, "jian_price"));
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject order = new JSONObject();
        order.put("order_id", orderId);
        order.put("orderid", "SO" + now + orderId);
        order.put("uid", user.getString("uid"));
        order.put("phone", user.getString("phone"));
        order.put("store_id", req.p("store_id"));
        order.put("mer_id", req.p("store_id"));
        order.put("name", req.p("store_name"));
        order.put("image", "https://www.shop.example/upload/store/" + req.p("store_id") + ".png");
        order.put("status", "-1");
        order.put("status_name", "待付款");
        order.put("paid", "0");
        order.put("pay_type", "");
        order.put("third_id", "");
        order.put("is_close", "0");
        order.put("num", String.valueOf(num));
        order.put("goods_price", money(req, "goods_price").toPlainString());
        order.put("total_price", total.toPlainString());
        order.put("price", total.toPlainString());
        order.put("dikou_get", money(req, "dikou").toPlainString());
        order.put("shop_order_detail", "共" + num + "件商品");
        order.put("coupon_list", new JSONArray());
        order.put("button", JSON.parseArray("[{\"status_button\":\"1\",\"status_name\":\"去付款\"},{\"status_button\":\"2\",\"status_name\":\"取消订单\"}]"));
        order.put("create_time", now);
        order.put("adress_id", address.getString("adress_id"));
        order.put("tableware", req.p("tableware"));
        order.put("remark", req.p("remark"));
        order.put("goods", orderGoods);
        State.table("orders").add(order);
        JSONObject info = new JSONObject();
        for (String k : new String[]{"order_id", "orderid", "store_id", "total_price", "goods_price", "create_time", "dikou_get"}) {
            info.put(k, order.getString(k));
        }
        info.put("username", address.getString("name"));
        info.put("userphone", address.getString("phone"));
        return Map.of("code", "1", "msg", "下单成功", "order_info", info);
    }

    private static Object goPay(Req req) {
        JSONObject user = State.user(req.p("cst_phone"));
        if (user == null || !user.getString("pwd").equals(req.p("cst_pwd"))) {
            return Map.of("code", "0", "msg", "请先登录");
        }
        JSONObject order = State.find("orders", "order_id", req.p("order_id"));
        if (order == null || !user.getString("uid").equals(order.getString("uid"))) {
            return Map.of("code", "0", "msg", "订单不存在");
        }
        if (!"0".equals(order.getString("paid"))) {
            return Map.of("code", "0", "msg", "订单已支付");
        }
        JSONObject balance = State.find("balances", "phone", user.getString("phone"));
        BigDecimal total = new BigDecimal(order.getString("total_price"));
        BigDecimal have = balance == null ? BigDecimal.ZERO : new BigDecimal(balance.getString("tongbi"));
        if (have.compareTo(total) < 0) {
            return Map.of("code", "0", "msg", "余额不足");
        }
        balance.put("tongbi", have.subtract(total).toPlainString());
        order.put("paid", "1");
        order.put("status", "1");
        order.put("status_name", "已付款");
        order.put("pay_type", "tongbi");
        order.put("button", new JSONArray());
        return Map.of("code", "1", "msg", "支付成功");
    }

    private static Object weixinPrepay(Req req) {
        JSONObject order = State.find("orders", "orderid", req.p("out_trade_no"));
        if (order == null) {
            order = State.find("orders", "order_id", req.p("out_trade_no"));
        }
        if (order == null) {
            order = State.find("recharge_orders", "order_id", req.p("out_trade_no"));
        }
        JSONObject user = State.userByUid(req.p("cstid"));
        Map<String, String> reply = new HashMap<>();
        // a scan-to-pay at a merchant has no order: its body is "线下微信扫码收款cstsc_fengge<mer_num>cstwx_fengge<phone>"
        String[] scan = req.p("body").split("cstsc_fengge|cstwx_fengge");
        boolean ok = user != null && user.getString("sign").equals(req.p("cstsc")) && (order != null
                ? "0".equals(order.getString("paid"))
                : scan.length == 3 && State.find("merchants", "mer_num", scan[1]) != null
                        && scan[2].equals(user.getString("phone")) && money(req, "total_fee").signum() > 0);
        reply.put("appid", "wx-standin");
        reply.put("partnerid", "1900000000");
        reply.put("noncestr", md5(req.p("out_trade_no") + State.nextId()).substring(0, 16));
        reply.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.put("prepayid", ok ? "wx" + reply.get("timestamp") + (order != null ? order.getString("order_id") : req.p("out_trade_no")) : "");
        // The sign is the uppercase MD5 of the JSON of the fields above, with no merchant key and
        // no sorted key=value form. WeChat Pay signs app-pay parameters that way, so this reply
        // cannot open a real WeChat payment.
        reply.put("sign", md5(JSON.toJSONString(reply)).toUpperCase());
        return reply;
    }

    private static BigDecimal money(Req req, String name) {
        try {
            return new BigDecimal(req.p(name).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
