#!/usr/bin/env bash
# Android resources and library classes for the Maven build (generate-sources).
# - each AAR that maven-dependency-plugin copied to target/aars/<scope>/ is unpacked; its classes.jar and
#   libs/*.jar are exploded into target/classes (test-scope AARs into target/test-classes), so kotlinc,
#   javac and surefire see them;
# - Debian's aapt2 compiles the res/ of each AAR and of the app, and links them against the API 29 framework
#   into target/res/resources.ap_, writing R for dralalio.launcher and for every library package;
# - Robolectric finds that apk through com/android/tools/test_config.properties on the test classpath.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
out=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $out/aar $out/res $out/classes $out/test-classes $out/generated-sources/r

explode() { # jar, destination folder
  unzip -qo "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>&1 |
    { grep -v '^caution: excluded filename not matched' || true; }
}

links=()
packages=()
for scope in compile runtime provided test; do
  [ -d $out/aars/$scope ] || continue
  dest=$out/classes
  [ $scope = test ] && dest=$out/test-classes
  for aar in $out/aars/$scope/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && explode "$jar" $dest
    done
    [ $scope = test ] && continue
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      [ -f "$dir/res.zip" ] || aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
      links+=(-R "$dir/res.zip")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

rm -f $out/res/app-res.zip
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o $out/res/app-res.zip
  links+=(-R $out/res/app-res.zip)
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o $out/res/resources.ap_ -I $framework --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --java $out/generated-sources/r "${assets[@]}" "${links[@]}" --extra-packages "$extra"

mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$out/res/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=dralalio.launcher
PROPS

# The tests' icon pack (another app whose resources Robolectric reads from its apk): target/iconpack.apk.
aapt2 compile --dir src/test/iconpack/res -o $out/res/iconpack-res.zip
aapt2 link -o $out/iconpack.apk -I $framework --manifest src/test/iconpack/AndroidManifest.xml $out/res/iconpack-res.zip
