#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars-*.txt), puts their classes on the class paths,
# and links the app's resources with theirs through Debian's aapt into R classes and an APK that
# Robolectric reads (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"

unpack() { # $1 list file, $2 class output folder; prints the unpacked folders in Maven order
    tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        dir="$T/aar/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
        done
        echo "$dir"
    done
}

res_args=() packages=()
for dir in $(unpack "$T/aars-main.txt" "$T/classes"); do
    [ -d "$dir/res" ] || continue
    # aapt 1 rejects some AAPT2-era syntax: rewrite the unpacked copies.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -not -path '*/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# The test list repeats the main AARs: keep only those that tests alone bring.
tr ':' '\n' < "$T/aars-test.txt" | grep -vxFf <(tr ':' '\n' < "$T/aars-main.txt") | paste -sd: > "$T/aars-test-only.txt" || true
unpack "$T/aars-test-only.txt" "$T/test-classes" > /dev/null

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/aapt" --extra-packages "$extra" -F "$T/app.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_custom_package=com.fenlelia.desarrollo.detectordemetales
PROPS
