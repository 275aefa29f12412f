/*
 * Lays out plain Views in a FlowLayout under Robolectric and checks where wrapped children land
 * and how tall the layout measures.
 */
package com.meldanix.cst.ui.MallUI;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flow layout: children added in code wrap into rows, each row below the previous row's height. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

    /**
     * Adds one View per {width, height} pair, measures at an exact width with at most 1000 px of
     * height, lays out at the measured height and returns the children in order.
     */
    private static View[] layOut(FlowLayout flow, int width, int[][] sizes) {
        View[] children = new View[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            children[i] = new View(RuntimeEnvironment.getApplication());
            flow.addView(children[i], new ViewGroup.LayoutParams(sizes[i][0], sizes[i][1]));
        }
        flow.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        flow.layout(0, 0, width, flow.getMeasuredHeight());
        return children;
    }

    @Test
    public void rowsWrapBelowThePreviousRowFromTheLeftPadding() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setPadding(0, 0, 10, 0);
        // Two 100-wide children fill 200 of the 250 (240 after the right padding); a third would
        // end at 300, so it wraps to x 0 below the 20-high first row, and the height is 20 + 50 =
        // 70.
        View[] c = layOut(flow, 250, new int[][]{{100, 20}, {100, 20}, {100, 50}});
        assertEquals(20, c[2].getTop());
        assertEquals(0, c[2].getLeft());
        assertEquals(70, flow.getMeasuredHeight());
    }

    @Test
    public void aFirstChildWiderThanTheLayoutKeepsTheFirstRow() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        // A 300-wide first child overflows the 250 width but still starts the first row at top 0;
        // the next child wraps to 20, giving 20 + 20 = 40.
        View[] c = layOut(flow, 250, new int[][]{{300, 20}, {100, 20}});
        assertEquals(0, c[0].getTop());
        assertEquals(20, c[1].getTop());
        assertEquals(40, flow.getMeasuredHeight());
    }
}
