/*
 * Hosts the nested navigation graph of the mine section and keeps the main screen's bottom bar in
 * step with it. onBindView takes the activity-scoped MainVM, so the flag it posts is seen by the
 * activity and by any other fragment using the same ViewModel. It then finds the NavHostFragment
 * in mine_container and listens for its destination changes.
 */
package com.kl.mintti.fragment.mine;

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
import com.kl.mintti.databinding.FragmentMineContainerBinding;

public class MineContainerFragment extends BaseVBindingFragment<FragmentMineContainerBinding> {

    @Override
    protected FragmentMineContainerBinding getViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentMineContainerBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        super.onBindView(savedInstanceState, rootView);

        final MainVM mainVM = new ViewModelProvider(requireActivity()).get(MainVM.class);
        // The host is a child fragment declared in this layout; if it is not found, no listener is
        // added and the bottom bar flag is left as it is.
        NavHostFragment fragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.mine_container);
        if (fragment != null) {
            NavController navController = fragment.getNavController();
            // the bottom navigation is only shown on the mine start page
            navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
                @Override
                public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                    if (destination.getId()==R.id.mineFragment) {
                        mainVM.isShowBottomNav.setValue(true);
                    }else{
                        mainVM.isShowBottomNav.setValue(false);
                    }

                }
            });

        }
    }
}
