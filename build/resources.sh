#!/usr/bin/env bash
# Links the app's and the libraries' resources with Debian's aapt: writes the R classes of the app, of
# com.prisario.ffmpegtrimlib and of every library, and the resource package target/resources.ap_ that
# Robolectric loads. It also puts each unpacked AAR's classes on the class path (target/classes).
set -euo pipefail
trap 'echo "resources.sh: line $LINENO failed" >&2' ERR
T=$1
B=$(dirname "$T")
AAR=$T/aar
LIB=$T/libres
GEN=$T/generated-sources/r
rm -rf "$LIB" "$GEN" "$T/aar-x"
mkdir -p "$LIB" "$GEN" "$T/classes/com/android/tools"
mkdir -p "$T/aar-x"
for a in "$AAR"/*.aar; do unzip -qo "$a" -d "$T/aar-x/$(basename "$a" .aar)"; done
pkgs=(com.prisario.ffmpegtrimlib)
res=()
for d in "$T"/aar-x/*/; do
  n=$(basename "$d")
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # The old support libraries are there for their classes alone; their res clash with AndroidX's.
  case "$pkg" in android.support.*) continue ;; esac
  # The first commit holds this package's R$style itself.
  [ "$pkg" = com.google.android.play.corecommon ] || pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$LIB/$n"
    res+=(-S "$LIB/$n")
  fi
done
# Forms that aapt v1 rejects in newer AARs.
find "$LIB" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
  -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
find "$LIB" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
mkdir -p "$B/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$GEN" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=audio.editor.ringtonecutter.ringtonemaker
PROPS
