#!/usr/bin/env python3
"""Finds the files of src/main/java and stubs/ that compile with what exists now, and writes the rest into pom.xml's
excludes (between BEGIN-EXCLUDES and END-EXCLUDES).

Needs target/classpath.txt and the AAR classes and aapt output in target/ (mvn generate-sources makes them).
Compiles the whole tree with javac, drops every file that has an error, and compiles again until nothing
fails: the set that is left is closed under references (-sourcepath points nowhere).
  python3 build/fileset.py          rewrite pom.xml
  python3 build/fileset.py --check  only print the files that would leave or join the build
"""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
src = 'src/main/java'
def java_files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)

cp = open('target/classpath.txt').read().strip() + ':target/classes'
fixed = java_files('target/generated-sources/aapt')
roots = [src, 'stubs']
allfiles = set(java_files(src) + java_files('stubs'))
cand = set(allfiles)
err_re = re.compile(r'^(\S+\.java):\d+: error:', re.M)
out = tempfile.mkdtemp(prefix='fileset-')
rounds = 0
while True:
    rounds += 1
    with open(os.path.join(out, 'files.txt'), 'w') as f:
        f.write('\n'.join(fixed + sorted(cand)))
    r = subprocess.run(['javac', '-J-Xmx6g', '--release', '11', '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                        '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-implicit:none',
                        '-sourcepath', os.path.join(out, 'none'), '-cp', cp, '-d', os.path.join(out, 'classes'),
                        '@' + os.path.join(out, 'files.txt')], capture_output=True, text=True)
    bad = set(os.path.normpath(m) for m in err_re.findall(r.stderr))
    outside = [b for b in bad if not b.startswith(src + '/') and not b.startswith('stubs/')]
    if outside:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('errors outside src/main/java and stubs: ' + ' '.join(sorted(outside)[:20]))
    print('round %d: %d files, %d with errors' % (rounds, len(cand), len(bad)), flush=True)
    if not bad:
        break
    cand -= bad
excluded = sorted(os.path.relpath(f, src if f.startswith(src + '/') else 'stubs') for f in allfiles - cand)
pom = open('pom.xml').read()
m = re.search(r'(<!-- BEGIN-EXCLUDES[^\n]*\n)(.*?)([ \t]*<!-- END-EXCLUDES)', pom, re.S)
old = set(re.findall(r'<exclude>([^<]+)</exclude>', m.group(2)))
print('in the build: %d files; out: %d; joining now: %d; leaving now: %d' % (
    len(cand), len(excluded), len(old - set(excluded)), len(set(excluded) - old)))
for f in sorted(set(excluded) - old):
    print('  leaves: ' + f)
if '--check' not in sys.argv:
    body = ''.join('            <exclude>%s</exclude>\n' % e for e in excluded)
    pom = pom[:m.start(2)] + body + pom[m.end(2):]
    open('pom.xml', 'w').write(pom)
