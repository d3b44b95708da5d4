#!/usr/bin/env python3
"""Android part of the Maven build, run by exec-maven-plugin in generate-sources.

1. Explode the AARs that maven-dependency-plugin copied to TARGET/aars/{main,all} (once),
   and unzip their classes.jar (+ libs/*.jar) into a fresh target/classes (main AARs) or
   target/test-classes (test-only AARs) on every build: that is how they reach Maven's
   class paths (compile, kapt - see the pom -, test compile, surefire).
2. Resources with aapt2 (Debian's 'aapt' package, Android 10): compile every AAR's res/
   once, link them (as overlays, the app's own res last) into the binary resource APK that
   Robolectric loads, R.java for the app package and its extra packages (full), and a
   non-transitive R.java per AAR package holding only the symbols of that AAR's R.txt with
   the final ids (what AGP does) - full copies for ~80 packages would be ~200 MB of Java.

3. Sources: copy src/main/java to TARGET/src-main, less the files that tools/out-of-build.txt
   lists (one path under src/main/java a line, then its reason), so that only those stay out.

usage: android_prep.py TARGET APP_PACKAGE EXTRA_PACKAGES(colon-separated, may be empty)
"""
import os, re, shutil, subprocess, sys, zipfile

T, PKG, EXTRA = sys.argv[1], sys.argv[2], [p for p in sys.argv[3].split(":") if p]
AAPT2 = shutil.which("aapt2") or sys.exit("aapt2 missing: apt-get install -y aapt")
FRAMEWORK_JAR = f"{T}/aapt/framework.jar"  # android-all 14 (15's resources.arsc is unreadable)
FRAMEWORK = f"{T}/aapt/framework.apk"      # its resources.arsc, sparse types made dense (below)
COMPILED, RDIR = f"{T}/aapt/compiled", f"{T}/generated-sources/r"
MACRO = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')


def expand_macros(res):
    """<macro> (material 1.12) is newer than this aapt2: inline the @macro/x references."""
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    macros = {m.group(1): m.group(2) for t in texts.values() for m in MACRO.finditer(t)}
    if not macros:
        return
    for f, t in texts.items():
        new = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), MACRO.sub("", t))
        if new != t:
            open(f, "w", encoding="utf-8").write(new)


def densify_arsc(d):
    """android-all 14's table has sparse type chunks (FLAG_SPARSE); this aapt2 (Android 10)
    segfaults on them (any '@android:drawable/x' reference crashed 'aapt2 link').
    Rewrite every sparse ResTable_type as a dense one (same entries, uint32 offset array)."""
    import struct
    out, pos = [d[:12]], 12
    while pos < len(d):
        t, hs, sz = struct.unpack_from("<HHI", d, pos)
        if t != 0x0200:                                        # string pool etc.: as is
            out.append(d[pos:pos + sz]); pos += sz; continue
        kids, p, counts = [], pos + hs, {}
        while p < pos + sz:
            ct, chs, csz = struct.unpack_from("<HHI", d, p)
            if ct == 0x0202:                                   # type spec: total entry count
                counts[d[p + 8]] = struct.unpack_from("<I", d, p + 12)[0]
            if ct == 0x0201 and d[p + 9] & 1:
                tid, n, start = d[p + 8], *struct.unpack_from("<II", d, p + 12)
                offs = [0xFFFFFFFF] * counts[tid]
                for i in range(n):
                    idx, o = struct.unpack_from("<HH", d, p + chs + 4 * i)
                    offs[idx] = o * 4
                data = d[p + start:p + csz]
                head = bytearray(d[p:p + chs])
                struct.pack_into("<HHIBBHII", head, 0, ct, chs, chs + 4 * len(offs) + len(data),
                                 tid, d[p + 9] & ~1, 0, len(offs), chs + 4 * len(offs))
                kids.append(bytes(head) + struct.pack(f"<{len(offs)}I", *offs) + data)
            else:
                kids.append(d[p:p + csz])
            p += csz
        body = b"".join(kids)
        head = bytearray(d[pos:pos + hs]); struct.pack_into("<I", head, 4, hs + len(body))
        out.append(bytes(head) + body); pos += sz
    table = bytearray(b"".join(out)); struct.pack_into("<I", table, 4, len(table))
    return bytes(table)


def framework_apk():
    if os.path.exists(FRAMEWORK) and os.path.getmtime(FRAMEWORK) >= os.path.getmtime(FRAMEWORK_JAR):
        return
    with zipfile.ZipFile(FRAMEWORK_JAR) as zi, zipfile.ZipFile(FRAMEWORK + ".tmp", "w") as zo:
        zo.writestr("AndroidManifest.xml", zi.read("AndroidManifest.xml"))
        zo.writestr("resources.arsc", densify_arsc(zi.read("resources.arsc")))
    os.replace(FRAMEWORK + ".tmp", FRAMEWORK)


def read_symbols(path):
    """R.txt lines: '<type> <class> <name> <value>' -> {(class, name): (type, value)}"""
    syms = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


def write_r(pkg, names, final):
    classes = {}
    for cls, name in names:
        if (cls, name) in final:
            typ, val = final[(cls, name)]
            classes.setdefault(cls, []).append(f"    public static final {typ} {name} = {val};")
    out = [f"package {pkg};", "", "public final class R {"]
    for cls in sorted(classes):
        out += [f"  public static final class {cls} {{"] + classes[cls] + ["  }"]
    out.append("}")
    d = os.path.join(RDIR, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(out) + "\n")


def copy_sources():
    out = set()
    for line in open("tools/out-of-build.txt", encoding="utf-8"):
        if line.strip() and not line.startswith("#"):
            out.add(line.split()[0])
    dest = f"{T}/src-main"
    shutil.rmtree(dest, ignore_errors=True)
    for d, _, fs in os.walk("src/main/java"):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), "src/main/java")
            if rel not in out:
                os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(d, f), os.path.join(dest, rel))


def main():
    copy_sources()
    os.makedirs(COMPILED, exist_ok=True)
    main_aars = set(os.listdir(f"{T}/aars/main"))
    # Start target/classes and target/test-classes afresh on every build: kapt gets
    # target/classes on its class path (see pom), so stale outputs of an earlier build
    # (e.g. Hilt's aggregated component deps) must not be there when it runs.
    for out in ("classes", "test-classes"):
        shutil.rmtree(f"{T}/{out}", ignore_errors=True)
        os.makedirs(f"{T}/{out}")
    libs = []                                   # (package, compiled res zip, R.txt)
    for aar in sorted(os.listdir(f"{T}/aars/all")):
        name, d = aar[:-4], f"{T}/aar/{aar[:-4]}"
        if not os.path.exists(f"{d}/.done"):    # explode + compile resources once per AAR
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(f"{T}/aars/all/{aar}") as z:
                z.extractall(d)
            if os.path.isdir(f"{d}/res"):
                expand_macros(f"{d}/res")
                subprocess.run([AAPT2, "compile", "--dir", f"{d}/res", "-o", f"{COMPILED}/{name}.zip"], check=True)
            open(f"{d}/.done", "w").close()
        dest = f"{T}/classes" if aar in main_aars else f"{T}/test-classes"
        jars = [f"{d}/classes.jar"]
        if os.path.isdir(f"{d}/libs"):
            jars += [f"{d}/libs/{j}" for j in sorted(os.listdir(f"{d}/libs")) if j.endswith(".jar")]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(dest, [n for n in z.namelist() if n != "META-INF/MANIFEST.MF"])
        if os.path.exists(f"{COMPILED}/{name}.zip"):
            m = re.search(r'package="([^"]+)"', open(f"{d}/AndroidManifest.xml", encoding="utf-8").read())
            libs.append((m.group(1), f"{COMPILED}/{name}.zip", f"{d}/R.txt"))

    shutil.rmtree(RDIR, ignore_errors=True)
    framework_apk()
    app_zip = f"{COMPILED}/app.zip"
    subprocess.run([AAPT2, "compile", "--dir", "src/main/res", "-o", app_zip], check=True)
    cmd = [AAPT2, "link", "-o", f"{T}/aapt/resources.ap_", "-I", FRAMEWORK,
           "--manifest", "src/main/AndroidManifest.xml", "--auto-add-overlay",
           "--java", RDIR, "--custom-package", PKG, "--output-text-symbols", f"{T}/aapt/R.txt"]
    if EXTRA:
        cmd += ["--extra-packages", ":".join(EXTRA)]
    for _pkg, z, _r in libs:                    # overlays: later wins, the app's res last
        cmd += ["-R", z]
    cmd += ["-R", app_zip]
    subprocess.run(cmd, check=True)

    final = read_symbols(f"{T}/aapt/R.txt")
    per_pkg = {}
    for pkg, _z, rtxt in libs:
        if pkg in EXTRA or pkg == PKG or not os.path.exists(rtxt):
            continue
        per_pkg.setdefault(pkg, set()).update(read_symbols(rtxt).keys())
    for pkg, names in per_pkg.items():
        write_r(pkg, sorted(names), final)
    print(f"android_prep: {len(libs)} AARs with resources; R for {PKG}, {len(EXTRA)} extra, {len(per_pkg)} AAR packages")


main()
