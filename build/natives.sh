#!/bin/bash
# Unpacks the native libraries of OpenCV and OpenBLAS for this machine's platform from the
# org.bytedeco jars (copied to <target>/native-jars by the pom) into <target>/natives, and names
# OpenCV's Java binding libopencv_java4.so, the name the app loads. The libraries' RUNPATH names
# the machine they were built on, so the tests find them through LD_LIBRARY_PATH (see the pom).
set -e
T=${1:-target}
case "$(uname -m)" in
  x86_64) PLATFORM=linux-x86_64 ;;
  aarch64|arm64) PLATFORM=linux-arm64 ;;
  *) echo "natives.sh: no OpenCV natives for $(uname -m)" >&2; exit 1 ;;
esac
rm -rf $T/natives
mkdir -p $T/natives
for j in $T/native-jars/*-$PLATFORM.jar; do
  # The Java binding needs only the C++ libraries: no JavaCPP JNI wrappers, no Python module, and
  # the system's libgcc_s/libstdc++.
  unzip -qqoj "$j" "org/bytedeco/*/$PLATFORM/lib*.so*" -x '*/libjni*' '*/python/*' '*/libgcc_s*' '*/libstdc++*' -d $T/natives
done
ln -sf libopencv_java.so $T/natives/libopencv_java4.so
