package com.kl.mintti.fragment.login;

import static com.kl.mintti.AppTestSupport.CODE;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.fragment.country_picker.SideBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Each account job from the sign-in screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final AppTestSupport.Served s = new AppTestSupport.Served();

    @Test
    public void signInStoresTheUserAndOpensTheMainScreen() throws Exception {
        makeAccount(s.server, "13800138000", "secret12");
        signIn("13800138000", "secret12");

        // The user id kept in preferences is the key of the user table row. That row's account and
        // token must match the sign-in and the token BaseApplication holds.
        String userId = SpManager.getUserId();
        UserInfo row = DbManager.queryUserInfoSync(userId);
        assertEquals("13800138000", row.getAccount());
        assertEquals(row.getToken(), BaseApplication.getToken());
        assertTrue(SpManager.getIsSignin());
        // the stored token is the server's: a token call now answers for this user
        assertEquals(userId, RestClient.getUserDesc().blockingFirst().getData().getUserId());
    }

    @Test
    public void signUpByPhoneAfterARotationCodeAndConfirm() throws Exception {
        // The code is fixed directly, since no account is made through makeAccount here.
        s.server.setFixedCode(CODE);
        // The controller is kept so that the same activity can be recreated after the tap.
        ActivityController<LoginActivity> started = Robolectric.buildActivity(LoginActivity.class).setup();
        idle();
        click(shown(started.get()), R.id.tv_signup_now);
        // the sign-up screen is made again, and its pages come back from the saved state
        LoginActivity login = started.recreate().get();
        Fragment signup = shown(login);
        SignupByPhoneFragment phone = page(signup, SignupByPhoneFragment.class);
        type(phone, R.id.et_phone_number, "13900139000");
        click(phone, R.id.btn_get_phone_code);
        // The button is looked up after the tap. Once the code is sent, its text turns into a
        // countdown.
        Button getCode = phone.requireView().findViewById(R.id.btn_get_phone_code);
        waitFor(() -> string(R.string.mine_hint_send_code_success).equals(hint()));
        // The countdown first reads 60s, and the button stays disabled while it runs.
        waitFor(() -> getCode.getText().toString().equals("60s"));
        assertFalse(getCode.isEnabled());

        type(phone, R.id.et_phone_code, CODE);
        type(phone, R.id.et_password, "secret12");
        // The agreement box is ticked before sign-up, and the confirm dialog's OK then sends the
        // request.
        click(signup, R.id.checkbox_agreement);
        click(signup, R.id.btn_signup);
        clickDialog(R.id.btn_ok);

        assertOpensMain(login);
        UserInfo row = DbManager.queryUserInfoSync(SpManager.getUserId());
        assertEquals("13900139000", row.getAccount());
        assertTrue(SpManager.getIsSignin());
        // The token kept after sign-up is the server's, since a token call answers for the new
        // user.
        assertEquals(row.getUserId(), RestClient.getUserDesc().blockingFirst().getData().getUserId());
    }

    @Test
    public void signUpByEmailAfterCodeAndConfirm() throws Exception {
        s.server.setFixedCode(CODE);
        LoginActivity login = startLogin();
        click(shown(login), R.id.tv_signup_now);
        Fragment signup = shown(login);
        ((ViewPager) signup.requireView().findViewById(R.id.view_pager)).setCurrentItem(1);
        SignupByEmailFragment email = page(signup, SignupByEmailFragment.class);
        type(email, R.id.et_email_address, "ann@example.com");
        click(email, R.id.btn_get_email_code);
        waitFor(() -> string(R.string.mine_hint_send_code_success).equals(hint()));

        // The e-mail page's code field has the id et_phone_code, the same id as on the phone page.
        type(email, R.id.et_phone_code, CODE);
        type(email, R.id.et_password, "secret12");
        click(signup, R.id.checkbox_agreement);
        click(signup, R.id.btn_signup);
        clickDialog(R.id.btn_ok);

        assertOpensMain(login);
        assertEquals("ann@example.com", DbManager.queryUserInfoSync(SpManager.getUserId()).getAccount());
        // The new e-mail account signs in with its password.
        assertEquals(200, RestClient.signin("ann@example.com", "secret12").blockingFirst().getStatus());
    }

    @Test
    public void resetPasswordSignsOutToSignIn() throws Exception {
        makeAccount(s.server, "ann@example.com", "secret12");
        LoginActivity login = startLogin();
        click(shown(login), R.id.tv_forget_pwd);
        Fragment reset = shown(login);
        assertTrue(reset instanceof ResetPwdFragment);
        type(reset, R.id.et_phone_email, "ann@example.com");
        click(reset, R.id.btn_get_confirm_code);
        waitFor(() -> string(R.string.mine_hint_send_code_success).equals(hint()));
        type(reset, R.id.et_confirm_code, CODE);
        type(reset, R.id.et_new_password, "newpass34");
        click(reset, R.id.btn_confirm);
        // Confirming the reset and its dialog finishes this screen and asks for a new sign-in
        // screen, keeping the e-mail as the last account.
        clickDialog(R.id.btn_ok);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("ann@example.com", SpManager.getLastAccount());
        // Status 205 for the old password and 200 for the new one show that the server took the
        // reset.
        assertEquals(205, RestClient.signin("ann@example.com", "secret12").blockingFirst().getStatus());
        assertEquals(200, RestClient.signin("ann@example.com", "newpass34").blockingFirst().getStatus());
    }

    @Test
    public void countryPickerFiltersJumpsAndHandsThePickBack() throws Exception {
        LoginActivity login = startLogin();
        Fragment form = shown(login);
        // Tapping the country row makes the picker the shown destination.
        click(form, R.id.ll_country_pick);
        View picker = shown(login).requireView();
        RecyclerView list = picker.findViewById(R.id.rv_pick);
        // the side bar jumps to the first country of the letter under the finger
        SideBar side = picker.findViewById(R.id.side);
        // With 26 equal letter slots, y at 6.5/26 of the bar's height is the middle of slot index
        // 6, the letter G. x is 1 so that the touch stays inside the bar.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, side.getHeight() * 6.5f / 26, 0));
        idle();
        assertEquals("G", ((TextView) picker.findViewById(R.id.tv_letter)).getText().toString());
        // After the jump, the first visible row must be the first country under G.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("Gabon", ((TextView) list.getLayoutManager().findViewByPosition(first).findViewById(R.id.tv_name)).getText().toString());
        // Lifting the finger hides the big letter again.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, picker.findViewById(R.id.tv_letter).getVisibility());
        ((EditText) picker.findViewById(R.id.et_search)).setText("germ");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping that row returns to the form, which then shows the picked dialling code and
        // name.
        list.getChildAt(0).performClick();
        idle();
        assertEquals("+49", ((TextView) form.requireView().findViewById(R.id.tv_country_code)).getText().toString());
        assertEquals("Germany", ((TextView) form.requireView().findViewById(R.id.tv_country_name)).getText().toString());
    }

    @Test
    public void lostTokenSignsOutKeepingTheAccount() throws Exception {
        makeAccount(s.server, "13800138000", "secret12");
        signIn("13800138000", "secret12");
        // signing in on another phone makes this phone's token unknown to the server
        RestClient.signin("13800138000", "secret12").blockingFirst();

        // The call is subscribed without waiting. Its 244 reply comes on an io thread, and the
        // sign-out shows as a toast, which the wait polls for.
        RestClient.getUserDesc().subscribe();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast names the lost token and the sign-in screen is requested. The account stays as
        // the last one, while the sign-in flag and the held token are cleared.
        assertEquals(string(R.string.token_not_exist), ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", SpManager.getLastAccount());
        assertFalse(SpManager.getIsSignin());
        assertEquals("", BaseApplication.getToken());
        // A new sign-in screen fills its account field with the last account.
        LoginActivity again = startLogin();
        assertEquals("13800138000", ((TextView) again.findViewById(R.id.et_phone_email)).getText().toString());
    }

    /** Signs in on the sign-in screen and checks that the main screen opens. */
    private void signIn(String account, String password) throws Exception {
        LoginActivity login = startLogin();
        Fragment signin = shown(login);
        type(signin, R.id.et_phone_email, account);
        type(signin, R.id.et_password, password);
        click(signin, R.id.btn_signin);
        assertOpensMain(login);
    }

    /**
     * Waits for the login screen to finish, then expects the next recorded start to be
     * MainActivity. Callers must not have taken that start off the queue before.
     */
    private static void assertOpensMain(LoginActivity login) throws Exception {
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
