#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes, or target/test-classes for test-only ones), and links the app's res/ with
# theirs through Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
MAIN_AARS=$(tr ':' '\n' < $T/main-aars.txt | xargs -n1 basename)
RES_ARGS=()
PACKAGES=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        dest=$T/test-classes
        if grep -qx "$name.aar" <<< "$MAIN_AARS"; then dest=$T/classes; fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
        done
        [ -d "$dir/res" ] && python3 build/fix_res.py "$dir/res"
    fi
    grep -qx "$name.aar" <<< "$MAIN_AARS" || continue
    if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    -I "$FRAMEWORK_RES" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA"
# android:lStar is newer than the framework aapt links against: its styleable index stands
# under the library's own attr.
grep -rl "ColorStateListItem_lStar" $T/generated-sources/r | while read -r r; do
    grep -q "ColorStateListItem_android_lStar" "$r" ||
        sed -i 's/\(public static final int ColorStateListItem_lStar\s*=\s*\)\([0-9]*\);/&\n        public static final int ColorStateListItem_android_lStar = \2;/' "$r"
done
