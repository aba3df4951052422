# Unpacks the AAR dependencies onto the class paths and makes R and the resources apk with Debian's aapt.
set -euo pipefail; T=${1:?target dir}; B=${2:?base dir}
unpack() { mkdir -p "$2"; for aar in "$1"/*.aar; do [ -e "$aar" ] || continue; d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$aar"); (cd "$2" && jar xf "$d/classes.jar"); done; rm -rf "$2/META-INF"; }
unpack "$T/aar" "$T/classes"; unpack "$T/aar-test" "$T/test-classes"
args=(-M "$B/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -S "$B/src/main/res")
pkgs=""; for d in "$T"/aar/*/; do d=${d%/}
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+="${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; done
[ -d "$B/src/main/assets" ] && args+=(-A "$B/src/main/assets")
mkdir -p "$T/generated-sources/r"; aapt package -f -m --auto-add-overlay "${args[@]}" --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
