#!/usr/bin/env bash
# Prepares the Android side of the Maven build (run by exec-maven-plugin in generate-sources):
# 1. the staged sources: src/main/java less the files listed in build/excluded.txt (one place);
# 2. each AAR's classes.jar (and libs/*.jar) unzipped onto the class path;
# 3. aapt: R for the app and every AAR package, and the resource package Robolectric reads;
# 4. com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"

# 1. staged sources
staged=$t/staged-src
mkdir -p "$staged"
rm -rf "$staged"
cp -a src/main/java "$staged"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's#^src/main/java/##' build/excluded.txt \
  | (cd "$staged" && xargs -r rm -f --)

# 2. AARs: main ones onto target/classes, test-only ones onto target/test-classes
res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$t/classes"
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$t"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$t/aars/$(basename "$aar")" ] && continue
  dir=$t/aar-test/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$t/test-classes"
  fi
done

# 3. aapt. public.xml pins ids of type id, and then aapt no longer makes by itself the ids that the
# AARs' attr enums and flags and their layouts' @+id name: declare them.
mkdir -p src/main/assets "$t/generated-res/values"
{ echo '<resources>'
  { cat "$t"/aar/*/res/values/values.xml | grep -oE '<(enum|flag) name="[^"]+"' | sed -E 's/.*name="([^"]+)"/\1/'
    cat "$t"/aar/*/res/layout*/*.xml | grep -oE '@\+id/\w+' | sed 's#@+id/##'; } | sort -u \
    | sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > "$t/generated-res/values/enum_ids.xml"
res_args+=(-S "$t/generated-res")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.lansanix.pie$' | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/pie.ap_" --extra-packages "$extra"

# 4. Robolectric's view of the app
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/pie.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.lansanix.pie
PROPS
