// Stand-in for RxJava 2's Schedulers under its shrunk name: hands on to io.reactivex.schedulers.Schedulers.
package d.a.l;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class b_2 {

    private b_2() {
    }

    /** Schedulers.computation(). */
    public static Scheduler a() {
        return Schedulers.computation();
    }

    /** Schedulers.io(). */
    public static Scheduler b() {
        return Schedulers.io();
    }

    /** Schedulers.trampoline(). */
    public static Scheduler c() {
        return Schedulers.trampoline();
    }
}
