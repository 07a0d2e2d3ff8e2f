package com.quatevo.paintart.pinscreen.lock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): Robolectric is its host here. It starts the launcher activity from
 * the manifest's launcher intent and runs it until its logo shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Eiffel_Splash_Screen splash = SplashScreenTest.launch();
        System.out.println(splash.getLocalClassName() + " shows its logo: tap it to go on.");
    }
}
