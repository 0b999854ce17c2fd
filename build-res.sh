#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a class path): their classes go to
# target/classes (test-only ones to target/test-classes), their res/ joins the app's for Debian's
# aapt, which writes R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
PKG=cn.brivedex.skillappraisaltest
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/generated-test-resources/com/android/tools"
main=$(tr ':' '\n' < "$T/aars-main.txt")
res=(); pkgs=()
for aar in $(tr ':' '\n' < "$T/aars-test.txt"); do
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  out="$T/test-classes"
  if grep -qxF "$aar" <<< "$main"; then
    out="$T/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? -eq 11 ]
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vxF "$PKG" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" --custom-package "$PKG" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
