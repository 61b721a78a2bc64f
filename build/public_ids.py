#!/usr/bin/env python3
"""Keeps the ids of R.java for the resources that aapt packs.

public_ids.py RES R.java OUT [DIR]   copies RES to OUT and adds OUT/values/public.xml, which gives every
                               resource that RES defines the id R.java has (and declares every R.id);
                               a resource that R.java lacks stops the build; DIR is made for aapt's -J.
public_ids.py --check MADE R.java   stops the build when aapt's R.java gives another id than R.java.
"""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

FIELD = re.compile(r"class (\w+)|int (\w+) ?= ?(-?\d+|0x[0-9a-f]+);")


def read_r(path):
    ids, kind = {}, None
    for m in FIELD.finditer(open(path, encoding="utf-8").read()):
        if m.group(1):
            kind = m.group(1)
        elif kind != "styleable":
            ids[(kind, m.group(2))] = int(m.group(3), 0)
    return ids


def defined(res):
    found = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if kind != "values":
                found.add((kind, name.split(".")[0]))
                continue
            for el in ET.parse(path).getroot().iter():
                name = el.get("name")
                tag = {"string-array": "array", "integer-array": "array", "declare-styleable": None,
                       "item": el.get("type"), "public": None, "resources": None}.get(el.tag, el.tag)
                if name and tag and not name.startswith("android:"):
                    found.add((tag, name))
    return found


def generate(res, r_java, out, *dirs):
    ids = read_r(r_java)
    for d in dirs:
        os.makedirs(d, exist_ok=True)
    if os.path.exists(out):
        shutil.rmtree(out)
    shutil.copytree(res, out)
    found = defined(res)
    missing = sorted(k for k in found if (k[0], k[1].replace(".", "_")) not in ids)
    if missing:
        sys.exit("resources that R.java has no id for: %s" % missing)
    lines = ['<item type="id" name="%s"/>' % n for (k, n) in sorted(ids) if k == "id"]
    found |= {k for k in ids if k[0] == "id"}
    for kind, name in sorted(found):
        lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[(kind, name.replace(".", "_"))]))
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(lines))


def check(made, r_java):
    ids, got = read_r(r_java), read_r(made)
    wrong = sorted("%s.%s" % k for k, v in got.items() if ids.get(k) != v)
    if wrong:
        sys.exit("aapt gave other ids than R.java to: %s" % wrong)


if __name__ == "__main__":
    if sys.argv[1] == "--check":
        check(sys.argv[2], sys.argv[3])
    else:
        generate(*sys.argv[1:])
