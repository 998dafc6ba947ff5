// Stand-in for Retrofit's RxJava2CallAdapterFactory under its shrunk name: a() hands on to retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create().
package j.a.a;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class h_2 {

    private h_2() {
    }

    public static RxJava2CallAdapterFactory a() {
        return RxJava2CallAdapterFactory.create();
    }
}
