#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and packages the app's and the AARs' resources with aapt, for Robolectric.
# R classes are made for the AARs' packages only: the app's two R classes are part of the source.
set -euo pipefail
base=$1 target=$2
aar=$target/aar classes=$target/classes gen=$target/generated-sources/aapt
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res") packages=()
for file in "$aar"/*.aar; do
    dir=${file%.aar}/
    [ -d "$dir" ] || { unzip -qo "$file" -d "${file%.aar}.tmp" 2>/dev/null || true; mv "${file%.aar}.tmp" "$dir"; }
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$classes" >/dev/null 2>&1 || true; fi
    done
    if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
        # aapt reads ids declared as <item type="id">, not in the newer <id> form
        sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "${dir}"res/values*/*.xml
        res+=(-S "${dir}res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" -J "$gen" \
    ${extra:+--extra-packages "$extra"}
rm -f "$gen/com/fh/tpl/R.java" "$gen/com/fh/library/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.fh.tpl
PROPS
