/*
 * Publishes the regex registration class to ServiceLoader when the static init is called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.generated.RegexAnnotationInit_df802293bc27c8adeb422811931ec000;
import com.sankuai.waimai.router.regex.IRegexAnnotationInit;
import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_d27551d6147bb98a01b773c33220f00c {

    public static void init() {

        // Keys the entry by the class's fully qualified name under the IRegexAnnotationInit
        // interface.
        ServiceLoader.put(IRegexAnnotationInit.class, "com.sankuai.waimai.router.generated.RegexAnnotationInit_df802293bc27c8adeb422811931ec000", RegexAnnotationInit_df802293bc27c8adeb422811931ec000.class, false);


    }
}
