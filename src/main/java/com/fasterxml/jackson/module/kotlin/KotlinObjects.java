package com.fasterxml.jackson.module.kotlin;

/**
 * Looks up the singleton instance of a class; gives null for any class that is not a Kotlin class.
 */
public abstract class KotlinObjects {
    public static final Object getObjectInstance(Class c) {
        return objectInstanceOf(c);
    }

    // Returns the singleton instance when the class is a Kotlin object, otherwise null
    private static final Object objectInstanceOf(Class c) {
        // The Kotlin class is only looked up for classes that carry Kotlin metadata.
        return !c.isAnnotationPresent(kotlin.Metadata.class) ? null : kotlin.jvm.JvmClassMappingKt.getKotlinClass(c).getObjectInstance();
    }
}
