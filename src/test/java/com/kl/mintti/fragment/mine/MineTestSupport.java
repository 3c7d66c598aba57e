package com.kl.mintti.fragment.mine;

import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.makeAccount;
import static com.kl.mintti.AppTestSupport.showTab;
import static com.kl.mintti.AppTestSupport.signIn;

import androidx.fragment.app.Fragment;

import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The rule of the Mine tab's tests, which start here: an account signed in on the backend stand-in, then the Mine tab. */
final class MineTestSupport extends AppTestSupport.Served {
    static final String ACCOUNT = "ann@example.com";
    static final String PASSWORD = "abc12345";

    UserInfo user;

    @Override
    protected void before() throws Exception {
        super.before();
        SpManager.setIsReadDisclaimer(true);
        SpManager.setIsShowGuide(false);
    }

    /** Signs the account up on the stand-in and stores the sign-in as the sign-in screen does. */
    UserInfo signUp() {
        return user = signIn(makeAccount(server, ACCOUNT, PASSWORD));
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
        showTab(main, R.id.nav_mine);
        idle();
        return main;
    }

    /** The screen the Mine tab's navigation shows. */
    static Fragment shown(MainActivity main) {
        return AppTestSupport.shown(main, R.id.mine_container);
    }
}
