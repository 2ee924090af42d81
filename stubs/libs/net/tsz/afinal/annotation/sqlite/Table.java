// Stand-in for afinal's net.tsz.afinal.annotation.sqlite.Table (afinal is not on Maven Central):
// names the SQLite table FinalDb keeps a class in.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/** The table name; empty means the class name with dots turned into underscores. */
	public String name() default "";
}
