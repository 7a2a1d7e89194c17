package com.zenlanor.xiyou.cyou.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/**
 * Copies bean state field by field.
 */
public class BeanUtils {

    /**
     * Copies every non-static field declared by beanClass and its superclasses from source to
     * target, except the fields named in excludes.
     */
    public static void copyProperties(Object source, Object target, Class<?> beanClass, String[] excludes) {
        List<String> excluded = excludes == null ? null : Arrays.asList(excludes);
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || (excluded != null && excluded.contains(field.getName()))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
