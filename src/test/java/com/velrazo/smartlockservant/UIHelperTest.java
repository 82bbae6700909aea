/*
 * Robolectric tests of UIHelper. They check that ripple wrapping keeps each view in its place
 * under the parent, that the spinner adapter gives one row per string, and that colour lookup by
 * index falls back to the first colour once the index passes the end of the array.
 */
package com.velrazo.smartlockservant;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void injectRippleWrapsEachViewInARippleLayout() {
        FrameLayout parent = new FrameLayout(context);
        View first = new View(context), second = new View(context);
        parent.addView(first);
        parent.addView(second);
        // Passes both views in one call. The checks confirm that each view gains a
        // MaterialRippleLayout parent and that the wrapper takes the first view's index 0 in the
        // FrameLayout.
        UIHelper.injectRipple(context, first, second);
        assertTrue(parent.getChildAt(0) instanceof MaterialRippleLayout);
        assertEquals(first, ((MaterialRippleLayout) parent.getChildAt(0)).getChildAt(0));
        assertTrue(second.getParent() instanceof MaterialRippleLayout);
    }

    @Test
    public void spinnerAdapterGivesItemSpinnerRows() {
        ArrayAdapter adapter = UIHelper.getSpinnerAdapter(context, new String[]{"早班", "晚班"});
        assertEquals(2, adapter.getCount());
        // Renders row 1 without a recycled view, so the shown text must be the second string.
        assertEquals("晚班", ((TextView) adapter.getView(1, null, new FrameLayout(context))).getText().toString());
    }

    @Test
    public void colourByIndexFallsBackToTheFirstPastTheEnd() {
        // Index 2 is expected to give this exact ARGB value, so any change to that entry of
        // UIHelper.color has to update this test.
        assertEquals(0xFF157BC0, UIHelper.getColor(2));
        // An index exactly one past the end returns color[0] instead of failing with an index
        // error.
        assertEquals(UIHelper.color[0], UIHelper.getColor(UIHelper.color.length));
    }
}
