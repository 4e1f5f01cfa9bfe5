#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven resolved (their classes into
# target/classes or, for the tests, target/test-aar-classes), builds R and the resource apk with
# Debian's aapt, writes Robolectric's test_config.properties and makes the stub server's key store.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aars $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r
res_args=() packages=()
unpack() { # $1: list file, $2: classes folder
    for aar in $(tr ':' ' ' < "$1"); do
        d=$t/aars/$(basename "$aar" .aar)
        if [ ! -d "$d" ]; then
            mkdir -p "$d" && unzip -qo "$aar" -d "$d"
            for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
            # aapt v1 reads neither <id name=".."/> nor a format on android: attrs in a styleable.
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' {} + 2>/dev/null || true
        fi
        if [ -d "$d/res" ] && [[ " ${res_args[*]} " != *" $d/res "* ]]; then
            res_args+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack $t/aars-main.txt $t/classes
unpack $t/aars-test.txt $t/test-aar-classes
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" \
    -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.tortator.hindi.typing.keyboard.fast.hindikeyboard
PROPS
[ -f $t/stub.p12 ] || keytool -genkeypair -keyalg EC -groupname secp256r1 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -storepass changeit -keystore $t/stub.p12 \
    -alias stub -validity 3650 >/dev/null 2>&1
