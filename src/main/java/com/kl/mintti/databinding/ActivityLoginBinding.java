/*
 * Holds typed references to the views of the login activity layout: a FrameLayout root and a
 * fragment container. inflate creates the layout and passes it to bind. bind looks up the required
 * child by id and throws if it is absent, so a returned binding always has all its views.
 */
package com.kl.mintti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.kl.mintti.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView navLoginFragment;

  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navLoginFragment) {
    this.rootView = rootView;
    this.navLoginFragment = navLoginFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand afterwards, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on the first missing view, and id still holds that view's id,
    // so the exception message names it.
    missingId: {
      id = R.id.nav_login_fragment;
      FragmentContainerView navLoginFragment = rootView.findViewById(id);
      if (navLoginFragment == null) {
        break missingId;
      }

      return new ActivityLoginBinding((FrameLayout) rootView, navLoginFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
