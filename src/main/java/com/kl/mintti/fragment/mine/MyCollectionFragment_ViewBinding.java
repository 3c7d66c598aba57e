/*
 * Binds MyCollectionFragment's list and empty-state views with ButterKnife, throwing if either id
 * is missing or has the wrong type. unbind nulls both fields and fails if it is called a second
 * time.
 */
package com.kl.mintti.fragment.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class MyCollectionFragment_ViewBinding implements Unbinder {
  private MyCollectionFragment target;

  public MyCollectionFragment_ViewBinding(MyCollectionFragment target, View source) {
    this.target = target;

    target.rlCollection = Utils.findRequiredViewAsType(source, R.id.rl_my_collection, "field 'rlCollection'", RecyclerView.class);
    target.llNoCollection = Utils.findRequiredViewAsType(source, R.id.ll_no_collection, "field 'llNoCollection'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyCollectionFragment target = this.target;
    // The target is nulled first, so any later unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCollection = null;
    target.llNoCollection = null;
  }
}
