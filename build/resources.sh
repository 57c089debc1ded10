#!/bin/bash
# Unpacks the AARs that Maven copied to <build dir>/aar, puts their classes into <build dir>/classes, then runs
# aapt over the app's, the QMUI stand-in's and the AARs' resources: R sources and the resource table
# that Robolectric loads (test_config.properties).
set -e
framework_res=${1:-/usr/share/android-framework-res/framework-res.apk}
out=${2:-$(pwd)/target}
top=$(pwd)
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
cd "$out/aar"
res=() packages=()
for aar in *.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$out/aar/$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
cd "$top"
extra=$(IFS=:; echo "com.qmuiteam.qmui:${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/qmui/res "${res[@]}" \
    -I "$framework_res" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.melsavia.hushbaby
PROPS
