#!/usr/bin/env python3
"""kapt's stub step only: Hilt writes Hilt_X in kapt's apt step, after the stubs, and K2 kapt needs every supertype
to make its stubs. So each `@AndroidEntryPoint(Base)` / `@HiltAndroidApp(Base)` X : Hilt_X(...) gets a plain Java
Hilt_X extending Base (target/hilt-placeholders), seen by the stub step alone; the apt step writes the real ones."""
import os, re, shutil, sys
out = sys.argv[1]
shutil.rmtree(out, ignore_errors=True)
for root in ('src/main/java',):
    for d, _, files in os.walk(root):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            text = open(os.path.join(d, f), encoding='utf-8').read()
            ann = re.search(r'(?:AndroidEntryPoint|HiltAndroidApp)\(\s*([\w.]+?)(?:::class|\.class)\s*\)', text)
            sup = re.search(r'\bHilt_(\w+)\s*(\(([^)]*)\))?', text)
            if not ann or not sup:
                continue
            pkg = re.search(r'^package\s+([\w.]+)', text, re.M).group(1)
            base = ann.group(1)
            if '.' not in base:
                imp = re.search(r'^import\s+([\w.]+\.' + base + r')\s*;?\s*$', text, re.M)
                base = imp.group(1) if imp else pkg + '.' + base
            name = 'Hilt_' + sup.group(1)
            args = (sup.group(3) or '').strip()
            ctor = f'public {name}(int layoutId) {{ super(layoutId); }}' if args else f'public {name}() {{ super(); }}'
            path = os.path.join(out, pkg.replace('.', '/'))
            os.makedirs(path, exist_ok=True)
            with open(os.path.join(path, name + '.java'), 'w') as o:
                o.write(f'package {pkg};\n\npublic abstract class {name} extends {base} {{\n    {ctor}\n}}\n')
