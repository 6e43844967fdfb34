#!/usr/bin/env bash
# Stops the server that start.sh started (its pid is in the work dir).
set -euo pipefail
work="${SERVER_WORK:-$(cd "$(dirname "$0")" && pwd)/../../target/server}"
if [ -f "$work/server.pid" ]; then
  kill "$(cat "$work/server.pid")" 2>/dev/null || true
  rm -f "$work/server.pid" "$work/ready"
fi
