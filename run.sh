#!/usr/bin/env bash
# Builds everything (tests skipped) and starts the stand-in server with the mod on a world folder (default: world).
# --optional-mods also loads the stand-ins for MoreGates, Immersive Portals and Per-Dimension Gamerules (stubs/optional).
set -euo pipefail
cd "$(dirname "$0")"
optional="" args=()
for arg in "$@"; do
    if [ "$arg" = --optional-mods ]; then optional=":stubs/optional/target/classes"; else args+=("$arg"); fi
done
mvn -q -B -DskipTests package
exec java -cp "mod/target/classes:$(cat mod/target/run-classpath)$optional" standin.StandInServer "${args[0]:-world}"
