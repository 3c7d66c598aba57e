package com.kl.common_base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.kl.common_base.R;
import com.kl.common_base.bean.NoteEntity;
import com.kl.common_base.databinding.CommonDialogNoteBinding;

/**
 * Asks for the patient's name, age, gender and a comment. Both buttons hand a new NoteEntity built
 * from the inputs to the listener, which decides what to keep and dismisses the dialog. Only the
 * buttons close it, so a recording waiting for its note is never left undecided.
 */
public class NoteDialog extends Dialog implements View.OnClickListener {
    private CommonDialogNoteBinding mBinding;
    private IOnClickListener mListener;

    public NoteDialog(Context context, String leftText, String rightText) {
        super(context);
        mBinding = CommonDialogNoteBinding.inflate(LayoutInflater.from(context));
        mBinding.btnLeft.setText(leftText);
        mBinding.btnRight.setText(rightText);
        mBinding.btnLeft.setOnClickListener(this);
        mBinding.btnRight.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mBinding.getRoot());
        setCancelable(false);
        CommonDialog.layoutWindow(getWindow(), -1, 0, 0);
    }

    public void setIOnClickListener(IOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Fills the inputs from noteEntity; null clears them.
     */
    public void setNoteEntity(NoteEntity noteEntity) {
        if (noteEntity == null) {
            mBinding.etName.setText("");
            mBinding.etAge.setText("");
            mBinding.etNotes.setText("");
            mBinding.radioGroupGender.check(R.id.radio_btn_male);
            return;
        }
        mBinding.etName.setText(noteEntity.getName());
        mBinding.etAge.setText(noteEntity.getAge() > 0 ? String.valueOf(noteEntity.getAge()) : "");
        mBinding.etNotes.setText(noteEntity.getComment());
        mBinding.radioGroupGender.check(noteEntity.getGender() == 1 ? R.id.radio_btn_female : R.id.radio_btn_male);
    }

    private NoteEntity getInput() {
        NoteEntity noteEntity = new NoteEntity();
        noteEntity.setName(mBinding.etName.getText().toString().trim());
        String age = mBinding.etAge.getText().toString().trim();
        // The field takes digits only (at most 3), so only an empty field is left at 0.
        noteEntity.setAge(TextUtils.isEmpty(age) ? 0 : Integer.parseInt(age));
        // 1 = female, 0 = male
        noteEntity.setGender(mBinding.radioBtnFemale.isChecked() ? 1 : 0);
        noteEntity.setComment(mBinding.etNotes.getText().toString().trim());
        return noteEntity;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_left) {
            mListener.onLeftClicked(this, getInput());
        } else if (v.getId() == R.id.btn_right) {
            mListener.onRightClicked(this, getInput());
        }
    }

    public interface IOnClickListener {
        void onLeftClicked(NoteDialog dialog, NoteEntity noteEntity);

        void onRightClicked(NoteDialog dialog, NoteEntity noteEntity);
    }
}
