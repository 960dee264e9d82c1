#!/usr/bin/env python3
"""Copies a res folder, turning each data-binding layout (<layout> root) into the plain layout that
Android's data-binding compiler hands to aapt: the <data> block and the @{...} expressions go, the
single view inside <layout> becomes the root. Usage: strip-layout-roots.py <res> <out>"""
import os, shutil, sys
import xml.etree.ElementTree as ET

src, out = sys.argv[1], sys.argv[2]
shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out)
for name, uri in (('android', 'http://schemas.android.com/apk/res/android'),
                  ('app', 'http://schemas.android.com/apk/res-auto'),
                  ('tools', 'http://schemas.android.com/tools')):
    ET.register_namespace(name, uri)
for folder in os.listdir(out):
    if not folder.startswith('layout'):
        continue
    for file in os.listdir(os.path.join(out, folder)):
        path = os.path.join(out, folder, file)
        root = ET.parse(path).getroot()
        if root.tag != 'layout':
            continue
        view = next(child for child in root if child.tag != 'data')
        for element in view.iter():
            for key in [k for k, v in element.attrib.items() if v.startswith('@{')]:
                del element.attrib[key]
        ET.ElementTree(view).write(path, encoding='utf-8', xml_declaration=True)
