#!/usr/bin/env python3
"""Brings back from pending/ every first-commit file that compiles now (git mv, unedited).

Moves all of pending/ into src/main/java, then compiles with Maven (offline) and moves each file that
has an error back to pending/, until the build compiles. Run from the project root: python3 build/pending.py
"""
import os, re, subprocess

SRC, PENDING = 'src/main/java/', 'pending/'


def move(src, dst):
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    subprocess.run(['git', 'mv', src, dst], check=True)


root = os.getcwd() + '/'
moved = set()
for d, _, files in os.walk(PENDING):
    for f in files:
        rel = os.path.join(d, f)[len(PENDING):]
        if not os.path.exists(SRC + rel):
            move(PENDING + rel, SRC + rel)
            moved.add(rel)
while True:
    run = subprocess.run(['mvn', '-o', '-B', 'compile'], capture_output=True, text=True)
    if run.returncode == 0:
        break
    bad = set(re.findall(r'\[ERROR\] (?:file://)?' + re.escape(root + SRC) + r'(\S+?\.(?:kt|java))(?::\d|:\[)', run.stdout))
    if not bad or not bad <= moved:
        print(run.stdout[-3000:])
        raise SystemExit('the build fails outside the first-commit files')
    print('back to pending:', len(bad))
    for rel in sorted(bad):
        move(SRC + rel, PENDING + rel)
        moved.discard(rel)
print('pending now:', sum(len(f) for _, _, f in os.walk(PENDING)))
