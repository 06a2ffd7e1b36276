package com.nortavo.rai.kanakana;

import com.nortavo.rai.kanakana.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (README: the start command). Not a test: surefire's
 * default run skips this name. It starts MainActivity as the launcher would, lets the startup run against
 * the data service named by kanakana.dataservice.url, and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppDriver.launch().get();
        AppDriver.screenshot(activity, "start");
    }
}
