#!/bin/bash
# Unpacks the AAR dependencies (classes into the output folder, res for aapt) and makes R and
# the binary resources with Debian's aapt. Args: target dir, classes dir, R packages (a:b:c),
# test classes dir (for the AARs that only the tests use, such as Robolectric's androidx.test).
set -e
target=$(realpath "$1"); classes=$(realpath -m "$2"); packages=$3; test_classes=$(realpath -m "$4")
mkdir -p "$test_classes"
for f in "$target"/aar-test-files/*.aar; do
  [ -f "$target/aar-files/$(basename "$f")" ] && continue
  dir="$target/aar-test/$(basename "$f" .aar)"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$f" classes.jar)
  (cd "$test_classes" && jar xf "$dir/classes.jar")
done
mkdir -p "$target/aar" "$classes" "$target/generated-sources/r"
# The support library's classes only: its res clashes with AndroidX's, and AndroidX's classes
# of the same name (android.support.v4.os) are unpacked after these and win
for f in "$target"/aar-class-files/*.aar; do
  [ -f "$f" ] && (cd "$classes" && unzip -p "$f" classes.jar > "$target/aar-class.jar" && jar xf "$target/aar-class.jar")
done
res_args=()
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$f")
    # aapt wants <item type="id"> where the AARs write <id>
    find "$dir/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
