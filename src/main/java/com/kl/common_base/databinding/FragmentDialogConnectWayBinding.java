/*
 * Wraps the CardView-rooted fragment_dialog_connect_way layout in a holder whose typed fields give
 * direct access to three buttons and a title TextView. Both inflate overloads end in bind, which
 * looks up each child by id exactly once. If any child is absent, bind throws a
 * NullPointerException naming that id rather than returning a partial holder. All fields are
 * final, so a holder stays tied to the view tree it was built from.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class FragmentDialogConnectWayBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnAgain;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnHand;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private FragmentDialogConnectWayBinding(@NonNull CardView rootView, @NonNull Button btnAgain,
      @NonNull Button btnCancel, @NonNull Button btnHand, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAgain = btnAgain;
    this.btnCancel = btnCancel;
    this.btnHand = btnHand;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogConnectWayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogConnectWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params while inflate still
    // returns the root itself rather than the parent. Attaching is done separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_connect_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogConnectWayBinding bind(@NonNull View rootView) {
    // Breaks out of the block on the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.btn_again;
      Button btnAgain = rootView.findViewById(id);
      if (btnAgain == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_hand;
      Button btnHand = rootView.findViewById(id);
      if (btnHand == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CardView, even when all four
      // ids were found beneath it.
      return new FragmentDialogConnectWayBinding((CardView) rootView, btnAgain, btnCancel, btnHand,
          tvTitle);
    }
    // getResourceName gives the full package:type/entry name. For example, it reports btn_cancel
    // when btn_again was found but btn_cancel was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
