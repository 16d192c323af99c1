#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after maven-dependency-plugin copied
# every AAR to target/aar-files/<artifactId>-<version>.aar).
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes  -> on javac/kotlinc/test classpath
#  2. runs aapt (v1) over src/main/res + every AAR's res -> R.java for app + library packages, resource apk
#  3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
shopt -s nullglob
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
B=target
AAR=$B/aar
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf $B/src-main
mkdir -p $B/classes $B/generated-sources/r $B/generated-test-resources/robolectric/com/android/tools

# --- 1. unzip each AAR (copied by maven-dependency-plugin to target/aar-files) and put its
#        classes.jar into target/classes. Stamp: only redone when an .aar is newer.
STAMP=$B/aar-classes.stamp
if [ ! -f $STAMP ] || [ -n "$(find $B/aar-files -newer $STAMP -print -quit)" ]; then
  rm -rf $AAR; mkdir -p $AAR
  for f in $B/aar-files/*.aar; do
    unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' -d "$AAR/$(basename "$f" .aar)" 2>/dev/null || true
  done
  for jar in $AAR/*/classes.jar $AAR/*/libs/*.jar; do
    unzip -qo "$jar" -d $B/classes
  done
  rm -f $B/classes/META-INF/MANIFEST.MF
  touch $STAMP
fi

# --- 2. resources: AAR res -> target/aar-res (rewritten for aapt v1, see tools/AarResFix.java)
RES_DIRS=()
PKGS=()
for d in $AAR/*/; do
  d=${d%/}
  man=$d/AndroidManifest.xml
  [ -f "$man" ] || continue
  # the old support library is there for slidinguppanel's classes only: its res clash with androidx's
  case $(basename "$d") in support-*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_DIRS+=("$d/res"); fi
  # the library's code references <pkg>.R when it has resources (R.txt non-empty)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
done
FW_ATTRS=$B/framework-public-attrs.txt
if [ ! -s $FW_ATTRS ]; then
  aapt dump resources "$FRAMEWORK_RES" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' | sort -u > $FW_ATTRS
fi
FW_SDK=$(aapt dump badging "$FRAMEWORK_RES" 2>/dev/null | sed -n "s/^sdkVersion:'\([0-9]*\)'/\1/p")
if [ ! -f $B/aar-res.stamp ] || [ $STAMP -nt $B/aar-res.stamp ]; then
  rm -rf $B/aar-res
  java "$(dirname "$0")/tools/AarResFix.java" $FW_ATTRS "${FW_SDK:-29}" $B/aar-res "${RES_DIRS[@]}"
  touch $B/aar-res.stamp
fi
# app res first = highest priority; then libraries (overlays)
S_ARGS=(-S src/main/res)
for r in "${RES_DIRS[@]}"; do S_ARGS+=(-S "$B/aar-res/$(basename "$(dirname "$r")")"); done
S_ARGS+=(-S "$B/aar-res/_framework-compat")
PKGS+=(com.lorratix.adfactory)   # the ad library shares the app's resource table
EXTRA=$(IFS=:; echo "${PKGS[*]}")
APK=$B/app-resources.ap_
# up to date? (apk newer than manifest, app res and the rewritten AAR res)
if [ ! -f $APK ] || [ ! -f $B/generated-sources/r/${APP_PKG//.//}/R.java ] \
   || [ -n "$(find src/main/AndroidManifest.xml src/main/res $B/aar-res.stamp -newer $APK -print -quit)" ]; then
  rm -rf $B/generated-sources/r/*
  [ -n "${VERBOSE:-}" ] && set -x
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    "${S_ARGS[@]}" \
    --extra-packages "$EXTRA" \
    -J $B/generated-sources/r -F $APK
  set +x
fi

# --- 3. Robolectric build-system API config
BASE=$(pwd)
cat > $B/generated-test-resources/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$APK
android_custom_package=$APP_PKG
PROPS
