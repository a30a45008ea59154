#!/bin/bash
# Starts the app as a user would, in its host (Robolectric), against the stand-in servers on this machine:
# builds, starts stubs/server (port 8080) and prosody (5222), then runs the host's part, StartApp.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mkdir -p /tmp/prosody-data
if ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
  prosody --config "$PWD/stubs/prosody/prosody.cfg.lua" > /tmp/prosody-data/start.log 2>&1 & PROSODY=$!
fi
# the stand-in server makes the agents' chat accounts when it starts
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && break; sleep 0.2; done
java -cp "target/classes:$(cat target/cp.txt)" stubs.server.StubServer 8080 > target/stub-server.log 2>&1 & SERVER=$!
trap 'kill $SERVER ${PROSODY:-} 2>/dev/null || true' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; do sleep 0.2; done
if SERVER_URL=http://127.0.0.1:8080/ mvn -o -B surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    > target/start.log 2>&1; then
  grep -E '^(== |\| |Screenshot)' target/start.log
else
  tail -40 target/start.log; exit 1
fi
