// Stand-in for RxKotlin's subscribers extensions under their shrunk name: a(completable, onError, onComplete) subscribes with Kotlin functions, handing on to Completable.subscribe.
package d.a.k;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class g_2 {

    private g_2() {
    }

    public static Disposable a(Completable completable, final Function1<? super Throwable, Unit> onError,
                               final Function0<Unit> onComplete) {
        return completable.subscribe(onComplete::invoke, onError::invoke);
    }
}
