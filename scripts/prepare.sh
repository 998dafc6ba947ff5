#!/usr/bin/env bash
# Unzips each AAR's classes into target/aar-classes (copied into target/classes at each build) and its res beside it, then runs Debian's aapt
# over the app's res and the AARs' res: R.java for every package the code imports, and the
# resource apk that Robolectric loads (binary resource mode, through test_config.properties).
set -euo pipefail
target=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; res=$target/aar-res; classes=$target/aar-classes
mkdir -p "$res" "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
[[ -d $target/classes && ! -d $classes/androidx ]] && rm -f "$res"/*/.done
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$res/$name
  if [[ ! -f $dir/.done || $aar -nt $dir/.done ]]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -q -o "$jar" -d "$classes" -x "META-INF/MANIFEST.MF" 2>/dev/null || true
    done
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [[ -d $dir/res && -n $pkg ]] && packages+=("$pkg")
done
# target/classes starts each build with the AARs' classes alone, so that no class of a source
# that is gone since the last build stays on the class path.
rm -rf "$target/classes"; cp -a "$classes" "$target/classes"
# Other packages whose R the first commit imports.
packages+=(contactme app.recommendations app.core.feature.matches.recommendations survey.di
  recommendations.app app.core.websurveys com.platform.features.modules.surveys app.survey
  app.platform.weltera app.custom com.zenvonor.intacct)
extra=$(IFS=:; echo "${packages[*]}")
resargs=(-S "$root/src/main/res")
for dir in "$res"/*/; do [[ -d $dir/res ]] && resargs+=(-S "$dir/res"); done
assets=()
[[ -d $root/src/main/assets ]] && assets=(-A "$root/src/main/assets")
# The app's id is the product's package (Product loads <package name>.ProductCustom, and the code
# looks resources up by name in the package of getPackageName()), while R keeps the manifest's
# package: aapt reads the manifest with the app's id and whole class names, as Robolectric does,
# and writes R for com.selbero.azimov with --custom-package.
appid=com.zenvonor.intacct
sed -e "s/package=\"com.selbero.azimov\"/package=\"$appid\"/" \
    -e 's/android:name="\./android:name="com.selbero.azimov./g' \
    "$root/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" -I "$framework" \
  --custom-package com.selbero.azimov \
  "${resargs[@]}" --extra-packages "$extra" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.selbero.azimov
EOT
