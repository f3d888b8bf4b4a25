#!/usr/bin/env bash
# Builds everything (tests skipped) and starts the stand-in server with the mod on a world folder (default: world).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
exec java -cp "mod/target/classes:$(cat mod/target/run-classpath)" standin.StandInServer "${1:-world}"
