#!/bin/sh
set -e
cd "$(dirname "$0")"
# Links src/main/res with every AAR's res into one R, made for the app's package and each package the code imports R from.
T=target
S=""; P=""
R_PACKAGES=com.solrino.base:com.solrino.group:com.solrino.im:com.solrino.library:com.solrino.novel:com.solrino.opensource:com.solrino.person:com.solrino.radio:com.solrino.room:com.solrino.uxglview:com.solrino.video
for a in $T/aars/*.aar; do d=$T/aars/$(basename $a .aar); [ -d $d -a $d -nt $a ] && continue; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a))
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -s $j ] && unzip -tq $j >/dev/null 2>&1; then (cd $T/classes && unzip -qo "$OLDPWD/$j"); fi
  done
done
for d in $T/aars/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$pk" ] && P="$P:$pk"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}:$R_PACKAGES
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.solrino.kilanovel
EOP
