#!/usr/bin/env python3
"""Builds the sample event database that the app copies from src/main/assets/databases.

DatabaseManager.prepareDatabase copies every file under assets/databases into
<data dir>/databases/ and takes "<pid>.sqlite", where the pid is the string resource "cid"
(AppConfig.getPid falls back to AppConfig.getAppId). The file name therefore follows that
resource. The schema and sample rows are in scripts/event-db.sql, then in the files of
scripts/event-db.d/*.sql in name order (more tables and rows, one file a part of the app).

  python3 scripts/make-event-db.py                    # builds src/main/assets/databases/<cid>.sqlite
  python3 scripts/make-event-db.py --attendees PATH   # also builds the attendee database at PATH
"""
import argparse
import os
import sqlite3
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
STRINGS = os.path.join(ROOT, "src", "main", "res", "values", "strings.xml")
ASSETS = os.path.join(ROOT, "src", "main", "assets", "databases")


def cid():
    for item in ET.parse(STRINGS).getroot().iter("string"):
        if item.get("name") == "cid":
            return (item.text or "").strip()
    sys.exit("no string resource named cid in " + STRINGS)


def build(sql_files, target):
    if os.path.exists(target):
        os.remove(target)
    os.makedirs(os.path.dirname(target) or ".", exist_ok=True)
    script = ""
    for sql_file in sql_files:
        with open(sql_file, encoding="utf-8") as f:
            script += f.read() + "\n"

    db = sqlite3.connect(target)
    try:
        db.executescript(script)
        db.commit()
        if db.execute("PRAGMA quick_check").fetchone()[0] != "ok":
            sys.exit("quick_check failed for " + target)
    finally:
        db.close()
    print("built", os.path.relpath(target, ROOT))


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--attendees", help="also build the attendee database at this path")
    parser.add_argument("--out", help="event database path (default: assets/databases/<cid>.sqlite)")
    args = parser.parse_args()
    here = os.path.dirname(os.path.abspath(__file__))
    parts = os.path.join(here, "event-db.d")
    extra = sorted(os.path.join(parts, f) for f in os.listdir(parts) if f.endswith(".sql")) \
        if os.path.isdir(parts) else []
    build([os.path.join(here, "event-db.sql")] + extra, args.out or os.path.join(ASSETS, cid() + ".sqlite"))
    if args.attendees:
        build([os.path.join(here, "attendees-db.sql")], args.attendees)


if __name__ == "__main__":
    main()
