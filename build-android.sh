#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class path, res/ for aapt) and has aapt make R.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$target/classes" "$target/aars/test-classes" "$target/generated-sources/r"
res_args=()
# Classes that a stand-in in stubs/libs replaces are not taken from the AARs.
skip=('META-INF/*')
while IFS= read -r f; do
  c="${f#$base/stubs/libs/}"; c="${c%.java}"
  skip+=("$c.class" "$c\$*.class")
done < <(find "$base/stubs/libs" -name '*.java')
for aar in "$target"/aars/main/*.aar; do
  dir="$target/aars/x/$(basename "$aar" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x "${skip[@]}" 2>/dev/null
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aars/x/$(basename "$aar" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/aars/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:in.srain.cube:com.photoselector \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The given com.fennevia.xoa_tjnengyuan.Manifest stays; aapt's copy of it is dropped.
rm -f "$target/generated-sources/r/com/fennevia/xoa_tjnengyuan/Manifest.java"
