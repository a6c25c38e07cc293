#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (exec-maven-plugin).

Unpacks the AAR libraries that maven-dependency-plugin copied to target/aar (target/aar-test for test-only ones):
their classes.jar and libs/*.jar go straight into target/classes (target/test-classes), their res/ folders are
rewritten where Debian's aapt v1 cannot read them. Then aapt links the app's resources with the AARs' into
target/resources.ap_, writes R.java for the app and every library package, and javac compiles R into target/classes.
Robolectric finds the manifest and the resources through com/android/tools/test_config.properties.
Skipped when nothing it reads has changed since the last run.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = "src/main/AndroidManifest.xml"
STAMP = os.path.join(T, "aar.stamp")


def newest(paths):
    m = 0
    for p in paths:
        for root, _, names in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for n in names:
                try:
                    m = max(m, os.path.getmtime(os.path.join(root, n)))
                except OSError:
                    pass
    return m


inputs = ["src/main/res", MANIFEST, "pom.xml", os.path.abspath(__file__), os.path.join(T, "aar"), os.path.join(T, "aar-test")]
if os.path.exists(STAMP) and os.path.exists(os.path.join(T, "classes/com/th/magnifier/quying/R.class")) \
        and os.path.getmtime(STAMP) >= newest(inputs):
    sys.exit(0)


def unzip(zf, dest, pred=lambda n: True):
    for n in zf.namelist():
        if n.endswith("/") or not pred(n):
            continue
        out = os.path.join(dest, n)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with zf.open(n) as src, open(out, "wb") as dst:
            shutil.copyfileobj(src, dst)


def fix_values(path):
    s = open(path, encoding="utf-8").read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
    t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
    if t != s:
        open(path, "w", encoding="utf-8").write(t)


def fix_xml(path):
    s = open(path, encoding="utf-8").read()
    t = s.replace('"@id/', '"@+id/')
    if t != s:
        open(path, "w", encoding="utf-8").write(t)


res_dirs, packages = [], set()
exploded = os.path.join(T, "aar-exploded")
shutil.rmtree(exploded, ignore_errors=True)
for kind, classes in (("aar", "classes"), ("aar-test", "test-classes")):
    for aar in sorted(glob.glob(os.path.join(T, kind, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        if kind == "aar-test" and os.path.exists(os.path.join(T, "aar", name + ".aar")):
            continue
        dest = os.path.join(exploded, name)
        with zipfile.ZipFile(aar) as zf:
            unzip(zf, dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as zf:
                    unzip(zf, os.path.join(T, classes), lambda n: n.endswith((".class", ".kotlin_module")) or not n.startswith("META-INF/"))
        if kind != "aar":
            continue
        man = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.add(re.search(r'package="([^"]+)"', man).group(1))
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            for d in os.listdir(res):
                for f in glob.glob(os.path.join(res, d, "*.xml")):
                    (fix_values if d.startswith("values") else fix_xml)(f)
            res_dirs.append(res)

packages.add("com.umeng.umzid")
gen = os.path.join(T, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", "src/main/res"]
for r in res_dirs:
    cmd += ["-S", r]
cmd += ["-A", "src/main/assets"] if os.path.isdir("src/main/assets") else []
cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(sorted(packages)), "-J", gen, "-F", os.path.join(T, "resources.ap_")]
subprocess.run(cmd, check=True)

sources = glob.glob(os.path.join(gen, "**", "*.java"), recursive=True)
subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-d", os.path.join(T, "classes")] + sources, check=True)

cfg = os.path.join(T, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.abspath(MANIFEST))
    f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(T, "resources.ap_")))
    f.write("android_custom_package=com.th.magnifier.quying\n")
open(STAMP, "w").close()
