#!/usr/bin/env bash
# Lays out the sources that the build compiles: every file under src/main/java but the ones
# named after the output folder (the pom's list of first-commit files not built yet).
#
# Developers' own checks (never CI) set UNBUILT_PENDING_DIR, and UNBUILT_MINE to a file
# listing their work in progress (paths under src/main/java): then every file comes as HEAD
# holds it, except the files in UNBUILT_MINE, which come from the work tree and are built even
# when the list names them. So one developer's unfinished work never breaks another's build.
set -euo pipefail
out=$1; shift
root=$(cd "$(dirname "$0")/.." && pwd)
src=$root/src/main/java
rm -rf "$out"; mkdir -p "$out"
declare -A skip=()
for f in "$@"; do skip[$f]=1; done
# New files that do not compile yet (work in progress, kept in the tree) are held back too.
if [[ -f $root/scripts/wip-files.txt ]]; then
  while read -r f; do [[ -n $f ]] && skip[$f]=1; done < "$root/scripts/wip-files.txt"
fi
base=$src
if [[ -n ${UNBUILT_PENDING_DIR:-} ]]; then
  base=$out.head/src/main/java
  rm -rf "$out.head"; mkdir -p "$out.head"
  git -C "$root" archive HEAD src/main/java | tar -x -C "$out.head"
fi
cd "$base"
find . -type f \( -name '*.java' -o -name '*.kt' \) -printf '%P\n' | while read -r f; do
  [[ -n "${skip[$f]:-}" ]] && continue
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$base/$f" "$out/$f"
done
if [[ -n ${UNBUILT_PENDING_DIR:-} && -n ${UNBUILT_MINE:-} && -f $UNBUILT_MINE ]]; then
  while read -r f; do
    [[ -z $f ]] && continue
    rm -f "$out/$f"
    [[ -f $src/$f ]] || continue
    mkdir -p "$out/$(dirname "$f")"
    ln -s "$src/$f" "$out/$f"
  done < "$UNBUILT_MINE"
fi
