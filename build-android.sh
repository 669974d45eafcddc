#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies put in
# target/aar, puts their classes on the class paths, makes R and resources.ap_ with Debian's aapt,
# tells Robolectric where the app is, and makes the certificate of the device-service stand-in.
# Usage: build-android.sh FRAMEWORK_RES_APK KEYSTORE_PASSWORD
set -euo pipefail
framework=$1
senha=$2
base=$(cd "$(dirname "$0")" && pwd)
alvo=$base/target
cd "$alvo"

rm -rf aar-x && mkdir -p aar-x/main aar-x/test classes test-classes
unpack() { # $1 = main or test: one folder per AAR, named after its path in the repository layout
  find "aar/$1" -name '*.aar' | sort | while read -r f; do
    nome=$(echo "${f#aar/$1/}" | tr / _)
    [ "$1" = test ] && [ -e "aar-x/main/$nome" ] && continue
    mkdir -p "aar-x/$1/$nome"
    (cd "aar-x/$1/$nome" && jar xf "$alvo/$f")
    destino=classes; [ "$1" = test ] && destino=test-classes
    if [ -f "aar-x/$1/$nome/classes.jar" ]; then (cd "$destino" && jar xf "$alvo/aar-x/$1/$nome/classes.jar"); fi
  done
}
unpack main
unpack test
rm -rf classes/META-INF test-classes/META-INF

res=()
for d in aar-x/main/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -J generated-sources/r -F resources.ap_

mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$alvo/resources.ap_
android_custom_package=br.com.ixrelix.myapplication
EOF

# The stand-in's key for both service names, and a trust store with its certificate
mkdir -p stubs
if [ ! -f stubs/confianca.p12 ]; then
  rm -f stubs/servico.p12 stubs/servico.cer
  keytool -genkeypair -alias servico -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore stubs/servico.p12 -storepass "$senha" -dname "CN=www.servico.example" \
    -ext "SAN=dns:www.servico.example,dns:www.acme.example,dns:localhost" >/dev/null 2>&1
  keytool -exportcert -alias servico -keystore stubs/servico.p12 -storepass "$senha" -file stubs/servico.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias servico -file stubs/servico.cer -storetype PKCS12 \
    -keystore stubs/confianca.p12 -storepass "$senha" >/dev/null 2>&1
fi
