#!/usr/bin/env python3
"""Maven puts no AAR on a class path: unpacks each AAR's classes.jar in target/aar into target/classes."""
import glob, io, os, zipfile

for aar in sorted(glob.glob('target/aar/*.aar')):
    with zipfile.ZipFile(aar) as outer:
        if 'classes.jar' not in outer.namelist():
            continue
        with zipfile.ZipFile(io.BytesIO(outer.read('classes.jar'))) as inner:
            for entry in inner.namelist():
                if entry.endswith('.class') and not os.path.exists(os.path.join('target/classes', entry)):
                    inner.extract(entry, 'target/classes')
