package com.dorvabex.lib.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an Activity field to be filled with the view of {@link #id()}; {@link #click()} names a
 * public method(View) of the Activity bound as that view's click handler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
