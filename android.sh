#!/bin/sh
# Build step run by exec-maven-plugin: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, links all resources with Debian's aapt into
# target/resources.ap_ and the R classes, tells Robolectric where they are, and makes the keystore of
# the saveitoffline stand-in (stubs/).
set -e
T=target; S=; P=
rm -rf $T/aars; mkdir -p $T/aars $T/classes $T/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  d=$T/aars/$(basename $a .aar); unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $T/classes
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.ap_ --extra-packages ${P#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.elvivio.ptisongs\n' \
  $PWD/$T/resources.ap_ $PWD/src/main/AndroidManifest.xml $PWD/src/main/assets > $T/test-classes/com/android/tools/test_config.properties
[ -f $T/stub.jks ] || keytool -genkeypair -noprompt -alias stub -keyalg RSA -validity 3650 -keystore $T/stub.jks \
  -storepass changeit -dname CN=www.saveitoffline.com -ext SAN=dns:www.saveitoffline.com,dns:localhost
