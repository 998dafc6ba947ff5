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
# Work in progress (developers' own trees only, never CI): files listed in the pending lists
# under $UNBUILT_PENDING_DIR are held back, and the files in $UNBUILT_MINE are built.
pending=${UNBUILT_PENDING_DIR:-}
if [[ -n $pending && -d $pending ]]; then
  # only files that git does not track yet, or that the list above names, are held back
  declare -A tracked=()
  while read -r f; do tracked[$f]=1; done < <(git -C "$src" ls-files | sed 's|^src/main/java/||')
  while read -r f; do
    [[ -n $f && -z ${tracked[$f]:-} ]] && skip[$f]=1
  done < <(cat "$pending"/*.txt 2>/dev/null || true)
fi
if [[ -n ${UNBUILT_MINE:-} && -f $UNBUILT_MINE ]]; then
  while read -r f; do [[ -n $f ]] && unset "skip[$f]"; done < "$UNBUILT_MINE"
fi
cd "$src"
find . -type f \( -name '*.java' -o -name '*.kt' \) -printf '%P\n' | while read -r f; do
  [[ -n "${skip[$f]:-}" ]] && continue
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$src/$f" "$out/$f"
done
