#!/usr/bin/env bash
# Starts the app's Parse backend: PostgreSQL, its role and database if missing, then parse-server on
# http://localhost:1337/parse with the sample rows. Safe to run twice: a running server is kept.
set -euo pipefail
cd "$(dirname "$0")"
pg_ctlcluster 15 main status >/dev/null 2>&1 || pg_ctlcluster 15 main start
sql() { su postgres -c "psql -tAc \"$1\""; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='makemoney'")" = 1 ] \
    || sql "CREATE ROLE makemoney LOGIN PASSWORD 'makemoney'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='makemoney'")" = 1 ] \
    || sql "CREATE DATABASE makemoney OWNER makemoney"
[ -d node_modules ] || npm ci --no-audit --no-fund
if [ -f server.pid ] && kill -0 "$(cat server.pid)" 2>/dev/null; then
    echo "backend already running"
    exit 0
fi
rm -f server.log
nohup node server.js >server.log 2>&1 &
echo $! >server.pid
for _ in $(seq 1 120); do
    grep -q "sample rows loaded" server.log 2>/dev/null && { tail -1 server.log; exit 0; }
    kill -0 "$(cat server.pid)" 2>/dev/null || break
    sleep 1
done
cat server.log
exit 1
