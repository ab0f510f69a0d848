#!/bin/bash
# Run by Maven (generate-sources) with the path of framework-res.apk: unpacks each AAR, puts the
# classes of the app's AARs into target/classes and of the test AARs into target/test-classes,
# and has aapt make R for the app and every library and the resource APK Robolectric loads.
set -e
cd "$(dirname "$0")/target"
res=
packages=
mkdir -p aar classes test-classes generated-sources/r
for f in aars/*.aar test-aars/*.aar; do
    name=$(basename "$f" .aar)
    if [ ! -d "aar/$name" ]; then
        mkdir "aar/$name"
        (cd "aar/$name" && jar xf "../../$f")
        (cd "$([ "${f%%/*}" = aars ] && echo classes || echo test-classes)" && jar xf "../aar/$name/classes.jar")
    fi
    if [ "${f%%/*}" = aars ]; then
        [ -d "aar/$name/res" ] && res="$res -S aar/$name/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -A ../src/main/assets -I "$1" -J generated-sources/r --extra-packages "${packages#:}" -F resources.ap_
