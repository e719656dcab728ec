#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has listed
# the resolved AAR files in target/aars.txt. Makes:
#   target/classes/                  the classes of every AAR (classes.jar, libs/*.jar): on the compile
#                                    and the test class path, as Maven's output directory always is
#   target/generated-sources/r/      R.java for the app and for every library package (aapt)
#   target/android/resources.ap_     the compiled resources (app + all AARs) that Robolectric loads, with the app's
#                                    assets and those of AMap's 3dmap jar
# Needs Debian's aapt and android-framework-res; installs them (build/install-deps.sh) when missing.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target A=target/android GEN=target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then bash build/install-deps.sh; fi
rm -rf "$A" "$GEN" "$T/src-main"; mkdir -p "$A/aar" "$GEN" "$T/classes"
res=(-S src/main/res) i=0
# the other packages whose R the project's code names: one resource table, the same ids
pkgs=(m.mifan.mp4.clip com.app.common com.drameria.widget m.rxt.ijklibrary com.renvofen.playbacktimeruler cn.renvofen.gpsmap
  com.obvalio.qzcase com.renvofen.common com.renvofen.lyhccase com.renvofen.mstarcase com.rxtdv.app com.amap.api.map3d
  com.app.yzcase com.drameria.jlcase com.renvofen.icatchcase com.renvofen.haisicase)
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d="$A/aar/$((i++))-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  # the support library (SmartRefresh 2.1.0 links against its classes) brings androidx core's resources again
  if [ -d "$d/res" ] && [[ "$aar" != */com/android/support/* ]]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# AMap's 3dmap jar carries the SDK's own assets (offline-map resource pack, map styles): an APK has them at its root
repo=$(tr ':' '\n' < "$T/aars.txt" | sed -n 's#/androidx/appcompat/appcompat/.*##p')
v=$(sed -n 's#.*<artifactId>3dmap</artifactId><version>\([^<]*\)<.*#\1#p' pom.xml)
unzip -qo "$repo/com/amap/api/3dmap/$v/3dmap-$v.jar" 'assets/*' -d "$A/3dmap"
# aapt (v1) links against API 29's framework-res.apk: it knows no attribute newer than API 29.
python3 build/aapt-compat.py "$A/aar" "$FW"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$GEN" -F "$A/resources.ap_" -A src/main/assets -A "$A/3dmap/assets"
