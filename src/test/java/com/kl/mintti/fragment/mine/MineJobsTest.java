/*
 * Checks the Mine page and the pages it opens against the test server in the rule: the profile
 * shown and sign-out, My collection and how it queries again, the FAQ list, and the disclaimer
 * reached from sign-up. Tests that need an account sign up first. The collection tests insert
 * favourite records straight into the database, before or after the page opens. They then send the
 * sticky event that makes the page query again.
 */
package com.kl.mintti.fragment.mine;

import static com.kl.mintti.AppTestSupport.click;
import static com.kl.mintti.AppTestSupport.clickDialog;
import static com.kl.mintti.AppTestSupport.dialogShowing;
import static com.kl.mintti.AppTestSupport.idle;
import static com.kl.mintti.AppTestSupport.nextStarted;
import static com.kl.mintti.AppTestSupport.shown;
import static com.kl.mintti.AppTestSupport.string;
import static com.kl.mintti.AppTestSupport.text;
import static com.kl.mintti.AppTestSupport.waitFor;
import static com.kl.mintti.fragment.mine.MineTestSupport.openMine;
import static com.kl.mintti.fragment.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.kl.common_base.base.BaseApplication;
import com.kl.common_base.bean.RecordEntity;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.ChangePatientNameEvent;
import com.kl.common_base.event.ChangeUserInfoEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.mintti.R;
import com.kl.mintti.activity.LoginActivity;
import com.kl.mintti.activity.MainActivity;
import com.kl.mintti.adapter.ExpandableItemAdapter;
import com.kl.mintti.entity.AnswerEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine page, My collection, the FAQ and the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    @Rule
    public final MineTestSupport s = new MineTestSupport();

    @Before
    public void setUp() throws Exception {
        SpManager.setIsCheckApkUpdate(false);
    }

    @Test
    public void minePageShowsTheStandInProfileAndSignOutKeepsOnlyTheAccount() throws Exception {
        s.signUp();
        UserInfo remote = new UserInfo();
        remote.setNickname("Ann");
        // The nickname changes on the server before the main screen opens, so the Mine page must
        // fetch it. blockingLast waits until the call completes.
        RestClient.updateUserDesc(remote).blockingLast();

        MainActivity main = openMine();
        Fragment mine = shown(main);
        TextView name = mine.requireView().findViewById(R.id.tv_user_name);
        waitFor(() -> "Ann".equals(name.getText().toString()));
        assertEquals(MineTestSupport.ACCOUNT, text(mine.requireView(), R.id.tv_user_account));
        // The fetched profile is also written to the local database.
        assertEquals("Ann", DbManager.queryUserInfoSync(s.user.getUserId()).getNickname());

        click(mine, R.id.cl_sign_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.dialog_confirm_signout),
                ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        clickDialog(R.id.btn_ok);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Sign-out keeps the last account but clears the user id, the signed-in flag and the
        // token.
        assertEquals(MineTestSupport.ACCOUNT, SpManager.getLastAccount());
        assertEquals("", SpManager.getUserId());
        assertFalse(SpManager.getIsSignin());
        assertEquals("", BaseApplication.getToken());
    }

    @Test
    public void minePageOpenedAfterAnEarlierProfileChangeShowsTheProfile() throws Exception {
        s.signUp();
        // a profile saved on an earlier main screen of this run left its sticky change behind
        EventBusUtil.sendStickyEvent(new ChangeUserInfoEvent("event_change_user_info"));
        // The Mine page must still fill in the account even though this change was posted before
        // the page existed.
        MainActivity main = openMine();
        waitFor(() -> MineTestSupport.ACCOUNT.equals(text(shown(main).requireView(), R.id.tv_user_account)));
    }

    /** A recording kept in the collection, made this many hours ago. */
    private static RecordEntity collected(int hoursAgo) {
        RecordEntity record = new RecordEntity();
        // Two hours ago is now minus 7,200,000 ms. The long literal makes the product long, so a
        // large hoursAgo cannot overflow int.
        record.setCreateTime(DateUtils.getISO8601Time(System.currentTimeMillis() - hoursAgo * 3600_000L));
        // Each age gets its own md5, so two collected records differ.
        record.setFileMd5("md5-" + hoursAgo);
        record.setFavorite(1);
        DbManager.insertRecord(record);
        return record;
    }

    private static RecyclerView openCollection(MainActivity main) throws InterruptedException {
        click(shown(main), R.id.cl_collect);
        RecyclerView rows = shown(main).requireView().findViewById(R.id.rl_my_collection);
        // Waits for the single collected row to be laid out and for no dialog to be showing.
        waitFor(() -> rows.getChildCount() == 1 && !dialogShowing());
        return rows;
    }

    @Test
    public void collectionRequeryChangesTheShownListOnlyOnTheMainThread() throws Exception {
        s.signUp();
        collected(2);
        RecyclerView rows = openCollection(openMine());
        collected(1);
        // This sticky event makes the collection page query the database again.
        EventBusUtil.sendStickyEvent(new ChangePatientNameEvent("event_disconnected", true));
        // the query runs on an io thread meanwhile; the main thread may lay out or tap the rows
        for (int i = 0; i < 40 && rows.getAdapter().getItemCount() == 1; i++) {
            Thread.sleep(25);
        }
        // Thread.sleep runs nothing queued on the main looper. The count still being 1 after up to
        // a second shows that the new list is not handed to the adapter from the io thread.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The second record appears once the main thread runs the queued update.
        waitFor(() -> rows.getChildCount() == 2);
    }

    @Test
    public void collectionRequeryThatFindsNothingLeavesNoRow() throws Exception {
        s.signUp();
        RecordEntity record = collected(1);
        MainActivity main = openMine();
        RecyclerView rows = openCollection(main);
        // Un-favouriting the only record means the next query finds nothing.
        record.setFavorite(0);
        DbManager.updateRecord(record);
        EventBusUtil.sendStickyEvent(new ChangePatientNameEvent("event_disconnected", true));
        // Both the empty view showing and the stale row being removed are required.
        waitFor(() -> shown(main).requireView().findViewById(R.id.ll_no_collection).getVisibility() == View.VISIBLE);
        waitFor(() -> rows.getChildCount() == 0);
    }

    @Test
    public void faqOpensOneAnswerAtATime() {
        s.signUp();
        MainActivity main = openMine();
        click(shown(main), R.id.cl_faq);
        Fragment faq = shown(main);
        RecyclerView list = faq.requireView().findViewById(R.id.rl_problem);
        ExpandableItemAdapter adapter = (ExpandableItemAdapter) list.getAdapter();
        // Three questions, all collapsed.
        assertEquals(3, adapter.getItemCount());

        // Opening question 0 inserts its answer at position 1, which makes 4 items: the first
        // question, its answer, then the second and third questions.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(string(R.string.answer_1), ((AnswerEntity) adapter.getData().get(1)).getAnswer());
        // Position 2 is now the second question. Opening it closes the first answer, so the count
        // stays at 4 and answer 2 sits at position 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(4, adapter.getItemCount());
        assertEquals(string(R.string.answer_2), ((AnswerEntity) adapter.getData().get(2)).getAnswer());
    }

    @Test
    public void disclaimerFromSignUpShowsItsTitleAndText() {
        // The login screen is built without signing in, and the disclaimer is reached through the
        // sign-up page's agreement link.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(shown(login, R.id.nav_login_fragment), R.id.tv_signup_now);
        click(shown(login, R.id.nav_login_fragment), R.id.tv_user_agreement);
        Fragment page = shown(login, R.id.nav_login_fragment);
        assertTrue(page instanceof DisclaimerFragment);
        assertEquals(string(R.string.disclaimer),
                text(page.requireView(), R.id.tv_toolbar_title));
        assertEquals(string(R.string.disclaimer_content),
                text(page.requireView(), R.id.tv_content));
    }
}
