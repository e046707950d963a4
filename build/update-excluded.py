#!/usr/bin/env python3
"""Recomputes build/excluded.txt: compiles the tree, leaves out each file that fails, and repeats until
the rest compiles. Each file is listed under the reason of its first failing round.
Usage: python3 build/update-excluded.py [build dir]  (default /tmp/excluded-build)"""
import os, re, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = sys.argv[1] if len(sys.argv) > 1 else '/tmp/excluded-build'
LIST = os.path.join(ROOT, 'build', 'excluded.txt')
TMP = os.path.join(BUILD, 'excluded.txt')
os.makedirs(BUILD, exist_ok=True)
SRC = os.path.join(BUILD, 'target', 'build-src') + '/'

KT = re.compile(r'^\[ERROR\] file://(\S+?\.(?:kt|java)):\d+:\d+ (.*)$')
JAVA = re.compile(r'^\[ERROR\] (/\S+?\.java):\[\d+,\d+\] (.*)$')

def reason(msgs):
    names = collections.Counter()
    for m in msgs:
        r = re.search(r"Unresolved reference '([^']+)'|cannot find symbol|package (\S+) does not exist", m)
        if r and r.group(1):
            names[r.group(1)] += 1
    return names

groups = []   # (title, files)
excluded = []
for round_no in range(1, 60):
    open(TMP, 'w').write('\n'.join(excluded) + '\n')
    log = subprocess.run(['mvn', '-q', '-B', '-o', 'compile', '-Dbuild.dir=' + os.path.join(BUILD, 'target'),
                          '-Dexcluded.list=' + TMP], cwd=ROOT, capture_output=True, text=True).stdout
    errs = collections.defaultdict(list)
    for line in log.splitlines():
        m = KT.match(line) or JAVA.match(line)
        if m and m.group(1).startswith(SRC):
            errs['src/main/java/' + m.group(1)[len(SRC):]].append(m.group(2))
        elif m:
            sys.exit('error outside the left-out sources: ' + line)
    if not errs:
        if '[ERROR]' in log:
            sys.exit(log[-3000:])
        break
    print('round', round_no, len(errs), 'files', flush=True)
    for f in sorted(errs):
        names = reason(errs[f])
        excluded.append(f)
        groups.append((round_no, f, ', '.join(n for n, _ in names.most_common(3))))

with open(LIST, 'w') as out:
    out.write('# Files of the first commit not in the build yet (build/update-excluded.py writes this list).\n'
              '# Round 1: the file itself has compile errors (its most frequent unresolved names follow it).\n'
              '# Later rounds: it compiled alone but uses files left out in an earlier round.\n')
    for round_no in sorted({g[0] for g in groups}):
        out.write('\n# round %d%s\n' % (round_no, '' if round_no == 1 else ': uses files left out before'))
        for r, f, why in groups:
            if r == round_no:
                out.write(f + ('    # ' + why if why and r == 1 else '') + '\n')
print('left out', len(excluded))
