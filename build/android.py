#!/usr/bin/env python3
"""Unpacks the AARs into <build dir>/android-classes, compiles R (com.evvania and each library
package) there too, and packs the resources, with Debian's aapt. The build copies those classes
beside the program's own.

Debian's aapt is aapt 1 and its framework is Android 10, while the AARs' resources are written for
aapt 2 and a newer framework. So each library's resources are copied first, written in aapt 1's
terms: <id> becomes <item type="id">, an id is declared where it is first named, macros are put in
where they are used, an attribute listed twice in one styleable is listed once, framework
attributes newer than Android 10 are dropped, and folders for newer API levels or for languages
are left out. A styleable that lists such an attribute still gets its index in R, at the end of
its array under the attribute's id in android-all, since the libraries' code reads it.

Usage: build/android.py <build dir> <framework-res.apk> <android-all jar>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

OUT, FRAMEWORK, ANDROID_ALL = sys.argv[1], sys.argv[2], sys.argv[3]
GEN = os.path.join(OUT, "generated-sources", "r")
RES = os.path.join(OUT, "res")
AARS = os.path.join(OUT, "aars")
LIB_RES = os.path.join(OUT, "lib-res")
CLASSES = os.path.join(OUT, "android-classes")

# The other R packages that the code reads.
EXTRA_PACKAGES = ["com.dorrarex.view", "quarantine", "resources", "res", "common",
                  "com.fenvevel.kiosk", "com.fenvevel.remotecontrol",
                  "com.fenvevel.wizard", "com.fenvevel.webclips", "com.evvania.permissions"]
# The support library's resources clash with AndroidX's; its code reads R from AndroidX's values.
SKIP_RES = ("com.android.support.",)


def unpack():
    os.makedirs(AARS, exist_ok=True)
    os.makedirs(CLASSES, exist_ok=True)
    files = os.path.join(OUT, "aar-files")
    for name in sorted(os.listdir(files)):
        if not name.endswith(".aar"):
            continue
        src = os.path.join(files, name)
        dest = os.path.join(AARS, name[:-4])
        if os.path.isdir(dest) and os.path.getmtime(dest) >= os.path.getmtime(src):
            continue
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(src) as aar:
            members = [m for m in aar.namelist() if not m.startswith("jni/")]
            aar.extractall(dest, members)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [m for m in z.namelist()
                                            if not m.startswith("META-INF/") or m.endswith(".kotlin_module")])
        os.utime(dest)


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", dump))


def qualifier_kept(folder):
    parts = folder.split("-")[1:]
    for part in parts:
        m = re.fullmatch(r"v(\d+)", part)
        if m and int(m.group(1)) > 29:
            return False
        if part.startswith("b+") or re.fullmatch(r"[a-z]{2,3}", part) or re.fullmatch(r"r[A-Z]{2}", part):
            return False
    return True


def library_res(known_attrs):
    """Copies each library's res/ in aapt 1's terms; returns [(package, res dir or None)]."""
    shutil.rmtree(LIB_RES, ignore_errors=True)
    libs = []
    macros = {}
    # Material first, so that its values take precedence over the libraries it builds on.
    names = sorted(os.listdir(AARS), key=lambda n: (not n.startswith("com.google.android.material"), n))
    for name in names:
        manifest = os.path.join(AARS, name, "AndroidManifest.xml")
        if not os.path.isfile(manifest):
            continue
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if not m:
            continue
        res = os.path.join(AARS, name, "res")
        if name.startswith(SKIP_RES) or not os.path.isdir(res) or not os.listdir(res):
            libs.append((m.group(1), None))
            continue
        libs.append((m.group(1), name))
        for folder in os.listdir(res):
            if folder.startswith("values"):
                for f in os.listdir(os.path.join(res, folder)):
                    text = open(os.path.join(res, folder, f), encoding="utf-8").read()
                    for mm in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                        macros[mm.group(1)] = mm.group(2).strip()

    def expand(text):
        for _ in range(5):
            new = re.sub(r"@macro/([\w.]+)", lambda mm: macros.get(mm.group(1), mm.group(0)), text)
            if new == text:
                break
            text = new
        return text

    def newer_attr(mm):
        return mm.group(1) not in known_attrs

    result = []
    dropped = {}

    def note_dropped(mm):
        for attr in re.findall(r'<attr\b[^>]*?\bname="android:(\w+)"', mm.group(0)):
            if attr not in known_attrs and attr not in dropped.setdefault(mm.group(1), []):
                dropped[mm.group(1)].append(attr)
        return mm.group(0)

    for package, name in libs:
        if name is None:
            result.append((package, None))
            continue
        src = os.path.join(AARS, name, "res")
        dest = os.path.join(LIB_RES, name)
        for folder in os.listdir(src):
            if not qualifier_kept(folder):
                continue
            os.makedirs(os.path.join(dest, folder), exist_ok=True)
            for f in os.listdir(os.path.join(src, folder)):
                path = os.path.join(src, folder, f)
                target = os.path.join(dest, folder, f)
                if not f.endswith(".xml"):
                    shutil.copyfile(path, target)
                    continue
                text = open(path, encoding="utf-8").read()
                if folder.startswith("values"):
                    re.sub(r'<declare-styleable name="([^"]+)".*?</declare-styleable>', note_dropped, text, flags=re.S)
                    text = re.sub(r'<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
                    # aapt 1 takes a fraction only as <item type="dimen">.
                    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                                  r'<item name="\1" type="dimen">\2</item>', text)
                    text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>',
                                  lambda mm: "" if newer_attr(mm) else mm.group(0), text, flags=re.S)
                    text = re.sub(r'<attr\b[^>]*?\bname="android:(\w+)"[^>]*/>',
                                  lambda mm: "" if newer_attr(mm) else '<attr name="android:%s"/>' % mm.group(1),
                                  text)
                    text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe_styleable, text, flags=re.S)
                else:
                    text = re.sub(r'\s+android:(\w+)="[^"]*"',
                                  lambda mm: "" if newer_attr(mm) else mm.group(0), text)
                    text = text.replace('"@id/', '"@+id/')
                text = expand(text)
                open(target, "w", encoding="utf-8").write(text)
        result.append((package, dest))
    return result, dropped


def newer_attr_ids():
    """The ids of the framework attributes in android-all, by name."""
    out = subprocess.run(["javap", "-constants", "-cp", ANDROID_ALL, "android.R$attr"],
                         capture_output=True, text=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", out)}


def add_dropped_indices(text, dropped, ids):
    """Appends each dropped framework attribute to its styleable's array, with its index."""
    for styleable, attrs in dropped.items():
        attrs = [a for a in attrs if a in ids and "%s_android_%s =" % (styleable, a) not in text]
        m = re.search(r"(public static final int\[\] %s = \{)(.*?)(\};)" % re.escape(styleable), text, re.S)
        if not attrs or not m:
            continue
        values = [v for v in re.split(r"[,\s]+", m.group(2)) if v]
        fields = "".join("        public static final int %s_android_%s = %d;\n" % (styleable, a, len(values) + i)
                         for i, a in enumerate(attrs))
        values += ["0x%08x" % ids[a] for a in attrs]
        text = text[:m.start()] + m.group(1) + "\n            " + ", ".join(values) + "\n        " + m.group(3) + \
            "\n" + fields + text[m.end():]
    return text


def dedupe_styleable(mm):
    seen = set()

    def once(a):
        key = a.group(1)
        if key in seen:
            return ""
        seen.add(key)
        return a.group(0)

    return re.sub(r'<attr name="([^"]+)"(?:\s*/>|[^/]*?>.*?</attr>)', once, mm.group(0), flags=re.S)


def used_packages():
    """The library packages whose classes read their R."""
    used = set()
    pattern = re.compile(rb"([a-z][a-z0-9_/]*)/R\$[a-z]+")
    for root, _, files in os.walk(CLASSES):
        for f in files:
            if f.endswith(".class"):
                for m in pattern.finditer(open(os.path.join(root, f), "rb").read()):
                    used.add(m.group(1).decode().replace("/", "."))
    return used


def compile_r(dropped):
    """Compiles the generated R classes, without their comments, beside the AARs' classes."""
    ids = newer_attr_ids()
    sources = []
    for root, _, files in os.walk(GEN):
        for f in files:
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"/\*.*?\*/", "", text, flags=re.S)
            text = add_dropped_indices(text, dropped, ids)
            open(path, "w", encoding="utf-8").write(text)
            sources.append(path)
    return subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", CLASSES, *sources]).returncode


def main():
    unpack()
    used = used_packages()
    libs, dropped = library_res(framework_attrs())
    shutil.rmtree(GEN, ignore_errors=True)
    shutil.rmtree(RES, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(RES)
    packages = []
    dirs = ["-S", "src/main/res"] if os.path.isdir("src/main/res") else []
    for package, res in libs:
        if package not in packages and package != "com.evvania" and package in used:
            packages.append(package)
        if res:
            dirs += ["-S", res]
    packages += [p for p in EXTRA_PACKAGES if p not in packages]
    shutil.copyfile("src/main/AndroidManifest.xml", os.path.join(RES, "AndroidManifest.xml"))
    # Raw zip archives (the AV bases) are read through openRawResourceFd, so they stay uncompressed.
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-0", "zip",
           "-M", "src/main/AndroidManifest.xml", *dirs, "-I", FRAMEWORK, "-J", GEN,
           "--extra-packages", ":".join(packages), "-F", os.path.join(RES, "resources.ap_")]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    rc = subprocess.run(cmd).returncode
    sys.exit(rc or compile_r(dropped))


if __name__ == "__main__":
    main()
