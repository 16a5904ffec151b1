/*
 * Checks where `SplashActivity` routes after its delay. With no saved user it starts
 * `WelcomePage`; once a user with a ten-digit phone has been saved through
 * `SaveUserDataInPreference`, it starts `HomeActivity`.
 */
package app.bralelix.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.bralelix.com.activity.HomeActivity;
import app.bralelix.com.activity.SplashActivity;
import app.bralelix.com.activity.WelcomePage;
import app.bralelix.com.model.UserInfoModel;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private Intent routeAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper for 2900 ms and then 200 ms more brackets the splash delay.
        // Nothing may be started by 2.9 s, and the next activity must be started by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutStoredUserGoesToWelcomePage() {
        assertEquals(WelcomePage.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void withStoredTenDigitPhoneGoesHome() {
        UserInfoModel user = new UserInfoModel();
        user.setPhone("9876543210");
        new SaveUserDataInPreference(user, RuntimeEnvironment.getApplication()).saveUser();
        assertEquals(HomeActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
