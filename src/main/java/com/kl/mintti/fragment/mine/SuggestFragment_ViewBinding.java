/*
 * The constructor finds five views under source, stores them in the fragment's fields and wires
 * the add-image and submit clicks to the fragment's handlers; unbind undoes all of it. The
 * fragment's fields are usable only between construction and unbind, and unbind works once.
 */
package com.kl.mintti.fragment.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kl.mintti.R;

/**
 * Binds SuggestFragment views by id and routes the add-picture and submit clicks to the fragment.
 */
public class SuggestFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks the bindings as cleared.
   */
  private SuggestFragment target;

  /**
   * These two views are kept only so unbind can remove their click listeners.
   */
  private View ivAddImageView;

  private View btnSubmitView;

  public SuggestFragment_ViewBinding(final SuggestFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'etSuggestion'", EditText.class);
    target.etContactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'etContactWay'", EditText.class);
    target.llImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_container_img, "field 'llImgContainer'", LinearLayout.class);
    // Looked up as a plain View first, because the same view gets both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_add_image, "field 'ivAddImage' and method 'onAddImage'");
    target.ivAddImage = Utils.castView(view, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    ivAddImageView = view;
    // The debouncing listener drops further clicks until the current one has been handled on the
    // main thread, so a double tap calls onAddImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onBtnSubmitClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestFragment target = this.target;
    // A second unbind() throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSuggestion = null;
    target.etContactWay = null;
    target.llImgContainer = null;
    target.ivAddImage = null;
    target.btnSubmit = null;

    // Clearing the listeners stops the views from holding the fragment after unbind.
    ivAddImageView.setOnClickListener(null);
    ivAddImageView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
