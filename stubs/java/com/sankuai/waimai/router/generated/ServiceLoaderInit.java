// Stand-in for the ServiceLoaderInit that WMRouter's annotation processor writes (not served by Maven Central): runs the generated ServiceInit classes.
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.generated.service.ServiceInit_d27551d6147bb98a01b773c33220f00c;

/** Called by ServiceLoader through reflection, once, before the first load. */
public class ServiceLoaderInit {
    public static void init() {
        ServiceInit_d27551d6147bb98a01b773c33220f00c.init();
    }
}
