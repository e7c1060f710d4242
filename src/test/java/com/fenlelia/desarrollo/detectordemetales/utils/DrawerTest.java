/*
 * Clicks rows of the navigation drawer list in MainActivity and MainActivity2 by position and
 * checks the intent each row starts. checkItems runs the same position map for both activities: 1
 * settings, 2 rate, 3 upgrade, 4, 6, 7 and 9 links through a chooser, 8 video tutorials, 10
 * privacy, and 0 and 5 nothing. The adapter tests then check the row views themselves. Rows 0, 3
 * and 5 get a coloured wrapper layout, and row 4 gets red text, including when views are recycled
 * while scrolling. registerBrowser is public and static so DialogsTest can reuse it.
 */
package com.fenlelia.desarrollo.detectordemetales.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlelia.desarrollo.detectordemetales.MainActivity;
import com.fenlelia.desarrollo.detectordemetales.MainActivityTest;
import com.fenlelia.desarrollo.detectordemetales.R;
import com.fenlelia.desarrollo.detectordemetales.VideoTutorialsScreen;
import com.fenlelia.desarrollo.detectordemetales.main.MainActivity2;
import com.fenlelia.desarrollo.detectordemetales.utilsventas.UpgradeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old drawer: DrawerItemClickListener / DrawerItemClickListener2 and DrawerAdapter. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Registers a browser for http(s) links, so the link items have something to open them. */
    public static void registerBrowser(Application app) {
        // The component only has to exist in the package manager so that http and https VIEW
        // intents resolve to something.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity intents match only filters that declare CATEGORY_DEFAULT, so
        // without it the browser would never resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * Clears the queue, clicks the row, and runs the main looper so any posted work runs. Returns
     * the single intent the click started, or null if none.
     */
    private Intent click(Activity a, int position) {
        shadowOf(app).clearNextStartedActivities();
        ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void checkItems(Activity a) {
        String pkg = a.getPackageName();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opens the drawer through its menu button, found by text, and waits until the animation
        // settles before checking that it is open.
        MainActivityTest.button(drawer, a.getString(R.string.menu)).performClick();
        com.fenlelia.desarrollo.detectordemetales.main.MainActivityTest.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Row 4 is a link, and with no browser it starts nothing. The drawer still closes and the
        // row stays checked, as the next asserts show.
        assertNull(click(a, 4)); // nothing can open the link yet
        com.fenlelia.desarrollo.detectordemetales.main.MainActivityTest.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(4, ((ListView) a.findViewById(R.id.left_drawer)).getCheckedItemPosition());

        registerBrowser(app);
        // Each pair holds a drawer position and the string resource of the link it should open.
        int[][] links = {{4, R.string.link_premium_video}, {6, R.string.link_sketch},
                {7, R.string.link_esquematico}, {9, R.string.my_page_link}};
        for (int[] link : links) {
            Intent chooser = click(a, link[0]);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(a.getString(link[1]), view.getDataString());
        }
        assertEquals(PreferenceActivity.class.getName(), click(a, 1).getComponent().getClassName());
        Intent upgrade = click(a, 3);
        assertEquals(UpgradeScreen.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade screen is told it came from the main screen through this key and message
        // pair.
        assertEquals(Constants.UPGRADE_SCREEN_FROM_MAIN_MESSAGE, upgrade.getStringExtra(Constants.UPGRADE_SCREEN_FROM_MAIN_KEY));
        assertEquals(VideoTutorialsScreen.class.getName(), click(a, 8).getComponent().getClassName());
        Intent privacy = click(a, 10);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row starts its VIEW intent directly, not through a chooser, and only the
        // https scheme is checked.
        assertEquals("https", privacy.getData().getScheme());
        // Rows 0 and 5 start nothing; the adapter test below shows them as heading rows.
        assertNull(click(a, 0));
        assertNull(click(a, 5));
        assertEquals("market://details?id=" + pkg, click(a, 2).getDataString());
        // Same fallback as in DialogsTest: once unresolvable intents cannot start, the rate row
        // opens the web store page.
        shadowOf(app).checkActivities(true); // no store app: the rate item falls back to the web page
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, click(a, 2).getDataString());
    }

    @Test
    public void mainActivityDrawerItemsStartTheirScreensAndLinksAndCloseTheDrawer() {
        checkItems(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void mainActivity2DrawerItemsStartTheirScreensAndLinksAndCloseTheDrawer() {
        checkItems(Robolectric.buildActivity(MainActivity2.class).setup().get());
    }

    @Test
    public void adapterRowLayoutsTitlesProRowAndRedPremiumVideoRow() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.left_drawer);
        String[] rows = a.getResources().getStringArray(R.array.array_string_drawer);
        for (int position = 0; position < rows.length; position++) {
            // A null convertView forces a freshly inflated row for each position.
            View row = list.getAdapter().getView(position, null, list);
            TextView item = row.findViewById(R.id.textViewItem);
            assertEquals(rows[position], item.getText().toString());
            assertEquals(position == 4, item.getCurrentTextColor() == Color.RED);
            // Heading rows 0 and 5 use the title_bg colour, and row 3 uses accent. All other rows
            // are the bare TextView itself.
            if (position == 0 || position == 5 || position == 3) {
                int colour = position == 3 ? R.color.accent : R.color.title_bg;
                assertEquals(a.getColor(colour), ((ColorDrawable) row.getBackground()).getColor());
            } else {
                assertTrue(row == item);
            }
        }
    }

    @Test
    public void scrolledDrawerRowsKeepTheLayoutAndColourOfTheirPosition() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.left_drawer);
        // Moving the selection makes the ListView reuse row views across positions. The adapter
        // must therefore choose the layout and reset the text colour each time: a recycled red row
        // 4 view must not stay red at another position.
        for (int top = 0; top < list.getCount(); top++) {
            list.setSelection(top);
            list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 300, 150); // three rows at a time, recycled as the list moves
            for (int i = 0; i < list.getChildCount(); i++) {
                // Child indexes restart at 0 for each layout, so the adapter position is the first
                // visible position plus the index.
                int position = list.getFirstVisiblePosition() + i;
                View row = list.getChildAt(i);
                TextView item = row.findViewById(R.id.textViewItem);
                assertEquals("row " + position, position != 0 && position != 3 && position != 5, row == item);
                assertEquals("row " + position, position == 4, item.getCurrentTextColor() == Color.RED);
            }
        }
    }
}
