#!/usr/bin/env bash
# Builds everything (tests skipped) and starts the stand-in server with the mod's jar on a world folder (default: world),
# through the launcher that applies the mods' mixins.
# --optional-mods also loads the stand-ins for MoreGates, Immersive Portals and Per-Dimension Gamerules (stubs/optional).
set -euo pipefail
cd "$(dirname "$0")"
optional="" args=()
for arg in "$@"; do
    if [ "$arg" = --optional-mods ]; then optional=":stubs/optional/target/classes"; else args+=("$arg"); fi
done
mvn -q -B -DskipTests package
exec java -cp "mod/target/brinetix-1.0.0.jar:$(cat mod/target/run-classpath)$optional" standin.launch.MixinLauncher "${args[0]:-world}"
