#!/usr/bin/env python3
"""Packages AndroidManifest.xml and res/ with Debian's aapt for Robolectric.

Every resource keeps the id that the first commit's R.java gives it: a first pass lists the
resources that res/ defines, public.xml pins those to R.java's ids, and a second pass packages
them. The assets/ of the jars named after the build directory (the map's) are packaged as the
app's assets, as an app's packaging puts them. Robolectric finds the result through
com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/android-framework-res/framework-res.apk'
MAIN = os.path.abspath('src/main')
MANIFEST = os.path.join(MAIN, 'AndroidManifest.xml')
R_JAVA = os.path.join(MAIN, 'java/com/welrolio/check/R.java')
TARGET = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else 'target')
OUT = os.path.join(TARGET, 'aapt')
ASSETS = os.path.join(OUT, 'assets')


def aapt(res, symbols, apk=None):
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', MANIFEST, '-S', res, '-I', FRAMEWORK,
           '-J', symbols, '--output-text-symbols', symbols]
    if apk:
        cmd += ['-F', apk, '-A', ASSETS]
    subprocess.run(cmd, check=True)
    defined = {}
    for line in open(os.path.join(symbols, 'R.txt')):
        parts = line.split()
        if parts[0] == 'int' and parts[1] != 'styleable':
            defined[(parts[1], parts[2])] = int(parts[3], 16)
    return defined


def given_ids():
    ids, kind = {}, None
    for line in open(R_JAVA):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def main():
    res = os.path.join(OUT, 'res')
    shutil.rmtree(OUT, ignore_errors=True)
    shutil.copytree(os.path.join(MAIN, 'res'), res)
    os.makedirs(ASSETS)
    for jar in sys.argv[3:]:
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.startswith('assets/') and not entry.endswith('/'):
                    z.extract(entry, OUT)
    defined = aapt(res, os.path.join(OUT, 'pass1'))
    given = given_ids()
    with open(os.path.join(res, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name) in sorted(defined):
            if (kind, name) in given:
                if kind == 'id':
                    f.write('    <item type="id" name="%s" />\n' % name)
                f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, given[(kind, name)]))
        f.write('</resources>\n')
    apk = os.path.join(TARGET, 'app.ap_')
    final = aapt(res, os.path.join(OUT, 'pass2'), apk)
    wrong = [k for k, v in final.items() if k in given and given[k] != v]
    if wrong:
        sys.exit('resource ids differ from R.java: %s' % wrong)
    props = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.welrolio.check\n'
                % (apk, MANIFEST))


if __name__ == '__main__':
    main()
