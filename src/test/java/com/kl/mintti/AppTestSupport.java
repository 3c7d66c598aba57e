package com.kl.mintti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.client.RestServiceCreator;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.net.utils.VCodeParamUtil;
import com.kl.common_base.utils.EventBusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;
import stub.server.BackendStandIn;

/** What the tests share: fresh static state, the backend stand-in with accounts on it, and driving the screens. */
public final class AppTestSupport {
    /** The verification code the stand-in sends once makeAccount has run. */
    public static final String CODE = "123456";

    private AppTestSupport() {
    }

    /**
     * The rule of every Robolectric test class. Before a test it drops what earlier tests of this JVM
     * left in static state: EventBus subscribers and sticky events, the cached token, a measurement,
     * a ButterKnife tap debounce whose reset was dropped with their main looper's queue, and
     * FileProvider's roots in their folders. After it, it fails on what a subscriber threw, which
     * EventBus would only log, and stops what would still post to the main looper while the next
     * test is set up: the timers its screens started on Rx's schedulers (code countdowns, the clocks
     * of playing and measuring), and the bus with its screens on it.
     */
    public static class Fresh extends ExternalResource {
        private final List<Throwable> thrown = new ArrayList<>();

        @Override
        protected void before() throws Exception {
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            EventBusUtil.register(RuntimeEnvironment.getApplication());
            EventBus.getDefault().register(this);
            BaseApplication.clearToken();
            BaseApplication.setIsMeasure(false);
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        }

        @Subscribe
        public void onSubscriberException(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }

        @Override
        protected void after() {
            Schedulers.shutdown();
            Schedulers.start();
            BaseApplication.setIsMeasure(false);
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            assertEquals("subscriber failures", "[]", thrown.toString());
        }
    }

    /** Fresh, and the backend stand-in in a new folder: started before the test, stopped after it. */
    public static class Served extends Fresh {
        public File dir;
        public BackendStandIn server;

        @Override
        protected void before() throws Exception {
            super.before();
            dir = Files.createTempDirectory("stand-in").toFile();
            server = startServer(dir);
        }

        @Override
        protected void after() {
            server.stop();
            super.after();
        }
    }

    /** Starts the backend stand-in in a new folder on a free port and points the app at it. */
    public static BackendStandIn startServer() throws Exception {
        return startServer(Files.createTempDirectory("stand-in").toFile());
    }

    /** Starts the backend stand-in in this folder on a free port and points the app at it. */
    public static BackendStandIn startServer(File dir) throws Exception {
        BackendStandIn server = new BackendStandIn(dir, 0);
        server.start();
        RestServiceCreator.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** An account (a phone number, or an e-mail address) made through the app's own client, as another phone would. */
    public static UserInfo makeAccount(BackendStandIn server, String account, String password) {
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
        var made = RestClient.signup(user).blockingFirst();
        if (made.getStatus() != 200) {
            throw new IllegalStateException("cannot make account " + account);
        }
        return made.getData();
    }

    /** Keeps the sign-in of this user as the sign-in screen does. */
    public static UserInfo signIn(UserInfo user) {
        SpManager.setUserId(user.getUserId());
        BaseApplication.updateToken(user.getToken());
        SpManager.setIsSignin(true);
        DbManager.insertOrReplaceUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (work on Rx io threads runs for real). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Fragment screen, int id, String text) {
        ((EditText) screen.requireView().findViewById(id)).setText(text);
    }

    public static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
        idle();
    }

    public static void showTab(Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(item);
    }

    /** The destination the nav host in this container shows, the host searched through the activity's fragments. */
    public static Fragment shown(FragmentActivity activity, int container) {
        return shown(activity.getSupportFragmentManager(), container);
    }

    private static Fragment shown(FragmentManager manager, int container) {
        Fragment host = manager.findFragmentById(container);
        if (host != null) {
            return host.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        for (Fragment f : manager.getFragments()) {
            Fragment shown = shown(f.getChildFragmentManager(), container);
            if (shown != null) {
                return shown;
            }
        }
        return null;
    }

    /** The first added fragment of this class, searched through the child managers. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Waits for a dialog with this button on top and clicks it. */
    public static void clickDialog(int id) throws InterruptedException {
        waitFor(() -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
