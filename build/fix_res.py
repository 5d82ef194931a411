#!/usr/bin/env python3
"""Rewrites an AAR's res/ in place so that Debian's aapt v1 (framework API 29) accepts it."""
import os, re, shutil, sys

res = sys.argv[1]
NEW_ANDROID_ATTRS = {"lStar"}

for d in os.listdir(res):
    m = re.search(r"-v(\d+)(-|$)", d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))

macros = {}
for d in os.listdir(res):
    if d.startswith("values"):
        for f in os.listdir(os.path.join(res, d)):
            s = open(os.path.join(res, d, f), encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s):
                macros[name] = value.strip()

def expand(s):
    return re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], s)

def fix_styleable(block):
    block = re.sub(r'<attr [^>]*name="android:[^>]*>',
                   lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), block.group(0))
    for a in NEW_ANDROID_ATTRS:
        block = re.sub(r'\s*<attr name="android:%s"[^>]*/>' % a, "", block)
    return block

for d in os.listdir(res):
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        if not f.endswith(".xml"):
            continue
        s = open(p, encoding="utf-8").read()
        o = s
        s = expand(s)
        if d.startswith("values"):
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, s, flags=re.S)
            s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                       r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            for a in NEW_ANDROID_ATTRS:
                s = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % a, "", s)
        else:
            s = s.replace('"@id/', '"@+id/')
            for a in NEW_ANDROID_ATTRS:
                s = re.sub(r'\s*android:%s="[^"]*"' % a, "", s)
        if s != o:
            open(p, "w", encoding="utf-8").write(s)
