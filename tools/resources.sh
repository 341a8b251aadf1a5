#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (target/aars-test for test-only ones), puts
# their classes on the class path, then runs Debian's aapt over the app's and the AARs' resources:
# R classes go to target/generated-sources/r, the resource table to target/aapt/resources.ap_,
# and Robolectric is pointed at them through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aapt"

res_args=()
packages=com.dalnotor.h5gameupdate

unpack() { # $1 = aar, $2 = class output
    local name dir
    name=$(basename "$1" .aar)
    dir=$target/aar/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
}

for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars-test/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

aapt package -f -m -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" --auto-add-overlay -A src/main/assets \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/aapt/resources.ap_
android_custom_package=com.dalnotor.dzybg
EOF
