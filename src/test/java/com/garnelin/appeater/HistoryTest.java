/*
 * Seeds the uninstall history straight into preferences, opens it from the menu and checks its
 * order, the store link and erasing. Erasing is asked for twice. The first confirmation is dropped
 * by a restart from saved state; only the second, confirmed, clears the list, the stored set and
 * the saved icon file.
 */
package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class HistoryTest extends AppTestCase {

    @Test
    public void theHistoryListsNewestFirstOpensTheStoreAndIsErasedAfterConfirmingEvenAfterARestore() throws Exception {
        skipIntroduction();
        // Entries are tag-delimited strings. By TIME 3000, 2000 and 1000, newest first, the order
        // is Notes, Radio, Maps, whatever order the set keeps.
        prefs().edit().putStringSet("uninstallHistory", new HashSet<>(Arrays.asList(
                "<PACKAGE>org.example.maps</PACKAGE><NAME>Maps</NAME><VERSION>2.1</VERSION><TIME>1000</TIME>",
                "<PACKAGE>org.example.notes</PACKAGE><NAME>Notes</NAME><VERSION>1.0</VERSION><TIME>3000</TIME>",
                "<PACKAGE>org.example.radio</PACKAGE><NAME>Radio</NAME><VERSION>4</VERSION><TIME>2000</TIME>")))
                .commit();
        // Only Maps gets a saved icon file, one byte long; erasing must delete it.
        try (FileOutputStream icon = context.openFileOutput("history.org.example.maps.png", 0)) {
            icon.write(1);
        }
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_history);
        idle();

        ListView list = activity.findViewById(R.id.listView_apps);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Notes", text(list.getAdapter().getView(0, null, list), R.id.textView_name));
        assertEquals("Radio", text(list.getAdapter().getView(1, null, list), R.id.textView_name));
        View maps = list.getAdapter().getView(2, null, list);
        assertEquals("Maps", text(maps, R.id.textView_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textView_empty).getVisibility());

        click(maps, R.id.imageButton_store);
        // The store button opens the market details page for the row's package.
        assertEquals(Uri.parse("market://details?id=org.example.maps"), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity).clickMenuItem(R.id.action_erase_history);
        idle();
        // The confirmation was never answered, so after the restart it is not showing and all
        // three entries remain.
        activity = restartAfterProcessDeath();
        assertFalse(latestDialog().isShowing());
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView_apps)).getAdapter().getCount());

        shadowOf(activity).clickMenuItem(R.id.action_erase_history);
        idle();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        // Looked up again because the restart replaced the activity and its views.
        list = activity.findViewById(R.id.listView_apps);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_empty).getVisibility());
        assertFalse(context.getFileStreamPath("history.org.example.maps.png").exists());
        assertTrue(prefs().getStringSet("uninstallHistory", new HashSet<String>()).isEmpty());
    }
}
