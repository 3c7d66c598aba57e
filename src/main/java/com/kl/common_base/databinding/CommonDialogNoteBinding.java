/*
 * Binds a CardView-rooted note dialog with two buttons, three text inputs and a gender radio group
 * holding two radio buttons. The inflate overloads produce the view and pass it to bind. bind
 * searches the root for eight children in turn and stops at the first missing one, reporting it by
 * resource name. All fields are final and set once in the private constructor, so a binding always
 * refers to the views it was built from.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

/**
 * 提供一个备注信息的弹窗
 */
public final class CommonDialogNoteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final EditText etAge;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final RadioButton radioBtnFemale;

  @NonNull
  public final RadioButton radioBtnMale;

  /**
   * The group and both radio buttons are found separately by ID across the whole tree. Nothing
   * here checks that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroupGender;

  private CommonDialogNoteBinding(@NonNull CardView rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull EditText etAge, @NonNull EditText etName,
      @NonNull EditText etNotes, @NonNull RadioButton radioBtnFemale,
      @NonNull RadioButton radioBtnMale, @NonNull RadioGroup radioGroupGender) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.etAge = etAge;
    this.etName = etName;
    this.etNotes = etNotes;
    this.radioBtnFemale = radioBtnFemale;
    this.radioBtnMale = radioBtnMale;
    this.radioGroupGender = radioGroupGender;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that bind receives the layout root. It joins the
    // parent only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.common_dialog_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogNoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The eight lookups follow field order. id always holds the ID of the lookup last attempted.
    // If et_name is absent, for instance, btn_left, btn_right and et_age have been found, id is
    // R.id.et_name, and the exception names that resource.
    missingId: {
      id = R.id.btn_left;
      Button btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.et_age;
      EditText etAge = rootView.findViewById(id);
      if (etAge == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_notes;
      EditText etNotes = rootView.findViewById(id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.radio_btn_female;
      RadioButton radioBtnFemale = rootView.findViewById(id);
      if (radioBtnFemale == null) {
        break missingId;
      }

      id = R.id.radio_btn_male;
      RadioButton radioBtnMale = rootView.findViewById(id);
      if (radioBtnMale == null) {
        break missingId;
      }

      id = R.id.radio_group_gender;
      RadioGroup radioGroupGender = rootView.findViewById(id);
      if (radioGroupGender == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null. The root must be a CardView for
      // the cast to succeed.
      return new CommonDialogNoteBinding((CardView) rootView, btnLeft, btnRight, etAge, etName,
          etNotes, radioBtnFemale, radioBtnMale, radioGroupGender);
    }
    // The message is the fixed prefix plus the resource name, such as "Missing required view with
    // ID: " followed by the name of et_notes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
