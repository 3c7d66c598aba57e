/*
 * Tests the app update against release catalogues written with MineTestSupport.release. The About
 * page, and the main screen while the update flag is set, fetch the catalogue and offer an
 * UpgradeDialog for a higher version code. Accepting the offer downloads the file to
 * getNewSoftFile and then starts the package installer on it. Each test signs up first. openAbout
 * clears the flag so that the About page alone makes the offer. The helpers return the upgrade
 * dialog when it is the latest one still showing, and check that the next started intent views the
 * expected APK.
 */
package com.kl.mintti.fragment.mine;

import static com.kl.mintti.AppTestSupport.click;
import static com.kl.mintti.AppTestSupport.clickDialog;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.nextStarted;
import static com.kl.mintti.AppTestSupport.string;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.mine.MineTestSupport.openMine;
import static com.kl.mintti.fragment.mine.MineTestSupport.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.view.dialog.UpgradeDialog;
import com.kl.common_base.view.dialog.UpgradeProgressDialog;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The app update: on the About page and on the main screen, against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    /**
     * The release file's bytes; the downloaded file is compared against them.
     */
    private static final byte[] APK = "new app version".getBytes();

    @Rule
    public final MineTestSupport s = new MineTestSupport();

    @Before
    public void setUp() throws Exception {
        s.signUp();
    }

    private static File apkFile(String versionName) {
        return FileUtils.getNewSoftFile(RuntimeEnvironment.getApplication(), versionName);
    }

    private static UpgradeDialog shownUpgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a showing UpgradeDialog, so waitFor can poll on it
        // until the offer appears.
        return dialog instanceof UpgradeDialog && dialog.isShowing() ? (UpgradeDialog) dialog : null;
    }

    private static void assertInstallerFor(File apk) {
        Intent install = nextStarted();
        // Only the action, the APK MIME type and the file name at the end of the URI's path are
        // checked, not the full path.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
    }

    private MainActivity openAbout() {
        // Cleared before the main screen opens, so the dialog seen later comes from the About
        // page.
        SpManager.setIsCheckApkUpdate(false);
        MainActivity main = openMine();
        click(shown(main), R.id.cl_about);
        assertTrue(shown(main) instanceof AboutFragment);
        return main;
    }

    @Test
    public void aboutOffersTheNewerVersionDownloadsItAndOpensTheInstaller() throws Exception {
        s.release("android", 58, "1.4.0", APK);
        openAbout();
        // The catalogue check completes asynchronously, so the offer is polled for.
        waitFor(() -> shownUpgradeDialog() != null);
        UpgradeDialog offer = shownUpgradeDialog();
        assertEquals(string(R.string.update_software_content),
                ((TextView) offer.findViewById(R.id.tv_new_title)).getText().toString());
        clickDialog(R.id.btn_update);
        // Update first shows the progress dialog, which closes when the download ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeProgressDialog);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(APK, Files.readAllBytes(apkFile("1.4.0").toPath()));
        assertInstallerFor(apkFile("1.4.0"));
    }

    @Test
    public void updateIsDecidedByVersionCodeAndTheFileByItsMd5() throws Exception {
        // The same version code as the app's (57) offers nothing.
        s.release("android", 57, "1.3.6", APK);
        MainActivity main = openAbout();
        // No dialog is expected, so there is nothing to wait on: a short sleep gives the check
        // time, then the looper is drained.
        Thread.sleep(500);
        idle();
        assertNull(shownUpgradeDialog());

        // A downloaded file whose md5 is not the announced one is not installed.
        main.onBackPressed();
        idle();
        s.release("android", 58, "1.4.0", APK);
        click(shown(main), R.id.cl_about);
        waitFor(() -> shownUpgradeDialog() != null);
        // Overwritten after the offer appears, so the downloaded bytes differ from what was
        // announced.
        Files.write(new File(s.dir, "releases/android/release/update.bin").toPath(), "tampered".getBytes());
        shownUpgradeDialog().findViewById(R.id.btn_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title) != null);
        assertEquals(string(R.string.zip_md5_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title)).getText().toString());
        // No installer is started for the mismatched file.
        assertNull(nextStarted());

        // A kept file with the announced md5 is installed without a new download.
        main.onBackPressed();
        idle();
        s.release("android", 59, "1.5.0", APK);
        // The right bytes are already in place, so update goes straight to the installer with no
        // progress dialog.
        Files.write(apkFile("1.5.0").toPath(), APK);
        click(shown(main), R.id.cl_about);
        waitFor(() -> shownUpgradeDialog() != null);
        clickDialog(R.id.btn_update);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeProgressDialog);
        assertInstallerFor(apkFile("1.5.0"));
    }

    @Test
    public void mainScreenAsksWhileTheFlagIsSetAndLaterClearsIt() throws Exception {
        s.release("android", 58, "1.4.0", APK);
        // A new main screen checks for updates on its own while the flag is set.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shownUpgradeDialog() != null);
        // Later clears the flag, so the next launch stays quiet.
        shownUpgradeDialog().findViewById(R.id.btn_later).performClick();
        assertFalse(SpManager.getIsCheckApkUpdate());

        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(500);
        idle();
        assertNull(shownUpgradeDialog());

        // Setting the flag again makes the next launch ask once more.
        SpManager.setIsCheckApkUpdate(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shownUpgradeDialog() != null);
        shownUpgradeDialog().findViewById(R.id.btn_update).performClick();
        // Here the installer starts only after the download, so the test waits on the started
        // activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertArrayEquals(APK, Files.readAllBytes(apkFile("1.4.0").toPath()));
        assertInstallerFor(apkFile("1.4.0"));
    }
}
