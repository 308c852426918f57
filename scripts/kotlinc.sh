#!/usr/bin/env bash
# Build step (Maven's process-sources): compiles the Kotlin sources into target/classes with the served compiler,
# seeing the Java sources, the stand-ins, R and every AAR's classes; javac follows in the compile phase.
# Arguments: the local Maven repository, the Kotlin version. Run from the project root.
set -euo pipefail
M2=$1 V=$2 K=$1/org/jetbrains/kotlin
compiler=$K/kotlin-compiler-embeddable/$V/kotlin-compiler-embeddable-$V.jar:$K/kotlin-stdlib/$V/kotlin-stdlib-$V.jar
compiler+=:$K/kotlin-script-runtime/$V/kotlin-script-runtime-$V.jar:$K/kotlin-reflect/$V/kotlin-reflect-$V.jar
compiler+=:$K/kotlin-daemon-embeddable/$V/kotlin-daemon-embeddable-$V.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
compiler+=:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar
android=plugin:org.jetbrains.kotlin.android
java -cp "$compiler" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
    -cp "target/classes:$(cat target/compile-classpath.txt)" -d target/classes \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
    -Xplugin=$K/kotlin-android-extensions/$V/kotlin-android-extensions-$V.jar \
    -P $android:package=com.lorvidex.one -P "$android:variant=main;$PWD/src/main/res" -P $android:features=views \
    -P $android:experimental=false -P $android:defaultCacheImplementation=hashMap \
    src/main/java stubs target/generated-sources/r
