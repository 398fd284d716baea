package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class HomeScreenTest extends AppTestCase {

    @Test
    public void startShowsTheNewestInstalledTheNewestUpdatedAndTheLastUsedApp() throws Exception {
        skipIntroduction();
        installApp("org.example.notes", "Notes", 3000, 9000, 10, false);
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        installApp("org.example.radio", "Radio", 1000, 2000, 10, false);
        useApp("org.example.radio");

        View screen = startMain().findViewById(R.id.fragment_container);

        assertEquals("Maps", text(screen, R.id.textView_lastInstalledName));
        assertEquals("Notes", text(screen, R.id.textView_lastUpdatedName));
        assertEquals("Radio", text(screen, R.id.textView_lastActiveName));
        assertEquals("0", text(screen, R.id.textView_appsEaten));
    }
}
