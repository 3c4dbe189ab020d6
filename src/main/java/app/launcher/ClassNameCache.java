/*
 * Memoizes the Java class name for each KClass in a concurrent map, so repeat lookups for the same
 * KClass skip getJClass().
 */
package app.launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

public final class ClassNameCache {
   public static final Map<KClass<?>, String> classNames = new ConcurrentHashMap<>();

   public static final String getClassName(KClass<?> kClass) {
      String name = classNames.get(kClass);
      if (name == null) {
         // A KClass that is not a ClassBasedDeclarationContainer throws ClassCastException here,
         // and concurrent first lookups may each compute and put the name.
         name = ((ClassBasedDeclarationContainer) kClass).getJClass().getName();
         classNames.put(kClass, name);
      }

      return name;
   }
}
