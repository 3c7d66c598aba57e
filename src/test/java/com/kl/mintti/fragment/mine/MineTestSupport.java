package com.kl.mintti.fragment.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.client.RestServiceCreator;
import com.kl.common_base.net.entity.UserForSignup;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.net.utils.VCodeParamUtil;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stub.server.BackendStandIn;

/** The Mine tab's tests start here: a signed-in account on the backend stand-in, then the Mine tab. */
final class MineTestSupport {
    static final String ACCOUNT = "ann@example.com";
    static final String PASSWORD = "abc12345";

    final File dir;
    final BackendStandIn server;
    UserInfo user;

    MineTestSupport() throws Exception {
        dir = Files.createTempDirectory("stand-in").toFile();
        server = new BackendStandIn(dir, 0);
        server.start();
        RestServiceCreator.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        server.setFixedCode("123456");
        SpManager.setIsReadDisclaimer(true);
        SpManager.setIsShowGuide(false);
        // FileProvider keeps its roots in a static map, which would still hold an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Signs the account up on the stand-in and stores the sign-in as the sign-in screen does. */
    UserInfo signUp() {
        RestClient.getVCodeByEmail(VCodeParamUtil.getEmailVCodeParam(ACCOUNT, "signup")).blockingLast();
        UserForSignup signup = new UserForSignup();
        signup.setAccount(ACCOUNT);
        signup.setAccountType("email");
        signup.setPassword(PASSWORD);
        signup.setVcode("123456");
        user = RestClient.signup(signup).blockingLast().getData();
        SpManager.setUserId(user.getUserId());
        BaseApplication.updateToken(user.getToken());
        SpManager.setIsSignin(true);
        DbManager.insertOrReplaceUserInfo(user);
        return user;
    }

    /** Puts a release in the stand-in's catalogue: releases/android/release/ (or the device type). */
    void release(String os, int versionCode, String versionName, byte[] file) throws Exception {
        File releases = new File(dir, "releases/" + os + "/release");
        releases.mkdirs();
        Files.write(new File(releases, "update.bin").toPath(), file);
        Files.write(new File(releases, "version.json").toPath(), ("{\"versionCode\":" + versionCode
                + ",\"versionName\":\"" + versionName + "\",\"updateLog\":\"Faster sync,Fixes\",\"file\":\"update.bin\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    String state() throws Exception {
        return new String(Files.readAllBytes(new File(dir, "state.json").toPath()), StandardCharsets.UTF_8);
    }

    boolean stateHas(String text) {
        try {
            return state().contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    /** The main screen on its Mine tab. */
    static MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.nav_mine);
        idle();
        return main;
    }

    /** The screen the Mine tab's navigation shows. */
    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineContainerFragment) {
                NavHostFragment host = (NavHostFragment) f.getChildFragmentManager().findFragmentById(R.id.mine_container);
                return host.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        return null;
    }

    static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() {
        server.stop();
    }
}
