#!/bin/bash
# Unpacks the aar dependencies: their classes go to target/classes (the tests' to
# target/test-classes), their resources and ours are packed by aapt into target/resources.ap_ with R for every package.
set -e
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar $out/generated-sources/r
mkdir -p $out/aar $out/classes $out/generated-sources/r
res=(-S src/main/res)
packages=
for aar in $out/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d $out/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages=$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
for aar in $out/test-aars/*.aar; do
    unzip -qo "$aar" classes.jar -d $out/aar/test
    unzip -qo $out/aar/test/classes.jar -d $out/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J $out/generated-sources/r -F $out/resources.ap_
