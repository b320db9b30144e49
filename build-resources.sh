#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks each AAR copied to $1/aars, puts its jars on the
# classpath (the main or test output folder), then has aapt make R for the app and every library
# package, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1; classes=$2; testClasses=$3; frameworkRes=$4
gen=$target/generated-sources/r
rm -rf "$gen" "$target/aar"; mkdir -p "$gen" "$classes" "$testClasses"
res=(); pkgs=()
for f in "$target"/aars/*.aar; do
  d=$target/aar/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && unzip -qo "$f")
  case $d in *androidx.test*) out=$testClasses;; *) out=$classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi
  done
  case $d in *androidx.test*) continue;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$frameworkRes" -J "$gen" -F "$target/resources.apk"
# The committed Manifest.java already holds the custom permission.
rm -f "$gen/com/selvevik/liteplus/Manifest.java"
