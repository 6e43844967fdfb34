#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, resources beside them), then compiles
# src/main/res with the AARs' resources into R.java (for the app and every R package the code
# imports) and a resource APK for Robolectric.
set -euo pipefail
target=target
mkdir -p $target/generated-sources/r $target/classes $target/aar
args=(); packages=()
for aar in $target/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $target/classes
    # aapt (v1) reads <item type="id"> only, and no format on the framework's own attrs
    find "$dir" -path '*/res/values*' -name '*.xml' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g' {} +
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
done
# the app's own R packages beside com.prinetra.yyxyparents, and those of the replaced libraries
packages+=(com.prinetra.common_work com.prinetra.baselibrary com.prinetra.baselibrary.hikvizsdk
           com.prinetra.campus.paylibrary com.tornetec.besttimer.pluginwidget com.tornetec.besttimer.cameracore
           com.cjt2325.cameralibrary com.lxj.xpopup)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $target/generated-sources/r -F $target/resources.ap_ --extra-packages "$extra"
mkdir -p $target/test-classes/com/android/tools
cat > $target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.prinetra.yyxyparents
P
