#!/usr/bin/env bash
# Builds everything (tests skipped) and starts the stand-in server with the mod's jar on a world folder (default: world),
# through the launcher that applies the mods' mixins.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
exec java -cp "mod/target/brinetix-1.0.0.jar:$(cat mod/target/run-classpath)" standin.launch.MixinLauncher "${1:-world}"
