// Stand-in for WMRouter's RouterRegex (not served by Maven Central): marks a page or handler reached by a URI regex.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The regex may be given as the value or by name; the registrations themselves are written out in
 * the generated RegexAnnotationInit classes.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterRegex {
    String value() default "";

    String regex() default "";
}
