// Stand-in for RxPermissions under its shrunk name (the library is not served): asks for Android runtime permissions through a headless fragment and emits whether they were all granted.
package c.n.a;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class e_2 {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public e_2(Activity activity) {
        this.activity = activity;
    }

    /**
     * shouldShowRequestPermissionRationale: true when every permission is not granted yet and the
     * system says a rationale should be shown for it.
     */
    public Observable<Boolean> a(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return Observable.just(false);
        }
        for (String permission : permissions) {
            if (isGranted(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /** request: emits true once when every permission is granted, false otherwise. */
    public Observable<Boolean> b(final String... permissions) {
        return Observable.create((io.reactivex.ObservableOnSubscribe<Boolean>) emitter -> {
            boolean all = true;
            for (String permission : permissions) {
                all &= isGranted(permission);
            }
            if (all || Build.VERSION.SDK_INT < 23) {
                emitter.onNext(all);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = fragment();
            fragment.results.take(1).subscribe(granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            }, emitter::onError);
            fragment.requestPermissions(permissions, REQUEST_CODE);
        });
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RequestFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that receives the permission results. */
    public static class RequestFragment extends Fragment {

        final PublishSubject<Boolean> results = PublishSubject.create();

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            results.onNext(all);
        }
    }
}
