// Stand-in for afinal's net.tsz.afinal.annotation.sqlite.Id (afinal is not on Maven Central):
// marks the primary key field of a FinalDb entity.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	/** The column name; empty means the field name. */
	public String column() default "";
}
