#!/usr/bin/env python3
"""Writes an <activity> entry into src/main/AndroidManifest.xml (between BEGIN-ACTIVITIES and END-ACTIVITIES)
for each concrete Activity class of src/main/java that is in the build (not in pom.xml's excludes), except
those the manifest declares by hand outside those markers (the launcher, screens with intent filters)."""
import os, re
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(base, 'src/main/java')
excluded = set(re.findall(r'<exclude>([^<]+)</exclude>', open(os.path.join(base, 'pom.xml')).read()))
info = {}
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            rel = os.path.relpath(os.path.join(d, f), src)
            s = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            m = re.search(r'^public\s+(abstract\s+)?class\s+(\w+)(?:<[^>]*>)?\s+extends\s+([\w.]+)', s, re.M)
            if m:
                info[m.group(2)] = (m.group(3).split('.')[-1], bool(m.group(1)), rel)
def is_activity(name, depth=0):
    if name in ('Activity', 'AppCompatActivity', 'FragmentActivity', 'ComponentActivity'):
        return True
    return depth < 20 and name in info and is_activity(info[name][0], depth + 1)
path = os.path.join(base, 'src/main/AndroidManifest.xml')
manifest = open(path).read()
m = re.search(r'(<!-- BEGIN-ACTIVITIES[^\n]*\n)(.*?)([ \t]*<!-- END-ACTIVITIES)', manifest, re.S)
by_hand = set(re.findall(r'android:name="([\w.]+)"', manifest[:m.start()] + manifest[m.end():]))
names = sorted(rel[:-5].replace('/', '.') for sup, abstract, rel in info.values()
               if not abstract and rel not in excluded and is_activity(sup))
body = ''.join('        <activity android:name="%s" android:exported="false" />\n' % n for n in names if n not in by_hand)
open(path, 'w').write(manifest[:m.start(2)] + body + manifest[m.end(2):])
print('%d activities in the manifest' % len(names))
