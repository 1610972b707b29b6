#!/usr/bin/env bash
# Makes the AAR dependencies usable by a plain javac + Robolectric build, with Debian's aapt (v1).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# (direct and transitive) to target/aar-files:
#   1. unzips each AAR into target/aar/<groupId.artifactId-version>/
#   2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so they are on the
#      compile and test class path
#   3. runs aapt once over src/main/res + every AAR's res/ (app first = highest precedence) ->
#        target/generated-sources/r/**/R.java for the manifest package, the extra app packages
#          and every AAR package that has a non-empty R.txt
#        target/robolectric/resources.ap_ (binary resources + manifest, for Robolectric)
#   (the BuildConfig classes that the code reads are in the sources already)
# Usage: android-res.sh <project basedir> <project build directory> [extra:app:packages]
set -euo pipefail
base=$1
build=$2
extra_app_packages=${3:-}
aapt_bin=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml

if ! command -v "$aapt_bin" >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

classes=$build/classes
gen=$build/generated-sources/r
out=$build/robolectric
rm -rf "$build/aar" "$gen"
mkdir -p "$build/aar" "$classes" "$gen" "$out"

res_args=(-S "$base/src/main/res")
pkgs=()
shopt -s nullglob
for f in "$build"/aar-files/*.aar; do
  d=$build/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(manifest_package "$d/AndroidManifest.xml")")
  fi
done
rm -f "$classes/META-INF/MANIFEST.MF"

extra=$( { printf '%s\n' "${pkgs[@]}"; tr ':' '\n' <<<"$extra_app_packages"; } | grep -v '^$' | sort -u | paste -sd: -)

assets_args=()
if [ -d "$base/src/main/assets" ]; then assets_args=(-A "$base/src/main/assets"); fi

"$aapt_bin" package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" "${assets_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$out/resources.ap_"

echo "android-res.sh: $(find "$gen" -name R.java | wc -l) R.java, $(( ${#res_args[@]} / 2 )) res dirs -> $out/resources.ap_"
