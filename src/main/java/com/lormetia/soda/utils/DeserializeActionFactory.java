/*
 * Gson factory that wraps the adapter of any type implementing DeserializeCallback, so
 * doAfterDeserialize runs on each newly read object before Gson returns it. Writing, and all other
 * types, go straight to the next adapter in Gson's chain. GsonUtils registers it on the shared
 * Gson.
 */
package com.lormetia.soda.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

// GSON 解析数据之后, 回调 doAfterDeserialize
public class DeserializeActionFactory implements TypeAdapterFactory {

    /**
     * Called after every read of a wrapped type; does nothing for null or for objects that do not
     * implement DeserializeCallback.
     */
    public static <T> void runAfterDeserialize(Object obj) {
        if (obj instanceof DeserializeCallback) {
            ((DeserializeCallback)obj).doAfterDeserialize();
        }
    }

    private boolean isDeserializeAware(Class<?> klass) {
        return DeserializeCallback.class.isAssignableFrom(klass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper never finds itself again and
        // recurses.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        if (isDeserializeAware(type.getRawType()))
        {
            return (TypeAdapter<T>)new TypeAdapter<T>() {

                @Override
                public T read(com.google.gson.stream.JsonReader reader) throws IOException {
                    T instance = delegate.read(reader);
                    // A JSON null reads as null and fails the instanceof check, so no callback
                    // runs for it.
                    runAfterDeserialize(instance);
                    return instance;
                }

                @Override
                public void write(com.google.gson.stream.JsonWriter writer, T instance) throws IOException {
                    delegate.write(writer, instance);
                }
            };
        } else {
            return delegate;
        }
    }

}
