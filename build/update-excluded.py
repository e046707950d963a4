#!/usr/bin/env python3
"""Recomputes build/excluded.txt: compiles the tree, leaves out each file that fails, and repeats until
the rest compiles. Each file is listed under the reason of its first failing round.
Usage: python3 build/update-excluded.py [build dir]  (default /tmp/excluded-build)"""
import os, re, subprocess, sys, collections, functools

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

DECL = re.compile(r'^(?:(?:public|internal|open|abstract|sealed|data|enum|inline|value|annotation|final|const|'
                  r'suspend|operator|infix|fun)\s+)*(?:class|interface|object|typealias|fun|val|var)\s+'
                  r'(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)

@functools.lru_cache(maxsize=None)
def parsed(path):
    """A source file's package, the names it declares for other files (Kotlin top level, or a Java class), its
    imports and the capitalised words of its code; each file is read once per run."""
    text = open(os.path.join(ROOT, path), encoding='utf-8', errors='replace').read()
    pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = pkg.group(1) if pkg else ''
    if path.endswith('.java'):
        names = {os.path.basename(path).split('.')[0]}
    else:
        facade = re.search(r'@file:JvmName\("(\w+)"\)', text)
        names = set(DECL.findall(text)) | {facade.group(1) if facade else os.path.basename(path).split('.')[0] + 'Kt'}
    imports = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M)
    words = set(re.findall(r'\b[A-Z]\w*', re.sub(r'//.*|/\*.*?\*/', '', text, flags=re.S)))
    return pkg, names, imports, words

def declared(path):
    pkg, names, _, _ = parsed(path)
    return pkg, names

def users_of(left_out):
    """Files still in the build that import a name of a left-out file, or name one of its classes in its package."""
    gone = {}
    for f in left_out:
        if os.path.exists(os.path.join(ROOT, f)):
            pkg, names = declared(f)
            for n in names:
                gone.setdefault((pkg, n), f)
    out, out_set, changed = [], set(left_out), True
    sources = [os.path.relpath(os.path.join(d, x), ROOT) for d, _, fs in os.walk(os.path.join(ROOT, 'src/main/java'))
               for x in fs if x.endswith(('.kt', '.java'))]
    # a name that a file still in the build also declares (an overload in another file) is not gone
    for f in sources:
        if f not in out_set:
            pkg, names = declared(f)
            for n in names:
                gone.pop((pkg, n), None)
    while changed:
        changed = False
        for f in sources:
            if f in out_set:
                continue
            pkg, _, imports, words = parsed(f)
            hit = None
            for imp in imports:
                parts = imp.split('.')
                for i in range(1, len(parts)):
                    if ('.'.join(parts[:i]), parts[i]) in gone:
                        hit = parts[i]
                        break
                if hit:
                    break
            if not hit:
                hit = next((w for w in words if (pkg, w) in gone and gone[(pkg, w)] != f), None)
            if hit:
                out.append((f, hit))
                out_set.add(f)
                pkg2, names = declared(f)
                for n in names:
                    gone.setdefault((pkg2, n), f)
                changed = True
    return out

groups = []   # (title, files)
excluded = []
for round_no in range(1, 60):
    open(TMP, 'w').write('\n'.join(excluded) + '\n')
    log = subprocess.run(['mvn', '-q', '-B', '-o', 'compile', '-Dbuild.dir=' + os.path.join(BUILD, 'target'),
                          '-Dexcluded.list=' + TMP], cwd=ROOT, capture_output=True, text=True).stdout
    open(os.path.join(BUILD, 'round-%d.log' % round_no), 'w').write(log)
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
    # the files that use what was just left out fail in the next round anyway: leave them out now
    for f, why in users_of(excluded):
        excluded.append(f)
        groups.append((round_no, f, 'uses ' + why))

with open(LIST, 'w') as out:
    out.write('# Files not in the build yet (build/update-excluded.py writes this list), under the round that left\n'
              '# them out: a file with compile errors is followed by its most frequent unresolved names; a file\n'
              '# that uses a name of a file left out before is followed by that name ("uses ...").\n')
    for round_no in sorted({g[0] for g in groups}):
        out.write('\n# round %d\n' % round_no)
        for r, f, why in groups:
            if r == round_no:
                out.write(f + ('    # ' + why if why else '') + '\n')
print('left out', len(excluded))
