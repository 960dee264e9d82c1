// Stand-in for RxPermissions under its obfuscated name b.l.a.b_2 (not served by Maven Central): request is l.
package b.l.a;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

public class b_2 extends RxPermissions {

    public b_2(Activity activity) {
        super(activity);
    }

    /** request(permissions): emits true only if all of them are granted. */
    public Observable<Boolean> l(String... permissions) {
        return request(permissions);
    }
}
