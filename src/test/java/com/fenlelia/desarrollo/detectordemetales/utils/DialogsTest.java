/*
 * Checks five dialog activities by pressing their buttons and verifying three things: what each
 * writes to the Constants.MY_PREFERENCIAS preference file, which activity or link it starts, and
 * that it finishes. Each dialog is built through launch, which runs the main looper so posted work
 * is done before any assertion. started drains the application's queue of started intents, so each
 * call sees only what began since the previous drain. chooserLink registers a browser and clears
 * that queue before clicking, so the chooser it reads can only come from that click. The rate
 * tests rely on MainActivity2 reading and bumping the same rate counter.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The old dialog activities: DialogRateApp, DialogSubscribe, StartAlert, SCAlert, YouNeedUpgradeDialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened with mode 0, which is MODE_PRIVATE, so this is the same file the dialogs and
     * MainActivity2 use.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(Constants.MY_PREFERENCIAS, 0);

    /**
     * setup() takes the activity through create, start and resume; idle() then runs anything those
     * steps posted to the main looper.
     */
    private static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Pulls every queued intent until none is left, so a later call cannot see intents counted
     * here. Link intents carry no component and are skipped rather than dereferenced.
     */
    private boolean started(Class<?> type) {
        boolean found = false;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            found |= i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        }
        return found;
    }

    /** Presses the button and returns the link inside the chooser it started. */
    private Intent chooserLink(Activity dialog, int button) {
        // Without a handler for http links the click starts nothing, as DrawerTest shows for its
        // link rows, and the chooser read below would be null.
        DrawerTest.registerBrowser(app);
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(button).performClick();
        // The chooser wraps the real VIEW intent under EXTRA_INTENT, which is unpacked and checked
        // next.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(dialog.isFinishing());
        return view;
    }

    @Test
    public void rateNowStoresNeverAgainOpensTheStorePageOrItsWebFallbackAndCloses() {
        DialogRateApp rate = launch(DialogRateApp.class);
        rate.findViewById(R.id.posButtonRate).performClick();
        assertTrue(prefs.getBoolean(rate.DONT_SHOW_RATE, false));
        // With activity checks off by default, the market intent is recorded even though no
        // installed app resolves it.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());

        DrawerTest.registerBrowser(app);
        // From here an intent that nothing resolves cannot be started. The market link therefore
        // fails, and the test expects the dialog to open the web page instead, which the
        // registered browser can handle.
        shadowOf(app).checkActivities(true); // no store app installed
        launch(DialogRateApp.class).findViewById(R.id.posButtonRate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterResetsTheCountThatMainActivity2ReadsToShowTheDialog() {
        DialogRateApp rate = launch(DialogRateApp.class);
        // A count of 11 is expected to make MainActivity2 start the rate dialog when it launches.
        prefs.edit().putInt(rate.RATE_APPER_COUNT, 11).commit();
        launch(MainActivity2.class);
        assertTrue(started(DialogRateApp.class));

        // After "later" resets the count to 0, a new MainActivity2 does not start the dialog and
        // leaves the count at 1. This shows that each start adds one to the count.
        rate.findViewById(R.id.negButtonRate).performClick();
        assertEquals(0, prefs.getInt(rate.RATE_APPER_COUNT, -1));
        assertTrue(rate.isFinishing());
        launch(MainActivity2.class);
        assertFalse(started(DialogRateApp.class));
        assertEquals(1, prefs.getInt(rate.RATE_APPER_COUNT, -1));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void subscribeOpensTheChannelLinkAndDontShowStoresItsFlag() {
        DialogSubscribe subscribe = launch(DialogSubscribe.class);
        // At xhdpi a dp dimension doubles in pixels, so a text size set in the wrong unit would
        // not match getDimension here.
        assertEquals(app.getResources().getDimension(R.dimen.text_no_mostrar),
                ((TextView) subscribe.findViewById(R.id.negButtonRate)).getTextSize(), 0.01);
        assertEquals(View.VISIBLE, subscribe.findViewById(R.id.buttonSubscribe).getVisibility());
        assertEquals(app.getString(R.string.subscribe_link), chooserLink(subscribe, R.id.buttonSubscribe).getDataString());
        // Following the link leaves the don't-show flag unset; only the negative button writes it.
        assertFalse(prefs.contains(Constants.DONT_SHOW_SUBSCRIBE));

        // A fresh instance is needed because the first one is already finishing.
        DialogSubscribe again = launch(DialogSubscribe.class);
        again.findViewById(R.id.negButtonRate).performClick();
        assertTrue(prefs.getBoolean(Constants.DONT_SHOW_SUBSCRIBE, false));
        assertTrue(again.isFinishing());
    }

    @Test
    public void startAlertOkStoresItsFlagAndCloses() {
        StartAlert alert = launch(StartAlert.class);
        alert.findViewById(R.id.posButtonRate).performClick();
        assertTrue(prefs.getBoolean(Constants.DONT_SHOW_ALERT_START, false));
        assertTrue(alert.isFinishing());
    }

    @Test
    public void scAlertShowsTheCodeAndOpensTheOfficialAppLink() {
        SCAlert alert = launch(SCAlert.class);
        assertEquals(app.getString(R.string.sc_code), ((TextView) alert.findViewById(R.id.alertTitleRate)).getText().toString());
        // Only the checks inside chooserLink apply here; the returned intent is not inspected.
        chooserLink(alert, R.id.posButtonRate);
    }

    @Test
    public void youNeedUpgradeOkCloses() {
        YouNeedUpgradeDialog dialog = launch(YouNeedUpgradeDialog.class);
        dialog.findViewById(R.id.posButtonRate).performClick();
        assertTrue(dialog.isFinishing());
    }
}
