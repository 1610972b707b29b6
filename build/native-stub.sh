#!/usr/bin/env bash
# Builds the stand-in native library of stubs/native (see the file's top) for this machine, into
# target/native, which the tests put on java.library.path.
set -euo pipefail
base=$1
build=$2
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$build/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$build/native/libxdsd_dev.so" "$base/stubs/native/xdsd_dev.c"
