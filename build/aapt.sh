#!/bin/bash
# Links the app's resources with those of its AARs through Debian's aapt and framework-res.apk:
# R classes for com.brabezo.ctp and every library package (constant ids), a resource apk and the
# config that Robolectric reads. Each AAR's classes go into target/classes (test AARs into
# target/test-classes), since Maven puts no AAR on a class path.
set -e
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
unpack() { # aar, classes dir
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$2" -x 'META-INF/*'
  done
  UNPACKED=$d
}
for a in $T/aars/*.aar; do
  unpack "$a" $T/classes
  if [ -d "$UNPACKED/res" ]; then
    # aapt 1 wants <item type="id"> where some libraries write <id>.
    find "$UNPACKED/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$UNPACKED/res")
  fi
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$UNPACKED/AndroidManifest.xml" | head -1))
done
for a in $T/test-aars/*.aar; do unpack "$a" $T/test-classes; done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T/resources.ap_)
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brabezo.ctp
PROPS
