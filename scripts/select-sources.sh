#!/usr/bin/env bash
# Lays out the sources that the build compiles: every file under src/main/java but the ones
# named after the output folder (the pom's list of first-commit files not built yet).
set -euo pipefail
out=$1; shift
root=$(cd "$(dirname "$0")/.." && pwd)
src=$root/src/main/java
rm -rf "$out"; mkdir -p "$out"
declare -A skip=()
for f in "$@"; do skip[$f]=1; done
cd "$src"
find . -type f \( -name '*.java' -o -name '*.kt' \) -printf '%P\n' | while read -r f; do
  [[ -n "${skip[$f]:-}" ]] && continue
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$src/$f" "$out/$f"
done
