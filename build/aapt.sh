#!/bin/bash
# Runs Debian's aapt (v1) on the app resources plus the resources of every unpacked AAR.
# usage: aapt.sh <project basedir> <build dir (target)> <app package> [extra R packages, colon-separated]
set -euo pipefail
BASE=$1
OUT=$2
APP_PKG=$3
EXTRA_R=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars
WORK=$OUT/aapt
GEN=$OUT/generated-sources/aapt

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

# AAR -> <aars dir>/<name>/ ; its classes.jar and libs/*.jar -> class output dir
unpack() { # $1 dir of .aar files  $2 where to unzip each AAR  $3 class output dir
  rm -rf "$2"; mkdir -p "$2" "$3"
  local f n j
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$2/$n" || [ $? -le 1 ]        # 1 = warnings only
    for j in "$2/$n/classes.jar" "$2/$n"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$3" || [ $? -le 1 ]; fi
    done
  done
  return 0
}
unpack "$OUT/aar-files/main" "$AARS" "$OUT/classes"
unpack "$OUT/aar-files/test" "$OUT/test-aars" "$OUT/test-classes"

rm -rf "$WORK" "$GEN"
mkdir -p "$WORK/libres" "$WORK/ids/values" "$GEN"

S_ARGS=()
for d in "$AARS"/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$WORK/libres/$name"
    S_ARGS+=(-S "$WORK/libres/$name")
  fi
done

# aapt2-only syntax found in AAR values that aapt 1 rejects:
#  <id name="x"/>                           -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> in a styleable -> <attr name="android:alpha"/>
find "$WORK/libres" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr([^>]*) format="[^"]*"([^>]*) name="(android:[^"]*)"#<attr\1\2 name="\3"#g' \
  -e 's#<attr([^>]*) name="(android:[^"]*)"([^>]*) format="[^"]*"#<attr\1 name="\2"\3#g' {} +

# aapt 1 does not accept @id/x before x is declared with @+id/x; declare every id up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$WORK/libres" 2>/dev/null \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$WORK/ids/values/aapt_ids.xml"

A_ARGS=()
[ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")

# Packages that need an R class: those whose R is referenced by AAR classes (library code reads
# e.g. androidx/appcompat/R$styleable at run time) or by the app's sources, plus EXTRA_R.
r_packages() {
  local j
  for j in "$AARS"/*/classes.jar; do
    unzip -p "$j" '*.class' 2>/dev/null || true
  done | grep -aoE '[a-z][a-z0-9_]*(/[a-z0-9_]+)*/R\$[a-z]+' | sed 's#/R\$.*##; s#/#.#g' || true
  if [ -d "$BASE/src/main/java" ]; then
    grep -rhoE '([a-z][a-z0-9_]*\.)+R[.;$]' "$BASE/src/main/java" | sed -E 's/\.R[.;$]$//' || true
  fi
  echo "$EXTRA_R" | tr ':' '\n'
}
EXTRA=$(r_packages | grep -vxE "android|$APP_PKG|" | sort -u | paste -sd: -) || true
X_ARGS=()
[ -n "$EXTRA" ] && X_ARGS=(--extra-packages "$EXTRA")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$BASE/src/main/res" "${S_ARGS[@]}" -S "$WORK/ids" \
  "${A_ARGS[@]}" \
  "${X_ARGS[@]}" \
  -J "$GEN" \
  -F "$WORK/resources.ap_"
set +x
# aapt's javadoc makes each R.java ~2 MB; without comments javac is much faster.
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

# Robolectric "build system API" config (binary resources mode)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$WORK/resources.ap_
android_custom_package=$APP_PKG
PROPS
