// Stand-in for the Alibaba Cloud API-gateway client's builder params (no served version has these members): the scheme and host requests go to.
package b.a.a.a.c;

import com.alibaba.cloudapi.sdk.enums.Scheme;

public class e {
    Scheme scheme = Scheme.HTTPS;
    String host;

    public e() {
    }

    /** Sets the scheme. */
    public void m(Scheme scheme) {
        this.scheme = scheme;
    }

    /** Sets the host, e.g. "api.example.com" or "127.0.0.1:8443" (a full "https://…" base is taken as it is). */
    public void l(String host) {
        this.host = host;
    }
}
