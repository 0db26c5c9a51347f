#!/bin/sh
# Unpacks the AARs copied to target/aar, puts their classes on the class path (target/classes) and
# compiles the app's and the AARs' res with Debian's aapt into R.java and target/resources.ap_.
set -e
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res= pkgs=
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf $a)
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || (cd $T/classes && jar xf $j); done
  [ ! -d $d/res ] || { res="$res -S $d/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; }
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages ${pkgs#:} -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=my.good.app.billboard
P
