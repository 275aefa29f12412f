/*
 * Checks that MessageTuisongAdapter still builds a row when a message's time field holds text
 * rather than a number.
 */
package com.meldanix.cst.adapter.SetAdapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.domain.MessageTuisongModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageTuisongAdapterTest {

    @Test
    public void nonNumericTimeDoesNotCrashTheRow() {
        // Gson fills the model from JSON whose time is a word rather than digits.
        MessageTuisongModel m = new Gson().fromJson("{\"order_id\":\"7\",\"order_type\":\"shop\",\"time\":\"昨天\"}", MessageTuisongModel.class);
        MessageTuisongAdapter adapter = new MessageTuisongAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(m));
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The order label joins the prefix, then order_type, then order_id: "shop" and "7" give
        // 订单号:shop7.
        assertEquals("订单号:shop7", ((TextView) row.findViewById(R.id.jystatus)).getText().toString());
    }
}
