#!/usr/bin/env bash
# Compiles the Kotlin sources of the staged build (run by the build in compile, before javac, with the
# compile class path as $1). kotlinc reads the Java sources beside them; javac then reads its classes.
# It runs directly, and writes to its own folder that is then copied into target/classes: with
# target/classes as both class path and output (as kotlin-maven-plugin has it), kotlinc can't resolve
# the supertypes of the AAR classes there (AppCompatActivity's nested interfaces).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(pwd)/target
roots=("$t/staged-src" stubs "$t/generated-sources/r")
[ -n "$(find "$t/staged-src" stubs -name '*.kt' 2>/dev/null | head -1)" ] || exit 0
rm -rf "$t/kotlin-classes"
java -Xmx3g -cp "$t/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
  -jvm-target 1.8 -module-name pie -nowarn -cp "$t/classes:$1" -d "$t/kotlin-classes" "${roots[@]}"
cp -a "$t/kotlin-classes/." "$t/classes/"
