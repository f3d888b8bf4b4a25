/*
 * Pairs a chosen world profile with an ordered list of symbol strings.
 */
package com.brinetix.bridge.profile;

import java.util.List;

public record WorldPlan(WorldProfileId profileId, List<String> symbols) {}
