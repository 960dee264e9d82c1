package com.lormetia.soda.base;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

// Builds stand-in implementations of an interface, used once the real view is gone.
final class ProxyFactory {
   /**
    * One shared handler serves every proxy; it keeps no state.
    */
   private static final ProxyFactory.ReturnTypeHandler handler = new ProxyFactory.ReturnTypeHandler();

   public static <T> T createProxy(Class<T> cls) {
      // Only interfaces can be proxied, so cls must be an interface type.
      return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, handler);
   }

   private static class ReturnTypeHandler implements InvocationHandler {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
         // Every call returns the default value of the method's return type: null for objects
         // and void, zero or false for primitives.
         Class<?> type = method.getReturnType();
         if (!type.isPrimitive() || type == void.class) {
            return null;
         }
         return Array.get(Array.newInstance(type, 1), 0);
      }
   }
}
