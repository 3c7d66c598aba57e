/*
 * Hosts a nested navigation graph for the record screens and shows the activity's bottom
 * navigation only while the record-list destination is current. It shares the visibility flag with
 * other screens through an activity-scoped view model.
 */
package com.kl.mintti.fragment.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.kl.common_base.base.BaseVBindingFragment;
import com.kl.mintti.R;
import com.kl.mintti.activity.MainVM;
import com.kl.mintti.databinding.FragmentRecordContainerBinding;

public class RecordContainerFragment extends BaseVBindingFragment<FragmentRecordContainerBinding> {
    @Override
    protected FragmentRecordContainerBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentRecordContainerBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState, View view) {
        super.onBindView(savedInstanceState, view);
        // Scoping the provider to the activity returns the same `MainVM` that the activity and
        // sibling fragments observe, so setting the flag here changes the shared bottom bar.
        MainVM mainVM = new ViewModelProvider(requireActivity()).get(MainVM.class);
        // 获取 NavHostFragment
        NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.record_container);
        // With no nav host, no listener is added and the bottom-bar flag is left as it was.
        if (null != navHostFragment) {
            NavController navController = navHostFragment.getNavController();
            // The Navigation library calls a newly added listener at once when a current
            // destination exists, so the flag is set immediately and then again on every later
            // navigation.
            navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
                @Override
                public void onDestinationChanged(@NonNull NavController navController, @NonNull NavDestination navDestination, @Nullable Bundle bundle) {
                    // Only the `recordFragment` destination shows the bar. For example, moving to
                    // any other destination in this graph sets the flag to false, and returning to
                    // `recordFragment` sets it back to true.
                    if (navDestination.getId() == R.id.recordFragment) {
                        mainVM.isShowBottomNav.setValue(true);
                    } else {
                        mainVM.isShowBottomNav.setValue(false);
                    }
                }
            });
        }
    }
}
