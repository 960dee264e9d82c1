package androidx.databinding;

/**
 * The component the binding generator writes for the app: no binding adapter here needs an
 * instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
