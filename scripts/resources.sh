#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path and runs Debian's aapt over the app's and the AARs' resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # $1 folder of AARs, $2 where its classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; (cd "$d" && jar xf "$aar")
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e 's#(<declare-styleable.*?</declare-styleable>)#my $s=$1; $s=~s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; $s=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s#gse' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  done
  return 0
}
unpack "$t/aar-files/main" "$t/classes"
unpack "$t/aar-files/test" "$t/test-classes"
rm -rf "$t/classes/META-INF" 2>/dev/null || true
res=(-S "$base/src/main/res"); pkgs="org.bitspark.android"
for aar in "$t"/aar-files/main/*.aar; do
  d="$t/aar/$(basename "$aar" .aar)"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); pkgs="$pkgs:$p"
  elif [ -s "$d/R.txt" ]; then pkgs="$pkgs:$p"; fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" --auto-add-overlay --extra-packages "$pkgs" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
