/*
 * Drives the feedback page from the Mine tab against the test server in the rule. Pictures are
 * attached through the gallery-pick intent, the text is typed and submitted, and the server's
 * stored state is parsed as JSON to check what arrived. attach is the shared path for adding a
 * picture and returns the container of picture slots. Native graphics mode lets bitmaps really be
 * encoded and decoded, which the size and MIME checks on the uploaded picture depend on.
 */
package com.kl.mintti.fragment.mine;

import static com.kl.mintti.AppTestSupport.click;
import static com.kl.mintti.AppTestSupport.type;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.mine.MineTestSupport.openMine;
import static com.kl.mintti.fragment.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kl.common_base.data.sp.SpManager;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** Feedback: text, the account as the default contact, a picture compressed and uploaded, then sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    @Rule
    public final MineTestSupport s = new MineTestSupport();

    @Before
    public void setUp() throws Exception {
        s.signUp();
        SpManager.setIsCheckApkUpdate(false);
    }

    private static SuggestFragment openFeedback(MainActivity main) {
        click(shown(main), R.id.cl_problems_suggestion);
        return (SuggestFragment) shown(main);
    }

    /** Picks this picture from the gallery and waits until its slot shows it. */
    private static LinearLayout attach(MainActivity main, SuggestFragment page, File photo) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LinearLayout slots = page.requireView().findViewById(R.id.ll_container_img);
        // The slot count expected once this picture is in. With one picture already attached,
        // filled is 2 and the new slot is at index 1.
        int filled = slots.getChildCount() + 1;
        click(page, R.id.iv_add_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_select).performClick();
        // The pick result is returned by hand with the file's Uri, as a gallery would return it.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits for the ImageView in the new slot to hold a drawable, not only for the slot to
        // exist.
        waitFor(() -> slots.getChildCount() == filled && ((ImageView) ((ViewGroup) slots.getChildAt(filled - 1))
                .getChildAt(0)).getDrawable() != null);
        return slots;
    }

    /** A small picture (well under 200 KB, so it is not compressed) in the gallery. */
    private static File smallPicture(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Full alpha and a colour taken from the name's hash, so pictures with different names
        // produce different files.
        picture.eraseColor(name.hashCode() | 0xFF000000);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void removingASmallPictureKeepsTheGalleryFile() throws Exception {
        File photo = smallPicture("small.png");
        MainActivity main = openMine();
        SuggestFragment page = openFeedback(main);
        LinearLayout slots = attach(main, page, photo);
        ((ViewGroup) slots.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, slots.getChildCount());
        assertTrue(photo.exists());
    }

    @Test
    public void feedbackSentAgainAfterTheNetworkDroppedMidUploadCarriesEveryPicture() throws Exception {
        MainActivity main = openMine();
        SuggestFragment page = openFeedback(main);
        attach(main, page, smallPicture("one.png"));
        attach(main, page, smallPicture("two.png"));
        type(page, R.id.et_suggest, "Sync stops");
        page.requireView().findViewById(R.id.btn_submit).performClick();
        // the network drops once the first picture is up and answered
        File uploads = new File(s.dir, "files/feedback");
        // Polls up to 200 times at 25 ms each, about 5 s, until the server has stored exactly one
        // picture.
        for (int i = 0; i < 200 && !(uploads.isDirectory() && uploads.list().length == 1); i++) {
            Thread.sleep(25);
        }
        // Gives the server time to answer that upload before it is stopped.
        Thread.sleep(300);
        s.server.stop();
        // The failed send shows a dialog with a hint title.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title) != null);
        // A new server over the same directory keeps the picture that was already stored.
        s.server = AppTestSupport.startServer(s.dir);
        click(page, R.id.btn_submit);
        waitFor(() -> s.stateHas("Sync stops"));
        JsonObject sent = JsonParser.parseString(s.state()).getAsJsonObject()
                .getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The feedback sent on the retry carries both pictures, including the one uploaded before
        // the drop.
        assertTrue(sent.has("feedbackImg1"));
        assertTrue(sent.has("feedbackImg2"));
    }

    @Test
    public void feedbackSendsTheTextTheAccountAndACompressedPicture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        Bitmap noise = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        // Random pixels from a fixed seed compress badly, so the JPEG at quality 100 stays above
        // the 200 KB size the page compresses from, and it is the same picture on every run.
        for (int y = 0; y < 1000; y++) {
            for (int x = 0; x < 1000; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(photo.length() > 200 * 1024);

        MainActivity main = openMine();
        SuggestFragment page = openFeedback(main);
        attach(main, page, photo);

        type(page, R.id.et_suggest, "The battery label lags");
        click(page, R.id.btn_submit);
        waitFor(() -> s.stateHas("The battery label lags"));
        JsonObject sent = JsonParser.parseString(s.state()).getAsJsonObject()
                .getAsJsonArray("feedback").get(0).getAsJsonObject();
        // With no contact typed, the account is sent as the contact.
        assertEquals(MineTestSupport.ACCOUNT, sent.get("contactWay").getAsString());
        // The picture's URL path is resolved under the server's directory to find the stored file.
        File uploaded = new File(s.dir, Uri.parse(sent.get("feedbackImg1").getAsString()).getPath());
        assertTrue(uploaded.length() < photo.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploaded.getPath(), bounds);
        // Decoding only the bounds is enough to learn the encoded format.
        assertEquals("image/jpeg", bounds.outMimeType);
        // After a successful send the page goes back to Mine.
        waitFor(() -> shown(main) instanceof MineFragment);
    }
}
