// Stand-in for WMRouter's ServiceLoader (not served by Maven Central): the registry of implementations per interface.
package com.sankuai.waimai.router.service;

import com.sankuai.waimai.router.core.Debugger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Filled by the generated ServiceInit classes, which the generated ServiceLoaderInit calls the
 * first time any interface is loaded.
 */
public class ServiceLoader<I> {
    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new HashMap<>();
    private static boolean initDone;

    private final Map<String, Class<?>> implementations = new LinkedHashMap<>();
    private final Map<String, Object> singletons = new HashMap<>();
    private final Set<String> singletonKeys = new HashSet<>();

    /** Registers an implementation class of the interface under key. */
    public static synchronized void put(Class<?> interfaceClass, String key, Class<?> implementationClass, boolean singleton) {
        ServiceLoader<?> loader = LOADERS.get(interfaceClass);
        if (loader == null) {
            loader = new ServiceLoader<>();
            LOADERS.put(interfaceClass, loader);
        }
        loader.implementations.put(key, implementationClass);
        if (singleton) {
            loader.singletonKeys.add(key);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        if (!initDone) {
            initDone = true;
            try {
                Class.forName("com.sankuai.waimai.router.generated.ServiceLoaderInit").getMethod("init").invoke(null);
            } catch (Exception e) {
                Debugger.e(e);
            }
        }
        ServiceLoader<T> loader = (ServiceLoader<T>) LOADERS.get(interfaceClass);
        return loader != null ? loader : new ServiceLoader<T>();
    }

    /** One instance of every implementation, made with its no-argument constructor. */
    @SuppressWarnings("unchecked")
    public synchronized List<I> getAll() {
        List<I> all = new ArrayList<>();
        for (Map.Entry<String, Class<?>> entry : implementations.entrySet()) {
            try {
                Object instance = singletons.get(entry.getKey());
                if (instance == null) {
                    instance = entry.getValue().newInstance();
                    if (singletonKeys.contains(entry.getKey())) {
                        singletons.put(entry.getKey(), instance);
                    }
                }
                all.add((I) instance);
            } catch (Exception e) {
                Debugger.e(e);
            }
        }
        return all;
    }
}
