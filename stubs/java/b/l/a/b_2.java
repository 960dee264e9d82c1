// Stand-in for RxPermissions under its obfuscated name b.l.a.b_2 (not served by Maven Central): request is l, and the result subscribes through C and D.
package b.l.a;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class b_2 extends RxPermissions {

    public b_2(Activity activity) {
        super(activity);
    }

    /** request(permissions): emits true only if all of them are granted. */
    public Result l(String... permissions) {
        return new Result(request(permissions));
    }

    /** The request's Observable, with the obfuscated names of subscribe that the callers use. */
    public static final class Result extends Observable<Boolean> {
        private final Observable<Boolean> source;

        Result(Observable<Boolean> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Observer<? super Boolean> observer) {
            source.subscribe(observer);
        }

        /** subscribe(onNext) */
        public Disposable C(Consumer<? super Boolean> onNext) {
            return subscribe(onNext);
        }

        /** subscribe(onNext, onError) */
        public Disposable D(Consumer<? super Boolean> onNext, Consumer<? super Throwable> onError) {
            return subscribe(onNext, onError);
        }
    }
}
