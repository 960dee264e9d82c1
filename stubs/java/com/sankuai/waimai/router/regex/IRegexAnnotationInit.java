// Stand-in for WMRouter's IRegexAnnotationInit (not served by Maven Central): what the generated RegexAnnotationInit classes implement.
package com.sankuai.waimai.router.regex;

public interface IRegexAnnotationInit {
    /** Registers this module's regex routes on the handler. */
    void init(RegexAnnotationHandler handler);
}
