// Stand-in for Forge 47's net.minecraftforge.api.distmarker.OnlyIn (stubs/, not the real class).
package net.minecraftforge.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
