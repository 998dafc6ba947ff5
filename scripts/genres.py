#!/usr/bin/env python3
"""Writes the resources that the code names and the resource-name classes that stand for R.

It reads src/main/java for Foo.name references through the resource-name classes (IdResources,
LayoutIds, StringRes, ...) and R.type.name, and writes what is missing: an entry for each name
in res/values, a layout per layout name with the views that the files inflating it look up
(typed as the code casts them), a menu per menu name, a solid placeholder PNG per drawable.
Existing resource files are left alone: run it again after adding names, and refine by hand.
"""
import os, re, struct, zlib, hashlib, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
RES = os.path.join(ROOT, "src/main/res")

# resource-name class -> (package, R type)
CLASSES = {
    "IdResources": "id", "LayoutIds": "layout", "StringRes": "string", "DrawableIds": "drawable",
    "ColorRes": "color", "AppIntegerIds": "integer", "IntegerRes": "integer", "BoolResources": "bool",
    "DimenRes": "dimen", "DimenIds": "dimen", "DimenResources": "dimen", "MenuIds": "menu",
    "MenuRes": "menu", "AnimIds": "anim", "AnimResources": "anim", "ArrayRes": "array",
    "TextAppearanceIds": "style", "AttrIds": "attr",
}
OTHER = {"ViewIds": ("app.custom", "id"), "ResourceIds": ("survey.di", "id")}

files = []
for d, _, fs in os.walk(SRC):
    for f in fs:
        if f.endswith((".java", ".kt")):
            files.append(os.path.join(d, f))

names = collections.defaultdict(set)        # rtype -> names
cls_names = collections.defaultdict(set)    # class -> names
per_file = {}
ref = re.compile(r"\b(" + "|".join(list(CLASSES) + list(OTHER)) + r")\.([A-Za-z_][A-Za-z0-9_]*)")
rref = re.compile(r"(?<![\w.])R\.(id|layout|string|drawable|color|integer|bool|dimen|menu|anim|array|style|attr)\.([A-Za-z_][A-Za-z0-9_]*)")
SKIP_R = set()
for p in files:
    t = open(p, encoding="utf-8", errors="replace").read()
    imports_android_r = re.search(r"^import android\.R;?\s*$", t, re.M)
    for c, n in ref.findall(t):
        if c in ("DeviceIds",):
            continue
        cls_names[c].add(n)
        rtype = CLASSES.get(c) or OTHER[c][1]
        names[rtype].add(n)
    if not imports_android_r:
        for ty, n in rref.findall(t):
            if ty in ("attr", "style"):
                continue
            names[ty].add(n)
    per_file[p] = t

def words(n):
    w = re.sub(r"([a-z])([A-Z])", r"\1 \2", n).replace("_", " ").strip()
    return (w[:1].upper() + w[1:]) if w else n

def colour_of(n, light=False):
    h = hashlib.md5(n.encode()).digest()
    r, g, b = h[0], h[1], h[2]
    if light:
        r, g, b = 200 + r % 56, 200 + g % 56, 200 + b % 56
    else:
        r, g, b = 40 + r % 150, 40 + g % 150, 40 + b % 150
    return r, g, b

def write(path, text):
    full = os.path.join(RES, path)
    if os.path.exists(full):
        return
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, "w") as f:
        f.write(text)

def esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'").replace('"', '\\"')

def existing(rtype):
    """Names of rtype already defined in res/values."""
    have = set()
    vd = os.path.join(RES, "values")
    if os.path.isdir(vd):
        for f in os.listdir(vd):
            t = open(os.path.join(vd, f)).read()
            tag = {"array": r"(?:string-array|integer-array|array)"}.get(rtype, rtype)
            have |= set(re.findall(r"<%s\s+name=\"([^\"]+)\"" % tag, t))
            have |= set(re.findall(r"<item\s+(?:type=\"%s\"\s+)?name=\"([^\"]+)\"\s+type=\"%s\"" % (rtype, rtype), t))
            have |= set(re.findall(r"<item\s+type=\"%s\"\s+name=\"([^\"]+)\"" % rtype, t))
    return have

def values_file(fname, rtype, body_of):
    new = sorted(names[rtype] - existing(rtype))
    if not new:
        return
    full = os.path.join(RES, "values", fname)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    if os.path.exists(full):
        t = open(full).read().rstrip()
        assert t.endswith("</resources>")
        t = t[: -len("</resources>")]
    else:
        t = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    t += "".join(body_of(n) for n in new) + "</resources>\n"
    open(full, "w").write(t)

# plurals: the ids that StringResources names (public.xml pins them)
plurals = []
sr = os.path.join(SRC, "com/selbero/azimov/StringResources.java")
for n, v in re.findall(r"int (\w+) = (\d+);", open(sr).read()):
    plurals.append((n, int(v)))
names["string"] -= {n for n, _ in plurals}

values_file("ids.xml", "id", lambda n: '    <item type="id" name="%s"/>\n' % n)
values_file("strings.xml", "string", lambda n: '    <string name="%s">%s</string>\n' % (n, esc(words(n))))

def colour_body(n):
    low = n.lower()
    if "text" in low or "title" in low or "font" in low:
        c = (33, 33, 33)
    elif "bg" in low or "background" in low or "divider" in low or "line" in low:
        c = colour_of(n, light=True)
    else:
        c = colour_of(n)
    return '    <color name="%s">#%02X%02X%02X</color>\n' % (n, *c)
values_file("colors.xml", "color", colour_body)

def dimen_body(n):
    low = n.lower()
    if "font" in low or "text_size" in low or "textsize" in low:
        v = "14sp"
    elif "height" in low or "size" in low or "width" in low:
        v = "48dp"
    else:
        v = "8dp"
    return '    <dimen name="%s">%s</dimen>\n' % (n, v)
values_file("dimens.xml", "dimen", dimen_body)

def integer_body(n):
    low = n.lower()
    v = 0
    if low.endswith("alpha"):
        v = 255
    elif "radius" in low:
        v = 10
    elif "per_page" in low:
        v = 20
    return '    <integer name="%s">%d</integer>\n' % (n, v)
values_file("integers.xml", "integer", integer_body)
values_file("bools.xml", "bool", lambda n: '    <bool name="%s">false</bool>\n' % n)

def array_body(n):
    if n.endswith("values"):
        return '    <integer-array name="%s">\n        <item>0</item>\n        <item>5</item>\n    </integer-array>\n' % n
    return '    <string-array name="%s">\n        <item>%s 1</item>\n        <item>%s 2</item>\n    </string-array>\n' % (n, esc(words(n)), esc(words(n)))
values_file("arrays.xml", "array", array_body)

if plurals and not os.path.exists(os.path.join(RES, "values/plurals.xml")):
    body = ""
    for n, _ in plurals:
        w = words(n)
        body += ('    <plurals name="%s">\n        <item quantity="one">%%d %s</item>\n'
                 '        <item quantity="other">%%d %s</item>\n    </plurals>\n') % (n, esc(w), esc(w))
    write("values/plurals.xml", '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % body)
    pub = "".join('    <public type="plurals" name="%s" id="0x%08x"/>\n' % (n, v) for n, v in plurals)
    write("values/public.xml", '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % pub)

styles = sorted(cls_names.get("TextAppearanceIds", set()))
if styles:
    body = "".join('    <style name="%s" parent="TextAppearance.AppCompat.Small"/>\n' % s for s in styles)
    write("values/text_styles.xml", '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % body)

# anims
for n in sorted(names["anim"]):
    write("anim/%s.xml" % n, '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
          '    android:duration="300" android:fromAlpha="%s" android:toAlpha="%s"/>\n'
          % (("1.0", "0.0") if "out" in n else ("0.0", "1.0")))

# drawables: one solid placeholder PNG each
def png(w, h, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    def chunk(k, d):
        c = struct.pack(">I", len(d)) + k + d
        return c + struct.pack(">I", zlib.crc32(k + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
for n in sorted(names["drawable"]):
    if any(os.path.exists(os.path.join(RES, "drawable", n + e)) for e in (".png", ".xml", ".jpg")):
        continue
    low = n.lower()
    light = "bg" in low or "background" in low or "selector" in low
    os.makedirs(os.path.join(RES, "drawable"), exist_ok=True)
    open(os.path.join(RES, "drawable", n + ".png"), "wb").write(png(24, 24, colour_of(n, light)))

# layouts and menus: views that the files inflating them look up
WIDGETS = {"View", "TextView", "ImageView", "Button", "EditText", "ListView", "GridView", "ProgressBar",
           "LinearLayout", "RelativeLayout", "FrameLayout", "ScrollView", "HorizontalScrollView", "CheckBox",
           "RadioButton", "RadioGroup", "Switch", "ToggleButton", "SeekBar", "RatingBar", "Spinner",
           "ImageButton", "WebView", "VideoView", "ViewFlipper", "ViewAnimator", "ViewSwitcher",
           "TableLayout", "TableRow", "AutoCompleteTextView", "CheckedTextView", "ExpandableListView",
           "CompoundButton", "AbsListView", "AdapterView", "ViewGroup", "DatePicker", "TimePicker",
           "NumberPicker", "GridLayout", "TextSwitcher", "ImageSwitcher", "ViewStub", "SurfaceView",
           "TextureView", "MultiAutoCompleteTextView", "SearchView", "TabHost", "TabWidget", "Chronometer",
           "CalendarView", "MediaController", "QuickContactBadge", "Space", "ViewPager2"}
ABSTRACT = {"View": "View", "ViewGroup": "FrameLayout", "AbsListView": "ListView", "AdapterView": "ListView",
            "CompoundButton": "CheckBox"}
KNOWN = {"RecyclerView": "androidx.recyclerview.widget.RecyclerView", "ViewPager": "androidx.viewpager.widget.ViewPager",
         "SwipeRefreshLayout": "androidx.swiperefreshlayout.widget.SwipeRefreshLayout",
         "DrawerLayout": "androidx.drawerlayout.widget.DrawerLayout", "Toolbar": "androidx.appcompat.widget.Toolbar",
         "CardView": "androidx.cardview.widget.CardView", "TabLayout": "com.google.android.material.tabs.TabLayout",
         "TextInputLayout": "com.google.android.material.textfield.TextInputLayout",
         "FloatingActionButton": "com.google.android.material.floatingactionbutton.FloatingActionButton",
         "NestedScrollView": "androidx.core.widget.NestedScrollView"}
pkg_of_class = {}
for p in files:
    rel = os.path.relpath(p, SRC)
    pkg_of_class.setdefault(os.path.splitext(os.path.basename(p))[0], os.path.dirname(rel).replace("/", "."))

def resolve(t, text, pkg):
    t = t.split("<")[0].strip()
    if "." in t and t[0].islower():
        return t
    base = t.split(".")[0]
    if base in ABSTRACT:
        return ABSTRACT[base]
    if base in WIDGETS:
        return base
    if base in KNOWN:
        return KNOWN[base]
    m = re.search(r"^import ([\w.]+\.%s);?\s*$" % re.escape(base), text, re.M)
    if m:
        fq = m.group(1)
        if fq.startswith("android.widget.") or fq.startswith("android.view.") or fq.startswith("android.webkit."):
            return base
        return fq + t[len(base):].replace(".", "$") if "." in t else fq
    if base in pkg_of_class and os.path.exists(os.path.join(SRC, pkg.replace(".", "/"), base + ".java")):
        return pkg + "." + base
    if base in pkg_of_class:
        return pkg_of_class[base] + "." + base
    return "View"

ID = r"(?:IdResources|R\.id|ViewIds|ResourceIds)\.(\w+)"
casts = [
    re.compile(r"\(\s*([A-Z][\w.]*(?:<[^>()]*>)?)\s*\)\s*[\w.()\[\]]*?findViewById\s*\(\s*" + ID + r"\s*\)"),
    re.compile(r"findViewById<\s*([A-Z][\w.]*)\s*>\s*\(\s*" + ID + r"\s*\)"),
    re.compile(r"findViewById(?:<[^>]*>)?\s*\(\s*" + ID + r"\s*\)\s*as\??\s*([A-Z][\w.]*)"),
    re.compile(r"(?:val|var)\s+\w+\s*:\s*([A-Z][\w.]*)\??\s*=\s*[\w.?]*findViewById\s*\(\s*" + ID + r"\s*\)"),
    re.compile(r"([A-Z][\w.]*)\s+\w+\s*=\s*[\w.()]*findViewById\s*\(\s*" + ID + r"\s*\)"),
]
plain = re.compile(r"findViewById(?:<[^>]*>)?\s*\(\s*" + ID + r"\s*\)")
LAY = re.compile(r"(?:LayoutIds|R\.layout)\.(\w+)")
MEN = re.compile(r"(?:MenuIds|MenuRes|R\.menu)\.(\w+)")
layout_views = collections.defaultdict(dict)
menu_items = collections.defaultdict(set)
for p, t in per_file.items():
    rel = os.path.relpath(p, SRC)
    pkg = os.path.dirname(rel).replace("/", ".")
    lays = set(LAY.findall(t))
    views = {}
    for i, c in enumerate(casts):
        for m in c.findall(t):
            ty, vid = (m[1], m[0]) if i == 2 else m
            views.setdefault(vid, resolve(ty, t, pkg))
    for vid in plain.findall(t):
        views.setdefault(vid, "View")
    for l in lays:
        for vid, ty in views.items():
            cur = layout_views[l].get(vid)
            if cur is None or cur == "View":
                layout_views[l][vid] = ty
    for mn in set(MEN.findall(t)):
        for vid in re.findall(r"(?:findItem|getItemId\(\)\s*==|case)\s*\(?\s*" + ID, t):
            menu_items[mn].add(vid)

def view_xml(ty, vid):
    attrs = 'android:id="@+id/%s"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"' % vid
    text = ""
    if ty in ("TextView", "Button", "CheckBox", "RadioButton", "Switch", "ToggleButton", "CheckedTextView") or ty.endswith("TextView") or ty.endswith("Button"):
        text = '\n        android:text="%s"' % esc(words(vid))
    if ty in ("EditText",) or ty.endswith("EditText"):
        text = '\n        android:hint="%s"' % esc(words(vid))
    return "    <%s\n        %s%s/>\n" % (ty, attrs, text)

for n in sorted(names["layout"]):
    views = layout_views.get(n, {})
    body = "".join(view_xml(ty, vid) for vid, ty in sorted(views.items()))
    write("layout/%s.xml" % n, '<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
          '    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n%s</LinearLayout>\n' % body)
for n in sorted(names["menu"]):
    items = "".join('    <item android:id="@+id/%s" android:title="%s"/>\n' % (i, esc(words(i))) for i in sorted(menu_items.get(n, ())))
    write("menu/%s.xml" % n, '<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android">\n%s</menu>\n' % items)

# the resource-name classes
def write_class(pkg, cls, rtype, ns):
    path = os.path.join(SRC, pkg.replace(".", "/"), cls + ".java")
    rpkg = "com.selbero.azimov"
    doc = "/** The %s resource ids that the code names, under their R names. */\n" % rtype
    body = "".join("    public static final int %s = R.%s.%s;\n" % (n, rtype, n) for n in sorted(ns))
    imp = "" if pkg == rpkg else "import %s.R;\n\n" % rpkg
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("package %s;\n\n%s%spublic final class %s {\n\n    private %s() {\n    }\n\n%s}\n" % (pkg, imp, doc, cls, cls, body))

for cls, rtype in CLASSES.items():
    if cls in cls_names and not os.path.exists(os.path.join(SRC, "com/selbero/azimov", cls + ".java")):
        if rtype == "attr":
            ns = cls_names[cls]
            path = os.path.join(SRC, "com/selbero/azimov", cls + ".java")
            with open(path, "w") as f:
                f.write("package com.selbero.azimov;\n\n/** The theme attributes that the code names, under their R names. */\n"
                        "public final class %s {\n\n    private %s() {\n    }\n\n%s}\n" % (cls, cls, "".join(
                            "    public static final int %s = androidx.appcompat.R.attr.%s;\n" % (n, n) for n in sorted(ns))))
            continue
        write_class("com.selbero.azimov", cls, rtype, cls_names[cls])
for cls, (pkg, rtype) in OTHER.items():
    if cls in cls_names and not os.path.exists(os.path.join(SRC, pkg.replace(".", "/"), cls + ".java")):
        write_class(pkg, cls, rtype, cls_names[cls])
print({k: len(v) for k, v in names.items()})
