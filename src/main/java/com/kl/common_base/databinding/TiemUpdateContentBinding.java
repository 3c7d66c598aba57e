/*
 * Binds the tiem_update_content layout, a LinearLayout root with one TextView, tv_log_content.
 * inflate builds the view tree and bind resolves that child into the binding's public field.
 */
package com.kl.common_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kl.common_base.R;

public final class TiemUpdateContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLogContent;

  private TiemUpdateContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLogContent) {
    this.rootView = rootView;
    this.tvLogContent = tvLogContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TiemUpdateContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true; in
   * that case parent must be non-null.
   */
  @NonNull
  public static TiemUpdateContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tiem_update_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single required child, the labeled block holds one check. If tv_log_content is absent,
   * id still holds its id and the thrown NullPointerException names it.
   */
  @NonNull
  public static TiemUpdateContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.tv_log_content;
      TextView tvLogContent = rootView.findViewById(id);
      if (tvLogContent == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise the cast throws.
      return new TiemUpdateContentBinding((LinearLayout) rootView, tvLogContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
