#!/usr/bin/env python3
"""Build step before compiling (run by Maven in generate-sources):
- unpacks each AAR's classes.jar and libs/*.jar into target/classes (Maven puts no AAR on a classpath);
- filters the AARs' resources down to what Debian's aapt (Android 10) reads;
- runs aapt over the app's and the libraries' resources: R.java for the app and each library
  package, and target/resources.ap_ for Robolectric's binary resources mode;
- copies src/main/java less the files listed in build/excluded.txt into target/build-src;
- writes Robolectric's test_config.properties.
"""
import io, os, re, shutil, subprocess, sys, zipfile, hashlib, json

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, 'target')
EXCLUDED = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, 'build', 'excluded.txt')
AARS = os.path.join(T, 'aars')
AAR_RES = os.path.join(T, 'aar-res')
CLASSES = os.path.join(T, 'classes')
GEN_R = os.path.join(T, 'generated-sources', 'r')
BUILD_SRC = os.path.join(T, 'build-src')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
ASSETS = os.path.join(T, 'assets')  # the libraries' assets (e.g. libphonenumber's metadata)
# The package of the app's R, as the code imports it (the manifest's package is the app's id)
R_PACKAGE = 'com.ralmetia.loans.client'
MAX_API = 29

def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/([A-Za-z0-9_]+)', out))

def filter_values(text, known):
    text = re.sub(r'<attr format="[^"]*" name="(android:[A-Za-z0-9_]+)"\s*/>', r'<attr name="\1"/>', text)
    for tag in ('macro', 'overlayable', 'public-group', 'staging-public-group'):
        text = re.sub(r'<%s\b[^>]*/>' % tag, '', text)
        text = re.sub(r'<%s\b.*?</%s>' % (tag, tag), '', text, flags=re.S)
    text = re.sub(r'<public\b[^>]*/>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    # items and attrs that the API 29 framework lacks
    text = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*?(/>|>.*?</item>)',
                  lambda m: m.group(0) if m.group(1) in known else '', text, flags=re.S)
    def styleable(block):
        name = block.group(1)
        def drop(m):
            if m.group(1) in known:
                return m.group(0)
            NEWER_ATTRS.append((name, m.group(1)))
            return ''
        return re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', drop, block.group(0))
    text = re.sub(r'<declare-styleable name="([^"]+)">.*?</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>',
                  lambda m: m.group(0) if m.group(1) in known else '', text)
    return text

# (styleable, attr) pairs whose framework attr is newer than aapt's API 29: the libraries' code still
# reads them (e.g. ColorStateListItem_android_lStar), so they go back into R after aapt.
NEWER_ATTRS = []

def framework_ids():
    jar = os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/'
                             'android-all-15-robolectric-14663667-2.jar')
    out = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$attr'], capture_output=True, text=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', out)}

def restore_newer_attrs(pairs):
    if not pairs:
        return
    ids = framework_ids()
    for d, _, files in os.walk(GEN_R):
        for f in files:
            if f != 'R.java':
                continue
            path = os.path.join(d, f)
            text = open(path).read()
            for name, attr in pairs:
                m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % re.escape(name), text)
                if not m or ('int %s_android_%s = ' % (name, attr)) in text:
                    continue
                values = [int(v, 0) for v in m.group(1).replace('\n', ' ').split(',') if v.strip()]
                new = ids[attr]
                pos = sum(1 for v in values if (v & 0xffffffff) < new)
                values.insert(pos, new)
                head = text[:m.start()] + 'public static final int[] %s = {\n            %s\n        };' % (
                    name, ', '.join('0x%08x' % (v & 0xffffffff) for v in values))
                tail = text[m.end():]
                def shift(c):
                    i = int(c.group(2))
                    return c.group(1) + str(i + 1 if i >= pos else i) + ';'
                tail = re.sub(r'(public static final int %s_\w+ = )(\d+);' % re.escape(name), shift, tail)
                tail = ('\n        public static final int %s_android_%s = %d;' % (name, attr, pos)) + tail
                text = head + tail
            open(path, 'w').write(text)

def filter_xml(text, known):
    text = text.replace('"@id/', '"@+id/')
    return re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                  lambda m: m.group(0) if m.group(1) in known else '', text)

def api_of(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0

def unpack_aars():
    stamp = os.path.join(T, 'aars.stamp')
    names = sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []
    key = hashlib.sha1('\n'.join(names).encode()).hexdigest()
    packages = []
    if os.path.exists(stamp) and open(stamp).read().split('\n', 1)[0] == key \
            and os.path.exists(os.path.join(T, 'newer-attrs.json')):
        return open(stamp).read().split('\n', 1)[1].split()
    shutil.rmtree(AAR_RES, ignore_errors=True)
    shutil.rmtree(ASSETS, ignore_errors=True)
    known = framework_attrs()
    for name in names:
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(AARS, name)) as z:
            entries = z.namelist()
            for e in entries:
                if e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(z.read(e))) as j:
                        for c in j.namelist():
                            if c.endswith('.class') and not c.startswith('META-INF/versions/'):
                                j.extract(c, CLASSES)
                            elif c.startswith('META-INF/') and c.endswith('.kotlin_module'):
                                j.extract(c, CLASSES)
            for e in entries:
                if e.startswith('assets/') and not e.endswith('/'):
                    z.extract(e, T)
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
            pkg = re.search(r'package="([^"]+)"', manifest)
            res = [e for e in entries if e.startswith('res/') and not e.endswith('/')]
            if not res or not pkg:
                continue
            packages.append(pkg.group(1))
            dest = os.path.join(AAR_RES, name[:-4], 'res')
            macros = {}
            for e in res:
                if e.split('/')[1].startswith('values') and e.endswith('.xml'):
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(e).decode('utf-8')))
            for e in res:
                folder = e.split('/')[1]
                if api_of(folder) > MAX_API:
                    continue
                data = z.read(e)
                if e.endswith('.xml'):
                    text = data.decode('utf-8')
                    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)).strip(), text)
                    text = filter_values(text, known) if folder.startswith('values') else filter_xml(text, known)
                    data = text.encode('utf-8')
                path = os.path.join(dest, *e.split('/')[1:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                open(path, 'wb').write(data)
    packages = sorted(set(packages))
    open(stamp, 'w').write(key + '\n' + ' '.join(packages))
    json.dump(sorted(set(NEWER_ATTRS)), open(os.path.join(T, 'newer-attrs.json'), 'w'))
    return packages

def run_aapt(packages):
    os.makedirs(GEN_R, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--custom-package', R_PACKAGE,
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', GEN_R, '-F', os.path.join(T, 'resources.ap_')]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    if os.path.isdir(APP_RES):
        cmd += ['-S', APP_RES]
    for d in sorted(os.listdir(AAR_RES)) if os.path.isdir(AAR_RES) else []:
        cmd += ['-S', os.path.join(AAR_RES, d, 'res')]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')

def copy_sources():
    excluded = set()
    listing = EXCLUDED
    if os.path.exists(listing):
        for line in open(listing):
            line = line.split('#')[0].strip()
            if line:
                excluded.add(line)
    shutil.rmtree(BUILD_SRC, ignore_errors=True)
    src = os.path.join(ROOT, 'src', 'main', 'java')
    for d, _, files in os.walk(src):
        for f in files:
            path = os.path.join(d, f)
            rel = os.path.relpath(path, ROOT)
            if rel in excluded or not f.endswith(('.kt', '.java')):
                continue
            out = os.path.join(BUILD_SRC, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(path, out)

def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % R_PACKAGE)

if __name__ == '__main__':
    os.makedirs(CLASSES, exist_ok=True)
    run_aapt(unpack_aars())
    restore_newer_attrs(json.load(open(os.path.join(T, 'newer-attrs.json'))))
    copy_sources()
    test_config()
