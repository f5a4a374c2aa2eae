// Android resource + AAR step for a plain-Maven build (no Android Gradle plugin, no Android SDK).
// Run by gmavenplus-plugin:execute in phase generate-sources (that goal resolves test scope first).
//
// 1. Every resolved dependency of type "aar" is unpacked once into target/aar/<g>-<a>-<v>/ and the
//    in-memory Maven artifact is pointed at its classes.jar (libs/*.jar are added too), so javac,
//    kotlinc and surefire get it on their classpaths.
// 2. Debian's aapt (v1, Android 10) links src/main/res + every AAR's res/ against
//    framework-res.apk (API 29) into target/android/resources.ap_ and writes the app's R.java.
//    Library res/ is first copied to target/android/lib-res/ and rewritten where aapt v1 cannot
//    read aapt2-era syntax (see filterXml below). Library R classes are tiny stubs whose nested
//    classes extend the app's (JVM field resolution walks superclasses), instead of 70+ full
//    copies that aapt --extra-packages would write.
// 3. com/android/tools/test_config.properties is written for Robolectric (binary resources).
//
// Properties (pom <properties>): android.aapt, android.frameworkRes, android.manifest,
// android.res, android.assets, android.maxResApi (29), android.dropAttrs (lStar).
// Bound by gmavenplus: project, session, log.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.ArtifactHandler
import org.apache.maven.model.Resource

def prop = { String k, String d -> project.properties.getProperty(k, d) }
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File androidOut = new File(target, 'android')
File rOut = new File(target, 'generated-sources/r')
File testCfgRoot = new File(target, 'generated-test-resources/robolectric')
String aapt = prop('android.aapt', '/usr/bin/aapt')
String frameworkRes = prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')
File manifest = new File(base, prop('android.manifest', 'src/main/AndroidManifest.xml'))
File appRes = new File(base, prop('android.res', 'src/main/res'))
File appAssets = new File(base, prop('android.assets', 'src/main/assets'))
int maxApi = prop('android.maxResApi', '29') as int
List<String> dropAttrs = prop('android.dropAttrs', 'lStar').split(',')*.trim().findAll()

ArtifactHandler classesJarHandler = [
    getExtension: { 'jar' }, getDirectory: { null }, getClassifier: { null }, getPackaging: { 'jar' },
    isIncludesDependencies: { false }, getLanguage: { 'java' }, isAddedToClasspath: { true }
] as ArtifactHandler

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) throw new IllegalStateException("bad entry $e.name")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}

// ---- 0. The staged source list: build-tools/sources.txt names every file that is compiled ------
// Each line is a path from the project root (src/main/java/... or stubs/java/...); '#' starts a
// comment. The files are copied into target/staged-src (the pom's sourceDirectory), so that javac
// and kotlinc compile exactly the list.
File staged = new File(target, 'staged-src')
staged.deleteDir(); staged.mkdirs()
int nStaged = 0
new File(base, prop('android.sources', 'build-tools/sources.txt')).eachLine('UTF-8') { String line ->
    line = line.replaceFirst(/#.*/, '').trim()
    if (!line) return
    File src = new File(base, line)
    if (!src.isFile()) throw new IllegalStateException("sources.txt names a missing file: $line")
    String rel = line.replaceFirst(/^(src\/main\/java|stubs\/java)\//, '')
    File out = new File(staged, rel)
    out.parentFile.mkdirs()
    java.nio.file.Files.copy(src.toPath(), out.toPath(), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES, java.nio.file.StandardCopyOption.REPLACE_EXISTING)
    nStaged++
}
log.info("android.groovy: ${nStaged} source files staged")

// ---- 1. AARs -> classes.jar on the classpath --------------------------------------------------
long t0 = System.currentTimeMillis()
def libs = []
def extraJars = []
def artifacts = new LinkedHashSet(project.artifacts)
artifacts.each { a ->
    if (a.type != 'aar') return
    File dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    File done = new File(dir, '.unpacked')
    if (!done.exists()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        done.text = a.file.path
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    a.file = classes
    a.artifactHandler = classesJarHandler
    new File(dir, 'libs').listFiles({ f -> f.name.endsWith('.jar') } as FileFilter)?.sort()?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}__${j.name - '.jar'}", a.version, a.scope, 'jar', null, classesJarHandler)
        x.file = j
        extraJars << x
    }
    def m = (new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/)
    libs << [dir: dir, pkg: m.find() ? m.group(1) : null]
}
if (extraJars) {
    artifacts.addAll(extraJars)
    project.resolvedArtifacts = artifacts
}
log.info("android.groovy: ${libs.size()} AARs on the classpath (${System.currentTimeMillis() - t0} ms)")

// the compile classpath, for tools that call javac or kotlinc by hand
new File(androidOut, 'classpath.txt').with { parentFile.mkdirs(); text = project.artifacts.findAll { it.artifactHandler.isAddedToClasspath() && it.file }.collect { it.file.path }.join(File.pathSeparator) }

// ---- 2. aapt ---------------------------------------------------------------------------------
String appPkg = (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
def libResDirs = libs.collect { new File(it.dir, 'res') }.findAll { it.isDirectory() && it.list().length > 0 }
// android.rPackages: the app's other packages whose R the sources import get the same stub R
def libPkgs = (libs.collect { it.pkg } + prop('android.rPackages', '').split(',')*.trim()).findAll { it && it != appPkg }.unique()
File apk = new File(androidOut, 'resources.ap_')
File stamp = new File(androidOut, 'aapt.inputs')
def newest = { File d -> long t = d.lastModified(); if (d.isDirectory()) d.eachFileRecurse { if (it.lastModified() > t) t = it.lastModified() }; t }
String inputs = ([manifest, appRes, appAssets] + libResDirs).collect { "${it.path}:${it.exists() ? newest(it) : 0}" }.join('\n') +
    "\n${libPkgs.join(':')}\n${maxApi}\n${dropAttrs}\n" + new File(base, 'build-tools/android.groovy').lastModified() +
    "\n${prop('android.publicR', '')}"

if (apk.exists() && stamp.exists() && stamp.text == inputs) {
    log.info('android.groovy: resources unchanged, aapt skipped')
} else {
    androidOut.mkdirs(); rOut.deleteDir(); rOut.mkdirs()
    File filteredRoot = new File(androidOut, 'lib-res')
    filteredRoot.deleteDir()

    // <macro> (aapt2 only): collect all, inline every @macro/ reference
    def macros = [:]
    // styleable -> android attrs that had to be dropped (R fields are re-added as aliases below)
    def droppedInStyleable = [:].withDefault { [] as Set }
    libResDirs.each { File res ->
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.parentFile.name.startsWith('values') || !f.name.endsWith('.xml')) return
            String t = f.getText('UTF-8')
            (t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
            (t =~ /(?s)<declare-styleable name="([^"]+)">(.*?)<\/declare-styleable>/).each { all, s, body ->
                dropAttrs.each { x -> if (body =~ /name="android:${x}"/) droppedInStyleable[s] << x }
            }
        }
    }
    def filterXml = { File f, String t ->
        boolean values = f.parentFile.name.startsWith('values')
        if (values) {
            t = t.replaceAll(/(?s)\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
            // <id name="x"/> -> <item type="id" name="x"/>
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                 .replaceAll(/<id name="([^"]+)">[^<]*<\/id>/, '<item type="id" name="$1"/>')
            // a fraction ("30%") inside <dimen>
            t = t.replaceAll(/<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            // the same <attr> twice in one declare-styleable
            if (t.contains('<declare-styleable')) {
                t = t.replaceAll(/(?s)<declare-styleable\b[^>]*>.*?<\/declare-styleable>/) { String block ->
                    def seen = [] as Set
                    block.replaceAll(/(?s)\s*<attr name="([^"]+)"(\s*\/>|[^>]*\/>|[^>]*>.*?<\/attr>)/) { all, n, rest -> seen.add(n) ? all : '' }
                }
            }
        }
        if (t.contains('@macro/')) {
            for (int i = 0; i < 5 && t.contains('@macro/'); i++)
                t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
        }
        // format="..." on an android: attr = "redefinition" for aapt v1
        t = t.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
             .replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
        // @id/x used before its @+id/x in the same layout
        if (!values) t = t.replace('"@id/', '"@+id/')
        // android: attributes newer than API 29
        dropAttrs.each { x ->
            t = t.replaceAll(/\s*<attr name="android:${x}"\s*\/>/, '')
                 .replaceAll(/\s*<item name="android:${x}">[^<]*<\/item>/, '')
                 .replaceAll(/\s+android:${x}="[^"]*"/, '')
        }
        t
    }
    def sDirs = []
    libResDirs.eachWithIndex { File res, int i ->
        File out = new File(filteredRoot, "${i}-${res.parentFile.name}")
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            // res/*-v30.. may use framework resources that API 29's framework-res.apk lacks
            def vq = (f.parentFile.name =~ /-v(\d+)$/)
            if (vq.find() && (vq.group(1) as int) > maxApi) return
            File o = new File(out, res.toPath().relativize(f.toPath()).toString())
            o.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) o.setText(filterXml(f, f.getText('UTF-8')), 'UTF-8') else o.bytes = f.bytes
        }
        sDirs << out
    }

    // public.xml: resources that the app defines keep the values that the first commit's own R
    // sources give them (android.publicR: R.java files with nested classes, or R$type.java files).
    def fixed = [:].withDefault { [:] }
    prop('android.publicR', '').split(',')*.trim().findAll().each { String path ->
        String type = null
        def fm = (new File(path).name =~ '^R\\$(\\w+)\\.java$')
        if (fm.find()) type = fm.group(1)
        new File(base, path).eachLine('UTF-8') { String l ->
            def cm = (l =~ /class (\w+)\s*\{/)
            if (cm.find() && cm.group(1) != 'R') type = cm.group(1)
            def vm = (l =~ /^\s*(?:public static final int )?(\w+) = (\d+);/)  // also static { x = n; } blocks
            if (vm.find() && type) fixed[type][vm.group(1)] = vm.group(2) as long
        }
    }
    def defined = [:].withDefault { [] as Set }
    if (appRes.isDirectory()) appRes.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        String dir = f.parentFile.name.replaceFirst(/-.*/, '')
        String t = f.name.endsWith('.xml') ? f.getText('UTF-8') : ''
        if (dir == 'values') {
            (t =~ /<(string|color|dimen|bool|integer|array|string-array|integer-array|style|attr|plurals|item type="(\w+)")\s[^>]*?name="([^"]+)"/).each { all, tag, itype, n ->
                String ty = itype ?: tag.replace('string-array', 'array').replace('integer-array', 'array')
                defined[ty] << n.replace('.', '_')
            }
        } else {
            defined[dir] << f.name.replaceFirst(/\..*/, '')
        }
        (t =~ /@\+id\/(\w+)/).each { all, n -> defined['id'] << n }
    }
    File pubRes = new File(androidOut, 'public-res')
    pubRes.deleteDir()
    def pubLines = []
    fixed.each { type, names -> names.each { n, v -> if (n in defined[type]) pubLines << "  <public type=\"${type}\" name=\"${n}\" id=\"0x${Long.toHexString(v)}\"/>" } }
    // aapt v1 checks public symbols before it compiles layouts, so ids made only by @+id are declared too
    fixed['id']?.each { n, v -> if (n in defined['id']) pubLines << "  <item type=\"id\" name=\"${n}\"/>" }
    if (pubLines) {
        new File(pubRes, 'values').mkdirs()
        new File(pubRes, 'values/public.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + pubLines.sort().join('\n') + '\n</resources>\n', 'UTF-8')
    }

    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', frameworkRes, '-J', rOut.path, '-F', apk.path]
    if (appRes.isDirectory()) cmd += ['-S', appRes.path]        // first -S wins: app overrides libraries
    if (pubRes.isDirectory()) cmd += ['-S', pubRes.path]
    sDirs.each { cmd += ['-S', it.path] }
    if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
    new File(androidOut, 'aapt.cmd').text = cmd.join(' \\\n  ') + '\n'
    long t1 = System.currentTimeMillis()
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = p.inputStream.getText('UTF-8')
    if (p.waitFor() != 0) {
        log.error(out)
        throw new IllegalStateException("aapt failed; command in ${new File(androidOut, 'aapt.cmd')}")
    }
    long t2 = System.currentTimeMillis()

    // App R: nested classes made non-final so library R stubs can extend them; aliases for the
    // R.styleable fields of dropped android: attrs (index of the app-namespace twin, e.g.
    // ColorStateListItem_android_lStar -> ColorStateListItem_lStar; core's lStar code reads either).
    File appR = new File(rOut, appPkg.replace('.', '/') + '/R.java')
    String r = appR.getText('UTF-8')
    r = r.replaceAll(/public static final class (\w+) \{/, 'public static class $1 {')
    def aliases = []
    droppedInStyleable.each { s, xs ->
        xs.each { x ->
            def tm = (r =~ /public static final int ${s}_${x} = (\d+);/)
            aliases << (tm.find() ? "        public static final int ${s}_android_${x} = ${tm.group(1)}; // = ${s}_${x}"
                                  : "        public static final int ${s}_android_${x} = Integer.MAX_VALUE; // no app-namespace twin")
        }
    }
    if (aliases) r = r.replaceFirst(/public static class styleable \{/, 'public static class styleable {\n' + aliases.join('\n'))
    appR.setText(r, 'UTF-8')
    def types = (r =~ /public static class (\w+) \{/).collect { it[1] }
    libPkgs.each { pkg ->
        File f = new File(rOut, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.setText("package ${pkg};\n\n/** Generated by build-tools/android.groovy: fields are inherited from ${appPkg}.R */\n" +
            "public final class R {\n    private R() {}\n" +
            types.collect { "    public static final class ${it} extends ${appPkg}.R.${it} {}" }.join('\n') + "\n}\n", 'UTF-8')
    }
    stamp.text = inputs
    log.info("android.groovy: aapt ${libResDirs.size()} library res dirs in ${t2 - t1} ms; R for ${appPkg} + ${libPkgs.size()} library packages")
}
project.addCompileSourceRoot(rOut.path)

// ---- 3. Robolectric: com/android/tools/test_config.properties ---------------------------------
File cfg = new File(testCfgRoot, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\n" +
           "android_resource_apk=${apk.absolutePath}\n" +
           "android_custom_package=${appPkg}\n"
def testRes = new Resource(); testRes.directory = testCfgRoot.path
project.addTestResource(testRes)

// ---- 4. the stand-in server for the outside servers (tests and the start command run it) -------
File standIn = new File(base, prop('android.standInServer', 'stubs/server/java'))
if (standIn.isDirectory()) project.addTestCompileSourceRoot(standIn.path)
