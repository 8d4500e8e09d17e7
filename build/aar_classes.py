#!/usr/bin/env python3
"""Maven puts no AAR on a class path: unpacks each AAR's classes.jar in <build dir>/aar into <build dir>/classes."""
import glob, io, os, sys, zipfile

TARGET = sys.argv[1] if len(sys.argv) > 1 else 'target'

for aar in sorted(glob.glob(os.path.join(TARGET, 'aar/*.aar'))):
    with zipfile.ZipFile(aar) as outer:
        if 'classes.jar' not in outer.namelist():
            continue
        with zipfile.ZipFile(io.BytesIO(outer.read('classes.jar'))) as inner:
            for entry in inner.namelist():
                if entry.endswith('.class') and not os.path.exists(os.path.join(TARGET, 'classes', entry)):
                    inner.extract(entry, os.path.join(TARGET, 'classes'))
