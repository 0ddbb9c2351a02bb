#!/bin/sh
# Builds the sign-in stand-in libssplogon.so (see ssplogon.c) into the folder given as $1
# (default: target/lib).
# Run from anywhere; needs gcc, a JDK (JAVA_HOME or the java on PATH) and libcrypt.
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac || command -v java)")")")
fi
out="${1:-$root/target/lib}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o "$out/libssplogon.so" "$here/ssplogon.c" -lcrypt
echo "built $out/libssplogon.so"
