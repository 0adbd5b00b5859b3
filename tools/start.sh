#!/usr/bin/env bash
# Starts the app as a user would: the stand-in servers on loopback (post pages on 8091, the video
# search and link service on 8092), the document store seeded from stubs/data/store.json (or $STORE), then
# the Application and its LAUNCHER activity under Robolectric, driven by the commands in SCRIPT
# (see src/test/java/com/prodownloader/videodownloader/AppDriver.java). Screenshots go where the
# script's 'shot' lines say.
#   tools/start.sh [SCRIPT]      (default: tools/drive.txt)
set -euo pipefail
cd "$(dirname "$0")/.."
script=$(realpath "${1:-tools/drive.txt}")
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=runtime
cp="target/classes:$(cat target/cp.txt)"
java -cp "$cp" servers.PostPageServer 8091 stubs/data/posts & posts=$!
java -cp "$cp" servers.SearchServer 8092 stubs/data/search & search=$!
trap 'kill $posts $search 2>/dev/null' EXIT
cp "${STORE:-stubs/data/store.json}" target/run-store.json
sleep 1
mvn -q -B test -Dtest=AppDriver -Dsurefire.failIfNoSpecifiedTests=false \
    -Dapp.script="$script" -Dfirestore.file="$(pwd)/target/run-store.json"
