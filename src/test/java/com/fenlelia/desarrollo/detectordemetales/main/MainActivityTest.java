/*
 * Robolectric tests of MainActivity, the drawer-based host of the detector and settings fragments.
 * The public helpers are reused by the fragment tests: launch() builds and drains the activity,
 * set() installs a fragment through FragmentManager, and settle() steps the drawer animation. Each
 * test launches the activity and checks one behaviour. These are the launch toasts and the sensor
 * dialog that stays until answered, where each dialog button leads, what each navigation item
 * starts or shows, how a reported purchase toggles the banner and pro settings, the battery text,
 * and that ad callbacks still complete when no ad is available.
 */
package com.fenlelia.desarrollo.detectordemetales.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.VideoTutorialsScreen;
import com.fenlelia.desarrollo.detectordemetales.fragments.DefaultDetectorFragment;
import com.fenlelia.desarrollo.detectordemetales.fragments.FragmentManager;
import com.fenlelia.desarrollo.detectordemetales.fragments.MainFragment;
import com.fenlelia.desarrollo.detectordemetales.fragments.SettingsFragment;
import com.fenlelia.desarrollo.detectordemetales.fragments.SmartHunterFragment;
import com.fenlelia.desarrollo.detectordemetales.utils.AppMainState;
import com.fenlelia.desarrollo.detectordemetales.utils.DrawerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Product identifier that, when passed to onReceived, marks the model as purchased.
     */
    private static final String PREMIUM = "com.fenlelia.desarrollo.smart_hunter.premium_upgrade_";
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() brings the activity to resumed, and idle() runs what it posted, so callers get a
     * settled activity.
     */
    public static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Null while nothing has been placed in the placeholder, as is the case right after launch.
     */
    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    /**
     * Returns the fragment with its own type once idle() has let the transaction run, so callers
     * can read its binding or preferences directly.
     */
    public static <T extends Fragment> T set(MainActivity a, T f) {
        FragmentManager.INSTANCE.setFragment(f, a);
        idle();
        return f;
    }

    /**
     * Clicks a button inside the most recently shown dialog and drains the looper so its handler
     * finishes.
     */
    private static void pressDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Runs the drawer's slide animation to its end (nothing draws under Robolectric to drive it). */
    public static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms give 960 ms of looper time, and each step calls computeScroll to
        // advance the drawer's scroller.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer, picks the menu item through the navigation view and checks the drawer closed. */
    private static void select(MainActivity a, int itemId) {
        DrawerLayout drawer = a.getBinding().drawerLayout;
        // Opened without animation so the open state holds at once. Only the close after the item
        // needs settle().
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Invokes the menu item as a selection through the navigation view's menu.
        a.getBinding().navView.getMenu().performIdentifierAction(itemId, 0);
        settle(drawer);
        assertFalse("drawer closes after item " + itemId, drawer.isDrawerOpen(Gravity.START));
    }

    /**
     * Takes one recorded started-activity intent off the application's shadow, or null when none
     * is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startShowsCheckToastUnpaidBillingDialogAndColouredMenu() {
        MainActivity a = launch();
        // Launch shows both toasts with no user action, and no purchase is recorded.
        assertTrue(ShadowToast.showedToast("Illegal use off app: Error 105"));
        assertTrue(ShadowToast.showedToast("Error set up : 3"));
        assertFalse(a.getModel().isPurchased());
        assertNull(shown(a));
        // The settings and instructions titles each carry exactly one TextAppearanceSpan, the
        // colouring named in the test.
        for (int id : new int[]{R.id.settings, R.id.instructions}) {
            CharSequence title = a.getBinding().navView.getMenu().findItem(id).getTitle();
            assertEquals(1, ((Spanned) title).getSpans(0, title.length(), TextAppearanceSpan.class).length);
        }
        // The sensor dialog is showing after launch, and draining the looper must not close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle();
        assertTrue("stays until a button is pressed", dialog.isShowing());
    }

    @Test
    public void chooseSensorInternalRemembersClosesAndIsNotShownAgain() {
        MainActivity a = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The internal choice stores alertSetSensor, closes the dialog and leaves the placeholder
        // empty.
        pressDialogButton(R.id.bInternal);
        assertFalse(dialog.isShowing());
        assertTrue(a.getModel().getBoolPref("alertSetSensor"));
        assertNull(shown(a));
        // A second launch must add no dialog, which the stored alertSetSensor flag is expected to
        // prevent.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void chooseSensorExternalShowsSmartHunterAndStoresVersion() {
        MainActivity a = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The external choice shows SmartHunterFragment and stores version "1", the value
        // getMdVersion maps to it.
        pressDialogButton(R.id.bExternal);
        assertFalse(dialog.isShowing());
        assertTrue(a.getModel().getBoolPref("alertSetSensor"));
        assertTrue(shown(a) instanceof SmartHunterFragment);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("choose_version_key", null));
    }

    @Test
    public void navSettingsTutorialsAndPrivacy() {
        MainActivity a = launch();
        select(a, R.id.gen_settings);
        assertTrue(shown(a) instanceof SettingsFragment);
        select(a, R.id.video_instructions);
        assertEquals(new ComponentName(app, VideoTutorialsScreen.class), nextStarted().getComponent());
        // The privacy item is expected to start a view intent for the policy page.
        select(a, R.id.privacy_policy);
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://developer.example/privacy-policy-mt", privacy.getDataString());
    }

    @Test
    public void navRateOpensMarketElseWebPage() {
        MainActivity a = launch();
        // Starts are not yet checked for a handler, so the market intent is recorded, and it must
        // carry NO_HISTORY.
        select(a, R.id.rate_app);
        Intent market = nextStarted();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // Once starts need a resolvable handler, only the web page resolves, through the browser
        // DrawerTest registers, so the item must fall back to it.
        shadowOf(app).checkActivities(true);
        DrawerTest.registerBrowser(app);
        select(a, R.id.rate_app);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), web.getDataString());
    }

    @Test
    public void navUpgradeAnswersBillingUnavailable() {
        MainActivity a = launch();
        // The toast count is taken first, so the test can check that the upgrade item adds exactly
        // one toast, the billing setup error, and starts nothing.
        int toasts = shadowOf(app).getShownToasts().size();
        select(a, R.id.upgrade_pro);
        assertEquals(toasts + 1, shadowOf(app).getShownToasts().size());
        assertEquals("Error set up : 3", ShadowToast.getTextOfLatestToast());
        assertFalse(a.getModel().isPurchased());
        assertNull(nextStarted());
    }

    @Test
    public void navLinksOpenChooserOnlyWhenSomethingCanView() {
        MainActivity a = launch();
        // With nothing able to view the links, these three items start nothing. Items and links
        // are paired by index for the second pass.
        int[] items = {R.id.how_to_use_pro, R.id.id_download_and_more, R.id.my_web};
        for (int id : items) {
            select(a, id);
            assertNull(nextStarted());
        }
        // After a browser is registered, each item starts a chooser that wraps a view intent for
        // its link string.
        DrawerTest.registerBrowser(app);
        int[] links = {R.string.link_premium_video, R.string.link_sketch, R.string.my_page_link};
        for (int i = 0; i < items.length; i++) {
            select(a, items[i]);
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.parse(a.getString(links[i])), target.getData());
        }
    }

    @Test
    public void purchaseHidesBannerAndEnablesProSettingsUntilCleared() {
        MainActivity a = launch();
        // Reporting the premium product marks the model purchased. A detector then hides its
        // banner, and the pro frequency row is enabled.
        a.onReceived(List.of(PREMIUM));
        assertTrue(a.getModel().isPurchased());
        assertEquals(View.GONE, set(a, DefaultDetectorFragment.newInstance()).getBinding().adView.getVisibility());
        Preference freq = set(a, new SettingsFragment()).findPreference("edit_freq_pref");
        assertTrue(freq.isEnabled());

        // An empty purchase list clears the purchase, and a new settings fragment shows the row
        // locked again.
        a.onReceived(Collections.emptyList());
        assertFalse(a.getModel().isPurchased());
        assertFalse(set(a, new SettingsFragment()).findPreference("edit_freq_pref").isEnabled());
    }

    @Test
    public void batteryLevelShownOnDetector() {
        // The level-42 battery broadcast is sticky and sent before launch, so the detector
        // fragment is expected to show it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        MainActivity a = launch();
        MainFragment f = set(a, DefaultDetectorFragment.newInstance());
        assertEquals("Bat: 42%", f.getBinding().textBat.getText().toString());
    }

    @Test
    public void adsGoOnWithoutAnAd() {
        MainActivity a = launch();
        MainFragment f = set(a, DefaultDetectorFragment.newInstance());
        assertEquals(View.VISIBLE, f.getBinding().adView.getVisibility());

        // Wraps the fragment's own callback so clicks keep their normal effect while the test
        // records when the interstitial step completes.
        boolean[] interDone = {false};
        MainFragment.ButtonCallback own = f.getButtonCallback();
        f.setButtonCallback(new MainFragment.ButtonCallback() {
            @Override public void onClick(View it) { own.onClick(it); }
            @Override public void onInterAdShowed() { interDone[0] = true; }
        });
        // bM opens the drawer, and with no interstitial to show the callback must still report
        // completion.
        f.getBinding().bM.performClick();
        settle(a.getBinding().drawerLayout);
        assertTrue(a.getBinding().drawerLayout.isDrawerOpen(Gravity.START));
        assertTrue(interDone[0]);

        // showAdIfAvailable must run the completion callback synchronously when no app-open ad is
        // available, since the flag is checked without draining the looper.
        boolean[] openDone = {false};
        ((AppMainState) app).showAdIfAvailable(a, () -> openDone[0] = true);
        assertTrue(openDone[0]);
    }
}
