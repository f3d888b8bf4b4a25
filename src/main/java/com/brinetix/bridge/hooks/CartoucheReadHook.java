/*
 * Handles a player right-clicking a cartouche from the sgjourney mod: reads the address stored in
 * its block entity and, unless that address already resolves to a solar system, asks
 * AddressGenerationService to prepare a destination for it. The entry's state decides the chat
 * reply. Pending or in progress asks for another click. READY with a gate address rewrites the
 * cartouche to that address and stores the entry under both keys in BridgeAddressData. Any other
 * state reports the entry's last error. sgjourney classes are reached only through reflection, and
 * failures are logged rather than thrown.
 */
package com.brinetix.bridge.hooks;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.config.BridgeServerConfig;
import com.brinetix.bridge.data.BridgeAddressData;
import com.brinetix.bridge.service.AddressGenerationService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CartoucheReadHook {

    private static final String CARTOUCHE_ENTITY_CLASS =
        "net.povstalec.sgjourney.common.block_entities.CartoucheEntity";

    /**
     * Lowest priority with receiveCanceled makes this run after other handlers, even when one of
     * them has cancelled the click.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!BridgeServerConfig.CARTOUCHE_PREGEN_ENABLED.get()) return;
        if (event.getLevel().m_5776_()) return;

        BlockEntity be = event.getLevel().m_7702_(event.getPos());
        BrinetixMod.LOGGER.info("[CartoucheReadHook] right-click at {} — BE class: {}",
            event.getPos(), be == null ? "null" : be.getClass().getName());

        // A cartouche can span two blocks; when the clicked position holds no cartouche entity,
        // the block below is tried, which covers a click on the upper one.
        if (!isCartoucheEntity(be)) {
            be = event.getLevel().m_7702_(event.getPos().m_7495_());
            BrinetixMod.LOGGER.info("[CartoucheReadHook] checking below {} — BE class: {}",
                event.getPos().m_7495_(), be == null ? "null" : be.getClass().getName());
        }

        if (!isCartoucheEntity(be)) {
            BrinetixMod.LOGGER.info("[CartoucheReadHook] no CartoucheEntity found, skipping");
            return;
        }

        try {
            // getAddress is looked up on the runtime class; a missing method throws
            // NoSuchMethodException and lands in the first catch.
            Method getAddress = be.getClass().getMethod("getAddress");
            Object address = getAddress.invoke(be);
            BrinetixMod.LOGGER.info("[CartoucheReadHook] getAddress() = {} (type: {})",
                address, address == null ? "null" : address.getClass().getName());

            if (address == null || event.getEntity().m_20194_() == null) {
                BrinetixMod.LOGGER.warn("[CartoucheReadHook] address null or no server, aborting");
                return;
            }

            // The address's toString is the key for both BridgeAddressData and the solar-system
            // check, so its format must match the keys stored there.
            String addressKey = address.toString();
            BrinetixMod.LOGGER.info("[CartoucheReadHook] addressKey='{}' blank={}", addressKey, addressKey.isBlank());
            // A blank key gets a chat message and starts no generation.
            if (addressKey.isBlank()) {
                event.getEntity().m_213846_(Component.m_237113_(
                    "§e[Brinetix] cartouche has no address yet§r"));
                return;
            }

            BridgeAddressData existingData = BridgeAddressData.get(event.getEntity().m_20194_());
            // existing is read only for the log; existingData is reused below to add the
            // gate-address key.
            BridgeAddressData.Entry existing = existingData.getEntries().get(addressKey);
            BrinetixMod.LOGGER.info("[CartoucheReadHook] existing entry: state={} dim={} gateAddr={}",
                existing == null ? "NONE" : existing.state,
                existing == null ? "NONE" : existing.dimension,
                existing == null ? "NONE" : existing.gateAddress);

            // Skip addresses that already resolve to a solar system in some galaxy.
            if (addressResolvesToExistingSolarSystem(event.getEntity().m_20194_(), addressKey)) {
                BrinetixMod.LOGGER.info("[CartoucheReadHook] address {} belongs to an existing solar system — skipping", addressKey);
                return;
            }

            BrinetixMod.LOGGER.info("[CartoucheReadHook] calling ensureReady for address={}", addressKey);
            // Runs with the CARTOUCHE trigger; created is only logged, and the branches below read
            // just the entry's state and fields.
            AddressGenerationService.GenerationResult result =
                AddressGenerationService.ensureReady(event.getEntity().m_20194_(), addressKey,
                    AddressGenerationService.TriggerType.CARTOUCHE);
            BrinetixMod.LOGGER.info("[CartoucheReadHook] ensureReady done: created={} state={} dim={} gateAddr={} err={}",
                result.created(), result.entry().state, result.entry().dimension,
                result.entry().gateAddress, result.entry().lastError);

            // If the entry is still being prepared, tell the player to try again
            if (result.entry().state == BridgeAddressData.State.PENDING
                    || result.entry().state == BridgeAddressData.State.IN_PROGRESS) {
                // The cartouche is not changed here, so the next click repeats the whole path.
                event.getEntity().m_213846_(Component.m_237113_(
                    "§e[Brinetix]§r destination §e" + result.entry().ageName
                        + "§r is being prepared — right-click again in a moment"));
                return;
            }

            if (result.entry().state == BridgeAddressData.State.READY) {
                String gateAddr = result.entry().gateAddress;
                if (gateAddr != null && !gateAddr.isBlank()) {
                    // Write the system's actual gate address to the cartouche
                    BrinetixMod.LOGGER.info("[CartoucheReadHook] writing system address {} to cartouche", gateAddr);
                    // The write happens before the entry is stored under the gate key;
                    // writeAddressToCartouche catches its own errors, so a failed write still
                    // stores the entry and sends the message.
                    writeAddressToCartouche(be, gateAddr);
                    // Also register the entry under the gate address
                    if (!gateAddr.equals(addressKey)) {
                        // The same entry object goes in under the gate key, so a lookup by that
                        // string finds it; m_77762_ follows the put. When both keys are equal,
                        // nothing is added.
                        existingData.getEntries().put(gateAddr, result.entry());
                        existingData.m_77762_();
                        BrinetixMod.LOGGER.info("[CartoucheReadHook] registered entry under both keys: '{}' and '{}'", addressKey, gateAddr);
                    }
                    event.getEntity().m_213846_(Component.m_237113_(
                        "§a[Brinetix]§r destination §e" + result.entry().ageName
                        + "§r prepared\n§7Dial: §f" + gateAddr + " §8(+ Point of Origin)"));
                } else {
                    // READY but no gate address yet. Tell player to right-click again.
                    BrinetixMod.LOGGER.warn("[CartoucheReadHook] READY but gateAddress is empty — gate placement may be deferred");
                    // Nothing is written to the cartouche in this case, so a later click tries
                    // again.
                    event.getEntity().m_213846_(Component.m_237113_(
                        "§e[Brinetix]§r destination §e" + result.entry().ageName
                        + "§r prepared — gate address pending, right-click again in a moment"));
                }
            } else {
                // Any other state reports lastError to the player; a null error is printed as the
                // text null.
                BrinetixMod.LOGGER.warn("[CartoucheReadHook] NOT READY: state={} err={}",
                    result.entry().state, result.entry().lastError);
                event.getEntity().m_213846_(Component.m_237113_(
                    "§c[Brinetix]§r could not prepare destination — "
                    + result.entry().lastError));
            }

        } catch (ReflectiveOperationException e) {
            // invoke wraps exceptions thrown inside getAddress in InvocationTargetException, so
            // those are logged here too.
            BrinetixMod.LOGGER.warn("[CartoucheReadHook] reflection failed: {}", e.toString());
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("[CartoucheReadHook] unexpected error: {}", e.toString());
        }
    }

    /**
     * Parses a dash-separated string: "-1-28-32-6-25-2-" splits into an empty first part and six
     * numbers, since String.split drops trailing empty parts, and empty parts are skipped, giving
     * 1, 28, 32, 6, 25, 2. A non-numeric part throws NumberFormatException before setAddress is
     * reached, so the cartouche keeps its old address.
     */
    private static void writeAddressToCartouche(BlockEntity cartouche, String gateAddress) {
        try {
            // Parse gateAddress like "1-28-32-6-25-2-" into int array
            BrinetixMod.LOGGER.info("[CartoucheReadHook] parsing gate address '{}' for cartouche write", gateAddress);
            String[] parts = gateAddress.split("-");
            int count = 0;
            for (String p : parts) if (!p.isEmpty()) count++;
            int[] symbols = new int[count];
            int idx = 0;
            for (String part : parts) {
                if (!part.isEmpty()) symbols[idx++] = Integer.parseInt(part);
            }
            BrinetixMod.LOGGER.info("[CartoucheReadHook] parsed {} symbols: {}", count, Arrays.toString(symbols));

            Class<?> immutableCls = Class.forName(
                "net.povstalec.sgjourney.common.sgjourney.Address$Immutable");

            // log available constructors for diagnostics
            var ctors = immutableCls.getConstructors();
            BrinetixMod.LOGGER.info("[CartoucheReadHook] Address$Immutable constructors: {}",
                Arrays.toString(ctors));

            Constructor<?> constructor = immutableCls.getConstructor(int[].class);
            // The Object cast passes the array as one constructor argument, not as varargs.
            Object addressObj = constructor.newInstance((Object) symbols);
            BrinetixMod.LOGGER.info("[CartoucheReadHook] created Address.Immutable: {}", addressObj);

            // setAddress is declared with the base Address type, so look it up by
            // the base type rather than the concrete Immutable class.
            Class<?> addressBase = Class.forName(
                "net.povstalec.sgjourney.common.sgjourney.Address");
            Method setAddress = cartouche.getClass().getMethod("setAddress", addressBase);
            BrinetixMod.LOGGER.info("[CartoucheReadHook] calling setAddress on {}", cartouche.getClass().getName());
            setAddress.invoke(cartouche, addressObj);
            // m_6596_ runs only after setAddress has returned normally.
            cartouche.m_6596_();
            BrinetixMod.LOGGER.info("[CartoucheReadHook] successfully wrote gate address {} to cartouche at {}",
                gateAddress, cartouche.m_58899_());
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("[CartoucheReadHook] could not write address to cartouche: {}", e.toString());
        }
    }

    /**
     * Returns true if the given address resolves to a solar system in any galaxy
     * known to SGJ's Universe data. Any lookup failure yields false.
     */
    private static boolean addressResolvesToExistingSolarSystem(MinecraftServer server, String addressKey) {
        try {
            int[] symbols = Arrays.stream(addressKey.split("-"))
                .filter(p -> !p.isEmpty())
                .mapToInt(Integer::parseInt)
                .toArray();

            Class<?> universeCls = Class.forName("net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            // get is static, hence the null receiver.
            Object universe = getUniverse.invoke(null, server);

            Class<?> immutableCls = Class.forName(
                "net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
            Object addressObj = immutableCls.getConstructor(int[].class).newInstance((Object) symbols);

            Method getSolarSystemInGalaxy = universeCls.getMethod(
                "getSolarSystemInGalaxy", ResourceLocation.class, immutableCls);

            // Read the private `galaxies` map via reflection
            Field galaxiesField = universeCls.getDeclaredField("galaxies");
            // setAccessible is needed because the field is private; if the field holds something
            // other than a HashMap, the cast throws ClassCastException, caught below.
            galaxiesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            var galaxies = (HashMap<ResourceLocation, ?>) galaxiesField.get(universe);
            for (ResourceLocation galaxyId : galaxies.keySet()) {
                Object solarSystem = getSolarSystemInGalaxy.invoke(universe, galaxyId, addressObj);
                if (solarSystem != null) {
                    BrinetixMod.LOGGER.info(
                        "[CartoucheReadHook] address {} found in galaxy {} — skipping",
                        addressKey, galaxyId);
                    return true;
                }
            }
        } catch (Exception e) {
            // Logged only at debug level, so a failed lookup stays quiet in normal logs.
            BrinetixMod.LOGGER.debug("[CartoucheReadHook] could not check solar system: {}", e.getMessage());
            // Graceful fallback: allow normal flow if lookup fails
        }

        return false;
    }

    /**
     * Matches on a class-name prefix instead of instanceof, so no sgjourney class has to be
     * loaded; any name that starts with the same string, such as a nested class, also matches.
     */
    private static boolean isCartoucheEntity(BlockEntity be) {
        if (be == null) return false;
        return be.getClass().getName().startsWith(CARTOUCHE_ENTITY_CLASS);
    }
}
