#!/usr/bin/env python3
"""The lead's integration: from the work tree (everyone's work in progress), finds the state
that builds as CI builds it, and commits that state without touching the work tree.

  scripts/integrate.py [-m MESSAGE] [--no-test]

It copies the checkout (work tree and .git, without target/) to /tmp/integ, takes every
first-commit file named in a pending list off the pom's list there, and builds with no
pending lists, as CI does. Each file with errors is then dealt with in the copy: a new file
goes on scripts/wip-files.txt (kept, not built), a first-commit file that was not built goes
back on the list, a built file
changed since HEAD goes back to its HEAD version. Repeat until it builds; run the tests; commit
in the copy; then point this checkout's HEAD and index at that commit (git reset, so the work
tree keeps everyone's files as they are).
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
COPY = "/tmp/integ"
sys.path.insert(0, os.path.join(ROOT, "scripts"))


def run(cmd, cwd, check=True, **kw):
    r = subprocess.run(cmd, cwd=cwd, capture_output=True, text=True, **kw)
    if check and r.returncode:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd), r.stdout[-3000:], r.stderr[-3000:]))
    return r


def main():
    args = sys.argv[1:]
    msg = "Integrate the work that builds"
    if "-m" in args:
        msg = args[args.index("-m") + 1]
    test = "--no-test" not in args
    run(["rsync", "-a", "--delete", "--exclude", "/target", ROOT + "/", COPY + "/"], "/")
    import unbuilt
    unbuilt.ROOT = COPY
    unbuilt.POM = os.path.join(COPY, "pom.xml")
    src = os.path.join(COPY, "src/main/java") + "/"
    unbuilt.SRC = src
    first = unbuilt.first_commit()
    pending = set(f for l in unbuilt.pending_lists().values() for f in l)
    listed = set(unbuilt.read_list())
    tracked = set(run(["git", "ls-files"], src).stdout.split())
    changed = set(run(["git", "diff", "--name-only", "HEAD", "--relative"], src).stdout.split())
    trying = listed & pending
    unbuilt.write_list(listed - trying)
    wip_path = os.path.join(COPY, "scripts", "wip-files.txt")
    wip = set()
    open(wip_path, "w").close()
    os.environ.pop("UNBUILT_PENDING_DIR", None)
    unbuilt.PENDING = "/nonexistent"
    for round_ in range(300):
        ok, bad, out = unbuilt.build(os.path.join(COPY, "target"))
        if ok:
            break
        if not bad:
            print(out[-6000:]); sys.exit("build failed without file errors")
        now = set(unbuilt.read_list())
        stuck = []
        for f in bad:
            if f.startswith("/"):
                stuck.append(f)
            elif f not in first and (f not in tracked or f not in changed):
                # a new file that does not compile yet stays in the tree, held back
                wip.add(f)
            elif f in listed or f in trying:
                now.add(f)
            elif f in changed:
                run(["git", "checkout", "HEAD", "--", f], src)
                changed.discard(f)
            elif f in first:
                now.add(f)
                print("back on the list: " + f)
            else:
                stuck.append(f)
        if stuck:
            print(out[-6000:]); sys.exit("errors in files that cannot be left out: %s" % stuck)
        unbuilt.write_list(now)
        open(wip_path, "w").write("".join(f + "\n" for f in sorted(wip)))
        print("round %d: %d files with errors" % (round_, len(bad)), flush=True)
    if test:
        r = run(["mvn", "-B", "-q", "test"], COPY, check=False)
        if r.returncode:
            print(r.stdout[-6000:]); sys.exit("tests fail")
    gone = len(listed) - len(unbuilt.read_list())
    run(["git", "add", "-A"], COPY)
    run(["git", "commit", "-q", "-m", msg], COPY)
    sha = run(["git", "rev-parse", "HEAD"], COPY).stdout.strip()
    run(["git", "fetch", "-q", COPY, sha], ROOT)
    run(["git", "reset", "-q", sha], ROOT)
    run(["git", "checkout", sha, "--", "pom.xml", "scripts/wip-files.txt"], ROOT)
    print("committed %s: %d first-commit files off the list, %d still listed" % (sha[:10], gone, len(unbuilt.read_list())))


main()
