#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aar on the class path and builds the app's R
# classes and resource APK with aapt, for javac and Robolectric.
set -euo pipefail
t=target; res=(-S src/main/res); pkgs=()
rm -rf $t/aar/x; mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  x=$t/aar/x/$(basename "$aar" .aar); unzip -qo "$aar" -d "$x"
  out=$t/classes; [[ $aar == */test/* ]] && out=$t/test-classes
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  [ -n "$(ls -A "$x/res" 2>/dev/null)" ] && res+=(-S "$x/res")
  [ -s "$x/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  ${extra:+--extra-packages "$extra"} -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.dorvilix.yxm
P
