// Stand-in for Gson's @SerializedName under its shrunk name: c.h.c.q hands its value to the real Gson as the field's JSON name.
package c.h.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c_2 {
    String value();

    String[] alternate() default {};
}
