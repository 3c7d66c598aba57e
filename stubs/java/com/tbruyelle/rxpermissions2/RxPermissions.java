// Stands in for RxPermissions (com.tbruyelle.rxpermissions2) for RxJava 2, written from this
// app's callers because no registry here serves the library.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Runtime permissions as Observables. A request for permissions that are all granted already
 * emits true at once; otherwise the platform's dialog is shown through a headless fragment added
 * to the given activity or fragment, and true is emitted only if every permission was granted.
 * Requests must be made on the main thread, after the host is created.
 */
public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /**
     * True if the permission is granted (always so before Android 6, where permissions are
     * granted at install).
     */
    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the permissions at once and emits whether all of them are granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.just(TAG).compose(ensure(permissions));
    }

    /**
     * For each item from upstream, requests the permissions and emits whether all of them are
     * granted.
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(T trigger) {
                        return requestAll(permissions);
                    }
                });
            }
        };
    }

    private Observable<Boolean> requestAll(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.request/ensure requires at least one permission"));
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        return getRequestFragment().request(missing.toArray(new String[0]));
    }

    private FragmentActivity getActivity() {
        return mActivity != null ? mActivity : mFragment.requireActivity();
    }

    private RxPermissionsFragment getRequestFragment() {
        FragmentManager manager = mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
