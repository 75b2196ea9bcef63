#!/bin/bash
# Builds the native stand-ins (see uc.h) into the folder given: libUCTools.so, libUCTLSOS2.so,
# libclnt95.so, the regedit program that stubs/bin/regedit runs, and readbios (readbios.exe).
set -e
out="$1"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out"
jdk="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}"
flags="-O2 -Wall -Wno-unused-parameter -fPIC -I$jdk/include -I$jdk/include/linux"
for lib in UCTools:uctools UCTLSOS2:uctlsos2 clnt95:clnt95; do
    gcc $flags -shared -o "$out/lib${lib%%:*}.so" "$here/${lib##*:}.c" "$here/uc.c"
done
for prog in regedit readbios; do
    gcc $flags -o "$out/$prog" "$here/$prog.c" "$here/uc.c"
done
