package me.welsaza.animatronics;

/**
 * Names of server internals as they are at run time. No mapping table ships with the plug-in,
 * so each name is the one it is given.
 */
public class MemberNames {

    /**
     * Identity mapping: the name comes back unchanged, and the owner and parameter types are not
     * used.
     */
    public static String remapClass(String className) {
        return className;
    }

    public static String remapMethod(String methodName, Class<?> owner, Class<?>[] parameterTypes) {
        return methodName;
    }

    public static String remapField(Class<?> owner, String fieldName) {
        return fieldName;
    }

}
