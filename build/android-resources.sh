#!/usr/bin/env bash
# Android resource step of the Maven build (Debian's aapt stands in for the Android Gradle plugin):
#  - stages src/main/java into target/staged-src with BuildConfig.API_BASE_URL taken from the build
#    property api.base.url;
#  - puts each AAR's classes.jar onto the class path (unpacked into target/classes);
#  - packages src/main/res with the libraries' res into target/resources.apk, giving every resource
#    the id the committed R classes name (through a generated public.xml), and writes the libraries' R.
# Usage: android-resources.sh <target dir> <framework-res.apk> <api base url>
set -euo pipefail
target=$1 framework=$2 base_url=$3
root=$(cd "$(dirname "$0")/.." && pwd)
src=$root/src/main/java
app_pkg=com.gallevia.babyschedule

# 1. Stage the sources.
rm -rf "$target/staged-src"; mkdir -p "$target/staged-src"
cp -r "$src/." "$target/staged-src/"
sed -i "s|API_BASE_URL = \".*\";|API_BASE_URL = \"$base_url\";|" "$target/staged-src/com/gallevia/babyschedule/BuildConfig.java"

# 2. AAR classes onto the class path; the libraries' packages for their R classes.
mkdir -p "$target/classes"
packages=()
aar_res=()
rm -rf "$target/aar"
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  # ConstraintLayout's res does not pass aapt 1; material's time picker layouts (unused here) need it.
  case $dir in */constraintlayout*) rm -rf "$dir/res" ;; esac
  # Res for API 31+ names framework resources that Debian's framework-res (API 29) lacks.
  rm -rf "$dir"/res/*-v3[0-9]*
  rm -f "$dir"/res/layout*/material_{clock,timepicker,textinput_timepicker,radial_view_group}*.xml
  # aapt 1 reads <item type="id"> where aapt 2 also takes <id>, and takes no fraction as a dimen.
  for values in "$dir"/res/values*/*.xml; do
    [ -f "$values" ] && sed -i -e 's|<id name=|<item type="id" name=|' -e 's|<attr name="android:lStar"/>||' \
      -e 's|<dimen name="\([^"]*\)">\([0-9]*\)%</dimen>|<item name="\1" type="dimen" format="float">0.\2</item>|' "$values"
  done
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes"; fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  [ -d "$dir/res" ] && aar_res+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${packages[*]}")

# 3. Resources: a first pass finds what exists, public.xml pins the committed ids, a second pass builds.
app_res=$target/app-res
rm -rf "$app_res" "$target/r-gen"; mkdir -p "$app_res/values" "$target/r-gen"
[ -d "$root/src/main/res" ] && cp -r "$root/src/main/res/." "$app_res/"
run_aapt() {
  aapt package -f -m --non-constant-id --auto-add-overlay -J "$target/r-gen" \
    -M "$root/src/main/AndroidManifest.xml" -S "$app_res" "${aar_res[@]}" \
    --custom-package "$app_pkg" --extra-packages "$extra" -I "$framework" -F "$target/resources.apk"
}
run_aapt
aapt dump resources "$target/resources.apk" > "$target/resources-first.txt"
python3 "$root/build/public_xml.py" "$target/resources-first.txt" \
  "$src/com/gallevia/babyschedule/R.java" "$src/androidx/recyclerview/R.java" > "$app_res/values/public.xml"
rm -rf "$target/r-gen"; mkdir -p "$target/r-gen"
run_aapt

# android:lStar (API 31) is not in framework-res: core's ColorStateListItem_android_lStar reads its own lStar.
grep -rlZ ColorStateListItem_lStar "$target/r-gen" | xargs -0 sed -i \
  's/^\(\s*public static \(final \)\?int \)ColorStateListItem_lStar\( = [0-9]*;\)/&\n\1ColorStateListItem_android_lStar\3/'

# The committed R classes stay the app's and RecyclerView's R.
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
cp -r "$target/r-gen/." "$target/generated-sources/r/"
rm -f "$target/generated-sources/r/com/gallevia/babyschedule/R.java" "$target/generated-sources/r/androidx/recyclerview/R.java"

# Robolectric's view of the build.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$app_pkg
PROPS
