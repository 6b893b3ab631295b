#!/usr/bin/env bash
# generate-sources step.
# 1. Copies src/main/java to target/main-src, less the paths listed in build/excluded.txt
#    (one path a line, relative to src/main/java; a folder leaves out all below it; # starts a comment;
#    the environment variable EXCLUDED may name another list).
# 2. Unpacks every resolved .aar (target/aars.txt, from maven-dependency-plugin build-classpath):
#    its classes into target/classes, its res/ for aapt.
# 3. Makes R.java for the app and each AAR package with Debian's aapt, the resource APK,
#    and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-$PWD/target}"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/main-src"
mkdir -p "$T/main-src" "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
grep -v '^\s*\(#\|$\)' "${EXCLUDED:-build/excluded.txt}" | sed 's|^|./|' > "$T/excluded.txt" || true
tar -C src/main/java --anchored -X "$T/excluded.txt" -cf - . | tar -C "$T/main-src" -xf -
res=(-S src/main/res) pkgs=()
IFS=: read -ra aars <<< "$(< "$T/aars.txt")"  # file has no trailing newline
for aar in "${aars[@]}"; do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then
    # aapt 1 does not know the <id name=".."/> shorthand used by aapt2-built AARs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "alrirel.android.libs:alrirel.android.rocket.library:${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=alrirel.android.rocket
PROPS
