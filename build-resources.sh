#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and compiles the app's
# resources and assets with theirs through Debian's aapt into R.java and the resource package that
# Robolectric loads (named in com/android/tools/test_config.properties).
# Usage: build-resources.sh FRAMEWORK_RES AAR_DIR R_DIR RES_APK CLASSES_DIR TEST_CLASSES_DIR
set -euo pipefail
framework=$1 aars=$2 rdir=$3 apk=$4 classes=$5 testclasses=$6
res=() pkgs=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  case $aar in "$aars"/test/*) [ -f "$aars/main/${aar##*/}" ] && continue ;; esac
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  case $aar in "$aars"/main/*) out=$classes ;; *) out=$testclasses ;; esac
  mkdir -p "$out"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ "$out" = "$classes" ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$rdir" "$testclasses/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" ${extra:+--extra-packages "$extra"} -J "$rdir" -F "$apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$apk" com.eltara.mutant_mods_mcpe \
  > "$testclasses/com/android/tools/test_config.properties"
