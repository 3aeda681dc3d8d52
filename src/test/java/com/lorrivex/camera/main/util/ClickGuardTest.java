/*
 * Checks ClickGuard's repeat-tap guard on Robolectric's simulated clock. Within 499 ms a repeated
 * key is blocked, other keys and null are tracked apart, and at 500 ms the key passes again.
 */
package com.lorrivex.camera.main.util;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

    @Test
    public void repeatWithinHalfASecondIsBlockedPerKey() {
        assertFalse(ClickGuard.isBlocked("shutter"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        assertTrue(ClickGuard.isBlocked("shutter"));
        assertFalse(ClickGuard.isFastClick(7));
        assertFalse(ClickGuard.isBlocked(null));

        // This call is only 1 ms after the blocked call at 499 ms, yet "shutter" is expected to
        // pass, so the window counts from the last allowed call. Key 7, first seen at 499 ms, is
        // now a fast click.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ClickGuard.isBlocked("shutter"));
        assertTrue(ClickGuard.isFastClick(7));
    }
}
