#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/dependency into target/classes, compiles the
# resources with Debian's aapt (R.java into target/gen), writes Robolectric's test_config.properties
# and makes the self-signed certificate that stubs/ serves HTTPS with.
set -e
cd "$(dirname "$0")/../.."
top=$PWD
cd target
rm -rf aar gen && mkdir -p aar gen classes test-classes/com/android/tools
res=() pkgs=()
for a in dependency/*/*.aar; do
  d=aar/$(basename "$a" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$top/target/$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd classes && jar xf "$top/target/$j")
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J gen -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.torlatra.xcode.pro205
CONF
[ -f stub.p12 ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -storetype PKCS12 \
  -keystore stub.p12 -storepass changeit -dname CN=recipes-app.example -ext SAN=dns:recipes-app.example
