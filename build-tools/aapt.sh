#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR's classes into target/classes (the test-scoped ones into
# target/test-classes), then let aapt v1 compile src/main/res with every AAR's res/ into R and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-x
res=(); pkgs=()
unpack() { # aar dir classes-dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    x=$t/aar-x/$(basename "$a" .aar)
    if [ ! -d "$x" ]; then mkdir -p "$x" && unzip -qo "$a" -d "$x"; fi
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    if [ "$2" = $t/classes ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      res+=(-S "$x/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack $t/aar $t/classes
unpack $t/aar-test $t/test-classes
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$extra"
