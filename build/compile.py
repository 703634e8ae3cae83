#!/usr/bin/env python3
"""Compiles src/main/java outside Maven, with the build's class path, to see what still fails.

  build/compile.py --all       compiles every file and lists each error (what is still missing)
  build/compile.py --update    finds the files that compile together and writes the rest,
                               below the files left out for good, to out-of-build.txt
  --build-dir DIR              the Maven build folder to use (default: target), so that two runs
                               can go side by side

Kotlin goes first, against the Java sources, then javac against Kotlin's classes, as in the build.
Errors are written to <build dir>/check/errors.txt as "file:line: message", paths relative to
src/main/java.
"""
import argparse
import fcntl
import os
import re
import shutil
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs")
OUT_LIST = os.path.join(ROOT, "out-of-build.txt")
FOR_GOOD = "# Left out for good (README.md says why):"
STILL_OUT = "# Still out of the build, until they compile:"

KOTLIN_ERROR = re.compile(r"^(.+?\.kt):(\d+):\d+: error: (.*)$")
JAVA_ERROR = re.compile(r"^(.+?\.java):(\d+): error: (.*)$")


def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT, **kw)


def maven(build_dir, *goals):
    r = run(["mvn", "-q", "-Dbuild.dir=" + build_dir, *goals])
    if r.returncode != 0:
        sys.exit("mvn %s failed:\n%s" % (" ".join(goals), (r.stdout + r.stderr)[-4000:]))


def classpaths(build_dir):
    """The project's class path (libraries, android-all, AAR classes and R) and Kotlin's own."""
    out = os.path.join(ROOT, build_dir)
    check = os.path.join(out, "check")
    os.makedirs(check, exist_ok=True)
    cp_file = os.path.join(check, "classpath.txt")
    if not os.path.isfile(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(os.path.join(ROOT, "pom.xml")):
        maven(build_dir, "-Pall", "generate-sources", "dependency:build-classpath",
              "-Dmdep.outputFile=" + cp_file, "-Dmdep.includeScope=compile")
    if not os.path.isdir(os.path.join(out, "android-classes")):
        maven(build_dir, "-Pall", "generate-sources")
    project = open(cp_file).read().strip().split(os.pathsep)
    project = [p for p in project if not p.endswith(".aar")] + [os.path.join(out, "android-classes")]
    kc_dir = os.path.join(check, "kotlinc")
    kc_file = os.path.join(kc_dir, "classpath.txt")
    version = re.search(r"<kotlin.version>([^<]+)<", open(os.path.join(ROOT, "pom.xml")).read()).group(1)
    if not os.path.isfile(kc_file):
        os.makedirs(kc_dir, exist_ok=True)
        with open(os.path.join(kc_dir, "pom.xml"), "w") as f:
            f.write("""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>check</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>%s</version></dependency>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compose-compiler-plugin-embeddable</artifactId><version>%s</version></dependency>
</dependencies></project>""" % (version, version))
        r = run(["mvn", "-q", "-f", os.path.join(kc_dir, "pom.xml"), "dependency:build-classpath",
                 "-Dmdep.outputFile=" + kc_file])
        if r.returncode:
            sys.exit(r.stdout + r.stderr)
    kotlinc = open(kc_file).read().strip().split(os.pathsep)
    return project, kotlinc


def stage(files, stage_dir):
    """Links the given files (relative to src/main/java) into a fresh source folder."""
    shutil.rmtree(stage_dir, ignore_errors=True)
    for rel in files:
        dest = os.path.join(stage_dir, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(os.path.join(SRC, rel), dest)


def compile_once(files, build_dir, project_cp, kotlinc_cp):
    """Returns (errors, failed files) of one Kotlin-then-javac pass over the given files."""
    check = os.path.join(ROOT, build_dir, "check")
    src = os.path.join(check, "src")
    kotlin_out = os.path.join(check, "kotlin-classes")
    java_out = os.path.join(check, "java-classes")
    stage(files, src)
    for d in (kotlin_out, java_out):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    stub_files = []
    for root, _, names in os.walk(STUBS):
        stub_files += [os.path.join(root, n) for n in names if n.endswith((".java", ".kt"))]
    compose = [p for p in kotlinc_cp if "compose-compiler-plugin" in p][0]
    errors = []
    kt = [f for f in files if f.endswith(".kt")] + [s for s in stub_files if s.endswith(".kt")]
    if kt:
        args = ["java", "-Xmx5g", "-cp", os.pathsep.join(kotlinc_cp),
                "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect", "-nowarn",
                "-jvm-target", "17", "-Xjvm-default=all", "-module-name", "security",
                "-Xplugin=" + compose, "-cp", os.pathsep.join(project_cp), "-d", kotlin_out, src]
        reflect = [p for p in project_cp if os.path.basename(p).startswith("kotlin-reflect-")]
        if reflect:
            args.insert(args.index("-nowarn"), "-Xfriend-paths=" + reflect[0])
        if os.path.isdir(STUBS):
            args.append(STUBS)
        r = run(args)
        for line in (r.stdout + r.stderr).splitlines():
            m = KOTLIN_ERROR.match(line)
            if m:
                errors.append((m.group(1), int(m.group(2)), m.group(3)))
        if r.returncode and not errors:
            sys.exit("kotlinc failed:\n" + (r.stdout + r.stderr)[-6000:])
        if errors:
            return normalise(errors, src)
    java = [os.path.join(src, f) for f in files if f.endswith(".java")]
    java += [s for s in stub_files if s.endswith(".java")]
    argfile = os.path.join(check, "javac-files.txt")
    with open(argfile, "w") as f:
        f.write("\n".join(java))
    r = run(["javac", "-J-Xmx5g", "-d", java_out, "-cp", os.pathsep.join(project_cp + [kotlin_out]),
             "-encoding", "UTF-8", "-nowarn", "--release", "17", "-Xmaxerrs", "1000000",
             "-XDshould-stop.ifError=FLOW", "@" + argfile])
    lines = (r.stdout + r.stderr).splitlines()
    for i, line in enumerate(lines):
        m = JAVA_ERROR.match(line)
        if m:
            # javac names the symbol and where it was looked for on the lines below.
            detail = [x.strip() for x in lines[i + 1:i + 5] if x.strip().startswith(("symbol:", "location:"))]
            errors.append((m.group(1), int(m.group(2)), " ".join([m.group(3)] + detail)))
    if r.returncode and not errors:
        sys.exit("javac failed:\n" + (r.stdout + r.stderr)[-6000:])
    return normalise(errors, src)


def normalise(errors, src):
    result = []
    for path, line, message in errors:
        path = os.path.realpath(path) if os.path.islink(path) else path
        for base in (SRC, src, ROOT):
            if path.startswith(base + os.sep):
                path = os.path.relpath(path, base)
                break
        result.append((path, line, message))
    return result


def all_files():
    files = []
    for root, _, names in os.walk(SRC):
        for n in names:
            if n.endswith((".java", ".kt")):
                files.append(os.path.relpath(os.path.join(root, n), SRC))
    return sorted(files)


def read_out_list():
    """(files left out for good, files still out)"""
    good, still, section = [], [], None
    if os.path.isfile(OUT_LIST):
        for line in open(OUT_LIST):
            line = line.strip()
            if line == FOR_GOOD:
                section = good
            elif line == STILL_OUT:
                section = still
            elif line and not line.startswith("#"):
                (section if section is not None else still).append(line)
    return good, still


def write_errors(errors, build_dir):
    path = os.path.join(ROOT, build_dir, "check", "errors.txt")
    with open(path, "w") as f:
        for file, line, message in sorted(errors):
            f.write("%s:%d: %s\n" % (file, line, message))
    return path


def take_slot():
    """At most three compiles at once on this machine: each takes gigabytes."""
    while True:
        for i in range(3):
            f = open("/tmp/security-compile-slot-%d" % i, "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        import time
        time.sleep(3)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--all", action="store_true")
    ap.add_argument("--update", action="store_true")
    ap.add_argument("--build-dir", default="target")
    a = ap.parse_args()
    slot = take_slot()
    project_cp, kotlinc_cp = classpaths(a.build_dir)
    good, _ = read_out_list()
    files = [f for f in all_files() if f not in set(good)]
    if a.all:
        errors = compile_once(files, a.build_dir, project_cp, kotlin_cp := kotlinc_cp)
        # javac runs only once Kotlin passes: the Java errors come with the failing Kotlin files out.
        current = list(files)
        more = errors
        while more and all(e[0].endswith(".kt") for e in more):
            failed = {e[0] for e in more}
            current = [f for f in current if f not in failed]
            more = compile_once(current, a.build_dir, project_cp, kotlin_cp)
            # Kotlin files that fail only once others are out show their errors here.
            errors += [e for e in more if e[0].endswith(".kt")]
        errors += [e for e in more if e[0].endswith(".java")]
        path = write_errors(errors, a.build_dir)
        print("%d errors in %d files: %s" % (len(errors), len({e[0] for e in errors}), path))
        return
    if a.update:
        current = list(files)
        rounds = 0
        while True:
            rounds += 1
            errors = compile_once(current, a.build_dir, project_cp, kotlinc_cp)
            failed = {e[0] for e in errors}
            print("round %d: %d files, %d errors in %d files" % (rounds, len(current), len(errors), len(failed)),
                  flush=True)
            if not errors:
                break
            unknown = [f for f in failed if f not in set(current)]
            if unknown:
                write_errors(errors, a.build_dir)
                sys.exit("errors outside src/main/java (stubs?): %s" % unknown[:10])
            current = [f for f in current if f not in failed]
        out = sorted(set(files) - set(current))
        with open(OUT_LIST, "w") as f:
            f.write(FOR_GOOD + "\n")
            f.write("".join(g + "\n" for g in good))
            f.write(STILL_OUT + "\n")
            f.write("".join(o + "\n" for o in out))
        print("%d files in the build, %d still out" % (len(current), len(out)))
        return
    ap.print_help()


if __name__ == "__main__":
    main()
