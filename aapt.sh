#!/bin/sh
# Called by Maven (exec-maven-plugin, process-sources) after maven-dependency-plugin copied every AAR
# (compile and test scope) to target/dependency. Unzips each AAR's classes into target/classes (first on
# kotlinc's and surefire's class paths), links the app's and the AARs' resources and assets with aapt
# into target/res.apk (read by Robolectric), and compiles R classes with the same ids for the app, for
# every AAR package and for com.umeng.umzid.
set -e
cd "$(dirname "$0")/target"
F=/usr/share/android-framework-res/framework-res.apk
[ -x /usr/bin/aapt ] && [ -f $F ] || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; }
S= P= A=; [ -d ../src/main/assets ] && A="-A ../src/main/assets"
for a in dependency/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d; rm $a
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  if [ -d $d/res ]; then
    S="$S -S $d/res"  # aapt (v1) does not know aapt2's <id name="x"/>
    grep -rl '<id ' $d/res | xargs -r sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g'
  fi
  [ -d $d/assets ] && A="$A -A $d/assets"
  [ -s $d/R.txt ] && P="$P:$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' $d/AndroidManifest.xml)"
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I $F $A -F res.apk -J r --extra-packages com.umeng.umzid$P
javac -nowarn -encoding UTF-8 -d classes $(find r -name '*.java')
