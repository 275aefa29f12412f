/* Stand-in backend: the calls of the app's Shop area (shop page, reviews, goods detail). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ShopRoutes implements Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandinServer server) {
        server.route("Interface/ajax_shop_info", req -> {
            JSONObject shop = State.find("shops", "store_id", req.p("store_id"));
            if (shop == null) {
                return "[]";
            }
            JSONObject reply = new JSONObject();
            reply.put("store", store(shop));
            JSONArray cats = new JSONArray();
            for (Object c : shop.getJSONArray("categories")) {
                JSONObject cat = (JSONObject) c;
                JSONArray products = new JSONArray();
                for (Object g : State.table("goods")) {
                    JSONObject good = (JSONObject) g;
                    if (shop.getString("store_id").equals(good.getString("store_id"))
                            && cat.getString("cat_id").equals(good.getString("cat_id"))) {
                        products.add(product(good));
                    }
                }
                if (!products.isEmpty()) {
                    JSONObject out = new JSONObject();
                    out.put("cat_id", cat.getString("cat_id"));
                    out.put("cat_name", cat.getString("cat_name"));
                    out.put("product_list", products);
                    cats.add(out);
                }
            }
            reply.put("product_list", cats);
            return reply;
        });
        server.route("Interface/ajax_get_list", req -> {
            List<JSONObject> all = reviews("store_id", req.p("store_id"));
            List<JSONObject> shown = new ArrayList<>();
            int good = 0;
            int wrong = 0;
            for (JSONObject r : all) {
                String tab = tab(r);
                good += "good".equals(tab) ? 1 : 0;
                wrong += "wrong".equals(tab) ? 1 : 0;
                if (req.p("tab").isEmpty() || req.p("tab").equals(tab)) {
                    shown.add(r);
                }
            }
            JSONArray list = new JSONArray();
            int from = (Math.max(req.i("page", 1), 1) - 1) * PAGE_SIZE;
            for (int i = from; i < Math.min(from + PAGE_SIZE, shown.size()); i++) {
                JSONObject r = shown.get(i);
                JSONObject out = new JSONObject();
                out.put("avatar", image(r.getString("avatar")));
                out.put("nickname", r.getString("nickname"));
                out.put("add_time", date(r.getLongValue("add_time")));
                out.put("score", r.getString("score"));
                out.put("comment", r.getString("comment"));
                out.put("goods", r.getString("goods"));
                out.put("merchant_reply_content", r.getString("reply"));
                out.put("merchant_reply_time", r.getLongValue("reply_time") == 0 ? "0" : date(r.getLongValue("reply_time")));
                out.put("pic", r.getString("pics"));
                list.add(out);
            }
            JSONObject reply = new JSONObject();
            reply.put("all_count", String.valueOf(all.size()));
            reply.put("good_count", String.valueOf(good));
            reply.put("wrong_count", String.valueOf(wrong));
            reply.put("list", list);
            return reply;
        });
        server.route("Interface/ajax_good_detail", req -> {
            JSONObject good = State.find("goods", "goods_id", req.p("good_id"));
            if (good == null || !good.getString("store_id").equals(req.p("store_id"))) {
                return "[]";
            }
            JSONArray replies = new JSONArray();
            for (JSONObject r : reviews("goods_id", good.getString("goods_id"))) {
                JSONObject out = new JSONObject();
                out.put("pic", image(r.getString("avatar")));
                out.put("username", r.getString("nickname"));
                out.put("add_time", r.getString("add_time"));
                out.put("score", r.getString("score"));
                out.put("comment", r.getString("comment"));
                out.put("goods", r.getString("goods"));
                out.put("merchant_reply_content", r.getString("reply"));
                out.put("merchant_reply_time", r.getString("reply_time"));
                replies.add(out);
            }
            JSONObject reply = new JSONObject();
            reply.put("good", product(good));
            reply.put("reply_list", replies);
            return reply;
        });
    }

    private static JSONObject store(JSONObject shop) {
        JSONObject s = new JSONObject();
        s.put("id", shop.getString("store_id"));
        s.put("status", shop.getString("status"));
        s.put("is_close", shop.getString("is_close"));
        s.put("name", shop.getString("name"));
        s.put("store_notice", shop.getString("notice"));
        s.put("image", image(shop.getString("image")));
        s.put("bg_picture", image(shop.getString("bg_picture")));
        s.put("delivery_time", shop.getString("delivery_time"));
        s.put("phone", shop.getString("phone"));
        s.put("adress", shop.getString("address"));
        s.put("time", shop.getString("hours"));
        s.put("star", shop.getString("star"));
        s.put("month_sale_count", shop.getString("month_sales"));
        JSONArray licences = shop.getJSONArray("licences");
        for (int i = 0; i < 3; i++) {
            s.put("licence_image" + (i + 1), i < licences.size() ? image(licences.getString(i)) : "");
        }
        s.put("delivery_price", shop.getString("min_order"));
        s.put("delivery_money", shop.getString("delivery_fee"));
        s.put("bidian_cat_id", shop.getString("required_cat_id"));
        JSONObject coupons = new JSONObject();
        for (String kind : shop.getJSONObject("coupons").keySet()) {
            if (!shop.getJSONObject("coupons").getJSONArray(kind).isEmpty()) {
                coupons.put(kind, shop.getJSONObject("coupons").getJSONArray(kind));
            }
        }
        s.put("coupon_list", coupons.isEmpty() ? new JSONArray() : coupons);
        return s;
    }

    private static JSONObject product(JSONObject good) {
        JSONObject p = new JSONObject();
        p.put("product_id", good.getString("goods_id"));
        p.put("product_name", good.getString("name"));
        p.put("product_price", good.getString("price"));
        p.put("old_price", good.getString("old_price"));
        p.put("dikou_money", good.getString("dikou_money"));
        p.put("box_price", good.getString("box_price"));
        p.put("product_image", image(good.getString("image")));
        p.put("product_sale", good.getString("sales"));
        p.put("is_seckill", good.getString("is_seckill"));
        p.put("seckill_stock", good.getString("seckill_stock"));
        p.put("is_discount", good.getString("is_discount"));
        p.put("desc", good.getString("desc"));
        p.put("pic_arr", new JSONArray());
        JSONArray formats = good.getJSONArray("formats");
        p.put("has_format", formats != null && !formats.isEmpty() ? "true" : "false");
        JSONArray formatList = new JSONArray();
        if (formats != null) {
            for (Object f : formats) {
                JSONObject format = (JSONObject) f;
                JSONObject out = new JSONObject();
                out.put("id", format.getString("id"));
                out.put("name", format.getString("name"));
                out.put("goods_id", good.getString("goods_id"));
                out.put("store_id", good.getString("store_id"));
                out.put("list", format.getJSONArray("options"));
                formatList.add(out);
            }
            p.put("format_list_detail", good.getJSONObject("format_prices").toJSONString());
        }
        p.put("format_list", formatList);
        return p;
    }

    /** The store's (or good's) reviews, newest first. */
    private static List<JSONObject> reviews(String field, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (Object row : State.table("reviews")) {
            JSONObject r = (JSONObject) row;
            if (value.equals(r.getString(field))) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
        return list;
    }

    /** 4-5 stars count as good, 1-2 as bad. */
    private static String tab(JSONObject review) {
        int score = review.getIntValue("score");
        return score >= 4 ? "good" : score <= 2 ? "wrong" : "";
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** Image paths are served by the stand-in server itself (when its address is known). */
    private static String image(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        String base = System.getProperty("cst.server", "");
        return base.isEmpty() ? path : base + "/" + path;
    }
}
