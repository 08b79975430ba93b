#!/usr/bin/env python3
"""Source and Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).

Input : target/aar/*.aar  (copied there by maven-dependency-plugin copy-dependencies, includeTypes=aar)
Output: target/classes/...                     classes.jar (+ libs/*.jar) of every AAR, unpacked
        target/generated-sources/r/**/R.java   R of the app (all symbols) and of every AAR package
                                               (only the symbols in that AAR's R.txt, same ids)
        target/android/resources.ap_           linked resources, read by Robolectric (test_config.properties)
        target/generated-sources/r/kotlinx/android/synthetic/main/<layout>/**.kt
                                               stand-in for the removed kotlin-android-extensions: one
                                               findViewById() extension property per view id of each layout
Needs : Debian packages aapt (aapt2) and android-framework-res.
"""
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
t = lambda *p: os.path.join(base, "target", *p)
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")
work, gen, classes = t("android"), t("generated-sources", "r"), t("classes")

for d in (work, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(classes, exist_ok=True)


# src/main/java less the files named in tools/not-built.txt -> target/built-src (the pom's source
# folder: kotlin-maven-plugin has no excludes). Files come off that list as they compile.
src_root, built = os.path.join(base, "src/main/java"), t("built-src")
skip = {l.strip() for l in open(os.path.join(base, "tools/not-built.txt")) if l.strip() and not l.startswith("#")}
if os.environ.get("BUILD_ALL"):  # a trial build of the whole tree, to see every file's errors at once
    skip = {l for l in skip if l.endswith(".2.kt")}
shutil.rmtree(built, ignore_errors=True)
for d, _, files in os.walk(src_root):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src_root)
        if rel not in skip:
            os.makedirs(os.path.join(built, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(built, rel))


def run(*cmd):
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode != 0:
        sys.exit("android-res: failed: %s\n%s" % (" ".join(cmd[:3]), r.stdout))


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for n in jar.namelist():
            if n.endswith("/") or n.upper() in ("META-INF/MANIFEST.MF",) or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", n):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(n))


app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
libs, overlays = {}, []  # package -> set of (type, name) from the AAR's R.txt
for aar in sorted(f for f in os.listdir(t("aar")) if f.endswith(".aar")) if os.path.isdir(t("aar")) else ():
    name = aar[:-4]
    with zipfile.ZipFile(t("aar", aar)) as z:
        names = z.namelist()
        pkg = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        for n in names:
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                unpack_jar(z.read(n), classes)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res:
            z.extractall(os.path.join(work, "aar", name), res)
            flat = os.path.join(work, name + ".flata")
            run("aapt2", "compile", "--dir", os.path.join(work, "aar", name, "res"), "-o", flat)
            overlays.append(flat)
        if "R.txt" in names and pkg != app_pkg:
            syms = libs.setdefault(pkg, set())
            for line in z.read("R.txt").decode().splitlines():
                f = line.split()
                if len(f) >= 3:
                    syms.add((f[1], f[2]))

run("aapt2", "compile", "--dir", app_res, "-o", os.path.join(work, "app.flata"))
cmd = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", manifest, "--auto-add-overlay",
       "-o", os.path.join(work, "resources.ap_"), "--java", gen,
       "--output-text-symbols", os.path.join(work, "R.txt")]
for f in overlays + [os.path.join(work, "app.flata")]:  # later -R wins: app resources last
    cmd += ["-R", f]
if os.path.isdir(os.path.join(base, "src/main/assets")):  # assets (fonts) go into the apk Robolectric reads
    cmd += ["-A", os.path.join(base, "src/main/assets")]
run(*cmd)

# R classes of the AARs: their own symbols, with the ids just assigned (what the Android Gradle plugin does)
final = {}
for line in open(os.path.join(work, "R.txt")):
    jtype, rtype, name, value = line.rstrip("\n").split(" ", 3)
    final[(rtype, name)] = (jtype, value)
for pkg, syms in libs.items():
    by_type = {}
    for rtype, name in sorted(syms):
        if (rtype, name) in final:
            by_type.setdefault(rtype, []).append((name,) + final[(rtype, name)])
    out = os.path.join(gen, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for rtype, fields in sorted(by_type.items()):
            f.write("  public static final class %s {\n" % rtype)
            for name, jtype, value in fields:
                f.write("    public static final %s %s = %s;\n" % (jtype, name, value))
            f.write("  }\n")
        f.write("}\n")

# kotlinx.android.synthetic.main.<layout>.* (Activity, androidx Fragment) and .<layout>.view.* (View)
KEYWORDS = {"as", "break", "class", "continue", "do", "else", "false", "for", "fun", "if", "in", "interface",
            "is", "null", "object", "package", "return", "super", "this", "throw", "true", "try", "typealias",
            "typeof", "val", "var", "when", "while"}
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"
layouts = {}  # layout name -> {id: view class}
for d in sorted(os.listdir(app_res)):
    if d == "layout" or d.startswith("layout-"):
        for f in sorted(os.listdir(os.path.join(app_res, d))):
            if not f.endswith(".xml"):
                continue
            ids = layouts.setdefault(f[:-4], {})
            for el in ET.parse(os.path.join(app_res, d, f)).iter():
                vid = el.get(ANDROID_NS + "id", "")
                tag = el.get("class", el.tag) if el.tag == "view" else el.tag
                if not re.match(r"@\+?id/", vid) or tag in ("fragment", "merge", "requestFocus", "tag"):
                    continue
                if tag == "include":
                    cls = "android.view.View"
                elif "." in tag:
                    cls = tag
                elif tag in ("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView"):
                    cls = "android.view." + tag
                elif tag == "WebView":
                    cls = "android.webkit.WebView"
                else:
                    cls = "android.widget." + tag
                name = vid.split("/", 1)[1]
                ids[name] = cls if ids.get(name, cls) == cls else "android.view.View"
# a view class that is not (yet) built, nor in a library, is typed as View
built_classes = set()
for top in (built, os.path.join(base, "stubs")):
    for d, _, files in os.walk(top):
        for f in files:
            if f.endswith((".kt", ".java")):
                built_classes.add(os.path.relpath(os.path.join(d, f.split(".")[0]), top).replace(os.sep, "."))
for ids in layouts.values():
    for name, cls in ids.items():
        if not (cls.startswith("android.") or cls in built_classes
                or os.path.exists(os.path.join(classes, *cls.split(".")) + ".class")):
            ids[name] = "android.view.View"
for layout, ids in layouts.items():
    for sub, receivers in (("", (("android.app.Activity", "findViewById"),
                                 ("androidx.fragment.app.Fragment", "requireView().findViewById"))),
                           (".view", (("android.view.View", "findViewById"),))):
        pkg = "kotlinx.android.synthetic.main.%s%s" % (layout, sub)
        out = os.path.join(gen, *pkg.split("."), "%s%s.kt" % (layout, sub.replace(".", "_")))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write('@file:Suppress("unused")\npackage %s\n\n' % pkg)
            for name, cls in sorted(ids.items()):
                prop = "`%s`" % name if name in KEYWORDS else name
                for receiver, find in receivers:
                    f.write("val %s.%s: %s get() = %s(%s.R.id.%s)\n" % (receiver, prop, cls, find, app_pkg, name))

print("android-res: %d AARs with resources; R for %s and %d library packages" % (len(overlays), app_pkg, len(libs)))
