/*
 * Gives each Robolectric test a fresh BookingBackend and points ApiClient at it through the
 * api.base.url property, which getClient reads on every call to rebuild Retrofit when it changes.
 * Retrofit posts its answers to the main looper, so the helpers keep idling that looper and
 * polling until a screen, toast or list appears. Screens are started with Robolectric's activity
 * controller, and the intents an activity fires are picked up and followed by hand. User state is
 * checked through the app's own preference store, and users are set up through its own
 * ApiInterface.
 */
package app.bralelix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bralelix.com.constant.BasicConstant;
import app.bralelix.com.model.UserInfoModel;
import app.bralelix.com.retroLib.ApiClient;
import app.bralelix.com.retroLib.ApiInterface;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import bookingbackend.BookingBackend;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BookingBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Every test gets its own backend, so users and codes from one test never reach another.
        backend = BookingBackend.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        // These static fields outlive a single test in the same JVM, so they are reset before each
        // one.
        BasicConstant.CUSTOMER_CITY = "";
        BasicConstant.CUSTOMER_AREA = "";
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing the property makes getClient fall back to ApiConstant.BASE_URL once the backend
        // is gone.
        System.clearProperty("api.base.url");
    }

    /** Runs the main looper until the condition holds: Retrofit answers arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds at most. Each pass idles the main looper first, because that is where the
        // Retrofit callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A short sleep gives the network threads time between polls without
                // busy-spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (data != null) {
            intent.putExtra(BasicConstant.DATA_TRANSFER, data);
        }
        // setup() takes the activity through create, start and resume, so its views and first
        // requests are ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen that the activity starts next, checks its class and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // A one-slot array lets the lambda keep the intent it found. getNextStartedActivity hands
        // each intent over only once.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    protected static Intent nextStarted(Activity from) {
        // Idles first so intents started from pending callbacks are seen. Returns null when
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs any work the click posted, such as showing a snackbar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String snackbarText(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with "no snackbar" instead of a null cast when none is shown.
        View text = screen.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull("no snackbar", text);
        return ((TextView) text).getText().toString();
    }

    /** Clicks, then waits for the toast that the click brings. */
    protected static void clickForToast(Activity screen, int id, String text) {
        // The count taken before the click stops an earlier toast with the same text from ending
        // the wait.
        int shown = ShadowToast.shownToastCount();
        click(screen, id);
        waitFor(() -> ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    protected static UserInfoModel storedUser() {
        // Reads whatever user the app last saved in its preferences.
        return new SaveUserDataInPreference(RuntimeEnvironment.getApplication()).getUser();
    }

    /** A verified user on the stand-in, registered through the app's own ApiInterface. */
    protected void registerVerified(String phone, String password, String gender) throws Exception {
        api().registerUser(phone, password, "a@b.example", "Asha", "Asha", "NA", "device", gender).execute();
        // The code that registration sent is read from the backend and verified at once, so the
        // user can log in.
        api().verifyPhoneNo(phone, backend.lastOtp(phone)).execute();
    }

    /** Logs in through LoginActivity, as a user does, and returns the HomeActivity it opens. */
    protected static Activity logIn(String phone, String password) {
        Activity login = start(app.bralelix.com.activity.LoginActivity.class, null);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.btn_login);
        return follow(login, app.bralelix.com.activity.HomeActivity.class);
    }
}
