package com.kl.mintti.fragment.login;

import static com.kl.mintti.AppTestSupport.click;
import static com.kl.mintti.AppTestSupport.clickDialog;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.makeAccount;
import static com.kl.mintti.AppTestSupport.nextStarted;
import static com.kl.mintti.AppTestSupport.string;
import static com.kl.mintti.AppTestSupport.type;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.login.AccountTestSupport.hint;
import static com.kl.mintti.fragment.login.AccountTestSupport.page;
import static com.kl.mintti.fragment.login.AccountTestSupport.shown;
import static com.kl.mintti.fragment.login.AccountTestSupport.startLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server statuses each login screen turns into a hint or a dialog, and the 244 path. */
@RunWith(RobolectricTestRunner.class)
public class AccountBranchesTest {
    @Rule
    public final AppTestSupport.Served s = new AppTestSupport.Served();

    @Test
    public void signInHints() throws Exception {
        // The wrong inputs that follow differ from this account by one digit of the number or one
        // character of the password, and each gets its own hint.
        makeAccount(s.server, "13800138000", "secret12");
        LoginActivity login = startLogin();
        Fragment signin = shown(login);
        // With both fields empty the hint is read right after the tap's looper idle, unlike the
        // later hints, which need waitFor.
        click(signin, R.id.btn_signin);
        assertEquals(string(R.string.mine_hint_empty_account_password), hint());

        type(signin, R.id.et_phone_email, "13800138001");
        type(signin, R.id.et_password, "secret12");
        click(signin, R.id.btn_signin);
        // A number with no account gets the account-not-exist hint.
        waitFor(() -> string(R.string.mine_hint_account_not_exist).equals(hint()));

        type(signin, R.id.et_phone_email, "13800138000");
        type(signin, R.id.et_password, "secret13");
        click(signin, R.id.btn_signin);
        // A known number with a wrong password gets the no-match hint, and the screen neither
        // finishes nor stores a sign-in.
        waitFor(() -> string(R.string.mine_hint_no_match_account).equals(hint()));
        assertTrue(!login.isFinishing() && !SpManager.getIsSignin());
    }

    @Test
    public void signUpHintsAndTheAccountExistsDialog() throws Exception {
        makeAccount(s.server, "13800138000", "secret12");
        LoginActivity login = startLogin();
        click(shown(login), R.id.tv_signup_now);
        Fragment signup = shown(login);
        // The phone form is a ViewPager page inside the sign-up screen, found by its class.
        SignupByPhoneFragment phone = page(signup, SignupByPhoneFragment.class);
        type(phone, R.id.et_phone_number, "13900139000");
        type(phone, R.id.et_phone_code, "111111");
        type(phone, R.id.et_password, "secret12");
        // With the agreement box unticked, the tap only brings the hint asking to agree, whatever
        // the fields hold.
        tapSignUp(signup);
        assertEquals(string(R.string.dialog_read_and_agree_user_agreement), hint());

        // a code that was never requested (a wrong one takes the same branch)
        click(signup, R.id.checkbox_agreement);
        // With the box ticked, the tap brings a confirm dialog, and its OK sends the sign-up that
        // the server turns down.
        tapSignUp(signup);
        clickDialog(R.id.btn_ok);
        waitFor(() -> string(R.string.mine_hint_vcode_error).equals(hint()));

        // an existing account: the dialog offers sign-in or a reset
        type(phone, R.id.et_phone_number, "13800138000");
        // Asking for a code for a number that already has an account brings up the account-exists
        // dialog.
        click(phone, R.id.btn_get_phone_code);
        waitFor(() -> {
            // The latest dialog is read again on each poll. A dialog without a title view, or with
            // another title, keeps the wait going.
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
            return title != null && string(R.string.mine_account_exist).equals(title.getText().toString());
        });
        // That dialog's cancel button leads to the reset screen.
        clickDialog(R.id.btn_cancel);
        assertTrue(shown(login) instanceof ResetPwdFragment);
    }

    @Test
    public void resetHints() throws Exception {
        makeAccount(s.server, "ann@example.com", "secret12");
        LoginActivity login = startLogin();
        click(shown(login), R.id.tv_forget_pwd);
        Fragment reset = shown(login);
        type(reset, R.id.et_phone_email, "bob@example.com");
        // Asking for a reset code for an e-mail with no account gets the account-not-exist hint.
        click(reset, R.id.btn_get_confirm_code);
        waitFor(() -> string(R.string.mine_hint_account_not_exist).equals(hint()));

        type(reset, R.id.et_phone_email, "ann@example.com");
        type(reset, R.id.et_confirm_code, "111111");
        type(reset, R.id.et_new_password, "newpass34");
        // A code that was never sent fails the reset with the code-error hint, and the old
        // password still signs in with status 200.
        click(reset, R.id.btn_confirm);
        waitFor(() -> string(R.string.mine_hint_vcode_error).equals(hint()));
        assertEquals(200, RestClient.signin("ann@example.com", "secret12").blockingFirst().getStatus());
    }

    /** Taps sign-up; like a user, the test waits out the 500 ms in which a second tap is dropped. */
    private static void tapSignUp(Fragment signup) throws InterruptedException {
        // Sleeps 100 ms longer than the window in which a second tap is dropped, so this tap
        // counts even right after the previous one.
        Thread.sleep(600);
        click(signup, R.id.btn_signup);
    }

    /** Only a 244 answer to a token call, with a token stored and no measurement running, signs out. */
    @Test
    public void tokenLossSignsOutOnlyWhenItShould() throws Exception {
        makeAccount(s.server, "13800138000", "secret12");
        // no token stored: the 244 is ignored
        assertEquals(244, RestClient.getUserDesc().blockingFirst().getStatus());
        LoginActivity login = startLogin();
        Fragment signin = shown(login);
        type(signin, R.id.et_phone_email, "13800138000");
        type(signin, R.id.et_password, "secret12");
        click(signin, R.id.btn_signin);
        // The real sign-in stores the server's token, and the screen finishes.
        waitFor(login::isFinishing);
        // Takes the main screen's recorded start off the queue, so the final null check sees only
        // starts caused by the 244.
        nextStarted();

        // another status on a token call is no token loss
        assertEquals(205, RestClient.modifyPassword("wrong1", "secret34").blockingFirst().getStatus());
        // a measurement is not broken off
        RestClient.signin("13800138000", "secret12").blockingFirst();
        // With a measurement flagged as running, the 244 must not sign out.
        BaseApplication.setIsMeasure(true);
        assertEquals(244, RestClient.getUserDesc().blockingFirst().getStatus());
        // Idles the looper so any sign-out posted by the 244 would already have run. No toast, no
        // new screen and the kept sign-in flag show that none did.
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(nextStarted());
        assertTrue(SpManager.getIsSignin());
    }
}
