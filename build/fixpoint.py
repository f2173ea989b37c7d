#!/usr/bin/env python3
"""Computes build/keep-out.txt: the first commit's files that don't compile, or use one that doesn't.
Usage: python3 build/fixpoint.py [WORKTREE] [--only-shrink]
  Runs `mvn -q -B -o generate-sources` first (R and target/classpath.txt), then javac rounds on src/main/java
  (less .kt) + stubs/java + generated R, dropping erroring files and what names them, then grows back.
  With --only-shrink the result never adds a line that the current keep-out lacks (the default: it may add).
  Kotlin files are kept out unless compiled beforehand: KT_CLASSES=dir (kotlinc's output for them) puts dir on the
  class path and counts the .kt files named in KT_IN (comma-separated paths under src/main/java) as in.
"""
import os, re, subprocess, sys, collections, shutil, tempfile

root = os.path.abspath(next((a for a in sys.argv[1:] if not a.startswith('--')), '.'))
only_shrink = '--only-shrink' in sys.argv
os.chdir(root)
SRC = 'src/main/java'
ko_path = 'build/keep-out.txt'
header = [l for l in open(ko_path).read().splitlines() if l.startswith('#')]
old_ko = {l.strip() for l in open(ko_path) if l.strip() and not l.startswith('#')}

# a permissive keep-out lets generate-sources run whatever the state
subprocess.run(['mvn', '-q', '-B', '-o', 'generate-sources'], check=True)
cp = open('target/classpath.txt').read().strip()
if os.environ.get('KT_CLASSES'): cp += os.pathsep + os.environ['KT_CLASSES']

def strip(t):
    t = re.sub(r'/\*.*?\*/', ' ', t, flags=re.S)
    t = re.sub(r'//[^\n]*', ' ', t)
    t = re.sub(r'"(?:\\.|[^"\\\n])*"', '""', t)
    return t

files = []
for d, _, fs in os.walk(SRC):
    for f in fs:
        if f.endswith('.java'):
            files.append(os.path.relpath(os.path.join(d, f), SRC))
for d, _, fs in os.walk('stubs/java'):
    for f in fs:
        if f.endswith('.java'):
            files.append(os.path.join(d, f))
def path(k):
    return k if k.startswith('stubs/java/') else os.path.join(SRC, k)
kt = [os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs if f.endswith('.kt')]
kt_in = [k for k in os.environ.get('KT_IN', '').split(',') if k]
info = {}
byname = collections.defaultdict(set)   # (pkg, Name) -> files
for f in files:
    t = strip(open(path(f), errors='replace').read())
    m = re.search(r'^\s*package\s+([\w.]+)\s*;', t, re.M)
    pkg = m.group(1) if m else ''
    imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)(?:\.\*)?\s*;', t, re.M))
    stars = set(re.findall(r'^\s*import\s+([\w.]+)\.\*\s*;', t, re.M))
    words = set(re.findall(r'\b[A-Z]\w*\b', t))
    name = os.path.basename(f)[:-5]
    info[f] = (pkg, imports, stars, words, t)
    byname[(pkg, name)].add(f)
for k in kt:
    pkg = os.path.dirname(k).replace('/', '.')
    byname[(pkg, os.path.basename(k)[:-3])].add(k)

# reverse dependency: who may name file g's class
users = collections.defaultdict(set)
for f, (pkg, imports, stars, words, t) in info.items():
    for w in words:
        for g in byname.get((pkg, w), ()):
            if g != f: users[g].add(f)
    for imp in imports:
        p, _, n = imp.rpartition('.')
        for g in byname.get((p, n), ()):
            users[g].add(f)
        # import of a nested class: outer file
        p2, _, n2 = p.rpartition('.')
        for g in byname.get((p2, n2), ()):
            users[g].add(f)
    for s in stars:
        for w in words:
            for g in byname.get((s, w), ()):
                users[g].add(f)

def close(out, seed):
    todo = list(seed)
    while todo:
        g = todo.pop()
        for u in users.get(g, ()):
            if u not in out:
                out.add(u); todo.append(u)

gen = [os.path.join(d, f) for g in ('target/generated-sources/r', 'target/generated-sources/annotations')
       for d, _, fs in os.walk(g) for f in fs if f.endswith('.java')]
empty = tempfile.mkdtemp()

def javac(inset):
    out = tempfile.mkdtemp()
    args = ['javac', '-proc:none', '-implicit:none', '-nowarn', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
            '-d', out, '-cp', cp, '-sourcepath', empty, '-encoding', 'UTF-8']
    lst = os.path.join(out, 'files.txt')
    with open(lst, 'w') as fh:
        fh.write('\n'.join([path(f) for f in sorted(inset)] + gen))
    r = subprocess.run(args + ['@' + lst], capture_output=True, text=True)
    shutil.rmtree(out, ignore_errors=True)
    bad = set()
    other = []
    for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M):
        p = m.group(1)
        if p.startswith(SRC + '/'):
            bad.add(p[len(SRC) + 1:])
        elif p.startswith('stubs/java/'):
            bad.add(p)
        else:
            other.append(p)
    return bad, other, r.returncode

def shrink(out):
    rnd = 0
    while True:
        rnd += 1
        inset = set(files) - out
        bad, other, rc = javac(inset)
        print(f'round {rnd}: {len(inset)} in, {len(bad)} with errors, other errors {sorted(set(other))[:5]}', flush=True)
        if other and not bad:
            sys.exit('errors outside src/main/java: fix those first')
        if not bad:
            return
        out |= bad
        close(out, bad)

kt_out = [k for k in kt if k not in kt_in]
out = set(kt_out)
close(out, kt_out)
if only_shrink:
    out |= old_ko - set(kt_in)
shrink(out)
# grow back what the closure took too eagerly
for g in range(3):
    cand = out - set(kt_out)
    if not cand: break
    trial = (set(files) - out) | cand
    while True:
        bad, other, rc = javac(trial)
        if not bad: break
        trial -= bad
        cand -= bad
        if not cand: break
    grown = cand & trial
    print(f'grow {g}: +{len(grown)}', flush=True)
    if not grown: break
    out -= grown
shrink(out)
with open(ko_path, 'w') as fh:
    fh.write('\n'.join(header + sorted(out)) + '\n')
print(f'keep-out: {len(out)} of {len(files) + len(kt)} files')
