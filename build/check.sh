#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, stubs, the aapt output) into a private folder and writes javac's
# errors to the file given (default /tmp/errors-$USER.txt). Safe to run beside a Maven build: it writes only there.
# Needs target/classpath.txt, target/classes and target/generated-sources/aapt (mvn generate-sources makes them).
cd "$(dirname "$0")/.." || exit 2
out=${1:-/tmp/errors.txt}
tmp=$(mktemp -d)
{ find src/main/java stubs target/generated-sources/aapt -name '*.java' 2>/dev/null; } > "$tmp/files.txt"
javac -J-Xmx3g --release 11 -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW \
  -implicit:none -sourcepath "$tmp/none" -cp "$(cat target/classpath.txt):target/classes" -d "$tmp/classes" \
  @"$tmp/files.txt" > "$out" 2>&1
rm -rf "$tmp"
echo "$(grep -c ': error:' "$out") errors in $(grep -o '^[^:]*\.java' "$out" | sort -u | wc -l) files; see $out"
