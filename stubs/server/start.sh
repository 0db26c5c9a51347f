#!/bin/bash
# Starts the server stand-in (StubServer.java) on this machine in the background, port PORT
# (8765 by default), and waits until it answers. One already running on that port is kept.
cd "$(dirname "$0")/../.."
PORT=${PORT:-8765}
nohup java stubs/server/StubServer.java $PORT stubs/server/charts.tsv > /tmp/stub-server-$PORT.log 2>&1 &
for i in $(seq 100); do
  (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null && exit 0
  sleep 0.2
done
echo "stub server did not start"; cat /tmp/stub-server-$PORT.log; exit 1
