// Stand-in for Kotlin's Function1 under its shrunk name: extends kotlin.jvm.functions.Function1 and hands invoke on to a(p).
package e.f.a;

public interface b_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {

    R a(P1 p1);

    @Override
    default R invoke(P1 p1) {
        return a(p1);
    }
}
