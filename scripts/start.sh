#!/usr/bin/env bash
# The start command: builds the test class path, starts the stand-in server and runs Spark under Robolectric,
# reading remote-control keys from standard input. Usage: scripts/start.sh [--no-pictures]   (port: SPARK_PORT, 8089)
set -euo pipefail
cd "$(dirname "$0")/.."
port=${SPARK_PORT:-8089}
mvn -q -B test-compile </dev/null
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -DincludeScope=test -DexcludeTypes=aar </dev/null
cp="target/test-classes:target/classes:$(cat target/start-classpath.txt)"
java -cp "$cp" -Dspark.server.port="$port" server.ServiceServer &
server=$!
trap 'kill $server' EXIT
java -Xmx2g -cp "$cp" -Dspark.server="http://127.0.0.1:$port" start.SparkStart "$@"
