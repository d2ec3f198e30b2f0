#!/usr/bin/env bash
# Run by exec-maven-plugin (phase generate-sources). Args: <basedir> <project.build.directory> <R package> <framework-res.apk>
# 1. unzip every AAR copied by maven-dependency-plugin (target/aar-files, target/aar-test-files)
# 2. put each AAR's classes.jar + libs/*.jar into target/classes (main AARs) or target/test-classes (test-only AARs)
# 3. run aapt over app res + every AAR res -> R.java (app package + every library package) and the resource apk
# 4. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1; T=$2; RPKG=$3; FW=$4
MAN=$BASE/src/main/AndroidManifest.xml

unpack() { # $1 = files dir, $2 = unpack dir, $3 = classes dir
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
      done
    fi
  done
}
unpack "$T/aar-files" "$T/aar" "$T/classes"
unpack "$T/aar-test-files" "$T/aar-test" "$T/test-classes"

# -S order = precedence: the app first, then the libraries (overlays)
SARGS=(-S "$BASE/src/main/res"); PKGS=()
for d in "$T"/aar/*/; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    SARGS+=(-S "${d}res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [[ " ${PKGS[*]-} " == *" $p "* ]] || PKGS+=("$p")
  fi
done
mkdir -p "$T/generated-sources/r"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$MAN" "${SARGS[@]}" -I "$FW" \
  --custom-package "$RPKG" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAN
android_resource_apk=$T/resources.ap_
android_custom_package=$RPKG
PROPS
