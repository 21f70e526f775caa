#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks every AAR that Maven
# resolved, classes of the main ones into target/classes and of the test-only ones into
# target/test-classes, then links the app's resources and the AARs' with Debian's aapt into R
# classes (target/generated-sources/r) and a resource APK that Robolectric loads.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
root=$(pwd)
target="$root/target"
rm -rf "$target/aars"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/res"

IFS=: read -ra main_aars <<< "$(cat "$target/aars-main.txt")"
IFS=: read -ra test_aars <<< "$(cat "$target/aars-test.txt")"

res_args=()
packages=()

unpack() {
    local dir="$target/aars/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    echo "$dir"
}

for aar in "${main_aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] || continue
    case ":$(cat "$target/aars-main.txt"):" in
        *":$aar:"*) ;;
        *) unpack "$aar" "$target/test-classes" > /dev/null ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/res/resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/res/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPS
