#!/bin/bash
# The app also has R classes in app.ads and adresources (the ad code imports R from those packages).
# Android resources with Debian's aapt (API 29 framework), for Maven's generate-sources phase.
# In : target/aar/*.aar (maven-dependency-plugin), src/main/AndroidManifest.xml, src/main/res, [src/main/assets]
# Out: target/classes/             the classes.jar (+ libs/*.jar) of every AAR
#      target/generated-sources/r/ R.java for the app and for every library package (same ids)
#      target/res/app.ap_          compiled resources + manifest, read by Robolectric (test_config.properties)
set -euo pipefail
T=${T:-target}; W=$T/res; rm -rf $W $T/generated-sources/r; mkdir -p $W/lib $T/classes $T/generated-sources/r
S=(); P=()
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar); d=$W/aar/$n/; mkdir -p $d; unzip -qo "$f" -d $d
  for j in "$d"classes.jar "$d"libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ ! -d "$d"res ] || [ -z "$(ls -A "$d"res)" ]; then continue; fi
  mkdir -p $W/lib/$n
  for q in "$d"res/*/; do   # the framework is API 29: leave out library folders qualified -v30 and above
    case "$(basename "$q")" in *-v3[0-9]*|*-v[4-9][0-9]*) ;; *) cp -r "$q" $W/lib/$n/ ;; esac
  done
  S+=(-S $W/lib/$n); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
# Library values written for aapt2 -> aapt v1: <id> tags, a format on android: attrs (constraintlayout),
# fraction dimens (Material), and android:lStar (API 31) becomes a local attr with the same R field name
find $W/lib -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
# <macro> (aapt2 only; Material >= 1.9): inline each @macro/name, then drop the <macro> elements
export MACROS="$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' $W/lib || true)"
find $W/lib -name '*.xml' -exec perl -pi -e 'BEGIN { %m = $ENV{MACROS} =~ /<macro name="([^"]+)">([^<]*)</g }
  s#\@macro/([\w.]+)#$m{$1} // die "unknown macro $1"#ge; s#\s*<macro name="[^"]+">[^<]*</macro>##g' {} +
# aapt v1 wants an id created (@+id) before a plain @id reference in the same file
find $W/lib -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${P[*]}"):app.ads:adresources" \
  -J $T/generated-sources/r -F $W/app.ap_
