#!/bin/bash
# Turns the AARs in target/aars into what javac and Robolectric read:
#  - support-library names in vlayout, android-crop and okdownload rewritten to androidx (Jetify.java);
#  - the resource forms Debian's aapt (API 29) can't read rewritten;
#  - every classes.jar unpacked into target/classes, which is on javac's and the tests' class path
#    (Maven resolves a project's dependencies before any step of the build runs, so the unpacked
#    jars can't be dependencies of their own);
#  - aapt run over the app's and the AARs' res: R classes into target/generated-sources/r and the
#    resources apk (with the assets) into target/resources.apk.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
cd "$aars"

if [ ! -f .prepared ]; then
    for a in *.aar; do rm -rf "${a%.aar}" && unzip -qo "$a" -d "${a%.aar}"; done
    for lib in vlayout android-crop okdownload; do
        java "$base/build/Jetify.java" $lib/classes.jar $lib/classes-androidx.jar
        mv $lib/classes-androidx.jar $lib/classes.jar
    done
    # aapt v1 wants <item type="id">, no format on android: attrs, @+id for ids a layout names
    # before it defines them, and knows no android:lStar (API 31).
    for f in */res/values/values.xml; do
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' "$f"
    done
    for f in */res/layout*/*.xml; do sed -i -E 's#"@id/#"@+id/#g' "$f"; done
    mkdir -p "$target/classes"
    for j in */classes.jar; do unzip -qo "$j" -x 'META-INF/*' -d "$target/classes"; done
    touch .prepared
fi

# Library packages (those with resources) get their own R classes.
res_args=()
packages=()
for d in */; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$aars/$d/res")
        packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    "${assets[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.apk"
