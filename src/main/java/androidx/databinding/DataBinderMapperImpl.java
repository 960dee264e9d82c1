/*
 * Hands every binding lookup on to the app's generated mapper, which is registered once when this
 * aggregator is built.
 */
package androidx.databinding;

/** The aggregator DataBindingUtil loads; as the binding generator writes it, it hands on to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lormetia.soda.DataBinderMapperImpl());
    }
}
