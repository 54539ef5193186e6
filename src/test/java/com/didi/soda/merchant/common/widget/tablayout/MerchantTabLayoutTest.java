/*
 * Builds a MerchantTabLayout on the application context, adds two tabs, and then selects,
 * reselects, clears and refills it while a listener logs each callback. The listener is added
 * after the first tab was already selected, so that first selection is not logged. The final list
 * fixes the exact order of the callbacks.
 */
package com.didi.soda.merchant.common.widget.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MerchantTabLayoutTest {

    @Test
    public void firstTabStartsSelectedAndListenersHearEachChange() {
        MerchantTabLayout tabs = new MerchantTabLayout(RuntimeEnvironment.getApplication());
        List<String> log = new ArrayList<>();
        tabs.addTab(tabs.newTab().setText("All"));
        tabs.addTab(tabs.newTab().setText("Completed").setTag(1));
        // Each callback logs the tab's text, and onTabSelected also logs its position, which shows
        // that positions are counted afresh after removeAllTabs.
        tabs.addOnTabSelectedListener(new MerchantTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MerchantTabLayout.Tab tab) {
                log.add("select " + tab.getText() + "@" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(MerchantTabLayout.Tab tab) {
                log.add("unselect " + tab.getText());
            }

            @Override
            public void onTabReselected(MerchantTabLayout.Tab tab) {
                log.add("reselect " + tab.getText());
            }
        });
        // Adding the first tab selected it.
        assertEquals(0, tabs.getSelectedTabPosition());

        // The first select logs unselect All and then select Completed@1; repeating it on the same
        // tab logs only a reselect.
        tabs.getTabAt(1).select();
        tabs.getTabAt(1).select();
        // The Integer passed to setTag comes back as an equal value.
        assertEquals(1, tabs.getTabAt(1).getTag());

        // As the expected list shows, no unselect is logged for Completed when all tabs are
        // removed.
        tabs.removeAllTabs();
        assertEquals(0, tabs.getTabCount());
        assertNull(tabs.getTabAt(0));
        // The first tab added to the empty layout is selected and reported at position 0.
        tabs.addTab(tabs.newTab().setText("Cancelled"));

        assertEquals(Arrays.asList("unselect All", "select Completed@1", "reselect Completed",
                "select Cancelled@0"), log);
    }
}
