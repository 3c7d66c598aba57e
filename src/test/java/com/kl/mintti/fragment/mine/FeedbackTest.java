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
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kl.common_base.data.sp.SpManager;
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

    @Test
    public void feedbackSendsTheTextTheAccountAndACompressedPicture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        Bitmap noise = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 1000; y++) {
            for (int x = 0; x < 1000; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(photo.length() > 200 * 1024);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = openMine();
        click(shown(main), R.id.cl_problems_suggestion);
        SuggestFragment page = (SuggestFragment) shown(main);
        click(page, R.id.iv_add_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        LinearLayout slots = page.requireView().findViewById(R.id.ll_container_img);
        waitFor(() -> slots.getChildCount() == 1 && ((android.widget.ImageView) ((LinearLayout) slots.getParent())
                .findViewById(R.id.iv_problem)).getDrawable() != null);

        type(page, R.id.et_suggest, "The battery label lags");
        click(page, R.id.btn_submit);
        waitFor(() -> s.stateHas("The battery label lags"));
        JsonObject sent = JsonParser.parseString(s.state()).getAsJsonObject()
                .getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals(MineTestSupport.ACCOUNT, sent.get("contactWay").getAsString());
        File uploaded = new File(s.dir, Uri.parse(sent.get("feedbackImg1").getAsString()).getPath());
        assertTrue(uploaded.length() < photo.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploaded.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        waitFor(() -> shown(main) instanceof MineFragment);
    }
}
