/*
 * Builds a row's view binding from the class that the subclass names as its second type argument,
 * so a subclass never calls the binding's bind itself. The constructor finds that class by walking
 * the generic superclass declarations with reflection. It then reuses a data binding already on
 * the item view or calls the class's static bind(View), and it stores null when either step fails.
 */
package com.lormetia.soda.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holder whose row is reached through a view binding of type B over itemView.
 */
public abstract class BindViewHolder<T, B extends ViewBinding> extends BaseViewHolder<T> {
   /**
    * Made in the constructor by the static bind(View) of the class the subclass gives as B. Null
    * when B cannot be worked out from the class declaration or when the item view does not match
    * B's layout.
    */
   @Nullable
   protected B mBinding;

   public BindViewHolder(@NonNull View itemView) {
      super(itemView);
      // Runs before the subclass constructor body, so mBinding is already set there.
      this.mBinding = this.createBinding();
   }

   @Nullable
   public B getBinding() {
      return this.mBinding;
   }

   /**
    * binding and getViewBinding return the same value as getBinding.
    */
   @Nullable
   public B binding() {
      return this.getBinding();
   }

   @Nullable
   public B getViewBinding() {
      return this.getBinding();
   }

   @SuppressWarnings("unchecked")
   private B createBinding() {
      Class<?> bindingClass = this.resolveBindingClass();
      // Without a resolved class mBinding stays null rather than an exception being thrown, so
      // subclasses must check it.
      if (bindingClass == null) {
         return null;
      }
      // A row that a layout's binding already bound (an <include>) keeps that binding, as
      // DataBindingUtil.bind does.
      Object bound = DataBindingUtil.getBinding(this.itemView);
      // isInstance is false for a null result, so an item view with no data binding falls through
      // to bind(View).
      if (bindingClass.isInstance(bound)) {
         return (B) bound;
      }
      try {
         // Looked up among the public methods; a view binding's bind(View) is static, so invoke is
         // called with no receiver.
         Method bind = bindingClass.getMethod("bind", View.class);
         return (B) bind.invoke(null, this.itemView);
      } catch (Exception e) {
         // No static bind(View), or the item view lacks a view the binding requires.
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Walks up from the runtime class to BindViewHolder, following type variables of generic
    * classes in between, and returns the class given for B.
    */
   private Class<?> resolveBindingClass() {
      // Maps each type variable met on the way up to what the class below it put in its place.
      Map<TypeVariable<?>, Type> arguments = new HashMap<>();
      // getClass gives the runtime subclass even though this runs inside the constructor.
      Class<?> current = this.getClass();
      // Example: ItemHolder extends Base<ItemBinding>, and Base<X> extends BindViewHolder<Song,
      // X>. The first pass maps X to ItemBinding. The second maps T to Song and B to X, and X is
      // swapped at once for ItemBinding. The walk then stops at BindViewHolder.
      while (current != null && current != BindViewHolder.class) {
         Type superType = current.getGenericSuperclass();
         Class<?> superClass = current.getSuperclass();
         // A raw superclass, one given with no type arguments, adds nothing, so B may stay
         // unresolved.
         if (superType instanceof ParameterizedType && superClass != null) {
            Type[] actual = ((ParameterizedType) superType).getActualTypeArguments();
            TypeVariable<?>[] declared = superClass.getTypeParameters();
            for (int i = 0; i < declared.length && i < actual.length; i++) {
               Type argument = actual[i];
               // An argument that is itself a type variable is replaced by what a lower class
               // already bound it to.
               while (argument instanceof TypeVariable && arguments.containsKey(argument)) {
                  argument = arguments.get(argument);
               }
               arguments.put(declared[i], argument);
            }
         }
         current = superClass;
      }
      // Index 1 is B. A B still bound to a type variable, as when a generic subclass is created
      // directly, is not a Class and gives null.
      Type type = arguments.get(BindViewHolder.class.getTypeParameters()[1]);
      if (type instanceof ParameterizedType) {
         // A parameterized binding type is reduced to its raw class.
         type = ((ParameterizedType) type).getRawType();
      }
      return type instanceof Class ? (Class<?>) type : null;
   }
}
