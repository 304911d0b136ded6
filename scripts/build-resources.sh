#!/usr/bin/env bash
# Unpacks the support AARs that Maven copied into target/aars: their classes go into target/classes,
# and Debian's aapt links the app's resources and assets beside theirs into target/app.ap_ (which
# Robolectric reads) and writes R for the app and for each library package.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
unpacked="$target/aars-unpacked"
gen="$target/generated-sources/r"
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes"

res_dirs=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$classes" ]; then
            (cd "$target/classes" && jar xf "$classes")
        fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_dirs[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" \
    -F "$target/app.ap_"
