#!/usr/bin/env bash
# Unpacks the support library's AARs onto the class path and builds R and resources.ap_ with
# Debian's aapt. Called by Maven in generate-sources with the build directory as its argument.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
res_args=()
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/unpacked/$name"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  # Compile-scope AARs go to target/classes, test-only ones to target/test-classes.
  out="$target/test-classes"
  if [ -f "$target/aars/compile/$name.aar" ]; then
    out="$target/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
  done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" -0 '' \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.recyclerview \
  -F "$target/resources.ap_"
