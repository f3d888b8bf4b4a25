// Stand-in for Forge 47's net.minecraftforge.fml.util.ObfuscationReflectionHelper (stubs/, not the real class).
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> owner, E instance, String fieldName) {
        try {
            // Uses the name as given, while Forge first remaps it to its runtime name.
            Field field = owner.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to read field " + fieldName + " of " + owner.getName(), e);
        }
    }
}
