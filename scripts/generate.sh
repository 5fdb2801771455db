#!/bin/bash
# Run by the build (generate-sources): unpacks the AARs' classes, makes R with Debian's aapt,
# writes Robolectric's test config and builds the JNI glue of recording.LameMP3JNI.
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$base/target}
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar" "$t/native"

# AARs: ultra-ptr and photoview into classes, Robolectric's (androidx.test:monitor …) into test-classes
for a in "$t"/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  rm -rf "$t/aar/$n" && mkdir -p "$t/aar/$n" && unzip -q -o "$a" -d "$t/aar/$n"
  case "$n" in
    ultra-ptr|library) dest="$t/classes" ;;
    *) dest="$t/test-classes" ;;
  esac
  if [ -f "$t/aar/$n/classes.jar" ]; then unzip -q -o "$t/aar/$n/classes.jar" -d "$dest"; fi
done

# R for the app and for ultra-ptr (whose classes read in.srain.cube.views.ptr.R)
gen=$t/aapt-gen
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$t/aar/ultra-ptr/res" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages in.srain.cube.views.ptr \
  -J "$gen" -F "$t/resources.ap_"
(cd "$gen" && find . -name R.java | while read -r f; do mkdir -p "$t/generated-sources/r/$(dirname "$f")"; cp "$f" "$t/generated-sources/r/$f"; done)

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.sylero.logistics.driver
PROPS

# JNI glue over Debian's libmp3lame
if [ -d "$base/src/main/jni" ]; then
  jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" \
    -o "$t/native/libmp3lame-jni.so" "$base"/src/main/jni/*.c -lmp3lame
fi
