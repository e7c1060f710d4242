/*
 * Checks that the tutorial list shows a title row and the tutorial rows from the string arrays. It
 * then taps rows and reads the started intents from the application shadow. The first tap comes
 * before any browser is registered, so no activity resolves the view intent and nothing starts.
 * After DrawerTest.registerBrowser, a tutorial tap starts a chooser that wraps the view intent.
 */
package com.fenlelia.desarrollo.detectordemetales;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelia.desarrollo.detectordemetales.utils.DrawerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTutorialsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the row view from the adapter and clicks it through performItemClick, which calls the
     * screen's item listener with the position as id. Idling then runs any resulting work.
     */
    private static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTitleAndNineTutorialsAndTapOpensLinkInChooser() {
        VideoTutorialsScreen screen = Robolectric.buildActivity(VideoTutorialsScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewTutorials);
        ListAdapter adapter = list.getAdapter();
        String[] titles = screen.getResources().getStringArray(R.array.tutorial_titles);
        assertEquals(10, adapter.getCount());
        // The title row uses its own layout, found by the layoutBackground id, while row 1 is a
        // plain TextView.
        View title = adapter.getView(0, null, list);
        assertEquals(R.id.layoutBackground, title.getId());
        assertEquals(titles[0], ((TextView) title.findViewById(R.id.textViewItem)).getText().toString());
        assertEquals("General use", ((TextView) adapter.getView(1, null, list)).getText().toString());

        tap(list, 1);
        assertNull("nothing can view the link", shadowOf(app).getNextStartedActivity());

        DrawerTest.registerBrowser(app);
        tap(list, 0);
        // Even with a browser registered, row 0 is filtered out by the position check in the item
        // listener.
        assertNull("the title row opens nothing", shadowOf(app).getNextStartedActivity());
        tap(list, 3);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the view intent as EXTRA_INTENT, and its data comes from the same
        // index of tutorial_links.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("https://example.com/tutorials/schematic", target.getDataString());
    }
}
