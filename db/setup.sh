#!/bin/sh
# Installs PostgreSQL from Debian's packages when it is missing, starts it, creates the role and
# the database restaurant (password restaurant) and loads db/schema.sql and db/data.sql.
# Safe to run again: it starts from the same rows.
set -e
cd "$(dirname "$0")/.."
if ! command -v pg_lsclusters >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
cluster=$(pg_lsclusters -h | head -n 1)
if [ -z "$cluster" ]; then
    pg_createcluster "$(ls /usr/lib/postgresql | sort -n | tail -n 1)" main
    cluster=$(pg_lsclusters -h | head -n 1)
fi
set -- $cluster
pg_ctlcluster "$1" "$2" start 2>/dev/null || pg_ctlcluster "$1" "$2" status >/dev/null
su postgres -c "psql -v ON_ERROR_STOP=1 -q" <<'SQL'
SELECT 'CREATE ROLE restaurant LOGIN PASSWORD ''restaurant''' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'restaurant')\gexec
SELECT 'CREATE DATABASE restaurant OWNER restaurant' WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'restaurant')\gexec
SQL
PGPASSWORD=restaurant psql -v ON_ERROR_STOP=1 -q -h localhost -U restaurant -d restaurant -f db/schema.sql -f db/data.sql
