#!/usr/bin/env python3
"""Keeps the pom's list of first-commit files that are not built yet.

  scripts/unbuilt.py fixpoint [--build-dir D]   build; add every first-commit file that fails to
                                                the list; repeat until the build compiles
  scripts/unbuilt.py try FILE...                take FILEs off the list, build, and put back
                                                any that fail (the list never grows past what
                                                it held before)
  scripts/unbuilt.py check NAME [--build-dir D] build with the files in $PENDING/NAME.txt
                                                (new files and first-commit files that one
                                                developer works on) and print the errors by
                                                file; writes nothing
  scripts/unbuilt.py integrate [--keep-pending] build with every pending list; first-commit
                                                files that compile leave the pom's list, and
                                                the files that compile leave the pending lists
                                                (target/held.txt lists the files that do not)
Pending lists ($PENDING, default /tmp/unbuilt-pending/*.txt) hold work in progress, a path
under src/main/java a line; everyone else's builds hold those files back.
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


PENDING = os.environ.get("PENDING", "/tmp/unbuilt-pending")


def pending_lists():
    out = {}
    if os.path.isdir(PENDING):
        for f in sorted(os.listdir(PENDING)):
            if f.endswith(".txt"):
                out[f[:-4]] = [l.strip() for l in open(os.path.join(PENDING, f)) if l.strip()]
    return out


def build(build_dir, mine=None):
    cmd = ["mvn", "-B", "-q", "compile", "-DbuildDir=" + build_dir]
    env = dict(os.environ)
    env.pop("UNBUILT_PENDING_DIR", None)
    if mine is not None:
        env["UNBUILT_PENDING_DIR"] = PENDING
        path = build_dir.rstrip("/") + ".mine.txt"
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w").write("".join(f + "\n" for f in sorted(mine)))
        env["UNBUILT_MINE"] = path
    r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True, env=env)
    out = r.stdout + r.stderr
    bad = set()
    for m in re.finditer(r"(?:file://)?(/[^\s:\[]+\.(?:java|kt))(?::\[|:\d)", out):
        p = m.group(1)
        if "/sources/" in p and not p.startswith(SRC):
            p = SRC + p.split("/sources/", 1)[1]
        elif ".head/src/main/java/" in p:
            p = SRC + p.split(".head/src/main/java/", 1)[1]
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
    if mode == "check":
        name = files[0]
        if build_dir == os.path.join(ROOT, "target"):
            build_dir = "/tmp/build-" + name
        mine = pending_lists().get(name, [])
        ok, bad, out = build(build_dir, set(mine))
        errs = [l for l in out.split("\n") if re.search(r"\.(java|kt)(:\[|:\d)", l) or l.startswith("[ERROR] e:")]
        print("\n".join(errs[:400]) if errs else out[-4000:])
        print("COMPILES" if ok else "FAILS: %d files with errors: %s" % (len(bad), " ".join(sorted(bad)[:60])))
        return 0 if ok else 1
    if mode == "integrate":
        lists = pending_lists()
        mine = set(f for l in lists.values() for f in l)
        tracked = set(subprocess.run(["git", "ls-files"], cwd=SRC, capture_output=True,
                                     text=True).stdout.split())
        holdable = {f for f in mine if f not in tracked or f in set(read_list())}
        texts = {}
        for f in holdable:
            try:
                texts[f] = open(SRC + f, errors="replace").read()
            except OSError:
                texts[f] = ""

        def closure(errored):
            # files that name a class of a held file are held too, so that one round settles more
            held = set(errored)
            while True:
                names = {os.path.basename(f).split(".")[0] for f in held}
                pat = re.compile(r"\b(" + "|".join(map(re.escape, names)) + r")\b") if names else None
                more = {f for f in holdable - held if pat and pat.search(texts[f])}
                if not more:
                    return held
                held |= more

        errored = set()
        for round_ in range(200):
            held = closure(errored)
            ok, bad, out = build(os.path.join(ROOT, "target"), mine - held)
            if ok and held != errored:
                ok, bad, out = build(os.path.join(ROOT, "target"), mine - errored)
                held = errored
            if ok:
                break
            if not bad:
                print(out[-6000:]); print("build failed without file errors"); return 1
            outside = {b for b in bad if b not in holdable}
            if outside:
                print(out[-4000:]); print("errors in files that cannot be held:", sorted(outside)[:20]); return 1
            errored |= bad
            print("round %d: %d errored, %d held" % (round_, len(errored), len(held)), flush=True)
        done = mine - held
        listed = set(read_list())
        write_list(listed - (done & first))
        if "--keep-pending" not in sys.argv:
            for name, l in lists.items():
                keep = [f for f in l if f not in done]
                open(os.path.join(PENDING, name + ".txt"), "w").write("".join(f + "\n" for f in keep))
        open(os.path.join(ROOT, "target", "held.txt"), "w").write("".join(f + "\n" for f in sorted(held)))
        print("integrated %d files (%d first-commit); %d still pending" % (len(done), len(done & first), len(held)))
        print("new files that still fail:", " ".join(sorted(held - first)))
        return 0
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


if __name__ == "__main__":
    sys.exit(main())
