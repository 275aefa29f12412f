/*
 * Shared helpers for the order screen tests. add() writes an order straight into State's orders
 * table, and the remaining methods find an order screen's grid and build, count and read its rows.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.meldanix.cst.R;
import com.meldanix.cst.ui.Api.ServerSetting;

import standin.server.State;

/** Orders of user 1001 as checkout leaves them in State, and the rows of the order grids. */
final class Orders {

    /**
     * paid and status are stored exactly as given. mer_id 7, store_id 8, price 12.50 and the
     * id-based name and third_id are fixed, and the tests' URL and text assertions rely on them.
     * The returned object is the one placed in the table, so later put calls change the stored
     * order.
     */
    static JSONObject add(String id, String type, String paid, String status) {
        JSONObject o = new JSONObject();
        o.put("order_id", id);
        o.put("uid", "1001");
        o.put("order_type", type);
        o.put("mer_id", "7");
        o.put("store_id", "8");
        o.put("name", "店铺" + id);
        // The image URL is rooted at the ServerSetting.PROPERTY system property.
        o.put("image", System.getProperty(ServerSetting.PROPERTY) + "/img/" + id + ".png");
        o.put("price", "12.50");
        o.put("num", "1");
        o.put("paid", paid);
        o.put("status", status);
        o.put("pay_type", "weixin");
        o.put("third_id", "t" + id);
        State.table("orders").add(o);
        return o;
    }

    static GridView grid(View root) {
        return ((PullToRefreshGridView) root.findViewById(R.id.ordergridview)).getRefreshableView();
    }

    static GridView grid(Activity a) {
        return grid(a.getWindow().getDecorView());
    }

    /**
     * Returns 0 until the screen sets an adapter, so waitFor conditions can poll it right after
     * setup.
     */
    static int count(GridView g) {
        return g.getAdapter() == null ? 0 : g.getAdapter().getCount();
    }

    /**
     * Passing null as convertView builds a new row on every call; it is not the view shown on
     * screen.
     */
    static View row(GridView g, int i) {
        return g.getAdapter().getView(i, null, g);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
