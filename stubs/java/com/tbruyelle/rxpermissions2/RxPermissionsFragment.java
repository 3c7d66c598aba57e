// Stands in for RxPermissions (com.tbruyelle.rxpermissions2) for RxJava 2: the headless fragment
// that asks the platform for permissions, written for this app because no registry here serves
// the library.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.AsyncSubject;

/**
 * Fragment without a view that calls requestPermissions and hands each permission's answer to
 * the subject waiting for it. A permission already being asked for is not asked again; the new
 * request waits for the same answer.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, AsyncSubject<Boolean>> mSubjects = new HashMap<>();

    /**
     * Emits once: true if every permission was granted.
     */
    Observable<Boolean> request(String[] permissions) {
        List<Observable<Boolean>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            AsyncSubject<Boolean> subject = mSubjects.get(permission);
            if (subject == null) {
                subject = AsyncSubject.create();
                mSubjects.put(permission, subject);
                toAsk.add(permission);
            }
            answers.add(subject);
        }
        Observable<Boolean> result = Observable.zip(answers, new Function<Object[], Boolean>() {
            @Override
            public Boolean apply(Object[] granted) {
                for (Object one : granted) {
                    if (!(Boolean) one) {
                        return false;
                    }
                }
                return true;
            }
        });
        if (!toAsk.isEmpty()) {
            // The request goes out once the caller is subscribed. The platform may answer at
            // once (e.g. while another request is open); the subjects keep that answer.
            final String[] ask = toAsk.toArray(new String[0]);
            return result.doOnSubscribe(d -> requestPermissions(ask, PERMISSIONS_REQUEST_CODE));
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted: every permission still waiting counts as denied.
            for (AsyncSubject<Boolean> subject : new ArrayList<>(mSubjects.values())) {
                subject.onNext(false);
                subject.onComplete();
            }
            mSubjects.clear();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Boolean> subject = mSubjects.remove(permissions[i]);
            if (subject != null) {
                subject.onNext(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                subject.onComplete();
            }
        }
    }
}
