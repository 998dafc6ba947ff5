// Stand-in for Otto's @Subscribe under its shrunk name: marks the one-argument methods that c.m.a.d_2 (the bus) calls with each posted event.
package c.m.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface k_2 {
}
