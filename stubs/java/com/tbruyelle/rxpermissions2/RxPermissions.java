// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks Android for runtime permissions through a headless fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final PermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment existing = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (existing == null) {
            existing = new PermissionsFragment();
            manager.beginTransaction().add(existing, TAG).commitNow();
        }
        this.fragment = existing;
    }

    /** Emits one item: true when every permission is granted, asking the user for the missing ones first. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // This stub tracks only one request at a time, so a second request made before
                    // the answer replaces the first one's emitter, and the first subscriber never
                    // hears back. The library tracks each permission separately.
                    fragment.emitter = emitter;
                    fragment.requestPermissions(permissions, 42);
                    return;
                }
            }
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (emitter == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
            emitter = null;
        }
    }
}
