#!/usr/bin/env bash
# Android build step that Maven has no plugin for: puts the AAR libraries' classes on the class path
# and makes R (app and libraries) and the resource package with Debian's aapt.
# Usage: android.sh <build directory>; Maven's copy-dependencies has already put the AARs in <build>/aar/<scope>/.
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EX=$T/aar-exploded
mkdir -p "$EX" "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"

explode() { # aar, folder that receives its classes
	local aar=$1 out=$2 dir=$EX/$(basename "$1" .aar)
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
	fi
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		# exit code 11: a jar with nothing outside META-INF (such as support-v4's)
		[ -f "$jar" ] && { unzip -qqo "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
	done
	return 0
}

res=() packages=()
for scope in compile runtime provided; do
	for aar in "$T/aar/$scope"/*.aar; do
		[ -f "$aar" ] || continue
		explode "$aar" "$T/classes"
		dir=$EX/$(basename "$aar" .aar)
		[ -d "$dir/res" ] && res+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	done
done
for aar in "$T/aar/test"/*.aar; do
	[ -f "$aar" ] && explode "$aar" "$T/aar-test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.lorbetro.app$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
	-M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${res[@]}" \
	-A "$BASE/src/main/assets" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# where Robolectric finds the app's manifest and resources
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lorbetro.app
PROPS
