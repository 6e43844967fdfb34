#!/usr/bin/env bash
# Starts the backend stand-in (server.py) in the background and waits until it listens; does nothing if it runs.
# Work dir (log, certificate, trust store): $SERVER_WORK, default target/server. Prints "started" or "running".
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
work="${SERVER_WORK:-$here/../../target/server}"
mkdir -p "$work" && work="$(cd "$work" && pwd)"
if [ -f "$work/server.pid" ] && kill -0 "$(cat "$work/server.pid")" 2>/dev/null; then
  echo "running (pid $(cat "$work/server.pid")), log: $work/server.log"; exit 0
fi
rm -f "$work/ready"
SERVER_WORK="$work" nohup python3 "$here/server.py" >/dev/null 2>>"$work/server.err" &
pid=$!
echo "$pid" > "$work/server.pid"
for _ in $(seq 1 300); do
  if [ -f "$work/ready" ]; then echo "started (pid $pid), log: $work/server.log"; exit 0; fi
  if ! kill -0 "$pid" 2>/dev/null; then
    rc=0; wait "$pid" || rc=$?
    rm -f "$work/server.pid"
    # 3: the port is taken, e.g. by the server run in the foreground
    if [ "$rc" = 3 ]; then echo "running (port in use), log: $work/server.log"; exit 0; fi
    break
  fi
  sleep 0.1
done
echo "the server did not start; see $work/server.err" >&2
exit 1
