#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/aars, puts their classes on the class path
# (main ones in target/classes, test-only ones in target/test-classes) and runs Debian's aapt on
# the app's resources and the libraries' resources: R for the app and each library, and the .ap_
# that Robolectric loads.
set -eu
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
R=$T/generated-sources/r
mkdir -p $T/classes $T/test-classes $R $T/android
res=(-S src/main/res)
pkgs=()
unpack() { # $1 = aar, $2 = classes dir; prints the unpacked dir
  local d=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "$(realpath "$1")")
    [ -d "$d/res" ] && mend "$d/res"
  fi
  [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  echo "$d"
}
mend() { # the unpacked copy's resources that aapt1 rejects
  rm -rf "$1"/*-v3[0-9]* "$1"/*-v3[0-9]
  find "$1" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}
for a in $T/aars/main/*.aar; do
  d=$(unpack "$a" $T/classes)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for a in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" $T/test-classes >/dev/null
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -J $R -F $T/android/resources.ap_ ${extra:+--extra-packages "$extra"}
