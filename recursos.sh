#!/usr/bin/env bash
# Paso de compilacion (lo lanza Maven en generate-sources): desempaqueta las AAR que copia
# maven-dependency-plugin, pone sus clases en target/classes y genera con aapt la clase R y el apk
# de recursos que Robolectric lee a traves de com/android/tools/test_config.properties.
set -euo pipefail
t="$PWD/target"
recursos=()
paquetes=()
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for aar in "$t"/aar/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
    done
    [ -d "$d/res" ] && recursos+=(-S "$d/res")
    [ -s "$d/R.txt" ] && paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${recursos[@]}" \
    --extra-packages "$(IFS=:; echo "${paquetes[*]}")" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/recursos.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/recursos.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jalnenix.triviahorcado
EOF
