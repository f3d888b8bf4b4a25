package com.brinetix.bridge.client;

import com.brinetix.bridge.BrinetixMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Shared resolver for "which ClientLevel does this render call use?".
 *
 * <p>Resolution order:</p>
 * <ol>
 *   <li>The getter is itself a {@link ClientLevel} — return it.</li>
 *   <li>Immersive Portals is currently rendering — return {@code null}.</li>
 *   <li>Wrappers — reflectively read the first {@link Level} field of the
 *       getter and return it if it's a {@link ClientLevel}.</li>
 *   <li>Fallback: the client's current level.</li>
 * </ol>
 *
 * <p>The Immersive Portals method is looked up reflectively, and only when
 * one of its mod ids is loaded.</p>
 *
 * <p>Field lookups are cached per getter class in a
 * {@link ConcurrentHashMap}; the Immersive Portals {@link Method} is
 * resolved once at class initialisation.</p>
 */
final class BridgeRenderLevelResolver
{

    private BridgeRenderLevelResolver()
    {
    }

    private static final Map<Class<?>, Optional<Field>> LEVEL_FIELD_CACHE = new ConcurrentHashMap<>();

    /**
     * Resolved during class initialisation, so ModList must already be available when this class
     * first loads.
     */
    private static final Method IP_IS_RENDERING = resolveIpIsRenderingMethod();

    /**
     * Resolve the {@link ClientLevel} for the {@link BlockAndTintGetter}
     * the caller is drawing for.
     *
     * @param getter the getter the renderer passed in; may be null.
     * @return the {@link ClientLevel} to use, or {@code null} while
     *         Immersive Portals is rendering (or when the client has no
     *         current level).
     */
    @Nullable
    static ClientLevel resolve(BlockAndTintGetter getter)
    {
        // A getter that is already a ClientLevel wins even while Immersive Portals is rendering,
        // so this check must stay ahead of the portal check.
        if (getter instanceof ClientLevel cl)
        {
            return cl;
        }

        // While a portal is being drawn, callers get null instead of a wrapper's level or the
        // client's current level.
        if (isImmersivePortalsRendering())
        {
            return null;
        }

        if (getter != null)
        {
            // Keyed by runtime class, and an empty Optional is cached too, so classes without a
            // Level field are scanned only once.
            Optional<Field> field = LEVEL_FIELD_CACHE.computeIfAbsent(
                    getter.getClass(), BridgeRenderLevelResolver::findLevelField);
            if (field.isPresent())
            {
                try
                {
                    Object inner = field.get().get(getter);
                    // A held Level that is not a ClientLevel, a null field value or an access
                    // failure all fall through to the client's current level.
                    if (inner instanceof ClientLevel innerLevel)
                    {
                        return innerLevel;
                    }
                } catch (IllegalAccessException ignored)
                {
                }
            }
        }
        return Minecraft.m_91087_().f_91073_;
    }

    /**
     * Returns the first {@link Field} of type {@code Level} (or
     * subtype) declared on {@code cls} or any ancestor.
     */
    private static Optional<Field> findLevelField(Class<?> cls)
    {
        // Subclass fields are checked before ancestor fields; the first Level-typed field found is
        // used.
        for (Class<?> k = cls; k != null; k = k.getSuperclass())
        {
            for (Field f : k.getDeclaredFields())
            {
                if (Level.class.isAssignableFrom(f.getType()))
                {
                    // Set once here so every later read of the cached Field can reach private
                    // fields.
                    f.setAccessible(true);
                    return Optional.of(f);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * @return {@code true} if Immersive Portals reports it is currently
     *         rendering; {@code false} if IP is absent, not rendering,
     *         or the call fails.
     */
    private static boolean isImmersivePortalsRendering()
    {
        if (IP_IS_RENDERING == null) return false;
        try
        {
            // The method is static, hence the null receiver; any exception counts as not
            // rendering.
            return (boolean) IP_IS_RENDERING.invoke(null);
        } catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * Resolve {@code PortalRendering.isRendering()} once at class-init
     * time. Returns {@code null} if neither {@code imm_ptl_core} nor
     * {@code immersive_portals} is loaded, or if the class or method
     * can't be found (logged as a warning).
     */
    private static Method resolveIpIsRenderingMethod()
    {
        if (!ModList.get().isLoaded("imm_ptl_core")
                && !ModList.get().isLoaded("immersive_portals"))
        {
            return null;
        }
        try
        {
            Class<?> cls = Class.forName(
                    "qouteall.imm_ptl.core.render.context_management.PortalRendering");
            return cls.getMethod("isRendering");
        } catch (ReflectiveOperationException ex)
        {
            BrinetixMod.LOGGER.warn(
                    "Brinetix: could not access PortalRendering.isRendering: {}",
                    ex.getMessage());
            return null;
        }
    }
}
