/* Stand-in backend: the calls of the app's Errand area (errand photos, WeChat prepay of errand and driver orders). */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

class ErrandRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
        // Same calls as the order area's: a photo with no order_id is an errand photo, a prepay for an
        // errand_orders row is an errand or driver order; anything else goes on to the order area.
        StandinServer.Handler reviewImage = server.handler("Interface/reply_image_upload_andriod");
        server.route("Interface/reply_image_upload_andriod", req ->
                req.p("order_id").isEmpty() || reviewImage == null ? errandImage(req) : reviewImage.handle(req));
        StandinServer.Handler orderPrepay = server.handler("Pay/weixin_wap_pay");
        server.route("Pay/weixin_wap_pay", req ->
                State.find("errand_orders", "order_id", req.p("out_trade_no")) != null || orderPrepay == null
                        ? prepay(req) : orderPrepay.handle(req));
    }

    private static Object errandImage(Req req) {
        byte[] file = req.files.get("uploadedfile");
        if (file == null || file.length == 0) {
            return Map.of("status", "0");
        }
        int id = State.nextId();
        String url = "http://www.mall.example/upload/paotui/" + id + ".jpg";
        State.table("errand_images").add(new JSONObject(Map.of("id", id, "size", file.length, "pic_url", url)));
        return Map.of("status", "1", "pic_url", url);
    }

    private static Object prepay(Req req) throws Exception {
        JSONObject order = State.find("errand_orders", "order_id", req.p("out_trade_no"));
        JSONObject user = State.userByUid(req.p("cstid"));
        boolean ok = order != null && user != null && user.getString("sign").equals(req.p("cstsc"))
                && order.getString("uid").equals(req.p("cstid")) && "0".equals(order.getString("paid"))
                && new BigDecimal(order.getString("total_fee")).compareTo(new BigDecimal(req.p("total_fee"))) == 0;
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("appid", "wx-standin");
        reply.put("partnerid", "1900000000");
        reply.put("noncestr", md5(req.p("out_trade_no") + State.nextId()).substring(0, 16));
        reply.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.put("prepayid", ok ? "wx" + reply.get("timestamp") + order.getString("order_id") : "");
        // Signed as an MD5 of the JSON text, not WeChat Pay's MD5 over sorted key=value pairs with
        // the merchant key.
        reply.put("sign", md5(JSON.toJSONString(reply)).toUpperCase());
        return reply;
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
