/*
 * Annotation kept at runtime on fields and methods that names a preference key, with optional
 * alternate keys that default to none.
 */
package app.launcher;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PrefKey {
    String value();
    String[] alternate() default {};
}
