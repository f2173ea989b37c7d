// The native stand-ins, run by gmavenplus in process-classes:
// 1. copies OpenCV's JVM build for this machine (org.openpnp:opencv, on this plugin's class path) to
//    target/native/libopencv_java490.so;
// 2. compiles each stubs/native/NAME.c into target/native/libNAME.so (a "// gcc: ..." line in the file
//    adds its own flags); the tests run with -Djava.library.path=target/native.
def base = project.basedir
def out = new File(project.build.directory, 'native')
out.mkdirs()

// 1: OpenCV
def arch = System.getProperty('os.arch') in ['aarch64', 'arm64'] ? 'ARMv8' : 'x86_64'
def opencv = new File(out, 'libopencv_java490.so')
def res = this.class.classLoader.getResource("nu/pattern/opencv/linux/$arch/libopencv_java490.so")
if (res == null) throw new IllegalStateException('org.openpnp:opencv is not on the plugin class path')
def conn = res.openConnection()
if (!opencv.exists() || opencv.length() != conn.contentLengthLong) {
    conn.inputStream.withCloseable { input -> opencv.withOutputStream { it << input } }
}

// 2: the C stand-ins
def javaHome = new File(System.getProperty('java.home'))
new File(base, 'stubs/native').listFiles()?.findAll { it.name.endsWith('.c') }?.each { c ->
    def so = new File(out, 'lib' + c.name[0..-3] + '.so')
    if (so.exists() && so.lastModified() > c.lastModified()) return
    def flags = (c.text =~ /(?m)^\/\/ gcc: (.*)$/).collect { it[1].trim().split(/\s+/) }.flatten()
    def cmd = ['gcc', '-shared', '-fPIC', '-O2', "-I$javaHome/include", "-I$javaHome/include/linux",
               '-o', so.path, c.path, "-L$out.path", '-Wl,-rpath,$ORIGIN'] + flags
    def proc = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
    def text = proc.inputStream.text
    if (proc.waitFor() != 0) throw new IllegalStateException("gcc failed on $c.name:\n$text")
}
