#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, compiles the resources with
# Debian's aapt into R and target/resources.ap_, builds the JNI stand-in of stubs/, puts OpenCV's
# native library in target/native and writes the resource settings Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
java_home=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-unpacked" "$t/generated-sources/r" "$t/native" "$t/merged-assets" \
    "$t/test-classes/com/android/tools"

res_args=()
packages=com.quavimex.scanner.scanner:com.quavimex.scanner.opencvcamera.ui:com.obmeren.pro.clouds
for aar in "$t"/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qq -o "$aar" -d "$dir" -x 'jni/*' 'prefab/*'
    fi
    # OpenCV's AAR: only its Android part (core from org.openpnp:opencv; Utils is in stubs/)
    only=() skip=('META-INF/*')
    case $(basename "$aar") in
        org.opencv.opencv-*) only=('org/opencv/android/*' 'org/opencv/BuildConfig.class')
                             skip=('org/opencv/android/Utils.class') ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" "${only[@]}" -d "$t/classes" -x "${skip[@]}"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages=$packages:$pkg
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/merged-assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/merged-assets/"
# English OCR data, built into the app's assets from Debian's tesseract-ocr-eng
eng=/usr/share/tesseract-ocr/5/tessdata/eng.traineddata
if [ -f "$eng" ]; then
    mkdir -p "$t/merged-assets/tessdata" && cp "$eng" "$t/merged-assets/tessdata/"
fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" --extra-packages "$packages" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" -A "$t/merged-assets"

# The JNI stand-in for the app's native library "scanner" (stubs/scanner-jni).
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$t/native/libscanner.so" "$base/stubs/scanner-jni/scanner.c"

# OpenCV's native library for this machine, from org.openpnp:opencv, under the name that
# OpenCVLoader loads (opencv_java4).
case $(uname -m) in aarch64|arm64) cv_arch=ARMv8 ;; *) cv_arch=x86_64 ;; esac
for jar in "$t"/jars/opencv-*.jar; do
    [ "$t/native/libopencv_java4.so" -nt "$jar" ] ||
        unzip -p "$jar" "nu/pattern/opencv/linux/$cv_arch/libopencv_java*.so" > "$t/native/libopencv_java4.so"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/merged-assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.quavimex.scanner
PROPS
