/*
 * Lets the user change their account password through two masked fields, two eye icons that toggle
 * whether each field shows plain text, and a confirm button. Each icon's selected state decides
 * its field's display mode: onBindView applies that state once, and the click handlers flip it.
 * The confirm handler trims and checks both inputs locally, then calls RestClient.modifyPassword
 * and reacts to the returned status. The view fields are filled by
 * ChangePasswordFragment_ViewBinding, which also routes clicks to the three handlers.
 */
package com.kl.mintti.fragment.mine.userinfo;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.mintti.R;
import com.kl.mintti.databinding.MineFragmentChangePwdBinding;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordFragment extends BaseFragmentWhiteToolbar<MineFragmentChangePwdBinding> {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.iv_old_visible)
    ImageView ivOldVisible;
    @BindView(R.id.iv_new_visible)
    ImageView ivNewVisible;
    @BindView(R.id.btn_change_confirm)
    Button btnConfirm;

    /**
     * Passes an empty arguments Bundle, so the fragment takes no parameters.
     */
    public static ChangePasswordFragment newInstance() {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MineFragmentChangePwdBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        // The last argument is false because the fragment machinery attaches the returned root
        // view itself.
        return MineFragmentChangePwdBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
        // A selected icon means plain text and an unselected icon means masked, and the
        // new-password field below follows the same rule.
        if (ivOldVisible.isSelected()) {
            etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            LoggerUtil.d("默认密码可见");
        } else {
            etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            LoggerUtil.d("默认密码不可见");
        }
        if (ivNewVisible.isSelected()) {
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @OnClick(R.id.iv_old_visible)
    public void onOldVisibleClicked() {
        // Flips the icon's selected state and the field's mode together, so the two always match.
        if (ivOldVisible.isSelected()) {
            ivOldVisible.setSelected(false);
            etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivOldVisible.setSelected(true);
            etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Replacing the transformation method resets the cursor, so this moves it back to the end
        // of the text. For example, after typing "abc1" the cursor returns to index 4.
        etOldPwd.setSelection(etOldPwd.getText().toString().length());
    }

    @OnClick(R.id.iv_new_visible)
    public void onNewVisibleClicked() {
        if (ivNewVisible.isSelected()) {
            ivNewVisible.setSelected(false);
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivNewVisible.setSelected(true);
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end, as for the old-password field.
        etNewPwd.setSelection(etNewPwd.getText().toString().length());
    }

    @OnClick(R.id.btn_change_confirm)
    public void onBtnChangeConfirmClicked() {
        // Trimming drops leading and trailing spaces, so " abc1 " is validated and sent as "abc1".
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();

        // If either field is empty, the handler returns without showing any hint.
        if (StringUtils.isEmpty(oldPwd) || StringUtils.isEmpty(newPwd)) {
            return;
        }

        // The old password must also pass StringUtils.checkPassword, so a malformed old password
        // is rejected before any request is sent.
        if (!StringUtils.checkPassword(oldPwd)) {
            showHint(R.string.input_correct_old_pwd);
            return;
        }

        if (!StringUtils.checkPassword(newPwd)) {
            showHint(R.string.mine_password_is_too_simple);
            return;
        }

        // The comparison uses the trimmed values, so "abc1" and " abc1" count as the same
        // password.
        if (oldPwd.equals(newPwd)) {
            showHint(R.string.new_pwd_same_as_old_pwd);
            return;
        }

        // The subscription is disposed when the fragment's view is destroyed, so no result reaches
        // views that have already been unbound. The request runs on the io scheduler, and the
        // result is handled on the main thread because it shows a toast and navigates.
        RestClient.modifyPassword(oldPwd, newPwd)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseResult<Object>>() {
                    @Override
                    public void accept(ResponseResult<Object> objectResponseResult) throws Exception {
                        int status = objectResponseResult.getStatus();
                        LoggerUtil.d("status = " + status + " msg = " + objectResponseResult.getMsg());
                        // Success shows a toast and pops back, and a wrong old password shows a
                        // hint. Any other status is only logged.
                        if (status == Constants.STATUS_SUCCESS) {
                            ToastUtil.showShortToast(StringUtils.getString(R.string.modify_success));
                            getNavController().navigateUp();
                        } else if (status == Constants.STATUS_CONFIRM_PASSWORD_ERROR) {
                            showHint(StringUtils.getString(R.string.incorrect_old_password));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network failure is logged and shown to the user.
                        LoggerUtil.d("throwable = " + throwable.getMessage());
                        // The throwable's raw message is what the user sees.
                        showHint(throwable.getMessage());
                    }
                });
    }

    /**
     * Supplies the title and the back arrow for the toolbar managed by the base class.
     */
    @Override
    public int getToolbarTitle() {
        return R.string.personal_change_pwd;
    }

    @Override
    public boolean isShowBack() {
        return true;
    }
}
