/*
 * A JUnit test, using the default Robolectric runner on the PHONE screen, that hands the demo's
 * SplashActivity to Screen.start, which prints what it shows.
 */
package harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK demo's start (README): its launcher, com.jy.integrate.SplashActivity. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screen.PHONE)
public class StartDemo {

    @Test
    public void start() throws Exception {
        Screen.start(com.jy.integrate.SplashActivity.class);
    }
}
