package com.drarolix.util.sys;

import java.lang.reflect.Method;

/**
 * Calls of methods the SDK does not make public.
 */
public class ReflectionUtil {

    /**
     * Calls the method of that name taking args.length (or no) arguments, looked up on the
     * target's class and its superclasses, public or not. Returns its result, or null when it is
     * not found or fails.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(methodName) && m.getParameterTypes().length == count) {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    }
                }
            }
        } catch (Throwable e) {
            // not available on this platform version
        }
        return null;
    }
}
