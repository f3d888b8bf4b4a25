package com.brinetix.bridge.hooks;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.config.BridgeServerConfig;
import com.brinetix.bridge.data.BridgeAddressData;
import com.brinetix.bridge.service.AddressGenerationService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hooks the SGJourney {@code StargateEvent.Dial} event on the Forge bus to:
 *
 * <ol>
 *   <li><b>Redirect READY jackpot addresses</b> — if a 7/8/9-chevron address is in the
 *       {@code BridgeAddressData} pool and READY, cancel the dial and dial the real
 *       system address instead.</li>
 *   <li><b>Random jackpot generation</b> — if no pool entry is READY and the global
 *       per-minute cap permits, roll for a jackpot, request generation of an Age, cancel
 *       the dial and queue an automatic re-dial for when the real address is known.</li>
 * </ol>
 *
 * <h3>Event class resolution</h3>
 *
 * SGJourney's dial event is {@code net.povstalec.sgjourney.common.events.custom.StargateEvent$Dial}.
 * The class is matched by name at runtime to avoid a compile-time dependency on SGJourney.
 * All method calls on the event object are also via reflection; reflection failures are
 * ignored and the dial proceeds unchanged.
 *
 * <h3>System address handling</h3>
 *
 * The pool is looked up with the dialed address first, then with its last symbol stripped.
 * When redirecting, a trailing 0 is appended to the parsed system address before dialing
 * via {@code Dialing.dialStargate()}.
 */
public class SGJourneyDialHook {

    /**
     * Compared by exact name. If SGJourney renames or moves this class, the hook stops matching
     * without any error.
     */
    private static final String DIAL_EVENT_CLASS =
            "net.povstalec.sgjourney.common.events.custom.StargateEvent$Dial";

    // Per-minute global generation counter (server-wide).
    private static final AtomicInteger genCountThisMinute = new AtomicInteger(0);
    private static volatile long globalMinuteEpoch = 0L;

    // Maps each pending jackpot address key to the data needed to re-dial it.
    // The server tick handler fires auto-retries once the entry has a real address,
    // then removes them. If a jackpot has been pending for more than 60 seconds
    // (1200 ticks), it is dropped.
    private static final long JACKPOT_TIMEOUT_TICKS = 20L * 60L; // 60 seconds

    /**
     * Gate and address stay untyped SGJourney objects. enqueuedTick is server.m_129921_() at
     * enqueue time, measured against JACKPOT_TIMEOUT_TICKS.
     */
    private record PendingJackpot(Object stargate, Object dialedAddress, boolean doKawoosh,
                                 MinecraftServer server, long enqueuedTick) {}
    /**
     * Keyed by the pool key actually used, which may be the stripped form. Being a
     * ConcurrentHashMap, a put while the tick loop iterates does not throw
     * ConcurrentModificationException.
     */
    private static final Map<String, PendingJackpot> pendingJackpots =
            new ConcurrentHashMap<>();

    @SubscribeEvent
    public void onAnyForgeEvent(Event event) {
        // This handler receives every Forge event, so the cheap config check runs before the
        // class-name comparison.
        if (!BridgeServerConfig.RANDOM_DIAL_ENABLED.get()) return;

        // Match by class name to avoid compile-time dependency on SGJourney's StargateEvent.
        if (!event.getClass().getName().equals(DIAL_EVENT_CLASS)) return;

        tryHandleDialEvent(event);
    }

    /**
     * Server-tick handler for jackpot generation and auto-retry.
     *
     * <p>On the start phase, {@link AddressGenerationService#processPendingCreation()} is
     * run if creations are pending. On the end phase, each pending jackpot is checked:
     * entries pending longer than {@link #JACKPOT_TIMEOUT_TICKS} are dropped, and entries
     * whose pool entry has a real gate address are removed and re-dialed.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // At most one processPendingCreation call per tick, before the retry pass at END.
        if (event.phase == TickEvent.Phase.START) {
            // Step 1: advance pending generation at the start of the tick.
            if (AddressGenerationService.hasPendingCreations()) {
                AddressGenerationService.processPendingCreation();
            }
            return;
        }
        if (event.phase != TickEvent.Phase.END) return;
        // Step 2: auto-retry logic at the end of the tick.

        if (pendingJackpots.isEmpty()) return;

        var it = pendingJackpots.entrySet().iterator();
        while (it.hasNext()) {
            var mapEntry = it.next();
            var jackpot = mapEntry.getValue();
            var server = jackpot.server();

            // Timeout: if this jackpot has been pending too long, drop it.
            if (server.m_129921_() - jackpot.enqueuedTick() > JACKPOT_TIMEOUT_TICKS) {
                BrinetixMod.LOGGER.warn(
                        "Brinetix: jackpot auto-retry timed out for {}",
                        mapEntry.getKey());
                it.remove();
                continue;
            }

            // Check pool for the real address — only retry once one is known.
            var data = BridgeAddressData.get(server);
            BridgeAddressData.Entry dataEntry = data.getEntries().get(mapEntry.getKey());
            // No real address yet: the entry stays queued and is checked again next tick.
            if (dataEntry == null || dataEntry.gateAddress == null
                    || dataEntry.gateAddress.isBlank()) continue;

            // Remove before attempting so we don't double-fire.
            it.remove();
            // The result is ignored, so a failed re-dial is not queued again.
            triggerAutoRetry(jackpot, mapEntry.getKey());
        }
    }

    // -----------------------------------------------------------------------
    // Core dispatch
    // -----------------------------------------------------------------------

    /**
     * Handles a SGJourney Dial event.
     *
     * Called from {@code onAnyForgeEvent} after the event is confirmed to be
     * {@code StargateEvent.Dial} by class-name comparison.
     *
     * All method calls use reflection so this class does not need SGJourney
     * at compile time.
     */
    private void tryHandleDialEvent(Event event) {
        try {
            // event.getServer(), event.getDialedAddress(), event.getStargate(), event.doKawoosh()
            Method getServer = event.getClass().getMethod("getServer");
            // A missing method throws NoSuchMethodException, which lands in the
            // ReflectiveOperationException branch, and the dial is left untouched.
            Method getDialedAddress = event.getClass().getMethod("getDialedAddress");
            Method getStargate = event.getClass().getMethod("getStargate");
            Method doKawooshMethod = event.getClass().getMethod("doKawoosh");

            Object serverObj = getServer.invoke(event);
            Object dialedAddress = getDialedAddress.invoke(event);
            Object stargate = getStargate.invoke(event);
            boolean doKawoosh = (boolean) doKawooshMethod.invoke(event);

            if (!(serverObj instanceof MinecraftServer server)) return;
            if (dialedAddress == null || stargate == null) return;

            int chevrons = chevronsFromAddressType(dialedAddress);
            // chevronsFromAddressType returns -1 for unknown types, which exits here too.
            if (chevrons < 7 || chevrons > 9) return; // not a jackpot range — ignore

            String addressKey = dialedAddress.toString();
            BrinetixMod.LOGGER.info("[DialHook] dial intercepted: address={} chevrons={}", addressKey, chevrons);

            // Look up in pool — try raw key, then with last segment stripped.
            BridgeAddressData data = BridgeAddressData.get(server);
            BridgeAddressData.Entry entry = data.getEntries().get(addressKey);
            if (entry == null) {
                // Example: "10-20-30-40-" normalizes to "10-20-30-40" and strips to "10-20-30-",
                // keeping the trailing dash. A key with no dash past index 0 is never stripped.
                String normalized = addressKey.endsWith("-") ? addressKey.substring(0, addressKey.length() - 1) : addressKey;
                int lastDash = normalized.lastIndexOf('-');
                if (lastDash > 0) {
                    String stripped = normalized.substring(0, lastDash + 1);
                    entry = data.getEntries().get(stripped);
                    if (entry != null) {
                        BrinetixMod.LOGGER.info("[DialHook] stripped PoO: {} → found entry state={}", stripped, entry.state);
                        // From here on the stripped key is used for the pending map, generation
                        // and the redirect comparison.
                        addressKey = stripped;  // redirect uses real system address
                    } else {
                        BrinetixMod.LOGGER.info("[DialHook] stripped PoO: {} → no entry found", stripped);
                    }
                }
            } else {
                BrinetixMod.LOGGER.info("[DialHook] found entry directly: state={} gateAddr={}", entry.state, entry.gateAddress);
            }

            // ---- 1. READY pool entry: redirect ----

            if (entry != null && entry.state == BridgeAddressData.State.READY) {
                String realAddr = entry.gateAddress;
                // When there is nothing distinct to redirect to, the event is not cancelled.
                if (realAddr == null || realAddr.isBlank() || realAddr.equals(addressKey)) {
                    // No distinct real address — pass through to SGJourney.
                    BrinetixMod.LOGGER.info("[DialHook] READY no-redirect (realAddr==addressKey={}): passing to SGJourney", addressKey);
                    return;
                }
                BrinetixMod.LOGGER.info("[DialHook] READY redirect: {} → {}", addressKey, realAddr);
                // The original dial is cancelled before redirecting. If dialWithRealAddress then
                // fails, the gate dials nothing and only a warning is logged.
                event.setCanceled(true);
                dialWithRealAddress(server, stargate, realAddr, doKawoosh);
                return;
            }

            // ---- 2. Jackpot already queued for this address: cancel silently ----

            if (pendingJackpots.containsKey(addressKey)) {
                // Repeat dials while generation runs are cancelled without a roll and without
                // counting toward the cap.
                event.setCanceled(true);
                return;
            }

            // ---- 3. Not READY / no pool entry yet ----

            // Check live generation caps before committing.
            if (!canGenerateNow()) return;

            // Guard: if this address already resolves to a real SolarSystem in the universe,
            // let SGJourney handle it normally.
            if (addressResolvesToExistingGate(server, dialedAddress)) return;

            // Roll for jackpot.
            double chance = chanceForChevron(chevrons);
            // nextDouble is in [0, 1) and a roll above chance exits. A chance of 0.25 triggers
            // about one dial in four, and 1.0 or more always triggers.
            if (ThreadLocalRandom.current().nextDouble() > chance) return;

            // Reserve this address in the pool and request generation.
            AddressGenerationService.GenerationResult result =
                    AddressGenerationService.ensureReady(
                            server, addressKey, AddressGenerationService.TriggerType.RANDOM_DIAL);

            // Only cancel the dial and enqueue the auto-retry if the entry is READY,
            // IN_PROGRESS or PENDING; otherwise let the dial proceed unchanged.
            BridgeAddressData.State genState = result.entry().state;
            // Any other state from ensureReady leaves the dial alone and does not count toward the
            // cap.
            if (genState != BridgeAddressData.State.READY
                    && genState != BridgeAddressData.State.IN_PROGRESS
                    && genState != BridgeAddressData.State.PENDING) {
                return;
            }

            // Generation accepted. Count it toward global caps now.
            incrementGlobalCount();

            event.setCanceled(true);
            // Enqueue for auto-retry. The server-tick handler will programmatically
            // re-dial once the pool entry has a real address.
            pendingJackpots.put(addressKey, new PendingJackpot(
                    stargate, dialedAddress, doKawoosh, server, server.m_129921_()));
            BrinetixMod.LOGGER.info(
                    "Brinetix: jackpot triggered for {} ({} chevrons) — auto-retry queued",
                    addressKey, chevrons);

        } catch (ReflectiveOperationException e) {
            // Silently ignored: the dial proceeds unchanged.
        } catch (Exception e) {
            BrinetixMod.LOGGER.warn("Brinetix dial hook failed: {}", e.getMessage());
        }
    }

    // -----------------------------------------------------------------------
    // Auto-retry (programmatic re-dial when jackpot becomes ready)
    // -----------------------------------------------------------------------

    /**
     * Fires a programmatic re-dial to the real system address after a jackpot
     * completes. Called from the server-tick handler.
     *
     * @return {@code true} if the re-dial was successfully issued; {@code false} otherwise.
     */
    private static boolean triggerAutoRetry(PendingJackpot jackpot, String addressKey) {
        // Check that the source gate is still valid and hasn't already connected.
        // If it has, just drop the retry.
        try {
            Object stargate = jackpot.stargate();
            var server = jackpot.server();

            Method isValidMethod = stargate.getClass().getMethod("isValid", MinecraftServer.class);
            // Only a definite false from isValid or true from isConnected drops the retry.
            // Reflection failures fall through to the dial.
            boolean gateValid = (boolean) isValidMethod.invoke(stargate, server);
            if (!gateValid) {
                BrinetixMod.LOGGER.warn(
                        "Brinetix: jackpot auto-retry skipped — source gate is no longer valid");
                return false;
            }

            Method isConnectedMethod = stargate.getClass().getMethod("isConnected", MinecraftServer.class);
            boolean alreadyConnected = (boolean) isConnectedMethod.invoke(stargate, server);
            if (alreadyConnected) {
                BrinetixMod.LOGGER.info(
                        "Brinetix: jackpot auto-retry skipped — source gate already connected");
                return false;
            }
        } catch (ReflectiveOperationException e) {
            // Validation could not be performed; continue with the retry.
            BrinetixMod.LOGGER.warn("Brinetix: jackpot gate validation failed: {}", e.toString());
        }

        // Look up the system address from the pool under the address key.
        BridgeAddressData data = BridgeAddressData.get(jackpot.server());
        BridgeAddressData.Entry entry = data.getEntries().get(addressKey);

        if (entry != null && entry.gateAddress != null && !entry.gateAddress.isBlank()) {
            String realAddr = entry.gateAddress;
            // Ensure the real address also points to this entry in the pool.
            if (!data.getEntries().containsKey(realAddr)) {
                // Register the real address entry so future lookups work.
                data.getEntries().put(realAddr, entry);
                data.m_77762_(); // setDirty
                BrinetixMod.LOGGER.info("Brinetix: registered jackpot entry under real address {}", realAddr);
            }
            return dialWithRealAddress(jackpot.server(), jackpot.stargate(), realAddr, jackpot.doKawoosh());
        }
        BrinetixMod.LOGGER.warn(
                "Brinetix: jackpot auto-retry — no real system address for {}", addressKey);
        return false;
    }

    /**
     * Dials the real system address from the given stargate via
     * {@code Dialing.dialStargate()}, called through reflection.
     *
     * @return {@code true} if the dial call completed; {@code false} if an
     *         exception prevented the dial.
     */
    private static boolean dialWithRealAddress(
            MinecraftServer server, Object stargate, String realAddr, boolean doKawoosh) {
        try {
            // Parse "36-20-23-25-0" (or with trailing "-0-") into a symbol int array.
            String addr = realAddr;
            // Example: "36-20-23-25-0-" becomes "36-20-23-25-" and then symbols [36, 20, 23, 25,
            // 0] after the appended 0. "36-20-23-25-" gives the same array.
            if (addr.endsWith("-0-")) addr = addr.substring(0, addr.length() - 2);

            String[] parts = addr.split("-");
            int symCount = 0;
            // Empty segments from leading, trailing or doubled dashes are skipped: "1--2" counts
            // two symbols.
            for (String p : parts) if (!p.isEmpty()) symCount++;

            // Append 0 for the Point of Origin symbol.
            int[] symbols = new int[symCount + 1];
            int idx = 0;
            // A non-numeric segment throws NumberFormatException, which the catch below turns into
            // false.
            for (String p : parts) if (!p.isEmpty()) symbols[idx++] = Integer.parseInt(p);
            symbols[symCount] = 0;

            // Construct the address via Address$Immutable(int[]) constructor.
            Class<?> immutableCls = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
            Constructor<?> ctor = immutableCls.getConstructor(int[].class);
            Object addressObj = ctor.newInstance((Object) symbols);

            // Call Dialing.dialStargate(server, gate, address, doKawoosh).
            Class<?> dialingCls = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.Dialing");
            Class<?> stargateCls = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.stargate.Stargate");
            Class<?> addressCls = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.Address");
            Method dialStargate = dialingCls.getMethod(
                    "dialStargate", MinecraftServer.class, stargateCls, addressCls, boolean.class);
            // dialStargate is static, hence the null receiver. true is returned whenever the call
            // completes, because feedback is only logged, not inspected.
            Object feedback = dialStargate.invoke(null, server, stargate, addressObj, doKawoosh);

            BrinetixMod.LOGGER.info(
                    "Brinetix: jackpot redirect dialed {} → feedback {}", realAddr, feedback);
            return true;

        } catch (Exception e) {
            BrinetixMod.LOGGER.warn(
                    "Brinetix: dialWithRealAddress failed for {}: {}", realAddr, e.toString());
            return false;
        }
    }

    /**
     * Returns {@code true} if {@code dialedAddress} resolves to a real
     * {@code SolarSystem} in the SGJourney universe (Milky Way galaxy).
     * Such addresses must not be hijacked.
     *
     * <p>Uses reflection to avoid a compile-time dependency on SGJourney.
     */
    private static boolean addressResolvesToExistingGate(
            MinecraftServer server, Object dialedAddress) {
        try {
            Class<?> universeCls = Class.forName(
                    "net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            Object universe = getUniverse.invoke(null, server);

            // Build an Address$Immutable from the dialed address string.
            String addrStr = dialedAddress.toString();
            // Unlike dialWithRealAddress, no 0 is appended: "10-20-30-0-" is looked up as [10, 20,
            // 30].
            if (addrStr.endsWith("-0-")) addrStr = addrStr.substring(0, addrStr.length() - 2);
            String[] parts = addrStr.split("-");
            int n = 0;
            for (String p : parts) if (!p.isEmpty()) n++;
            int[] symbols = new int[n];
            int idx = 0;
            for (String p : parts) if (!p.isEmpty()) symbols[idx++] = Integer.parseInt(p);

            Class<?> immutableCls = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
            Object addressObj = immutableCls.getConstructor(int[].class).newInstance((Object) symbols);

            Method getSolarSystemInGalaxy = universeCls.getMethod(
                    "getSolarSystemInGalaxy",
                    ResourceLocation.class,
                    immutableCls);
            // Search within the Milky Way galaxy.
            ResourceLocation milkyWay =
                    new ResourceLocation("sgjourney", "milky_way");
            // Only sgjourney:milky_way is searched, so systems in other galaxies are not seen by
            // this check.
            Object solarSystem = getSolarSystemInGalaxy.invoke(universe, milkyWay, addressObj);

            if (solarSystem == null) return false;

            BrinetixMod.LOGGER.debug(
                    "Brinetix: address {} already resolves to a SolarSystem — skipping jackpot", addrStr);
            return true;

        } catch (Exception e) {
            // Any failure, including SGJourney classes being absent, reports no existing gate, so
            // the jackpot may still trigger.
            BrinetixMod.LOGGER.debug("Brinetix: could not check if address resolves: {}", e.getMessage());
            return false; // If we can't check, fall through to normal jackpot logic.
        }
    }

    /**
     * Returns {@code true} if the given system address string (e.g. {@code "36-20-23-25-0"})
     * resolves to a real {@code SolarSystem} in the Milky Way galaxy of the SGJourney universe.
     */
    private static boolean systemAddressResolvesInUniverse(MinecraftServer server, String systemAddr) {
        try {
            Class<?> universeCls = Class.forName(
                    "net.povstalec.sgjourney.common.data.Universe");
            Method getUniverse = universeCls.getMethod("get", MinecraftServer.class);
            Object universe = getUniverse.invoke(null, server);

            // Parse "36-20-23-25-0" into symbol index array.
            String[] parts = systemAddr.split("-");
            int n = 0;
            for (String p : parts) if (!p.isEmpty()) n++;
            int[] symbols = new int[n];
            int idx = 0;
            for (String p : parts) if (!p.isEmpty()) symbols[idx++] = Integer.parseInt(p);

            // Build an Address$Immutable via its int[] constructor.
            Class<?> immutableCls = Class.forName(
                    "net.povstalec.sgjourney.common.sgjourney.Address$Immutable");
            Object addressObj = immutableCls.getConstructor(int[].class).newInstance((Object) symbols);

            Method getSolarSystemInGalaxy = universeCls.getMethod(
                    "getSolarSystemInGalaxy",
                    ResourceLocation.class,
                    immutableCls);
            ResourceLocation milkyWay =
                    new ResourceLocation("sgjourney", "milky_way");
            return getSolarSystemInGalaxy.invoke(universe, milkyWay, addressObj) != null; // non-null = a real gate lives here
        } catch (Exception e) {
            // If we can't check, treat as NOT a real address.
            return false;
        }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    /**
     * Reads the chevron count from the {@code AddressType} enum value returned
     * by {@code getType()} using {@code toString()} matching,
     * avoiding compile-time dependency on SGJourney's {@code AddressType} class.
     */
    private static int chevronsFromAddressType(Object dialedAddress) {
        try {
            Method getType = dialedAddress.getClass().getMethod("getType");
            Object type = getType.invoke(dialedAddress);
            if (type == null) return -1;
            String name = type.toString();
            // AddressType.ADDRESS_7, ADDRESS_8, ADDRESS_9 etc.
            if (name.contains("ADDRESS_7")) return 7;
            if (name.contains("ADDRESS_8")) return 8;
            if (name.contains("ADDRESS_9")) return 9;
        } catch (ReflectiveOperationException ignored) {}
        // -1 covers a null type, an unrecognized name and reflection failure.
        return -1;
    }

    private static double chanceForChevron(int chevrons) {
        if (chevrons == 7) return BridgeServerConfig.RANDOM_DIAL_SUCCESS_CHANCE_7.get();
        if (chevrons == 8) return BridgeServerConfig.RANDOM_DIAL_SUCCESS_CHANCE_8.get();
        // Any count other than 7 or 8 gets the 9-chevron chance. The dial handler only passes 7 to
        // 9.
        return BridgeServerConfig.RANDOM_DIAL_SUCCESS_CHANCE_9.get();
    }

    /** Returns {@code true} if the server-wide global per-minute generation cap has not been exhausted. */
    private static boolean canGenerateNow() {
        // Buckets are fixed wall-clock minutes, not a sliding window. With a cap of 2, two
        // generations at second 59 and two more at second 0 of the next minute all pass.
        long nowMinute = System.currentTimeMillis() / 60_000L;
        if (globalMinuteEpoch != nowMinute) {
            globalMinuteEpoch = nowMinute;
            genCountThisMinute.set(0);
        }
        // A cap of 0 blocks all random generation.
        return genCountThisMinute.get() < BridgeServerConfig.RANDOM_DIAL_GLOBAL_MAX_PER_MINUTE.get();
    }

    private static void incrementGlobalCount() {
        genCountThisMinute.incrementAndGet();
    }

}
