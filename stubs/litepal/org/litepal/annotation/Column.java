// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. Column: per-field storage options read when a model's table is created.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This lacks LitePal's defaultValue option; only ignore, unique and nullable exist.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The field is not stored at all. */
    boolean ignore() default false;

    /** The column gets a UNIQUE constraint. */
    boolean unique() default false;

    /** false gives the column a NOT NULL constraint. */
    boolean nullable() default true;
}
