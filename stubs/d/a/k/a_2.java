// Stand-in for RxKotlin's disposable extensions under their shrunk name: a(composite, disposable) adds the disposable to the composite (plusAssign).
package d.a.k;

import io.reactivex.disposables.Disposable;

public final class a_2 {

    private a_2() {
    }

    public static void a(d.a.b.a_2 composite, Disposable disposable) {
        composite.b(disposable);
    }
}
