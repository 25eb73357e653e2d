#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, and links the app's and the libraries' resources with Debian's aapt into R classes and the
# resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
# Every build compiles the whole app again: Dagger and Hilt write a class only when none of that name is on the
# class path, so old outputs must go first.
rm -rf $T/classes $T/generated-sources/kapt
mkdir -p $T/aars $T/aar-classes $T/classes $T/test-classes $T/aar-res $T/generated-sources/r $T/android
res_dirs=()
packages=()
while read -r line; do
  line=${line%% -- *}
  path=${line##*:}
  [[ $path == *.aar && -f $path ]] || continue
  coords=${line%:"$path"}
  scope=${coords##*:}
  name=$(basename "$path" .aar)
  dir=$T/aars/$name
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir.tmp" && (cd "$dir.tmp" && jar xf "$path") && mv "$dir.tmp" "$dir"
  fi
  out=$T/aar-classes
  [[ $scope == test ]] && out=$T/test-classes
  if [[ ! -f $dir/.extracted-$scope ]]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $j ]] && (cd "$out" && jar xf "$j")
    done
    rm -rf "$out/META-INF/versions"
    touch "$dir/.extracted-$scope"
  fi
  [[ $scope == test ]] && continue
  if [[ -d $dir/res ]]; then
    r=$T/aar-res/$name
    if [[ ! -d $r ]]; then
      cp -r "$dir/res" "$r"
      find "$r" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    fi
    res_dirs+=(-S "$r")
  fi
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < $T/aar-dependencies.txt
cp -r $T/aar-classes/. $T/classes/

# aapt 1 refuses @id/x before @+id/x in one file: declare every id once up front.
ids=$T/android/ids/values
mkdir -p $ids
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar-res 2>/dev/null | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $ids/ids.xml
mkdir -p $T/android/assets
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -S $T/android/ids \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/android/resources.ap_
