#!/usr/bin/env bash
# Build step run by Maven (maven-antrun-plugin): unpacks the AARs that Maven copied, puts their
# classes on the class path, and compiles the app's resources with theirs using Debian's aapt into
# R.java and a resource apk for Robolectric.
set -euo pipefail
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    classes=$t/classes
    if [[ $aar == $t/test-aars/* ]]; then
        [[ -f $t/aars/$name.aar ]] && continue
        classes=$t/test-classes
    fi
    dir=$t/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    [[ $classes == $t/classes ]] || continue
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [[ $package == androidx.cardview ]] || packages+=("$package")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
echo "android_resource_apk=$PWD/$t/resources.apk" > $t/test-classes/com/android/tools/test_config.properties
