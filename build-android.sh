#!/bin/bash
# Run by Maven in generate-sources: unpacks the library aars (classes into target/classes, resources to
# aapt), compiles the app's resources with Debian's aapt into R and target/app.apk (read by Robolectric),
# and builds the native game engine libeuchrefree-engine with gcc into target/jni.
set -e
T=$1; JH=$2
cd "$(dirname "$0")"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/jni"
res=(-S src/main/res); pkgs=()
for aar in "$T"/aar/*.aar; do
	d="${aar%.aar}"
	rm -rf "$d"; unzip -q -o "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
	if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
		# rewrites that aapt v1 needs: <id name/>, format on android: attrs, @id/ references in layouts
		find "$d/res" -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
			-e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' -e 's#="@id/#="@+id/#g' {} +
		res+=(-S "$d/res")
	fi
	[ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/app.apk" \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" src/main/jni/*.c -o "$T/jni/libeuchrefree-engine.so"
