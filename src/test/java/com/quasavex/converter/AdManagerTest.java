/*
 * Checks AdManager's pacing: with the interval set by H5View's start, the first ad request after
 * init is shown and closed. An immediate second request is reported as not shown.
 */
package com.quasavex.converter;

import static org.junit.Assert.assertEquals;

import com.quasavex.converter.activity.AdManager;
import com.quasavex.converter.activity.H5View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Test
    public void firstAdAfterInitShowsThenIntervalHoldsTheNext() {
        // H5View's start runs AdManager.init with an interval of 30 s.
        H5View activity = Robolectric.buildActivity(H5View.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        AdManager.showAd(activity, codes::add);
        // Called straight after the first request, well within the interval.
        AdManager.showAd(activity, codes::add);
        assertEquals(List.of(AdManager.CODE_AD_CLOSED, AdManager.CODE_AD_NOT_SHOWED), codes);
    }
}
