#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts every AAR's classes on the class paths and makes R with Debian's aapt.
# Argument: the framework-res.apk to link against. Run from the project root.
set -euo pipefail
FRAMEWORK=$1
T=target
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=() pkgs=com.xzxz.xzmotool

unpack() { # AAR file, class folder, "res" when its resources are linked
    local dir=$T/aars/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ "$3" = res ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 1 reads neither <id name=".."/> nor a format on a redefined android: attr
        find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
            's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
        res_args+=(-S "$dir/res")
        pkgs+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
}

main_aars=$(tr ':' '\n' < $T/aar-main.txt)
for aar in $main_aars; do
    case $aar in
        # uCrop's and the support library's classes only: their resources would clash with androidx
        */com/android/support/*|*/android/arch/*|*/com/yalantis/*) unpack "$aar" $T/classes none ;;
        *) unpack "$aar" $T/classes res ;;
    esac
done
for aar in $(tr ':' '\n' < $T/aar-test.txt); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" $T/test-classes none
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/res "${res_args[@]}" -A src/main/assets -I "$FRAMEWORK" \
    --custom-package com.lorvidex.one --extra-packages "$pkgs" \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorvidex.one
PROPS
