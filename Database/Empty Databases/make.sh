#!/bin/sh
# Recipe for the pump's empty template databases: Firebird 3 files made from the shipped schema
# (src/main/resources/db/main.sql), one per name the pump's connectors look for, under
# <folder>/Database/Empty Databases/Unicode/. The server creates them, so it must be able to
# write the folder; isql-fb takes ISC_USER/ISC_PASSWORD from the environment.
# Usage: sh "Database/Empty Databases/make.sh" [folder]     (default: the current folder)
set -e
SCHEMA="$(cd "$(dirname "$0")/../.." && pwd)/src/main/resources/db/main.sql"
D="$(cd "${1:-.}" && pwd)/Database/Empty Databases/Unicode"
mkdir -p "$D"
for N in Impronet AmanoNet Database Proxette db220; do
  rm -f "$D/$N.fdb"
  echo "create database 'localhost:$D/$N.fdb' default character set UTF8;" | isql-fb -q
  isql-fb -q -i "$SCHEMA" "localhost:$D/$N.fdb"
done
