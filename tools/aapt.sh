#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, resources beside them), then compiles
# src/main/res with the AARs' resources into R.java (for the app and every R package the code
# imports) and a resource APK for Robolectric.
set -euo pipefail
T=target
mkdir -p $T/generated-sources/r $T/classes $T/aar
args=(); pk=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    # aapt (v1) reads <item type="id"> only, and no format on the framework's own attrs
    find "$d" -path '*/res/values*' -name '*.xml' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g' {} +
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
# the app's own R packages beside com.prinetra.yyxyparents, and those of the replaced libraries
pk+=(com.prinetra.common_work com.prinetra.baselibrary com.prinetra.baselibrary.hikvizsdk
     com.prinetra.campus.paylibrary com.tornetec.besttimer.pluginwidget com.tornetec.besttimer.cameracore
     com.cjt2325.cameralibrary com.lxj.xpopup)
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.prinetra.yyxyparents
P
