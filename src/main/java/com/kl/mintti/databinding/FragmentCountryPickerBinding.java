/*
 * Binds the country picker layout, giving typed access to its search field, list, side bar and
 * letter label under a LinearLayout root. inflate builds fragment_country_picker and passes the
 * root to bind. bind resolves the four children in field order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;
import com.kl.mintti.fragment.country_picker.SideBar;

public final class FragmentCountryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvPick;

  /**
   * Typed as the app's own SideBar class rather than a platform widget.
   */
  @NonNull
  public final SideBar side;

  @NonNull
  public final TextView tvLetter;

  private FragmentCountryPickerBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull RecyclerView rvPick, @NonNull SideBar side, @NonNull TextView tvLetter) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvPick = rvPick;
    this.side = side;
    this.tvLetter = tvLetter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately through addView,
    // so bind always receives the inflated root and never the parent.
    View root = inflater.inflate(R.layout.fragment_country_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountryPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rv_pick;
      RecyclerView rvPick = rootView.findViewById(id);
      if (rvPick == null) {
        break missingId;
      }

      id = R.id.side;
      // The generic findViewById result is cast to SideBar on assignment, so a view with id side
      // of another class throws ClassCastException instead of breaking out.
      SideBar side = rootView.findViewById(id);
      if (side == null) {
        break missingId;
      }

      id = R.id.tv_letter;
      TextView tvLetter = rootView.findViewById(id);
      if (tvLetter == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout to match the return type of getRoot.
      return new FragmentCountryPickerBinding((LinearLayout) rootView, etSearch, rvPick, side,
          tvLetter);
    }
    // id keeps the value set just before the failed lookup. For example, a missing rv_pick leaves
    // id equal to R.id.rv_pick, and getResourceName reports that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
