#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes where javac and the tests find them,
# and makes every R class and the resource package (target/resources.ap_) with Debian's aapt.
set -euo pipefail
aar_dir=$1 r_dir=$2 target=$3
base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # $1: folder of AARs, $2: where their classes go
    mkdir -p "$2"
    find "$1" -name '*.aar' | sort | while read -r f; do
        d=$target/aar-unpacked/${f#$aar_dir/}; d=${d%.aar}
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; fi
        done
    done
}
unpack "$aar_dir/main" "$target/classes"
if [ -d "$aar_dir/test" ]; then unpack "$aar_dir/test" "$target/test-classes"; fi
args=(-S "$base/src/main/res") packages=()
while read -r d; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < <(find "$target/aar-unpacked/main" -name AndroidManifest.xml -printf '%h\n' | sort)
packages+=(com.kika.batterymodule com.bralerix.plugin)
rm -rf "$r_dir" && mkdir -p "$r_dir" "$target/assets"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" -J "$r_dir" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
