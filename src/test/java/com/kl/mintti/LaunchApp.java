package com.kl.mintti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.kl.mintti.fragment.measure.MeasureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.device.StethoscopeStandIn;
import stub.server.BackendStandIn;

/**
 * Starts the app as its host would: the manifest's launcher activity under Robolectric, against the
 * backend stand-in and with the stethoscope stand-in in reach, then each activity it starts, until
 * the start-up flow rests. Prints the screen it
 * reached and saves target/launch.png. Not part of the normal test run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The backend's folder is fixed under target rather than a new temporary one as in the
        // rule-based tests.
        BackendStandIn server = AppTestSupport.startServer(new File("target/stub-server"));
        StethoscopeStandIn device = new StethoscopeStandIn();
        try {
            Application app = RuntimeEnvironment.getApplication();
            device.attach(app);
            // Robolectric binds no service by itself: hand the app its data service as Android would.
            MeasureTestSupport.registerDataService();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // Each round idles the main looper and then waits 100 ms. Building an activity sets
            // quiet back to 0, so the loop ends only after 20 rounds in a row, the building round
            // included, pass with no new start.
            for (int quiet = 0; quiet < 20; quiet++) {
                // The first round builds the launcher intent's activity; each later round builds
                // whatever the previous round found recorded.
                if (intent != null) {
                    // setup takes the activity through create, start, postCreate, resume and
                    // visible. The class comes from the intent's component, so every activity the
                    // app starts is built the same way.
                    activity = Robolectric.buildActivity(
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                            .setup().get();
                    quiet = 0;
                }
                AppTestSupport.idle();
                Thread.sleep(100);
                // Robolectric does not launch started activities by itself. The shadow application
                // only records their intents, and one is taken per round.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // ShadowDialog holds the latest dialog made anywhere in the run, so isShowing decides
            // whether it belongs in the report and the picture.
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShown = dialog != null && dialog.isShowing();
            // The report is the activity's simple name, then each shown fragment after " > ", then
            // any showing dialog after " + ".
            StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName());
            if (activity instanceof FragmentActivity) {
                appendShown(((FragmentActivity) activity).getSupportFragmentManager(), screen);
            }
            if (dialogShown) {
                screen.append(" + ").append(dialog.getClass().getSimpleName());
            }
            System.out.println("SCREEN " + screen);
            save(activity.getWindow().getDecorView(), dialogShown ? dialog.getWindow().getDecorView() : null,
                    new File("target/launch.png"));
        } finally {
            MeasureTestSupport.reset(device);
            server.stop();
        }
    }

    /** Appends the shown fragments, outermost first, following each one's own children. */
    private static void appendShown(FragmentManager manager, StringBuilder out) {
        // A fragment counts only when it is visible, has the user-visible hint and is resumed.
        // Fragments that fail this are skipped together with their children.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible() && fragment.getUserVisibleHint() && fragment.isResumed()) {
                // Fragments from androidx packages, such as nav hosts, are left out of the text
                // but still searched, since the app's own fragments can sit in their child
                // managers.
                if (!fragment.getClass().getName().startsWith("androidx.")) {
                    out.append(" > ").append(fragment.getClass().getSimpleName());
                }
                appendShown(fragment.getChildFragmentManager(), out);
            }
        }
    }

    private static void save(View root, View dialog, File file) throws Exception {
        // The bitmap takes the decor view's laid-out size, about 720 by 1280 pixels at the
        // configured w360dp-h640dp-xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog that was never laid out has width 0 and is left out of the picture.
        if (dialog != null && dialog.getWidth() > 0) {
            // Half-opaque black (alpha 0x80 of 0xFF) dims the screen under the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog. For a root 720 pixels wide and a dialog 600 pixels wide, the
            // shift is (720 - 600) / 2 = 60 pixels.
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
