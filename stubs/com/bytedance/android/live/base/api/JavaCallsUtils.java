// Stand-in for the ad SDK live plugin's com.bytedance.android.live.base.api.JavaCallsUtils:
// reflection helpers; getField reads a field by name, private ones and those of superclasses too.
package com.bytedance.android.live.base.api;

import java.lang.reflect.Field;

public final class JavaCallsUtils {
    private JavaCallsUtils() {
    }

    public static Object getField(Object target, String name) throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + target.getClass().getName());
    }
}
