package com.kl.mintti.fragment.login;

import static com.kl.mintti.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.utils.VCodeParamUtil;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.BackendStandIn;

/** The login screens as a user drives them, and accounts made on the stand-in beforehand. */
final class AccountTestSupport {
    static final String CODE = "246810";

    private AccountTestSupport() {
    }

    /** Drops what earlier tests left in static state: EventBus subscribers, the token, a measurement. */
    static void freshStatics() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        EventBusUtil.register(RuntimeEnvironment.getApplication());
        BaseApplication.clearToken();
        BaseApplication.setIsMeasure(false);
    }

    /** An account made through the app's own client, as another phone would. */
    static void makeAccount(BackendStandIn server, String account, String password) {
        server.setFixedCode(CODE);
        boolean phone = !account.contains("@");
        if (phone) {
            RestClient.getVCodeByPhone(VCodeParamUtil.getPhoneVCodeParam(account, "86", "signup")).blockingFirst();
        } else {
            RestClient.getVCodeByEmail(VCodeParamUtil.getEmailVCodeParam(account, "signup")).blockingFirst();
        }
        UserForSignup user = new UserForSignup();
        user.setAccount(account);
        user.setAccountType(phone ? "phone" : "email");
        user.setPassword(password);
        user.setVcode(CODE);
        if (RestClient.signup(user).blockingFirst().getStatus() != 200) {
            throw new IllegalStateException("cannot make account " + account);
        }
    }

    static LoginActivity startLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    /** The destination the login graph shows. */
    static Fragment shown(LoginActivity login) {
        idle();
        NavHostFragment host = (NavHostFragment) login.getSupportFragmentManager().findFragmentById(R.id.nav_login_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The page of the sign-up pager of this class. */
    static <T extends Fragment> T page(Fragment signup, Class<T> type) {
        for (Fragment f : signup.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
        idle();
    }

    /** The text of the hint dialog on top, or null when the top dialog is another one. */
    static String hint() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_hint_title);
        return text == null ? null : text.getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for a dialog with this button (R.id.btn_ok or R.id.btn_cancel) on top and clicks it. */
    static void clickDialog(int id) throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
        });
        View button = ShadowDialog.getLatestDialog().findViewById(id);
        button.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
