#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and runs aapt once
# for R (generated-sources/r) and the resource apk (resources.ap_) that Robolectric reads.
# Arguments: the build directory, Debian's framework-res.apk.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)

unpack() { # unpack AAR_DIR CLASSES_DIR
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar-unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qq -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
    done
}
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-aar-classes"

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar-unpacked/*; do
    case "$(basename "$dir")" in androidx.test*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -d "$dir/res/values" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$target/generated-sources/r" "$target/aapt-manifest"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -J "$target/aapt-manifest" -F "$target/resources.ap_"
# R classes are compiled; aapt's Manifest.java is the checked-in one
find "$target/aapt-manifest" -name R.java | while read -r r; do
    rel=${r#"$target/aapt-manifest/"}
    mkdir -p "$target/generated-sources/r/$(dirname "$rel")"
    cp "$r" "$target/generated-sources/r/$rel"
done

# RxJava 1 reads android.os.Build outside Robolectric's sandbox: the test class path gets
# android-all without it (Robolectric loads its own copy of the whole jar)
all="$target/android-all"
if [ ! -e "$all/android-all-nobuild.jar" ]; then
    cp "$all/android-all.jar" "$all/android-all-nobuild.jar"
    zip -q -d "$all/android-all-nobuild.jar" 'android/os/Build*.class' > /dev/null
fi
