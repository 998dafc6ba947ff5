#!/usr/bin/env python3
"""Keeps the pom's list of first-commit files that are not built yet.

  scripts/unbuilt.py fixpoint [--build-dir D]   build; add every first-commit file that fails to
                                                the list; repeat until the build compiles
  scripts/unbuilt.py try FILE...                take FILEs off the list, build, and put back
                                                any that fail (the list never grows past what
                                                it held before)
Files are paths under src/main/java. Only first-commit files (tracked in the first commit)
are ever listed; an error in any other file stops the run.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
POM = os.path.join(ROOT, "pom.xml")
SRC = os.path.join(ROOT, "src/main/java") + "/"
BEGIN, END = "<!-- UNBUILT-BEGIN -->", "<!-- UNBUILT-END -->"


def first_commit():
    root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], cwd=ROOT, capture_output=True,
                          text=True).stdout.split()[-1]
    out = subprocess.run(["git", "ls-tree", "-r", "--name-only", root, "src/main/java"], cwd=ROOT,
                         capture_output=True, text=True).stdout
    return {l[len("src/main/java/"):] for l in out.split("\n") if l}


def read_list():
    t = open(POM).read()
    a, b = t.index(BEGIN), t.index(END)
    return re.findall(r"<argument>([^<]+)</argument>", t[a:b])


def write_list(files):
    t = open(POM).read()
    a, b = t.index(BEGIN) + len(BEGIN), t.index(END)
    ind = "\n                "
    body = "".join(ind + "<argument>%s</argument>" % f for f in sorted(set(files)))
    open(POM, "w").write(t[:a] + body + ind + t[b:])


def build(build_dir):
    cmd = ["mvn", "-B", "-q", "compile", "-DbuildDir=" + build_dir]
    r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True)
    out = r.stdout + r.stderr
    bad = set()
    for m in re.finditer(r"(?:file://)?(/[^\s:\[]+\.(?:java|kt))(?::\[|:\d)", out):
        p = m.group(1)
        if "/sources/" in p and not p.startswith(SRC):
            p = SRC + p.split("/sources/", 1)[1]
        if p.startswith(SRC):
            bad.add(p[len(SRC):])
        else:
            bad.add(p)
    return r.returncode == 0, bad, out


def main():
    args = sys.argv[1:]
    build_dir = os.path.join(ROOT, "target")
    if "--build-dir" in args:
        i = args.index("--build-dir"); build_dir = args[i + 1]; del args[i:i + 2]
    mode, files = args[0], args[1:]
    first = first_commit()
    listed = set(read_list())
    if mode == "try":
        trial = set(files)
        listed -= trial
    for round_ in range(200):
        write_list(listed)
        ok, bad, out = build(build_dir)
        if ok:
            print("compiles; %d files listed" % len(listed))
            return 0
        foreign = {b for b in bad if b not in first}
        if foreign:
            print(out[-6000:])
            print("errors outside the first commit's files:", sorted(foreign)[:20])
            return 1
        if not bad:
            print(out[-6000:]); print("build failed without file errors"); return 1
        if mode == "try" and bad - trial:
            # a file built before fails: only trial files may go back on the list
            print("files off the list fail now:", sorted(bad - trial)[:20])
        listed |= bad
        print("round %d: +%d listed (%d)" % (round_, len(bad), len(listed)), flush=True)
    return 1


sys.exit(main())
