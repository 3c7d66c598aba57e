/*
 * Drives the Mine tab's user-info screen end to end under Robolectric, against the backend that
 * MineTestSupport serves. The tests cover picking and cropping an avatar, filling the pickers,
 * saving, leaving with and without edits, and resetting the password. Each test starts from setUp,
 * which signs the account up, clears the update flag and opens the main screen on its Mine tab,
 * kept in main. The helpers open the user-info screen, feed a result back to the activity the
 * fragment started for a result, click a view found by its text, and fetch the newest popup.
 * Checks read the saved profile back through RestClient and the local database.
 */
package com.kl.mintti.fragment.mine;

import static com.kl.mintti.AppTestSupport.click;
import static com.kl.mintti.AppTestSupport.clickDialog;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.nextStarted;
import static com.kl.mintti.AppTestSupport.string;
import static com.kl.mintti.AppTestSupport.text;
import static com.kl.mintti.AppTestSupport.type;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.mine.MineTestSupport.openMine;
import static com.kl.mintti.fragment.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.view.dialog.CommonSelectDialog;
import com.kl.common_base.view.picker.pop.DatePickerPopView;
import com.kl.common_base.view.picker.pop.NumberPickerPopView;
import com.kl.common_base.view.picker.pop.StringPickerPopView;
import com.kl.mintti.AppTestSupport;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.fragment.login.ResetPwdFragment;
import com.kl.mintti.fragment.mine.userinfo.UserInfoFragment;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** User info (avatar, pickers, save, leaving with changes), reset password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * The activity each test works in. setUp opens it on the Mine tab, and the offline test
     * reopens it after its edit to the stored row.
     */
    private MainActivity main;

    /**
     * Its before() also marks the disclaimer read and the guide as not to be shown, before setUp
     * runs.
     */
    @Rule
    public final MineTestSupport s = new MineTestSupport();

    @Before
    public void setUp() throws Exception {
        // Signing up comes first, so the Mine page opens with a signed-in user and a stored
        // profile.
        s.signUp();
        // Cleared before openMine, since a main screen opened while this flag is set offers an
        // update (see UpdatesTest), and that dialog would sit over the Mine page.
        com.kl.common_base.data.sp.SpManager.setIsCheckApkUpdate(false);
        main = openMine();
    }

    /**
     * Clicks the user-info row on the Mine page and returns whatever the Mine container shows
     * next; the cast throws if navigation went anywhere else.
     */
    private UserInfoFragment openUserInfo() {
        click(shown(main), R.id.cl_user_info);
        return (UserInfoFragment) shown(main);
    }

    /** Runs the activity the fragment asked for and hands its result back. */
    private void answer(Intent result) {
        // Pops the oldest pending start-for-result, so calls must follow the order in which the
        // fragment started activities.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Handing back the same intent lets Robolectric find the request code, so the fragment's
        // result handler runs.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals the given text, not just the
     * first one; the picker popups' confirm button is reached this way by its label.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static PopupWindow popup() {
        // The popup shown most recently, which is the picker opened by the last row click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void userInfoCropsTheAvatarAndSavesTheProfileToTheStandIn() throws Exception {
        // A 600 by 400 red PNG in the cache directory serves as the picked photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoFragment info = openUserInfo();

        // The avatar row opens a dialog, and its local-pick item starts an activity for a result,
        // which answer() fills with the photo's URI.
        click(info, R.id.cl_face);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_select).performClick();
        answer(new Intent().setData(Uri.fromFile(photo)));
        // The picked photo makes the fragment start uCrop for a result; the request is popped here
        // and its intent reused to build the crop screen.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView cropView = cropScreen.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // uCrop loads the bitmap asynchronously, so the crop menu is clicked only once the image
        // view holds it.
        waitFor(() -> cropView.getCropImageView().getViewBitmap() != null);
        shadowOf(cropScreen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(cropScreen::isFinishing);
        // Returns the crop screen's own result code and intent to main, as the system would when
        // it finishes.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        idle();
        Bitmap face = BitmapFactory.decodeFile(FileUtils.getCropFaceFile(main).getPath());
        // 400 by 400: a square crop of the 600 by 400 source keeps its shorter side.
        assertEquals(400, face.getWidth());
        assertEquals(400, face.getHeight());

        type(info, R.id.et_nickname, "Ann B");
        // Each picker row opens a popup; the value is set on its picker view directly and
        // confirmed by the OK label.
        click(info, R.id.cl_stature);
        ((NumberPickerPopView) popup()).getNumberPickerView().setSelectedItem(170);
        clickText(popup().getContentView(), string(R.string.picker_ok));
        click(info, R.id.cl_gender);
        ((StringPickerPopView) popup()).getStringPickerView().setSelectedIndex(1);
        clickText(popup().getContentView(), string(R.string.picker_ok));
        click(info, R.id.cl_birth);
        ((DatePickerPopView) popup()).getDatePickerView().setSelectedItem(1990, 5, 3);
        clickText(popup().getContentView(), string(R.string.picker_ok));
        // The height gets "cm" appended: 170 shows as 170cm.
        assertEquals("170cm", text(info.requireView(), R.id.tv_stature));

        // ll_right saves; the avatar upload and profile update run in the background, hence the
        // polling that follows.
        click(info, R.id.ll_right);
        UserInfo[] remote = new UserInfo[1];
        // Polls the served profile until it carries a face URL, keeping the last answer in
        // remote[0] for the checks below.
        waitFor(() -> !StringUtils.isEmpty((remote[0] = RestClient.getUserDesc().blockingLast().getData()).getFace()));
        assertEquals("Ann B", remote[0].getNickname());
        assertEquals(170, remote[0].getHeight());
        assertEquals(1, remote[0].getGender());
        assertEquals("1990-5-3", text(info.requireView(), R.id.tv_birth));
        // The backend holds the birthday in the ISO form DateUtils makes from the shown text.
        assertEquals(DateUtils.toFormatIsoBirthday("1990-5-3"), remote[0].getBirthday());
        // The face URL's path is taken relative to the served directory, so the uploaded file is
        // found under s.dir and compared by md5 with the local crop.
        File uploaded = new File(s.dir, Uri.parse(remote[0].getFace()).getPath());
        assertEquals(FileUtils.getFileMd5(FileUtils.getCropFaceFile(main)), FileUtils.getFileMd5(uploaded));
        // The local database may lag behind the backend, so it is polled until it has the same
        // face URL.
        waitFor(() -> remote[0].getFace().equals(DbManager.queryUserInfoSync(s.user.getUserId()).getFace()));

        // Back from the saved screen returns to the Mine page, which now shows the new nickname.
        main.onBackPressed();
        idle();
        Fragment mine = shown(main);
        assertTrue(mine instanceof MineFragment);
        assertEquals("Ann B", text(mine.requireView(), R.id.tv_user_name));
    }

    @Test
    public void leavingUserInfoAsksOnlyAfterAChange() throws Exception {
        // With no edit, back leaves at once, with no dialog.
        openUserInfo();
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof MineFragment);

        UserInfoFragment info = openUserInfo();
        // One changed field is enough to make back ask.
        type(info, R.id.et_nickname, "Ann B");
        main.onBackPressed();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonSelectDialog && ask.isShowing());
        assertEquals(string(R.string.save_info_changed_or_not),
                ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // Cancel leaves without saving: the Mine page returns and the backend nickname stays
        // empty.
        ask.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(shown(main) instanceof MineFragment);
        assertEquals("", RestClient.getUserDesc().blockingLast().getData().getNickname());
    }

    @Test
    public void nicknameTypedOverAStoredProfileWithoutOneAsksToSave() throws Exception {
        // offline, so the Mine page keeps the stored profile, which has no nickname
        s.server.stop();
        UserInfo stored = DbManager.queryUserInfoSync(s.user.getUserId());
        // A null nickname in the local row; typing over it must still count as a change and raise
        // the save dialog.
        stored.setNickname(null);
        DbManager.updateUserInfo(stored);
        // Reopened so the Mine page reads the edited row rather than the one already shown.
        main = openMine();
        UserInfoFragment info = openUserInfo();
        type(info, R.id.et_nickname, "Ann B");
        main.onBackPressed();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonSelectDialog && ask.isShowing());
    }

    @Test
    public void resetPasswordFromUserInfoSignsOutWithTheNewPassword() throws Exception {
        UserInfoFragment info = openUserInfo();
        click(info, R.id.cl_change_pwd);
        Fragment reset = shown(main);
        assertTrue(reset instanceof ResetPwdFragment);
        // Opened from the profile, the reset screen gets isLogIn false.
        assertFalse(reset.requireArguments().getBoolean("isLogIn"));

        type(reset, R.id.et_phone_email, MineTestSupport.ACCOUNT);
        click(reset, R.id.btn_get_confirm_code);
        // The code request is seen through the backend's state file, which then holds a resetpwd
        // entry for the account; only after that is the code typed.
        waitFor(() -> s.stateHas("resetpwd:" + MineTestSupport.ACCOUNT));
        type(reset, R.id.et_confirm_code, "123456");
        type(reset, R.id.et_new_password, "newpass1");
        click(reset, R.id.btn_confirm);
        // Confirming the result dialog signs out to LoginActivity, and the new password then signs
        // in against the backend.
        clickDialog(R.id.btn_ok);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(RestClient.signin(MineTestSupport.ACCOUNT, "newpass1").blockingLast().getData());
    }
}
