// Stand-in for RxAndroid 2's AndroidSchedulers under its shrunk name: hands on to io.reactivex.android.schedulers.AndroidSchedulers.
package d.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class b_2 {

    private b_2() {
    }

    /** AndroidSchedulers.mainThread(). */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
