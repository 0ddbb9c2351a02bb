#!/bin/sh
# Builds libAppLaunch.so (the JNI side of compaq.Operations.ApplicationLaunch.ApplicationLauncher)
# into the folder given as $1 (default: target/native). The JVM finds it through
# -Djava.library.path=<that folder>.
set -e
out="${1:-target/native}"
here="$(cd "$(dirname "$0")" && pwd)"
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -D_GNU_SOURCE -I"$jh/include" -I"$jh/include/linux" \
	-o "$out/libAppLaunch.so" "$here/AppLaunch.c"
