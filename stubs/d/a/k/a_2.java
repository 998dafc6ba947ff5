// Stand-in for RxKotlin's disposable extensions under their shrunk name: a(composite, disposable) adds the disposable to the composite (plusAssign).
package d.a.k;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class a_2 {

    private a_2() {
    }

    public static void a(CompositeDisposable composite, Disposable disposable) {
        composite.add(disposable);
    }
}
