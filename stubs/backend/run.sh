#!/usr/bin/env bash
# Starts the stand-in for the app's server on this machine: HTTP on port $1 (default 8080), the chat
# socket on $1+1, optional host name for the URLs it hands out as $2 (default 127.0.0.1).
# Uses target/classes when the Maven build holds it, else compiles stubs/backend on its own.
cd "$(dirname "$0")/../.." || exit 2
cp="$(cat target/classpath.txt)"
if [ ! -f target/classes/backend/BackendServer.class ]; then
  out=$(mktemp -d)
  javac --release 11 -nowarn -cp "$cp" -d "$out" stubs/backend/*.java || exit 1
  cp="$out:$cp"
else
  cp="target/classes:$cp"
fi
exec java -cp "$cp" backend.BackendServer "${1:-8080}" ${2:+"$2"}
