#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and has aapt make R and the resource package.
set -euo pipefail
out=${1:-target}
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    dest="$out/classes"; [ "$name" = monitor ] && dest="$out/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
stubres=(); [ -d stubs/res ] && stubres=(-S stubs/res)
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${stubres[@]}" "${res[@]}" "${assets[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:com.viewpagerindicator \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
