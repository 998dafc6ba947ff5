#!/usr/bin/env python3
"""Builds the sample multi-event catalog that DatabaseHelper copies from
src/main/assets/databases/multievent.db, from scripts/multievent-db.sql.

  python3 scripts/make-multievent-db.py
"""
import os
import sqlite3

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "src", "main", "assets", "databases", "multievent.db")

if os.path.exists(TARGET):
    os.remove(TARGET)
with open(os.path.join(ROOT, "scripts", "multievent-db.sql"), encoding="utf-8") as f:
    script = f.read()
db = sqlite3.connect(TARGET)
db.executescript(script)
db.commit()
db.close()
