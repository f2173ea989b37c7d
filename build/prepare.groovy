// The build's Android steps, run by gmavenplus in generate-sources:
// 1. unpacks each AAR once (target/aar/NAME) and puts its classes.jar on the class path in its place;
// 2. mends what Debian's aapt 1 can't read in those resources (see ../README.md);
// 3. links the app's resources with every AAR's into one resources apk and one R for each package;
// 4. copies the sources in the build (src/main/java less build/keep-out.txt) to target/app-src.
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def resDirs = []
def packages = [] as LinkedHashSet

// 1, 2: the AARs
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.artifactId}-${a.version}")
    if (!new File(dir, 'classes.jar').exists()) {
        dir.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
        if (!new File(dir, 'classes.jar').exists()) new File(dir, 'classes.jar').bytes = emptyJar()
        mendResources(new File(dir, 'res'))
    }
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    a.artifactHandler = handler
    a.file = new File(dir, 'classes.jar')
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = (manifest.text =~ /package="([^"]+)"/)
    if (pkg.find()) packages << pkg.group(1)
}

byte[] emptyJar() {
    def bytes = new ByteArrayOutputStream()
    new java.util.zip.ZipOutputStream(bytes).withCloseable { it.putNextEntry(new java.util.zip.ZipEntry('META-INF/')) }
    bytes.toByteArray()
}

void mendResources(File res) {
    if (!res.directory) return
    def ids = [] as TreeSet
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.text
        def mended = text
            // android:lStar (API 31) is unknown to framework-res 29: a plain attr keeps the R field's name
            .replaceAll(/<attr name="android:lStar"\s*\/>/, '<attr name="android_lStar" format="float"/>')
            .replaceAll(/\s+android:lStar="[^"]*"/, '')
            // aapt 1 takes no format on android: attrs inside a declare-styleable
            .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            .replaceAll(/<attr format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
            // nor <id name="x"/> tags
            .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        (text =~ /@\+?id\/([A-Za-z0-9_]+)/).each { ids << it[1] }
        if (mended != text) f.text = mended
    }
    // ids named with @id/ before their @+id/ are declared once, up front
    def values = new File(res, 'values')
    values.mkdirs()
    new File(values, 'aapt_ids.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ids.collect { "    <item type=\"id\" name=\"$it\"/>\n" }.join('') + '</resources>\n'
}

// 3: aapt makes R for the app, the app's other R packages and every library, and the resources apk
def appPackages = ['com.aldetro.svplayer', 'com.aldetro.svkit', 'com.aldetro.camera.aldetro_camera',
                   'com.aldetro.camera.aldetro_gpuimage', 'com.aldetro.smartcamera']
new File(base, 'build/r-packages.txt').eachLine { if (it.trim() && !it.startsWith('#')) appPackages << it.trim() }
def gen = new File(target, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path]
['src/main/res', 'stubs/res'].collect { new File(base, it) }.findAll { it.directory }.each { cmd += ['-S', it.path] }
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk',
        '--extra-packages', (appPackages + packages).unique().join(':'), '-F', apk.path, '-J', gen.path]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def out = proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + out)
project.addCompileSourceRoot(gen.path)

// Robolectric reads the manifest, the resources apk and the package from here
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n" +
    "android_custom_package=com.aldetro.photo.velronorGimbal\n"

// 4: the sources in the build: src/main/java and stubs/java, less the paths in build/keep-out.txt
// (a stand-in that names a kept-out class of the app is listed there as stubs/java/...)
def dest = new File(project.properties['app.src']).toPath()
def keepOut = new File(base, 'build/keep-out.txt').readLines().collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set
def wanted = [] as Set
[['src/main/java', ''], ['stubs/java', 'stubs/java/']].each { dir, prefix ->
    def src = new File(base, dir).toPath()
    if (!Files.isDirectory(src)) return
    Files.walk(src).filter { Files.isRegularFile(it) }.each { p ->
        def rel = src.relativize(p).toString()
        if (keepOut.contains(prefix + rel)) return
        wanted << rel
        def d = dest.resolve(rel)
        if (!Files.exists(d) || Files.getLastModifiedTime(d) != Files.getLastModifiedTime(p) || Files.size(d) != Files.size(p)) {
            Files.createDirectories(d.parent)
            Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
        }
    }
}
if (Files.exists(dest)) {
    Files.walk(dest).filter { Files.isRegularFile(it) && !wanted.contains(dest.relativize(it).toString()) }.each { Files.delete(it) }
}
def host = new File(base, 'stubs/host')
if (host.directory) project.addTestCompileSourceRoot(host.path)

// for compiling by hand (javac -cp "$(cat target/classpath.txt)")
new File(target, 'classpath.txt').text = project.artifacts.findAll { it.artifactHandler.addedToClasspath && it.scope != 'test' }
    .collect { it.file.path }.join(File.pathSeparator)
