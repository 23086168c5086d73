#!/usr/bin/env bash
# Starts the stand-in servers of server.py in the background, unless they already run, with a new
# self-signed certificate for their host names and a truststore (tmp/trust.p12) that the test JVM
# trusts it through; hosts maps those names to this machine.
set -e
cd "$(dirname "$0")"
(exec 3<>/dev/tcp/localhost/443) 2>/dev/null && exit 0
rm -rf tmp && mkdir tmp
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=mobverify.com \
  -addext subjectAltName=DNS:mobverify.com,DNS:geoip.local -keyout tmp/key.pem -out tmp/cert.pem 2>/dev/null
keytool -importcert -noprompt -alias stand-in -file tmp/cert.pem -keystore tmp/trust.p12 \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
nohup python3 server.py > tmp/server.log 2>&1 &
for i in $(seq 50); do (exec 3<>/dev/tcp/localhost/443) 2>/dev/null && exit 0; sleep 0.2; done
cat tmp/server.log; exit 1
