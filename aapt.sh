#!/bin/sh
# Unpacks the AARs that Maven copied, puts their classes on the class path, and runs aapt over
# the app's resources and theirs: R for every package, and the resource APK that Robolectric reads.
set -e
t=$1; res=""; pkgs="com.ixriren.bizbox.next.common:com.obdafen"
for a in "$t"/aar-files/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$pkgs" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ixriren.bizbox.next.tab\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
