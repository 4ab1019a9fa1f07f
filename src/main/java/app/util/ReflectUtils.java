/*
 * Sets a field value by name through reflection, searching the target's class and its
 * superclasses. Before setting, it opens access to non-public fields and to fields of non-public
 * classes.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具
 */
public class ReflectUtils {

    public static void setFieldValue(Object target, String fieldName, Object value) {
        Field field = getField(target, fieldName);
        if (field == null) {
            // A missing field throws an IllegalArgumentException naming both the field and the
            // target. An IllegalAccessException while setting is swallowed.
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + target + "]");
        }
        makeAccessible(field);
        try {
            field.set(target, value);
        } catch (IllegalAccessException ignore) {
        }
    }

    protected static Field getField(Object target, String name) {
        return findField(target.getClass(), name);
    }

    protected static Field findField(Class<?> clazz, String name) {
        Class<?> searchType = clazz;
        // Walks up from the runtime class and stops before Object, returning the first declared
        // match. A subclass field therefore hides a superclass field of the same name, and fields
        // declared on Object are never searched.
        while (Object.class != searchType) {
            try {
                return searchType.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            }
            searchType = searchType.getSuperclass();
        }
        return null;
    }


    protected static void makeAccessible(Field field) {
        // Access is opened when either the field or its declaring class is not public.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

}
