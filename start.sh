#!/usr/bin/env bash
# Starts the stand-in game (stubs/) with the mod loaded, in the caller's current folder.
# Reads one console command a line from standard input; see the README for the commands.
set -euo pipefail
root="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
if [ ! -d "$root/target/classes" ] || [ ! -f "$root/target/classpath.txt" ]; then
    echo "start.sh: the build is missing; build first from $root:" >&2
    echo "    mvn -q -f stubs/pom.xml install && mvn package" >&2
    exit 1
fi
exec java -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" net.minecraft.client.main.Main
