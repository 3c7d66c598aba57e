/*
 * Lets the user write a feedback text and a contact way, attach up to three pictures from the
 * gallery or the camera, and submit them to a server. Each picked or shot picture goes through
 * setImageView, which inflates an empty slot into llImgContainer, compresses the image with Luban
 * and then fills that slot. On success the slot is added to layoutArrayList and the file to
 * imgList at matching positions. On submit, the images are uploaded one after another by
 * uploadFeedbackImg, each returned URL filling the next image field of feedbackParam, and
 * uploadFeedback sends the feedback after the last one. Files in the external cache dir are
 * deleted when their slot is removed or when the fragment is destroyed.
 */
package com.kl.mintti.fragment.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.kl.common_base.base.BaseFragmentWhiteToolbar;
import com.kl.common_base.constants.Constants;
import com.kl.common_base.data.db.DbManager;
import com.kl.common_base.data.sp.SpManager;
import com.kl.common_base.net.client.RestClient;
import com.kl.common_base.net.entity.FeedbackParam;
import com.kl.common_base.net.entity.ResponseResult;
import com.kl.common_base.utils.AppUtils;
import com.kl.common_base.utils.EmojiExcludeFilter;
import com.kl.common_base.utils.FileUtils;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.ScreenUtil;
import com.kl.common_base.utils.SizeUtils;
import com.kl.common_base.utils.StringUtils;
import com.kl.common_base.utils.ToastUtil;
import com.kl.common_base.view.dialog.AppDialogManager;
import com.kl.common_base.view.dialog.CommonDialog;
import com.kl.mintti.R;
import com.kl.mintti.databinding.MineFragmentSuggestBinding;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SuggestFragment extends BaseFragmentWhiteToolbar<MineFragmentSuggestBinding> implements View.OnClickListener {


    @BindView(R.id.et_suggest)
    EditText etSuggestion;
    @BindView(R.id.et_contact_way)
    EditText etContactWay;
    @BindView(R.id.ll_container_img)
    LinearLayout llImgContainer;
    @BindView(R.id.iv_add_image)
    ImageView ivAddImage;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Created in onBindView; onClick relies on it for both the storage and the camera permission
     * checks.
     */
    private RxPermissions rxPermissions;

    /**
     * Built on the first showSelectDialog call and reused afterwards; selectPhoto and takePhoto
     * dismiss it after launching their intents.
     */
    private CommonDialog mSelectDialog = null;
    /**
     * Most recent camera target; onActivityResult reads it for REQUEST_CAMERA_CODE, so it must
     * still be the file that was handed to the camera.
     */
    private File mTempFile;
    /**
     * Rebuilt on every submit, then filled with image URLs by uploadFeedbackImg before
     * uploadFeedback sends it.
     */
    private FeedbackParam feedbackParam;
    /**
     * Cap on the number of children in llImgContainer: at 3 the add button is hidden, and below 3
     * it is shown again.
     */
    private int maxImgLength = 3;
    /**
     * Slots whose compression succeeded, in the order they were filled; the slot at index i
     * belongs to the file at index i of imgList.
     */
    private ArrayList<RelativeLayout> layoutArrayList = new ArrayList<>();
    private Uri imgUri;
    /**
     * Files to upload, kept at the same positions as their slots in layoutArrayList.
     */
    private ArrayList<File> imgList = new ArrayList<>();
    /**
     * Every file created as a camera target, including those of cancelled shots, so onDestroy can
     * delete them all.
     */
    private ArrayList<File> mTempFileList = new ArrayList<>();
    /**
     * Position of the next image to upload. It is reset to 0 when a submit starts the uploads and
     * once the last image has gone up.
     */
    private int feedbackImgIndex = 0;

    public static SuggestFragment newInstance() {
        Bundle args = new Bundle();
        SuggestFragment fragment = new SuggestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enabled in onResume and disabled in onPause, so the setting only holds while this
        // fragment is resumed.
        setDispatcherBackPress(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setDispatcherBackPress(false);
    }

    @Override
    public boolean isShowBack() {
        // The back button is shown only when ScreenUtil.isLandscrape returns false.
        return !ScreenUtil.isLandscrape();
    }

    @Override
    protected MineFragmentSuggestBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return MineFragmentSuggestBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View contentView) {
        // setFilters replaces any earlier filters on each field with the single
        // EmojiExcludeFilter.
        etSuggestion.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        etContactWay.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        rxPermissions = new RxPermissions(this);
    }

    @OnClick(R.id.iv_add_image)
    public void onAddImage() {
        showSelectDialog();
    }

    public void showSelectDialog() {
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

    @Override
    public void onClick(View view) {
        // In both branches a missing permission first shows a reminder dialog. The permission is
        // requested only when the user confirms it, and a refusal shows a toast instead of opening
        // the gallery or the camera.
        if (view.getId() == R.id.tv_local_select) {
            if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AppDialogManager.getInstance().showPermissionRemindDialog(getContext(), StringUtils.getString(R.string.permission_remind_for_storage), new AppDialogManager.DialogClickCallback() {
                    @Override
                    public void onClick() {
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                            if (aBoolean) {
                                selectPhoto();
                            } else {
                                ToastUtil.showLongToast(getString(R.string.no_write_permission));
                            }
                        });
                    }
                });
            } else {
                selectPhoto();
            }
        } else if (view.getId() == R.id.tv_take_photo) {
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                AppDialogManager.getInstance().showPermissionRemindDialog(getContext(), StringUtils.getString(R.string.permission_remind_for_camera), new AppDialogManager.DialogClickCallback() {
                    @Override
                    public void onClick() {
                        rxPermissions.request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                            if (aBoolean) {
                                takePhoto();
                            } else {
                                ToastUtil.showLongToast(getString(R.string.no_calma_permission));
                            }
                        });
                    }
                });
            } else {
                takePhoto();
            }
        }
    }

    // 选择照片
    private void selectPhoto() {
        // The chosen picture comes back in onActivityResult under REQUEST_IMAGE_CODE, as a Uri in
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Constants.REQUEST_IMAGE_CODE);
        mSelectDialog.dismiss();
    }


    private void takePhoto() {
        // The name comes from the current time in milliseconds, for example 1234.jpg; the file is
        // recorded in mTempFileList before the camera starts, so it is cleaned up even if no
        // picture is taken.
        mTempFile = FileUtils.createTempFile(getActivity(), System.currentTimeMillis() + ".jpg");
        mTempFileList.add(mTempFile);

        LoggerUtil.d("mTempFile = " + mTempFile.getAbsolutePath());
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imgUri = FileProvider.getUriForFile(getContext(), "com.kl.mintti", mTempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);//通过FileProvider创建一个content类型的Uri
        } else {
            imgUri = Uri.fromFile(mTempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        }
        // Read permission is added alongside the write permission so the camera app can both write
        // to and read the target Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, Constants.REQUEST_CAMERA_CODE);
        mSelectDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results carry the picture's Uri. Camera results are read from mTempFile because
        // EXTRA_OUTPUT told the camera where to write. Cancelled results and a missing Uri are
        // ignored.
        if (requestCode == Constants.REQUEST_IMAGE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        setImageView(new FileType(0, uri));
                    }
                }
            }
        } else if (requestCode == Constants.REQUEST_CAMERA_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                setImageView(new FileType(1, mTempFile.getAbsolutePath()));
            }
        }
    }


    /**
     * Copies the content behind finalUri into a new temp file on an io thread, emitting true on
     * success and false on any exception. On the main thread, true passes the copy to
     * setImageView; false or an error dismisses the progress dialog and logs. The subscription is
     * disposed when the view is destroyed.
     */
    private void saveInInnerStroe(Uri finalUri) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> em) throws Exception {

                InputStream inputStream = null;
                FileOutputStream outputStream = null;

                try {
                    // Assigned to the field rather than a local, because the main-thread consumer
                    // reads the same file after onNext.
                    file = FileUtils.createCropFaceTempFile(getContext());
                    inputStream = getContext().getContentResolver().openInputStream(finalUri);
                    outputStream = new FileOutputStream(file);

                    // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends
                    // the loop.
                    byte[] buffer = new byte[1024];
                    int len;
                    while (-1 != (len = inputStream.read(buffer))) {
                        outputStream.write(buffer, 0, len);
                    }
                    em.onNext(true);

                } catch (Exception e) {
                    em.onNext(false);
                    e.printStackTrace();
                } finally {

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            setImageView(new FileType(1, file.getAbsolutePath()));
                        } else {
                            disProgressDialog();
                            Log.d("wenjian", "文件压缩失败" + file.length());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        disProgressDialog();
                        Log.d("wenjian", "文件以及写入失败" + throwable.getMessage());
                    }
                });
    }
    /**
     * Shared between saveInInnerStroe's background copy and its result callback. The local
     * variables named file in onSuccess, imgClickListener and onDestroy shadow it.
     */
    File file;

    /**
     * Resolves a filesystem path from the FileType, adds an empty slot, then compresses
     * asynchronously; the slot is filled in onSuccess or removed in onError.
     */
    public void setImageView(FileType fileType) {
        try {

            String path = "";
            // Type 0 carries a gallery Uri that FileUtils.getPath turns into a path; type 1
            // already holds a path.
            if (fileType.getFileType() == 0) {
                path = FileUtils.getPath(getContext(), fileType.getUri());
            } else if (fileType.getFileType() == 1) {
                path = fileType.getFilePath();
            }

            // Passing llImgContainer as the root attaches the inflated slot, so it becomes the
            // last child. onSuccess and onError both find their slot as the last child.
            LayoutInflater.from(getContext()).inflate(R.layout.childview_problem_layout, llImgContainer);

            Luban.with(getContext())
                    .load(path)
                    .ignoreBy(200)
                    .setTargetDir(getContext().getExternalCacheDir().getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            //压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(File file) {
                            //压缩成功后调用，返回压缩后的图片文件

                            LoggerUtil.d(file.getAbsolutePath() + file.length());

                            // The compressed file is decoded at full size into the slot's picture
                            // view.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            // With two slots already filled, the new slot makes the count 3, so
                            // index 2 is the one just inflated.
                            int index = llImgContainer.getChildCount() - 1;
                            RelativeLayout childAt = (RelativeLayout) llImgContainer.getChildAt(index);
                            // A slot's child 0 shows the picture and child 1 is its delete button.
                            ImageView ivProblem = (ImageView) childAt.getChildAt(0);
                            ImageView ivDelete = (ImageView) childAt.getChildAt(1);
                            ivDelete.setOnClickListener(imgClickListener);
                            ivProblem.setImageBitmap(bitmap);
                            layoutArrayList.add(childAt);
                            imgList.add(file);
                            // Filling the third slot gives a count of 3, which equals
                            // maxImgLength, so no further image can be added.
                            if (llImgContainer.getChildCount() == maxImgLength) {
                                ivAddImage.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            //当压缩过程出现问题时调用
                            LoggerUtil.d(e.getMessage());
                            // The slot inflated for this image is the last child; it is dropped.
                            llImgContainer.removeViewAt(llImgContainer.getChildCount() - 1);
                        }
                    }).launch();

        } catch (Exception e) {
            // Any exception while resolving the path or starting compression is only printed; the
            // user sees no message.
            e.printStackTrace();
        }
    }


    private View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped button's parent is the slot. It is removed from the container, and its
            // position in layoutArrayList picks the matching file in imgList. Only a file in the
            // external cache dir (a compressed copy or a camera shot) is deleted: a small or GIF
            // picture is passed on as the user's own file.
            RelativeLayout relativeLayout = (RelativeLayout) v.getParent();
            ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
            // The slot's parent is llImgContainer, so the index found here removes that same slot.
            int index = viewGroup.indexOfChild(relativeLayout);
            llImgContainer.removeViewAt(index);
            // The slot's position in layoutArrayList, not its position in the container, selects
            // the file, keeping the two lists aligned when a middle slot is removed.
            final int position = layoutArrayList.indexOf(relativeLayout);
            File file = imgList.get(position);
            if (file != null && file.exists() && getContext().getExternalCacheDir().equals(file.getParentFile())) {
                file.delete();
            }
            imgList.remove(position);
            layoutArrayList.remove(relativeLayout);
            // For example, deleting one of three slots leaves 2 children, which brings the add
            // button back.
            if (llImgContainer.getChildCount() < maxImgLength) {
                ivAddImage.setVisibility(View.VISIBLE);
            }
        }
    };


    @OnClick(R.id.btn_submit)
    public void onBtnSubmitClicked() {
        feedbackParam = new FeedbackParam();
        // The text is trimmed, so input made only of spaces counts as empty and stops the submit
        // with a hint.
        String suggestion = etSuggestion.getText().toString().trim();
        String contactWay = etContactWay.getText().toString().trim();
        if (StringUtils.isEmpty(suggestion)) {
            showHint(R.string.input_problems_suggestions);
            return;
        }

        if (StringUtils.isEmpty(contactWay)) {
            // An empty contact way falls back to the account of the stored user whose id is in
            // SpManager.
            contactWay = DbManager.queryUserInfoSync(SpManager.getUserId()).getAccount();
        }
        feedbackParam.setFeedbackText(suggestion);
        feedbackParam.setContactWay(contactWay);
        // The algo version is fixed at "1", the firmware version comes from SpManager, and the
        // software version comes from the app's version code.
        feedbackParam.setAlgoVersion("1");
        feedbackParam.setFirmwareVersion(String.valueOf(SpManager.getFirmVersion()));
        feedbackParam.setSoftwareVersion(String.valueOf(AppUtils.getVersionCode(getContext())));

        // Both paths show the uploading dialog. With images, the chain starts again from index 0;
        // without images, the feedback is sent at once.
        if (!layoutArrayList.isEmpty()) {
            showProgressDialog(StringUtils.getString(R.string.uploading), false);
            feedbackImgIndex = 0;
            uploadFeedbackImg();
        } else {
            showProgressDialog(StringUtils.getString(R.string.uploading), false);
            uploadFeedback(feedbackParam);
        }

    }


    /**
     * Uploads imgList[feedbackImgIndex] and stores the returned URL in the image field for that
     * index. It then either sends the feedback or moves to the next index and calls itself. With
     * two images: index 0 fills Img1, then index 1 fills Img2, and since 1 equals size minus one,
     * uploadFeedback runs and the index returns to 0. A failed status or error at any step ends
     * the chain with the dialog dismissed and a hint shown.
     */
    private void uploadFeedbackImg() {
        RestClient.uploadFeedBackImg(imgList.get(feedbackImgIndex))
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<Object> objectResponseResult) {
                        if (objectResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                            // On success, the server's data is cast to String and used as the
                            // image URL.
                            String url = (String) objectResponseResult.getData();
                            if (feedbackImgIndex == 0) {
                                feedbackParam.setFeedbackImg1(url);
                            } else if (feedbackImgIndex == 1) {
                                feedbackParam.setFeedbackImg2(url);
                            } else if (feedbackImgIndex == 2) {
                                feedbackParam.setFeedbackImg3(url);
                            }
                            // The loop ends when the index reaches the last slot in
                            // layoutArrayList, which always has the same size as imgList.
                            if (layoutArrayList.size() - 1 == feedbackImgIndex) {
                                uploadFeedback(feedbackParam);
                                feedbackImgIndex = 0;
                            } else {
                                feedbackImgIndex++;
                                uploadFeedbackImg();
                            }
                        } else {
                            disProgressDialog();
                            showHint(objectResponseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disProgressDialog();
                        showHint(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On a success status it shows a toast, dismisses the dialog and navigates up. Any other
     * status or error dismisses the dialog and shows the message, leaving the form as it was.
     */
    private void uploadFeedback(FeedbackParam feedbackParam) {
        RestClient.uploadFeedback(feedbackParam)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<Object> objectResponseResult) {
                        if (objectResponseResult.getStatus() == Constants.STATUS_SUCCESS) {
                            ToastUtil.showShortToast(StringUtils.getString(R.string.feedback_success));
                            disProgressDialog();
                            getNavController().navigateUp();
                        } else {
                            disProgressDialog();
                            showHint(objectResponseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disProgressDialog();
                        showHint(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compressed images and camera temp files are deleted when the fragment is destroyed; the
        // user's own pictures in imgList (small or GIF ones) are kept.
        if (!imgList.isEmpty()) {
            // Only files whose parent is the external cache dir are removed, since Luban writes
            // its compressed output there.
            for (File file : imgList) {
                if (file != null && file.exists() && getContext().getExternalCacheDir().equals(file.getParentFile())) {
                    file.delete();
                }
            }
        }
        if (!mTempFileList.isEmpty()) {
            // Camera targets are deleted wherever they are, whether or not a shot was taken.
            for (File file : mTempFileList) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }

    }

    @Override
    public int getToolbarTitle() {
        return R.string.mine_problems_suggestion;
    }


    /**
     * Holds either a Uri (type 0) or a path (type 1); each constructor sets only one of them, and
     * setImageView reads the one that matches the type.
     */
    private class FileType {
        private int fileType;
        private Uri uri;
        private String filePath;


        /**
         * @param fileType  0 表示Uri;1表示File
         */
        private FileType(int fileType, Uri uri) {
            this.uri = uri;
            this.fileType = fileType;
        }

        /**
         * @param fileType 0 表示Uri;1表示File
         */
        private FileType(int fileType, String filePath) {
            this.filePath = filePath;
            this.fileType = fileType;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        private Uri getUri() {
            return uri;
        }

        private String getFilePath() {
            return filePath;
        }

        private int getFileType() {
            return fileType;
        }
    }
}
