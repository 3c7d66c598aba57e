/*
 * Links FAQFragment.rlProblem to the rl_problem view of the inflated layout and clears that field
 * again in unbind(), which throws on a second call because target is already null.
 */
package com.kl.mintti.fragment.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kl.mintti.R;

public class FAQFragment_ViewBinding implements Unbinder {
  private FAQFragment target;

  public FAQFragment_ViewBinding(FAQFragment target, View source) {
    this.target = target;

    target.rlProblem = Utils.findRequiredViewAsType(source, R.id.rl_problem, "field 'rlProblem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FAQFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlProblem = null;
  }
}
