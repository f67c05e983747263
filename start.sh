#!/usr/bin/env bash
# Builds the app and starts it under Robolectric (see the README). Options such as -Dnetwork=none
# are handed to java.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests process-test-classes
exec java -Drobolectric.usePreinstrumentedJars=false "$@" \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.caldaren.allvideosbrow.StartApp
