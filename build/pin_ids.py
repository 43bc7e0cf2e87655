#!/usr/bin/env python3
"""Writes OUT/values/public.xml so that aapt gives every resource the id the committed R.java holds.

usage: pin_ids.py R.java OUT_DIR RES_DIR...
Pins every id (declared as <item type="id">, which aapt needs beside <public type="id">), so that no
other resource takes a committed id's number, and each other R entry whose resource exists in a RES_DIR
(aapt refuses a public entry for a missing one).
"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, out_dir, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
entries, kind = [], None
for line in open(r_java, encoding='utf-8'):
    m = re.search(r'final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.search(r'int (\w+)=(0x7f[0-9a-f]{6});', line)
    if m and kind != 'styleable':
        entries.append((kind, m.group(1), m.group(2)))

TAGS = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}
found = set()
for d in [os.path.join(r, d) for r in res_dirs for d in os.listdir(r)]:
    kind = os.path.basename(d).split('-')[0]
    for f in os.listdir(d):
        if kind != 'values':
            found.add((kind, f.split('.')[0]))
            continue
        for el in ET.parse(os.path.join(d, f)).getroot().iter():
            t = el.get('type') if el.tag == 'item' else TAGS.get(el.tag, el.tag)
            if el.get('name') and t:
                found.add((t, el.get('name')))

os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
with open(os.path.join(out_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name, value in entries:
        if kind == 'id' or (kind, name) in found:
            if kind == 'id':
                out.write('    <item type="id" name="%s"/>\n' % name)
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, value))
    out.write('</resources>\n')
