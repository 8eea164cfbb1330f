#!/usr/bin/env bash
# The build's resource step (pom.xml runs it): unpacks each AAR that Maven copied to target/aars,
# its classes into target/classes (Robolectric's test AARs into target/test-classes), then makes R
# and the resource package target/mobprice.ap_ with Debian's aapt.
set -e
res=''; pkgs=''
for aar in target/aars/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  classes=target/classes; case $aar in */androidx.test*) classes=target/test-classes;; esac
  mkdir -p $classes; unzip -qo "$dir/classes.jar" -d $classes -x 'META-INF/*'
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  if [ -s "$dir/R.txt" ]; then pkgs="$pkgs:$(grep -o 'package="[^"]*' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"; fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/mobprice.ap_
# Manifest.java of the app's own sources stands in for the one aapt writes
rm target/generated-sources/r/com/dalvatix/mobPrice/Manifest.java
