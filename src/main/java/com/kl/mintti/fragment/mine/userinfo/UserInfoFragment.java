/*
 * Lets the user edit their profile: avatar, nickname, gender, birthday, height and weight. The
 * profile comes from the fragment arguments, or from the local database when the arguments hold
 * none. Each picker and the nickname watcher write straight into the shared mUserInfo and set
 * isInfoChanged; a new avatar also sets isFaceChanged. The avatar path goes from the
 * camera-permission check to a source dialog, then the gallery or camera, then a crop step whose
 * result onActivityResult shows. Saving starts from the toolbar button or the back-press dialog:
 * it uploads the cropped face file first when it changed, then sends the profile, stores it
 * locally and posts a change event.
 */
package com.kl.mintti.fragment.mine.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.kl.common_base.base.BaseFragment;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.event.ChangeUserInfoEvent;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.net.entity.UserInfo;
import com.kl.common_base.net.utils.NetworkUtils;
import com.kl.common_base.utils.DateUtils;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.JsonUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.PhotoUtils;
import com.kl.common_base.utils.ScreenUtil;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.view.dialog.AppDialogManager;
import com.kl.common_base.view.dialog.CommonDialog;
import com.kl.common_base.view.dialog.CommonSelectDialog;
import com.kl.common_base.view.picker.pop.DatePickerPopView;
import com.kl.common_base.view.picker.pop.NumberPickerPopView;
import com.kl.common_base.view.picker.pop.StringPickerPopView;
import com.kl.mintti.R;
import com.kl.mintti.databinding.MineFragmentUserInfoBinding;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class UserInfoFragment extends BaseFragment<MineFragmentUserInfoBinding> implements View.OnClickListener {

    /**
     * Stores the profile under "bundle_user_info", the key onBindView reads back; passing null
     * makes onBindView load the profile from the database instead.
     */
    public static UserInfoFragment newInstance(UserInfo userInfo) {

        Bundle args = new Bundle();
        args.putSerializable("bundle_user_info", userInfo);
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.circle_iv)
    CircleImageView mImgFace;
    @BindView(R.id.cl_face)
    ConstraintLayout clFace;
    @BindView(R.id.et_nickname)
    EditText etNickName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.cl_gender)
    ConstraintLayout clGender;
    @BindView(R.id.cl_birth)
    ConstraintLayout clBirth;
    @BindView(R.id.cl_stature)
    ConstraintLayout clStature;

    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_stature)
    TextView tvStature;
    @BindView(R.id.cl_weight)
    ConstraintLayout clWeight;
    @BindView(R.id.cl_change_pwd)
    ConstraintLayout clChangePwd;

    /**
     * Built on first use in clFaceOnClick and reused afterwards; its two items send their clicks
     * to this fragment's onClick.
     */
    private CommonDialog mSelectDialog = null;
    /**
     * Each picker pop-up is created on its first show and kept; a tap while one is already visible
     * returns early without rebuilding its items.
     */
    private StringPickerPopView sexPopView;
    private DatePickerPopView datePickerPopView;
    private NumberPickerPopView weightPopView;
    private NumberPickerPopView heightPopView;
    /**
     * The profile being edited; pickers and the nickname watcher change it in place, and saving
     * sends this same object.
     */
    private UserInfo mUserInfo;
    private CommonSelectDialog saveDialog;
    /**
     * Set by any edit, and cleared after a save attempt or in onDestroy; onBackPressed uses it to
     * decide whether to ask about saving.
     */
    private boolean isInfoChanged = false;
    /**
     * Set only when a cropped image is shown, and it tells saveUserInfo to upload the crop file
     * before the profile; nothing in this class clears it once set.
     */
    private boolean isFaceChanged = false;

    /**
     * The gallery and camera codes are handled in the same onActivityResult as UCrop.REQUEST_CROP,
     * so the three must stay distinct.
     */
    private static final int REQUEST_SELECT_IMAGE = 12;
    private static final int REQUEST_CAMERA = 13;

    /**
     * The camera output file, created once by createTempFile and reused for later photos;
     * onActivityResult rebuilds its URI from this field.
     */
    private File mTempFaceFile;

    /**
     * Holds the running face upload so a new save can dispose it before starting another.
     */
    private Disposable uploadFaceDisposable = null;

    @Override
    protected int getRightString() {
        return R.string.save;
    }

    @Override
    public int getToolbarTitle() {
        return R.string.personal_info;
    }

    @Override
    protected boolean isEventBusRegister() {
        return true;
    }

    @Override
    protected boolean isShowRight() {
        return true;
    }

    @Override
    public boolean isShowBack() {
        // The back arrow shows only when ScreenUtil.isLandscrape() returns false.
        return !ScreenUtil.isLandscrape();
    }

    @Override
    protected void onRightClicked() {
        saveUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turned on here and off in onPause, so the unsaved-changes prompt in onBackPressed
        // applies while this fragment is in front.
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    protected MineFragmentUserInfoBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MineFragmentUserInfoBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

        // Also set here, so back handling is active before the first onResume.
        setDispatcherBackPress(true);

        Bundle bundle = getArguments();
        // newInstance always sets arguments, so the bundle is expected to be non-null here.
        mUserInfo = (UserInfo) bundle.getSerializable("bundle_user_info");
        if (mUserInfo == null) {
            // Falls back to the stored copy for the user id kept in SpManager.
            mUserInfo = DbManager.queryUserInfoSync(SpManager.getUserId());
        }
        initUserINfo(mUserInfo);

        clFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is requested only when it is missing: a reminder dialog comes
                // first, and its button starts the system request. A refusal shows a toast and no
                // source dialog. The gallery choice also sits behind this camera check.
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                    AppDialogManager.getInstance().showPermissionRemindDialog(getContext(), StringUtils.getString(R.string.permission_remind_for_camera),
                            new AppDialogManager.DialogClickCallback() {
                                @Override
                                public void onClick() {
                                    rxPermissions.request(Manifest.permission.CAMERA)
                                            .subscribe(granted -> {
                                                if (granted) {
                                                    clFaceOnClick();
                                                } else {
                                                    ToastUtil.showLongToast(getString(R.string.no_calma_permission));
                                                }
                                            });
                                }
                            });
                } else {
                    clFaceOnClick();
                }
            }
        });
        // The text initUserINfo put in the field (the "user" placeholder for an empty nickname) is
        // skipped, so only an edit counts as a change.
        RxTextView.textChanges(etNickName).skipInitialValue().subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                String newNickName = charSequence.toString();
                // The entered text is compared with the model rather than the previous text; text
                // that equals the model value leaves the flag and model as they are.
                if (mUserInfo != null && !newNickName.equals(mUserInfo.getNickname())) {
                    isInfoChanged = true;
                    mUserInfo.setNickname(newNickName);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

    }

    private void initUserINfo(UserInfo userInfo) {
        // The cropped face file from an earlier crop, if it decodes, is the placeholder while the
        // server URL loads. With no URL it is passed in directly, with the default drawable as the
        // fallback.
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getCropFaceFile(getContext()).getAbsolutePath());
        String faceUrl = userInfo.getFace();
        if (StringUtils.isEmpty(faceUrl)) {
            PhotoUtils.loadImage(getContext(), bitmap, mImgFace, R.drawable.mine_default_face);
        } else if (bitmap != null) {
            PhotoUtils.loadImage(getContext(), StringUtils.removeEscape(faceUrl), mImgFace, new BitmapDrawable(bitmap));
        } else {
            PhotoUtils.loadImage(getContext(), StringUtils.removeEscape(faceUrl), mImgFace, R.drawable.mine_default_face);
        }

        String nickName = userInfo.getNickname();
        if (TextUtils.isEmpty(nickName)) {
            nickName = "user";
        }

        etNickName.setText(nickName);
        // Puts the cursor after the last character of the nickname.
        if (!TextUtils.isEmpty(etNickName.getText()) && etNickName.length() > 0) {
            etNickName.setSelection(etNickName.length());
        }
        // Gender code 0 shows male, and any other value shows female.
        tvGender.setText(userInfo.getGender() == 0 ? R.string.gender_male : R.string.gender_female);
        String birth = userInfo.getBirthday();
        LoggerUtil.d(birth);
        // With no stored birthday, today's date is shown in the same format; showBirthdayPop later
        // parses this label back into numbers.
        if (TextUtils.isEmpty(birth)) {
            tvBirth.setText(DateUtils.getFormarBirthday(DateUtils.getISO8601Time(System.currentTimeMillis())));
        } else {
            tvBirth.setText(DateUtils.getFormarBirthday(birth));
        }
        // The labels end in "cm" and "kg", and showHeightPop and showWeightPop cut at these
        // suffixes to read the numbers back, so this format must match them.
        tvStature.setText(userInfo.getHeight() + "cm");
        tvWeight.setText(userInfo.getWeight() + "kg");
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 头像修改
     */
    public void clFaceOnClick() {

        // Built once; later taps reuse the same dialog.
        if (mSelectDialog == null) {
            mSelectDialog = new CommonDialog.Builder(getActivity())
                    .setView(R.layout.mine_dialog_select_face)
                    .addViewOnClickListener(R.id.tv_local_select, this)
                    .addViewOnClickListener(R.id.tv_take_photo, this)
                    .setWidth(SizeUtils.dp2px(250f))
                    .setHeight(SizeUtils.dp2px(100f))
                    .setCanceledOnTouchOutside(true)
                    .build();
        }
        mSelectDialog.show();
    }

    @OnClick(R.id.cl_gender)
    public void clGenderOnClick() {
        showGenderPop();
    }

    @OnClick(R.id.cl_birth)
    public void clBirthOnClick() {
        showBirthdayPop();
    }

    @OnClick(R.id.cl_stature)
    public void clStatureOnClick() {
        showHeightPop();
    }

    @OnClick(R.id.cl_weight)
    public void clWeightOnClick() {
        showWeightPop();
    }

    @OnClick(R.id.cl_change_pwd)
    public void clChangePwdOnClick() {
        getNavController().navigate(R.id.action_userInfoFragment_to_resetPwdFragment2);
    }

    /**
     * 弹窗的点击
     */
    @Override
    public void onClick(View view) {

        // The gallery pick returns a content URI under REQUEST_SELECT_IMAGE, which goes on to
        // cropping.
        if (view.getId() == R.id.tv_local_select) {
            LoggerUtil.d("从相册选取");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_SELECT_IMAGE);
            mSelectDialog.dismiss();
        } else if (view.getId() == R.id.tv_take_photo) {
            // 跳转到系统相机
            LoggerUtil.d("拍照");
            // The output file must exist before its URI is put into the camera intent.
            createTempFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android7.0及以上要设置成Content URI
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.kl.mintti", mTempFaceFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                Uri uri = Uri.fromFile(mTempFaceFile);
                //设置系统相机拍摄照片完成后图片文件的存放地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // Read access is added in both branches; on 7.0+ it joins the write flag set just
            // before.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
            mSelectDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing result or URI is ignored, so a cancelled pick changes nothing.
                if (data != null && data.getData() != null) {
                    Uri contentUri = data.getData();
                    LoggerUtil.d("image", contentUri.toString());
                    cropImg(contentUri);
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                LoggerUtil.d("拍照成功回调");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(getContext(), "com.kl.mintti", mTempFaceFile);
                    LoggerUtil.d("contentUri", contentUri.getPath());
                    cropImg(contentUri);
                } else {
                    cropImg(Uri.fromFile(mTempFaceFile));
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            LoggerUtil.d("UCrop.REQUEST_CROP");
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = UCrop.getOutput(data);
                LoggerUtil.d("剪裁成功");
                //显示图片
                setImgFace(resultUri);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                LoggerUtil.d("crop error : " + cropError.getMessage());
            }
        }
    }

    /**
     * 创建保存图片的临时文件
     */
    private void createTempFile() {
        // Created only once, so each photo overwrites the same file.
        if (mTempFaceFile == null) {
            mTempFaceFile = FileUtils.createFaceFile(getContext());
        }
    }

    /**
     * 剪裁图片
     */
    private void cropImg(Uri srcUri) {
        // The crop writes to the file from createCropFaceTempFile; saveUserInfo and initUserINfo
        // both read the face from FileUtils.getCropFaceFile.
        Uri cropUri = Uri.fromFile(FileUtils.createCropFaceTempFile(getContext()));
        PhotoUtils.cropFace(getActivity(), this, srcUri, cropUri);
    }

    /**
     * 设置选择的图片
     */
    private void setImgFace(Uri imageUri) {
        // Decodes the crop result and sets it on the view after clearing what the image loader had
        // put there; the stream is closed by try-with-resources. If opening fails, neither flag is
        // set.
        try (InputStream in = requireActivity().getContentResolver().openInputStream(imageUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            PhotoUtils.clearImage(getContext(), mImgFace);
            mImgFace.setImageBitmap(bitmap);
            isInfoChanged = true;
            isFaceChanged = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showGenderPop() {
        if (sexPopView == null) {
            sexPopView = new StringPickerPopView(getActivity());
        }
        sexPopView.setTopLineVisible(false);
        if (sexPopView.isShowing()) {
            return;
        }
        sexPopView.show();
        sexPopView.getStringPickerView().setLabel(StringUtils.getString(R.string.personal_gender));

        // Index 0 is male and 1 is female, matching the gender code stored in the model.
        List<String> list = Arrays.asList(StringUtils.getString(R.string.personal_male), StringUtils.getString(R.string.personal_famale));
        sexPopView.getStringPickerView().setItems(list);
        sexPopView.getStringPickerView().setSelectedIndex(0);
        sexPopView.setPickerPopViewListener(position -> {
            LoggerUtil.d(position);
            boolean isFemale = false;
            // The current choice is read from the label: any text other than the gender_male
            // string counts as female. Picking the index that matches leaves everything unchanged.
            String stringSex = tvGender.getText().toString();
            if (!stringSex.equals(StringUtils.getString(R.string.gender_male))) {
                isFemale = true;
            }
            if (position != (isFemale ? 1 : 0)) {
                tvGender.setText(StringUtils.getString(position == 0 ? R.string.personal_male : R.string.personal_famale));
                mUserInfo.setGender(position);
                isInfoChanged = true;
            }
        });
    }

    private void showBirthdayPop() {

        Calendar calendar = Calendar.getInstance();

        if (datePickerPopView == null) {
            datePickerPopView = new DatePickerPopView(getActivity(), getString(R.string.format_year), getString(R.string.format_month), getString(R.string.format_day));
        }
        datePickerPopView.setTopLineVisible(false);
        if (datePickerPopView.isShowing()) {
            return;
        }
        datePickerPopView.show();
        // Years run from 200 years back up to the current year.
        datePickerPopView.getDatePickerView().setRange(calendar.get(Calendar.YEAR) - 200, calendar.get(Calendar.YEAR));
        datePickerPopView.getDatePickerView().setMode(0);

        // Parses the label as year-month-day, so "1990-5-12" gives {1990, 5, 12}. A part that is
        // not a number, or more than three parts, goes to the catch, which uses 1 January a
        // hundred years back; fewer parts leave zeros.
        int[] birthDay = new int[3];
        try {
            String[] arr = tvBirth.getText().toString().split("-");
            int i = 0;
            for (String str : arr) {
                birthDay[i] = Integer.valueOf(str);
                i++;
            }
        } catch (Exception e) {
            birthDay[0] = calendar.get(Calendar.YEAR) - 100;
            birthDay[1] = 1;
            birthDay[2] = 1;
        }
        datePickerPopView.getDatePickerView().setSelectedItem(birthDay[0], birthDay[1], birthDay[2]);
        // The model is updated only when the picked date differs from the parsed one; the label
        // becomes "year-month-day" and the model gets the ISO form from
        // DateUtils.toFormatIsoBirthday.
        datePickerPopView.setDatePickerPopViewListener((year, month, day) -> {
            if (Integer.valueOf(year) != birthDay[0]
                    || Integer.valueOf(month) != birthDay[1]
                    || Integer.valueOf(day) != birthDay[2]) {
                String birthday = year + "-" + month + "-" + day;
                tvBirth.setText(birthday);
                isInfoChanged = true;
                mUserInfo.setBirthday(DateUtils.toFormatIsoBirthday(birthday));
            }
        });
    }

    private void showWeightPop() {

        if (weightPopView == null) {
            weightPopView = new NumberPickerPopView(getActivity());
        }
        weightPopView.setTopLineVisible(false);
        if (weightPopView.isShowing()) {
            return;
        }
        weightPopView.show();
        weightPopView.getNumberPickerView().setOffet(2);
        // Weights from 1 to 200 kg.
        weightPopView.getNumberPickerView().setRange(1, 200);
        weightPopView.getNumberPickerView().setLabel(StringUtils.getString(R.string.personal_weight) + "(kg)");

        String weight_str = tvWeight.getText().toString();
        // Takes the number before "kg", so "72kg" gives 72; a stored 0 starts the picker at 60
        // instead.
        int weight = Integer.parseInt(weight_str.substring(0, weight_str.indexOf("kg")));
        weightPopView.getNumberPickerView().setSelectedItem(weight == 0 ? 60 : weight);
        // The label and model change only when the new "valuekg" text differs from the label.
        weightPopView.setPickerPopViewListener(value -> {
            String v = value + "kg";
            if (!tvWeight.getText().equals(v)) {
                tvWeight.setText(v);
                isInfoChanged = true;
                mUserInfo.setWeight(Integer.valueOf(value));
            }
        });
    }

    private void showHeightPop() {
        if (heightPopView == null) {
            heightPopView = new NumberPickerPopView(getActivity());
        }
        heightPopView.setTopLineVisible(false);
        if (heightPopView.isShowing()) {
            return;
        }
        heightPopView.show();
        heightPopView.getNumberPickerView().setOffet(2);
        // Heights from 1 to 250 cm.
        heightPopView.getNumberPickerView().setRange(1, 250);
        heightPopView.getNumberPickerView().setLabel(StringUtils.getString(R.string.personal_stature) + "(cm)");
        String height_str = tvStature.getText().toString();
        // Takes the number before "cm", so "180cm" gives 180; a stored 0 starts the picker at 175.
        int height = Integer.parseInt(height_str.substring(0, height_str.indexOf("cm")));
        heightPopView.getNumberPickerView().setSelectedItem(height == 0 ? 175 : height);
        heightPopView.setPickerPopViewListener(value -> {
            String v = value + "cm";
            if (!tvStature.getText().equals(v)) {
                tvStature.setText(v);
                isInfoChanged = true;
                mUserInfo.setHeight(Integer.valueOf(value));
            }
        });
    }

    /**
     * Any visible save dialog is dismissed and a new one is built each time. Either answer closes
     * it and navigates up; confirming only starts the asynchronous save before leaving.
     */
    private void showSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        saveDialog = new CommonSelectDialog.Builder(getContext()).setTitle(StringUtils.getString(R.string.save_info_changed_or_not)).setCanceledOnTouchOutside(false).setOnCloseListener(new CommonSelectDialog.OnCloseListener() {
            @Override
            public void onClick(CommonSelectDialog dialog, boolean confirm) {
                if (confirm) {
                    saveUserInfo();
                }
                dialog.cancel();
                getNavController().navigateUp();
            }
        }).build();
        saveDialog.show();
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {

        // Sends nothing unless an edit was made; with no network the method returns before
        // isInfoChanged is cleared.
        if (isInfoChanged) {
            if (NetworkUtils.isNetworkConnected()) {
                // For a new face, an upload still running is disposed, and then the crop file is
                // uploaded. If the crop file is missing, no request is made, yet the flag is still
                // cleared below.
                if (isFaceChanged) {
                    if (uploadFaceDisposable != null && !uploadFaceDisposable.isDisposed()) {
                        uploadFaceDisposable.dispose();
                    }
                    File uploadFile = FileUtils.getCropFaceFile(getContext());
                    if (uploadFile.exists()) {
                        // The callbacks run on the io scheduler, not the main thread;
                        // updateUserInfo starts its own chain, which comes back to the main
                        // thread.
                        RestClient.uploadFace(uploadFile).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ResponseResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                uploadFaceDisposable = d;
                            }

                            @Override
                            public void onNext(ResponseResult<Object> responseResult) {
                                // On a success status the returned URL replaces the face;
                                // otherwise the old face value is kept. The profile is sent in
                                // both cases.
                                if (responseResult.getStatus() == Constants.STATUS_SUCCESS) {
                                    String faceUrl = (String) responseResult.getData();
                                    LoggerUtil.d(faceUrl);
                                    mUserInfo.setFace(faceUrl);
                                }
                                updateUserInfo();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a request error the profile is only saved locally and a plain
                                // change event is posted; no profile update is sent.
                                LoggerUtil.d(e.getMessage());
                                DbManager.updateUserInfo(mUserInfo);
                                EventBusUtil.sendEvent(new ChangeUserInfoEvent("event_change_user_info"));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                } else {
                    updateUserInfo();
                }
            } else {
                ToastUtil.showLongToast(getString(R.string.no_network_connection));
                // the pending changes are kept when there is no network
                return;
            }
        }
        // Cleared as soon as the requests have started, not when they finish.
        isInfoChanged = false;
    }

    /**
     * 修改用户信息
     */
    public void updateUserInfo() {
        LoggerUtil.json(JsonUtils.toJsonString(mUserInfo));
        // Results come back on the main thread, so the toast can be shown from onNext.
        RestClient.updateUserDesc(mUserInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseResult<Object> responseResult) {
                // A status other than success is only logged; onComplete still runs after onNext,
                // so the local save and the event happen whatever the status.
                if (responseResult.getStatus() == Constants.STATUS_SUCCESS) {
                    ToastUtil.showShortToast(StringUtils.getString(R.string.modify_success));
                    LoggerUtil.d("update success");
                } else {
                    LoggerUtil.d(responseResult.getStatus() + "  " + responseResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LoggerUtil.d(e.getMessage());
                // After an error the profile is saved locally only, with no event posted.
                DbManager.updateUserInfo(mUserInfo);
            }

            @Override
            public void onComplete() {
                DbManager.updateUserInfo(mUserInfo);
                Log.e("haha", "onComplete: 用户信息修改成功");
                // Sent as a sticky event, unlike the upload-error path, which uses sendEvent.
                EventBusUtil.sendStickyEvent(new ChangeUserInfoEvent("event_change_user_info"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits bring up the save dialog in place of the normal back navigation.
        if (isInfoChanged) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag so a destroyed instance has no pending edits.
        isInfoChanged = false;
    }
}
