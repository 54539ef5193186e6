#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR's classes.jar onto the class path, then has
# Debian's aapt make R (for every R package that the code imports) and the compiled resources that
# Robolectric loads through com/android/tools/test_config.properties.
set -e
mkdir -p target/classes target/aar target/generated-sources/r
res_args=()
extra=
for a in target/aars/*.aar; do
  n=$(basename "$a" .aar); d=target/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "../../../$a")
    if [ -f "$d/classes.jar" ]; then (cd target/classes && jar xf "../../$d/classes.jar"); fi
    rm -rf target/classes/META-INF/MANIFEST.MF
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # each AAR's own R package, from its manifest
  extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
extra=com.didi.nova.rui.widget:com.didi.nova.rui:com.didi.app.nova.assemblyunit:com.didi.app.nova.support:com.didi.one.login.publiclib:com.didi.soda.nova.ka:com.didi.sdk.push:com.didi.zxing$extra
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J target/generated-sources/r --custom-package com.didi.soda.merchant --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
mkdir -p target/classes/com/android/tools
cat > target/classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.didi.soda.merchant
EOT
