package com.kl.mintti.fragment.login;

import static com.kl.mintti.AppTestSupport.find;
import static com.kl.mintti.AppTestSupport.idle;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The login screens as a user drives them. */
final class AccountTestSupport {
    private AccountTestSupport() {
    }

    static LoginActivity startLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    /** The destination the login graph shows. */
    static Fragment shown(LoginActivity login) {
        idle();
        return AppTestSupport.shown(login, R.id.nav_login_fragment);
    }

    /** The page of the sign-up pager of this class. */
    static <T extends Fragment> T page(Fragment signup, Class<T> type) {
        T page = find(signup.getChildFragmentManager(), type);
        if (page == null) {
            throw new AssertionError("no page " + type.getSimpleName());
        }
        return page;
    }

    /** The text of the hint dialog on top, or null when the top dialog is another one. */
    static String hint() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_hint_title);
        return text == null ? null : text.getText().toString();
    }
}
