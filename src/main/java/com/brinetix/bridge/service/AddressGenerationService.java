/*
 * Turns a dial address into a persisted age entry with a fresh age name, a world profile and
 * symbols, then creates its dimension either at once or later. ensureReady claims the entry by
 * moving it to IN_PROGRESS and samples the plan. For COMMAND triggers it calls completeCreation
 * directly; other triggers mark the entry PENDING and push a PendingCreation onto a static queue.
 * processPendingCreation takes one task per call and runs the same completeCreation, which ends
 * with READY and the dimension id, or FAILED and an error text. The queue lives only in memory and
 * is shared by every caller of this class.
 */
package com.brinetix.bridge.service;

import com.brinetix.bridge.BrinetixMod;
import com.brinetix.bridge.compat.PerDimensionRulesCompat;
import com.brinetix.bridge.config.BridgeServerConfig;
import com.brinetix.bridge.data.BridgeAddressData;
import com.brinetix.bridge.profile.WorldPlan;
import com.brinetix.bridge.profile.WorldPlanSampler;
import com.brinetix.bridge.profile.WorldProfileId;
import com.brinetix.bridge.profile.WorldProfileSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public final class AddressGenerationService {
    public enum TriggerType {
        CARTOUCHE,
        RANDOM_DIAL,
        COMMAND
    }

    public record GenerationResult(boolean created, BridgeAddressData.Entry entry) {
    }

    /**
     * Captures everything needed to finish generation later,
     * allowing the caller to return immediately after setting state to PENDING.
     */
    private record PendingCreation(
            MinecraftServer server,
            BridgeAddressData data,
            BridgeAddressData.Entry entry,
            String ageName,
            String address,
            List<String> symbols,
            WorldProfileId profileId,
            Random random) {
    }

    /**
     * Filled by ensureReady and drained one element per processPendingCreation call; the
     * concurrent queue lets adds and polls happen without extra locking.
     */
    private static final ConcurrentLinkedQueue<PendingCreation> pendingCreations =
            new ConcurrentLinkedQueue<>();

    private AddressGenerationService() {
    }

    public static GenerationResult ensureReady(MinecraftServer server, String address, TriggerType triggerType) {
        return ensureReady(server, address, triggerType, null);
    }

    /**
     * Ensures the given address has a generated dimension.
     *
     * <p>For {@link TriggerType#CARTOUCHE} and {@link TriggerType#RANDOM_DIAL}:
     * the address is marked {@code PENDING} immediately and the actual dimension
     * creation is queued to be completed by {@link #processPendingCreation}.
     *
     * <p>For {@link TriggerType#COMMAND}: dimension creation happens synchronously.
     */
    public static GenerationResult ensureReady(
            MinecraftServer server,
            String address,
            TriggerType triggerType,
            WorldProfileId profileHint) {
        BridgeAddressData data = BridgeAddressData.get(server);
        BridgeAddressData.Entry entry = data.getOrCreate(address);
        if (entry.state == BridgeAddressData.State.READY) {
            return new GenerationResult(false, entry);
        }
        // A PENDING entry that already has an age name has been sampled before, so it is left
        // alone; a PENDING entry with a blank name falls through and is sampled again.
        if (entry.state == BridgeAddressData.State.PENDING && !entry.ageName.isBlank()) {
            return new GenerationResult(false, entry);
        }
        // FAILED and any other state fall through, so a failed address is retried and its attempts
        // count grows by one.
        if (entry.state == BridgeAddressData.State.IN_PROGRESS) {
            return new GenerationResult(false, entry);
        }

        // Claiming the entry before any sampling means a repeated call for the same address
        // returns at the IN_PROGRESS check above.
        entry.state = BridgeAddressData.State.IN_PROGRESS;
        entry.createdBy = triggerType.name();
        entry.createdAtGameTime = server.m_129783_().m_46467_();
        entry.attempts++;
        entry.lastError = "";
        // The chevron count feeds profile selection, plan sampling and, later, gate placement.
        entry.chevrons = inferChevronCount(address);

        Random random = new Random();
        // A retried entry still holds its old name here, so the new name always differs from its
        // previous one.
        Set<String> usedNames = AgeNameGenerator.collectUsedNames(data);
        String ageName = AgeNameGenerator.next(random, usedNames);
        WorldProfileId profile = profileHint != null
                ? profileHint
                : WorldProfileSelector.select(entry.chevrons, random);
        // A profile hint replaces only the selection step; the sampler still uses the chevron
        // count and the same Random.
        WorldPlan plan = WorldPlanSampler.sample(profile, entry.chevrons, random);
        entry.ageName = ageName;
        // The id stored on the entry comes from the plan, while completeCreation receives the
        // requested profile.
        entry.profileId = plan.profileId().name();
        entry.symbols = new ArrayList<>(plan.symbols());

        // Admin commands: generate immediately
        if (triggerType == TriggerType.COMMAND) {
            // The COMMAND path never enters PENDING; within this call the entry goes straight from
            // IN_PROGRESS to READY or FAILED.
            return completeCreation(server, data, entry, ageName, address, entry.symbols, profile, random);
        }

        // Cartouche / random dial: queue for later completion
        entry.state = BridgeAddressData.State.PENDING;
        data.m_77762_();
        // The task keeps the same Random, so gate placement continues its sequence, and the
        // symbols list is the one held by the entry.
        pendingCreations.add(new PendingCreation(
                server, data, entry, ageName, address, entry.symbols, profile, random));
        BrinetixMod.LOGGER.info(
                "[AddressGenerationService] queued dimension creation for '{}' ({})",
                address, ageName);
        // Here created is true as soon as the task is queued, before the dimension exists.
        return new GenerationResult(true, entry);
    }

    /**
     * Completes at most one queued creation per call.
     */
    public static void processPendingCreation() {
        // poll returns null on an empty queue, so an idle call does nothing.
        PendingCreation task = pendingCreations.poll();
        if (task == null) {
            return;
        }
        completeCreation(task.server(), task.data(), task.entry(),
                task.ageName(), task.address(), task.symbols(), task.profileId(), task.random());
    }

    private static GenerationResult completeCreation(
            MinecraftServer server,
            BridgeAddressData data,
            BridgeAddressData.Entry entry,
            String ageName,
            String address,
            List<String> symbols,
            WorldProfileId profileId,
            Random random) {
        try {
            ResourceLocation dim = EmbeddedMystcoreWorldgenService
                    .createAgeDimension(server.m_129783_(), ageName, address, symbols);
            entry.dimension = dim.toString();
            if (BridgeServerConfig.USE_STRUCTURED_GATE_PLACEMENT.get()) {
                String gateAddr = DestinationGatePlacementService
                        .schedulePlacement(server, entry.dimension, address, random, entry.chevrons);
                // A null result keeps whatever gate address the entry already had.
                if (gateAddr != null) {
                    entry.gateAddress = gateAddr;
                }
            }
            // READY is set only after the dimension exists and gate scheduling returned without
            // throwing.
            entry.state = BridgeAddressData.State.READY;
            data.m_77762_();
            PerDimensionRulesCompat
                    .applyPresetIfAvailable(entry.dimension, profileId);
            BrinetixMod.LOGGER.info(
                    "[AddressGenerationService] dimension created: {} → {}", address, dim);
            return new GenerationResult(true, entry);
        } catch (RuntimeException e) {
            entry.state = BridgeAddressData.State.FAILED;
            entry.lastError = e.getMessage() == null
                    ? "unknown generation error" : e.getMessage();
            data.m_77762_();
            BrinetixMod.LOGGER.warn(
                    "[AddressGenerationService] dimension creation failed for '{}': {}",
                    address, e.getMessage());
            return new GenerationResult(false, entry);
        }
    }

    /** Returns true if there is at least one pending dimension creation queued. */
    public static boolean hasPendingCreations() {
        return !pendingCreations.isEmpty();
    }

    /**
     * Counts the non-blank parts between runs of non-alphanumeric characters: eight or more gives
     * 9, exactly seven gives 8, anything else, including null or blank, gives 7; for example
     * "A-B-C-D-E-F-G" has seven parts and yields 8, and a leading separator only adds an empty
     * part that is skipped.
     */
    private static int inferChevronCount(String address) {
        if (address == null || address.isBlank()) {
            return 7;
        }
        String[] parts = address.trim().split("[^0-9A-Za-z]+");
        int count = 0;
        for (String part : parts) {
            if (!part.isBlank()) {
                count++;
            }
        }
        if (count >= 8) {
            return 9;
        }
        if (count >= 7) {
            return 8;
        }
        return 7;
    }
}
