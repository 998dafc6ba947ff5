// Stand-in for Kotlin's JvmClassMappingKt under its shrunk name: a(KClass) hands on to kotlin.jvm.JvmClassMappingKt.getJavaClass.
package e.f;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class a_2 {

    private a_2() {
    }

    public static <T> Class<T> a(KClass<T> type) {
        return JvmClassMappingKt.getJavaClass(type);
    }
}
