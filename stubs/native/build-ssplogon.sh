#!/bin/sh
# Builds the sign-in stand-in libssplogon.so (see ssplogon.c) into server/lib/.
# Run from anywhere; needs gcc, a JDK (JAVA_HOME or the java on PATH) and libcrypt.
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac || command -v java)")")")
fi
mkdir -p "$root/server/lib"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o "$root/server/lib/libssplogon.so" "$here/ssplogon.c" -lcrypt
echo "built $root/server/lib/libssplogon.so"
