/*
 * Drives the account screens end to end against a local BookingBackend: sign-up with phone-code
 * check, log-in, forgotten and changed passwords, and the offline retry. Each test moves screen to
 * screen with the AppTestBase helpers. It checks validation by snackbar text, checks backend
 * refusals by toast, and checks the saved user through storedUser. Codes are never hard-coded.
 * They come from backend.lastOtp for the phone, read after the step that sends them.
 */
package app.bralelix.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Switch;

import app.bralelix.com.activity.ChangePasswordActivity;
import app.bralelix.com.activity.ForgotPasswordActivity;
import app.bralelix.com.activity.HomeActivity;
import app.bralelix.com.activity.LoginActivity;
import app.bralelix.com.activity.SignUpActivity;
import app.bralelix.com.activity.UpdatePasswordActivity;
import app.bralelix.com.activity.VerifyMobileNoActivity;
import app.bralelix.com.activity.WelcomePage;
import app.bralelix.com.model.UserInfoModel;
import app.bralelix.com.utilies.SaveUserDataInPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AccountTest extends AppTestBase {

    /**
     * One number is shared by every test. AppTestBase starts a fresh backend per test, so
     * registering it again does not clash.
     */
    private static final String PHONE = "9876543210";

    @Test
    public void signUpVerifyTheCodeAndLogIn() {
        WelcomePage welcome = start(WelcomePage.class, null);
        click(welcome, R.id.go_to_login);
        LoginActivity login = follow(welcome, LoginActivity.class);
        click(login, R.id.register_now);
        SignUpActivity signUp = follow(login, SignUpActivity.class);

        type(signUp, R.id.sign_up_name, "Asha");
        // "asha@" must fail the email check before any other field is looked at, since the rest
        // are still empty.
        type(signUp, R.id.sign_up_email, "asha@");
        click(signUp, R.id.btn_sign_up);
        assertEquals(string(R.string.invalid_email), snackbarText(signUp));

        type(signUp, R.id.sign_up_email, "asha@mail.example");
        type(signUp, R.id.sign_up_phone, PHONE);
        type(signUp, R.id.sign_up_password, "secret1");
        // Every field is valid except the repeat, which differs by one character, so the only
        // error can be the mismatch.
        type(signUp, R.id.sign_up_rep_password, "secret2");
        click(signUp, R.id.btn_sign_up);
        assertEquals(string(R.string.invalid_rep_password), snackbarText(signUp));

        type(signUp, R.id.sign_up_rep_password, "secret1");
        ((Switch) signUp.findViewById(R.id.genderSwitch)).setChecked(true);
        click(signUp, R.id.btn_sign_up);
        VerifyMobileNoActivity verify = follow(signUp, VerifyMobileNoActivity.class);

        click(verify, R.id.verify_mobile_no);
        assertEquals(string(R.string.error_invalid_otp), snackbarText(verify));
        // Types a code that surely differs from the one sent: "0001" if the sent code is "0000",
        // else "0000". The backend then has to refuse it.
        type(verify, R.id.edit_otp, backend.lastOtp(PHONE).equals("0000") ? "0001" : "0000");
        clickForToast(verify, R.id.verify_mobile_no, "Wrong code");

        // The real code is read only now, after the refused try, so it is the one still valid.
        type(verify, R.id.edit_otp, backend.lastOtp(PHONE));
        click(verify, R.id.verify_mobile_no);
        follow(verify, LoginActivity.class);

        logIn(PHONE, "secret1");
        // The saved user is filled in by the log-in, and comes back verified with the sign-up's
        // phone and gender.
        assertEquals(PHONE, storedUser().getPhone());
        assertEquals("Female", storedUser().getGender());
        assertEquals(1, storedUser().getIsVerify());

        // Saving a user that carries a password and reading it back yields an empty password, so
        // the stored record never keeps it. The phone stays.
        UserInfoModel withPassword = storedUser();
        withPassword.setPassword("secret1");
        new SaveUserDataInPreference(withPassword, RuntimeEnvironment.getApplication()).saveUser();
        assertEquals("", storedUser().getPassword());
        assertEquals(PHONE, storedUser().getPhone());
    }

    @Test
    public void logInRefusesBadInputAndAWrongPasswordAndSendsTheUnverifiedToVerify() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // "98765" has five digits and is refused as a phone number while the password is
        // acceptable.
        type(login, R.id.login_phone, "98765");
        type(login, R.id.login_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.invalid_mobile), snackbarText(login));

        type(login, R.id.login_phone, PHONE);
        // "short" is refused, while "secret1" is accepted elsewhere in these tests.
        type(login, R.id.login_password, "short");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.invalid_password), snackbarText(login));

        // The user is registered straight through the API but never verified, so the next log-ins
        // first meet a wrong password and then the verify step.
        api().registerUser(PHONE, "secret1", "a@b.example", "Asha", "Asha", "NA", "device", "Female").execute();
        type(login, R.id.login_password, "secret9");
        clickForToast(login, R.id.btn_login, "Wrong password");

        type(login, R.id.login_password, "secret1");
        click(login, R.id.btn_login);
        VerifyMobileNoActivity verify = follow(login, VerifyMobileNoActivity.class);
        // An unverified log-in saves no user, so the stored phone reads back empty.
        assertEquals("", storedUser().getPhone());

        String first = backend.lastOtp(PHONE);
        clickForToast(verify, R.id.resend_otp, "A new code was sent to " + PHONE);
        // The code from before the resend must now be refused. If the resend happened to repeat
        // it, "0000" is typed instead.
        type(verify, R.id.edit_otp, first.equals(backend.lastOtp(PHONE)) ? "0000" : first);
        clickForToast(verify, R.id.verify_mobile_no, "Wrong code");
        type(verify, R.id.edit_otp, backend.lastOtp(PHONE));
        click(verify, R.id.verify_mobile_no);
        follow(verify, LoginActivity.class);
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        registerVerified(PHONE, "secret1", "Male");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.forgot_password_text);
        // Tapping "forgot password" opens a dialog that asks for the phone. Confirming it leads to
        // ForgotPasswordActivity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(PHONE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);

        clickForToast(forgot, R.id.forgot_resend_otp, "A new code was sent to " + PHONE);
        type(forgot, R.id.forgot_edit_otp, backend.lastOtp(PHONE));
        click(forgot, R.id.forgot_verify_mobile_no);
        ChangePasswordActivity change = follow(forgot, ChangePasswordActivity.class);

        type(change, R.id.change_pass, "newpass1");
        type(change, R.id.change_rep_pass, "newpass2");
        click(change, R.id.btn_change_password);
        // The two new passwords differ, so the change is blocked by a snackbar and nothing is
        // sent.
        assertEquals(string(R.string.unmatched_password), snackbarText(change));
        type(change, R.id.change_rep_pass, "newpass1");
        click(change, R.id.btn_change_password);
        // A successful change returns to WelcomePage, and the new password then works for a
        // log-in.
        follow(change, WelcomePage.class);

        logIn(PHONE, "newpass1");
        assertEquals(PHONE, storedUser().getPhone());
    }

    @Test
    public void changePasswordFromTheDrawerChecksTheOldOne() throws Exception {
        registerVerified(PHONE, "secret1", "Male");
        Activity home = logIn(PHONE, "secret1");
        ((NavigationView) home.findViewById(R.id.home_navigation)).getMenu().performIdentifierAction(R.id.nav_change_password, 0);
        UpdatePasswordActivity update = follow(home, UpdatePasswordActivity.class);

        type(update, R.id.update_old_pass, "old");
        click(update, R.id.btn_update_password);
        // "old" is refused as too short before anything is sent.
        assertEquals(string(R.string.small_old_password), snackbarText(update));

        type(update, R.id.update_old_pass, "wrong12");
        type(update, R.id.update_pass, "newpass1");
        type(update, R.id.update_rep_pass, "newpass1");
        // The new passwords match but the old one is wrong, so the backend's refusal shows as a
        // toast.
        clickForToast(update, R.id.btn_update_password, "The old password is wrong");

        type(update, R.id.update_old_pass, "secret1");
        click(update, R.id.btn_update_password);
        follow(update, WelcomePage.class);
        // After the update the stored user is cleared, so another log-in is needed.
        assertEquals("", storedUser().getPhone());
        logIn(PHONE, "newpass1");
    }

    @Test
    public void offlineShowsRetryWhichGoesOnOnceBackOnline() throws Exception {
        registerVerified(PHONE, "secret1", "Male");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network InternetConnectionDetector reports false, so log-in stops at the
        // no-internet snackbar.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.no_internet_snackbar), snackbarText(login));

        click(login, android.support.design.R.id.snackbar_action);
        // Retrying while still offline starts no screen and shows the same snackbar again.
        assertEquals(null, nextStarted(login));
        assertEquals(string(R.string.no_internet_snackbar), snackbarText(login));

        // Once a connected network is reported, the same retry button carries the log-in through
        // to HomeActivity.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(login, android.support.design.R.id.snackbar_action);
        follow(login, HomeActivity.class);
    }
}
