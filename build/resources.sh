#!/usr/bin/env bash
# Takes the AARs that Maven copied to target/aar apart: their classes go on the class path
# (target/classes, or target/test-aar-classes for the test-only ones), their res/ go to aapt,
# which makes R for the app and each library package, and the resource file Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
target=target
rm -rf "$target/aar-x" "$target/generated-sources/r" "$target/test-aar-classes"
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r" "$target/test-aar-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    unpacked="$target/aar-x/$name"
    unzip -q -o "$aar" -d "$unpacked"
    dest="$target/classes"
    case "$name" in androidx.test.*) dest="$target/test-aar-classes" ;; esac
    for jar in "$unpacked/classes.jar" "$unpacked"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ "$dest" = "$target/classes" ] && [ -d "$unpacked/res" ] && [ -n "$(ls -A "$unpacked/res")" ]; then
        res+=(-S "$unpacked/res")
        packages+=("$(grep -o 'package="[^"]*"' "$unpacked/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$extra"
# the first commit holds its own Manifest.java
rm -f "$target/generated-sources/r/com/example/oceanpowerchemical/Manifest.java"
cat > "$target/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.oceanpowerchemical
PROPS
