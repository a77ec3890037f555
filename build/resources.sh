#!/usr/bin/env bash
# Takes the AARs that Maven copied to target/aar apart: their classes go on the class path
# (target/classes, or target/test-aar-classes for the test-only ones), their res/ go to aapt,
# which makes R for the app and each library package, and the resource file Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/test-aar-classes"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-aar-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    x="$t/aar-x/$name"
    unzip -q -o "$aar" -d "$x"
    dest="$t/classes"
    case "$name" in androidx.test.*) dest="$t/test-aar-classes" ;; esac
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ "$dest" = "$t/classes" ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        res+=(-S "$x/res")
        packages+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" -I "$framework" \
    -J "$t/generated-sources/r" -F "$t/app.ap_" --extra-packages "$extra"
# the first commit holds its own Manifest.java
rm -f "$t/generated-sources/r/com/example/oceanpowerchemical/Manifest.java"
cat > "$t/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.oceanpowerchemical
PROPS
