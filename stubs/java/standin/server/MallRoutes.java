/* Stand-in backend: the calls of the app's Mall area (cities, shop categories, shop lists, car-wash sites, shop search). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MallRoutes implements Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandinServer server) {
        server.route("Changecity/ajaxGetXianPro", req -> State.table("cities"));
        server.route("Interface/shop_category", req -> {
            JSONArray out = new JSONArray();
            for (Object o : State.table("categories")) {
                JSONObject cat = (JSONObject) o;
                boolean wanted = req.p("cat_fid").isEmpty() ? "0".equals(cat.getString("cat_fid"))
                        : req.p("cat_fid").equals(cat.getString("cat_id"));
                if (wanted) {
                    out.add(group(cat));
                }
            }
            return out;
        });
        server.route("Interface/sort_list", MallRoutes::sortList);
        server.route("Wash/site_list", req -> {
            List<JSONObject> sites = new ArrayList<>();
            for (Object o : State.table("wash_sites")) {
                JSONObject s = (JSONObject) o;
                JSONObject site = new JSONObject();
                for (String f : new String[]{"pic", "name", "address", "contact_name", "contact_phone", "desc", "lat", "lng", "status"}) {
                    site.put(f, s.getString(f));
                }
                site.put("pic", image(s.getString("pic")));
                double km = km(req.d("lat"), req.d("lng"), s.getDoubleValue("lat"), s.getDoubleValue("lng"));
                site.put("km", km);
                site.put("juli", String.format("%.1fkm", km));
                site.put("device_list", s.getJSONArray("devices"));
                sites.add(site);
            }
            sites.sort(Comparator.comparingDouble(s -> s.getDoubleValue("km")));
            List<JSONObject> page = page(sites, req.i("page", 1));
            page.forEach(s -> s.remove("km"));
            return page.isEmpty() ? "" : page;
        });
        server.route("Interface/cnxh_hot_search", req -> State.table("hot_words"));
        server.route("Groupservice/ajax_indexRecommendList3_search", req -> {
            JSONArray out = new JSONArray();
            String word = req.p("search");
            for (Object o : State.table("shops")) {
                JSONObject shop = (JSONObject) o;
                boolean hit = shop.getString("name").contains(word);
                for (JSONObject g : goods(shop.getString("store_id"))) {
                    hit |= g.getString("name").contains(word);
                }
                if (!word.isEmpty() && hit) {
                    JSONObject row = new JSONObject();
                    row.put("id", shop.getString("store_id"));
                    row.put("name", shop.getString("name"));
                    row.put("image", image(shop.getString("image")));
                    out.add(row);
                }
            }
            return out;
        });
    }

    /** A top-level category with its sub-categories; the first sub entry ("全部") stands for the whole group. */
    private static JSONObject group(JSONObject cat) {
        JSONObject g = category(cat);
        JSONArray subs = new JSONArray();
        JSONObject all = category(cat);
        all.put("cat_fid", "0");
        all.put("cat_name", "全部");
        subs.add(all);
        for (Object o : State.table("categories")) {
            JSONObject sub = (JSONObject) o;
            if (cat.getString("cat_id").equals(sub.getString("cat_fid"))) {
                subs.add(category(sub));
            }
        }
        g.put("sub_cat_list", subs);
        return g;
    }

    private static JSONObject category(JSONObject cat) {
        JSONObject c = new JSONObject();
        for (String f : new String[]{"cat_id", "cat_fid", "cat_name", "cat_sort"}) {
            c.put(f, cat.getString(f));
        }
        c.put("cat_pic", image(cat.getString("cat_pic")));
        int count = 0;
        for (Object o : State.table("mall_shops")) {
            JSONObject s = (JSONObject) o;
            count += cat.getString("cat_id").equals(s.getString("cat_id")) || cat.getString("cat_id").equals(s.getString("cat_fid")) ? 1 : 0;
        }
        c.put("count", String.valueOf(count));
        return c;
    }

    /** sort_list: "type" 1..4 (category list with shop rows) or "sort_type" 1..10 with the four filters (shop grid). */
    private static Object sortList(Req req) {
        boolean grid = req.params.containsKey("sort_type");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : State.table("mall_shops")) {
            JSONObject m = (JSONObject) o;
            JSONObject shop = State.find("shops", "store_id", m.getString("store_id"));
            if (shop == null || !inCategory(req, m)
                    || !req.p("district_id").isEmpty() && !req.p("district_id").equals(m.getString("district"))) {
                continue;
            }
            JSONObject coupons = shop.getJSONObject("coupons");
            if ("1".equals(req.p("shop_get")) && !"1".equals(m.getString("shop_get"))
                    || "1".equals(req.p("deliver_cst")) && !"1".equals(m.getString("deliver_cst"))
                    || "1".equals(req.p("deliver_fee_dec")) && !coupons.containsKey("delivery")
                    || "1".equals(req.p("full_reduce")) && !coupons.containsKey("minus")
                    || "1".equals(req.p("first_reduce")) && !coupons.containsKey("newuser")) {
                continue;
            }
            rows.add(row(req, m, shop, grid));
        }
        int sort = grid ? req.i("sort_type", 1) : req.i("type", 1);
        Comparator<JSONObject> by = sorter(sort);
        if (by != null) {
            rows.sort(by);
        }
        List<JSONObject> page = page(rows, req.i("page", 1));
        page.forEach(r -> r.keySet().removeIf(k -> k.startsWith("_")));
        return page;
    }

    private static boolean inCategory(Req req, JSONObject m) {
        String fid = req.p("cat_fid");
        String id = req.p("cat_id");
        if (!id.isEmpty() && !"0".equals(id)) {
            return id.equals(m.getString("cat_id"));
        }
        return fid.isEmpty() || "0".equals(fid) || fid.equals(m.getString("cat_fid")) || fid.equals(m.getString("cat_id"));
    }

    private static JSONObject row(Req req, JSONObject m, JSONObject shop, boolean grid) {
        JSONObject r = new JSONObject();
        double km = km(req.d("cst_lat"), req.d("cst_long"), m.getDoubleValue("lat"), m.getDoubleValue("lng"));
        String juli = String.format("%.1fkm", km);
        JSONObject coupons = shop.getJSONObject("coupons");
        r.put("id", shop.getString("store_id"));
        r.put("name", shop.getString("name"));
        r.put("image", image(shop.getString("image")));
        r.put("star", shop.getString("star"));
        r.put("month_sale_count", shop.getString("month_sales"));
        r.put("delivery", m.getBooleanValue("delivery"));
        r.put("delivery_system", m.getBooleanValue("delivery_system"));
        r.put("delivery_time", m.getString("delivery_time"));
        r.put("delivery_price", shop.getString("min_order"));
        r.put("delivery_money", shop.getString("delivery_fee"));
        r.put("is_close", shop.getString("is_close"));
        r.put("time", "营业时间：" + shop.getString("hours").replace("-", "~"));
        r.put("store_type", "shop");
        r.put("juli", juli);
        r.put("range", juli);
        int count = 0;
        for (String k : coupons.keySet()) {
            count += coupons.getJSONArray(k).size();
        }
        r.put("coupon_count", String.valueOf(count));
        if (grid) {
            r.put("dikou", m.getString("dikou"));
            r.put("permoney", m.getString("permoney"));
            r.put("feature", m.getString("feature"));
            r.put("shop_url", "wap.php?g=Wap&c=Shop&a=index#shop-" + shop.getString("store_id"));
            JSONObject minus = new JSONObject();
            if (coupons.containsKey("minus")) {
                minus.put("minus", coupons.getJSONArray("minus"));
            }
            r.put("coupon_list", minus.isEmpty() ? new JSONArray() : minus);
            JSONArray list = new JSONArray();
            for (JSONObject g : goods(shop.getString("store_id"))) {
                JSONObject good = new JSONObject();
                good.put("goods_id", g.getString("goods_id"));
                good.put("name", g.getString("name"));
                good.put("price", g.getString("old_price"));
                good.put("pay_money", g.getString("price"));
                good.put("dikou_price", g.getString("dikou_money"));
                good.put("content", g.getString("desc"));
                JSONObject pic = new JSONObject();
                pic.put("image", image(g.getString("image")));
                pic.put("m_image", image(g.getString("image")));
                pic.put("s_image", image(g.getString("image")));
                good.put("pic_url", pic);
                good.put("goods_url", "wap.php?g=Wap&c=Shop&a=index#good-" + shop.getString("store_id") + "-" + g.getString("goods_id"));
                list.add(good);
            }
            r.put("goods_list", list);
        } else if (count > 0) {
            r.put("coupon_list", coupons);
        } else {
            r.put("coupon_list", new JSONArray());
        }
        r.put("_km", km);
        r.put("_minus", best(coupons));
        r.put("_permoney", m.getDoubleValue("permoney"));
        return r;
    }

    private static Comparator<JSONObject> sorter(int sort) {
        switch (sort) {
            case 2: return Comparator.comparingInt((JSONObject r) -> r.getIntValue("month_sale_count")).reversed();
            case 3: return Comparator.comparingDouble(r -> r.getDoubleValue("_km"));
            case 4:
            case 6: return Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("star")).reversed();
            case 5: return Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("_minus")).reversed();
            case 7: return Comparator.comparingDouble(r -> r.getDoubleValue("delivery_price"));
            case 8: return Comparator.comparingDouble(r -> r.getDoubleValue("delivery_money"));
            case 9: return Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("_permoney")).reversed();
            case 10: return Comparator.comparingDouble(r -> r.getDoubleValue("_permoney"));
            default: return null;
        }
    }

    private static double best(JSONObject coupons) {
        double best = 0;
        for (String k : coupons.keySet()) {
            for (Object c : coupons.getJSONArray(k)) {
                best = Math.max(best, ((JSONObject) c).getDoubleValue("minus"));
            }
        }
        return best;
    }

    private static List<JSONObject> goods(String storeId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : State.table("goods")) {
            JSONObject g = (JSONObject) o;
            if (storeId.equals(g.getString("store_id"))) {
                out.add(g);
            }
        }
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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
