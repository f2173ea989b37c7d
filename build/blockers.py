#!/usr/bin/env python3
"""What keeps files out: javac on the given files with all sources on -sourcepath; prints the errors grouped
by missing symbol and by file. Usage: python3 build/blockers.py FILE... (paths under src/main/java);
KT_CLASSES=dir adds kotlinc's output for the Kotlin files (javac can't see them otherwise)"""
import os, re, subprocess, sys, tempfile, collections
cp = open('target/classpath.txt').read().strip()
if os.environ.get('KT_CLASSES'): cp += os.pathsep + os.environ['KT_CLASSES']  # kotlinc's output for the .kt files
out = tempfile.mkdtemp()
args = ['javac', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-d', out, '-cp', cp,
        '-sourcepath', 'src/main/java:stubs/java:target/generated-sources/r', '-encoding', 'UTF-8']
r = subprocess.run(args + ['src/main/java/' + f for f in sys.argv[1:]], capture_output=True, text=True)
text = r.stdout + r.stderr
errs = re.findall(r'^(\S+\.java):(\d+): error: (.*)\n(?:.*\n)*?', text, re.M)
blocks = re.split(r'(?m)^(?=\S+\.java:\d+: error:)', text)
sym = collections.Counter(); files = collections.Counter()
for b in blocks:
    m = re.match(r'(\S+\.java):\d+: error: (.*)', b)
    if not m: continue
    files[m.group(1)] += 1
    s = re.search(r'symbol:\s+(\w+ [^\n]+)', b)
    loc = re.search(r'location: (\w+ [\w.<>,? ]+)', b)
    key = (s.group(1) if s else m.group(2)[:80]) + ('  @ ' + loc.group(1) if loc and s and not s.group(1).startswith('class') else '')
    sym[key] += 1
print(f'{sum(files.values())} errors in {len(files)} files')
for k, n in sym.most_common(60): print(f'{n:5} {k}')
print('--- files')
for k, n in files.most_common(40): print(f'{n:5} {k}')
