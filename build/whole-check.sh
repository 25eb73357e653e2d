#!/usr/bin/env bash
# Whole-tree check: compiles src/main/java and pending/src/main/java together (mvn -Pwhole compile) and prints
# every compile error of the project's own files, javac's and kotlinc's, with their count.
cd "$(dirname "$0")/.."
log=target/whole-check.log
mkdir -p target
rm -rf target/whole-hilt && python3 build/whole-hilt-stubs.py target/whole-hilt
mvn -B -Pwhole compile > "$log" 2>&1
grep -E '^\[ERROR\] (file://)?/[^ ]*/(src|pending/src)/main/java/[^ ]*\.(java|kt)' "$log" | sed -E 's#^\[ERROR\] (file://)?##' | sort -u > target/whole-errors.txt
cat target/whole-errors.txt
echo "javac errors:   $(grep -c '\.java:' target/whole-errors.txt)"
echo "kotlinc errors: $(grep -c '\.kt:' target/whole-errors.txt)"
echo "whole-tree compile errors: $(wc -l < target/whole-errors.txt)"
