/*
 * Starts UpgradeScreen with the from-main extra the drawer sends, presses buy, and waits for the
 * billing failure to appear as a toast. It then checks three things: the wait spinner is hidden,
 * no UPGRADE_PRO flag was written, and the screen stays open. Pressing cancel then finishes it.
 */
package com.fenlelia.desarrollo.detectordemetales.utilsventas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** UpgradeScreen: buy goes through billing, which answers unavailable here; cancel closes. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeScreenTest {

    @Test
    public void buyEndsUnpaidWhenBillingIsUnavailableAndCancelCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeScreen.class)
                .putExtra(Constants.UPGRADE_SCREEN_FROM_MAIN_KEY, Constants.UPGRADE_SCREEN_FROM_MAIN_MESSAGE);
        UpgradeScreen screen = Robolectric.buildActivity(UpgradeScreen.class, intent).setup().get();
        View wait = screen.findViewById(R.id.progressBarWait);
        assertEquals(View.GONE, wait.getVisibility());

        screen.findViewById(R.id.posButtonRate).performClick();
        // The billing answer arrives asynchronously. The loop keeps running main-looper tasks and
        // sleeping until that toast is shown or 5 seconds pass.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !ShadowToast.showedToast("Billing error: 3"); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ShadowToast.showedToast("Billing error: 3")); // BILLING_UNAVAILABLE
        // The spinner is hidden again once billing has failed.
        assertEquals(View.GONE, wait.getVisibility());
        assertFalse(screen.getSharedPreferences(Constants.PREF_UPGRADE_MAIN, Context.MODE_PRIVATE)
                .contains(Constants.UPGRADE_PRO));
        // A failed purchase leaves the screen open; only the negative button below closes it.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.negButtonRate).performClick();
        assertTrue(screen.isFinishing());
    }
}
