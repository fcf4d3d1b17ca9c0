// Runs inside the Maven build (gmavenplus, phase generate-sources).
// 1. Every entry of deps.lock ("scope group:artifact:version[:aar]", one a line, flat and pinned) is
//    resolved alone (no transitives: the lock already holds the whole graph) and added to the
//    project's resolved artifacts. Later mojos of the same build (kotlin compile/test-compile, javac,
//    surefire) read project.artifacts, so they see them. An AAR is unpacked to
//    target/aar/<groupId>_<artifactId> and stands on the class paths as its classes.jar (and libs/*.jar).
// 2. aapt2 (Debian package aapt) compiles the app's and all AARs' res/, links them against the
//    framework resources of android-all 14, and writes R.java for the app and for every library
//    package (--extra-packages), plus target/resources.ap_ (what Robolectric loads).
// 3. test_config.properties tells Robolectric where the manifest, resources and assets are.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.ArtifactRequest
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarDir = new File(target, "aar")
def jarHandler = new DefaultArtifactHandler("jar")
jarHandler.addedToClasspath = true
jarHandler.extension = "jar"
jarHandler.language = "java"

def unzip = { File zip, File dest ->
    def zf = new ZipFile(zip)
    try {
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> zf.getInputStream(e).withStream { is -> os << is } }
        }
    } finally { zf.close() }
}

// ---- deps.lock -> artifacts
def repoSystem = session.container.lookup(RepositorySystem)
def requests = []
new File(project.basedir, "deps.lock").eachLine { line ->
    line = line.replaceAll(/#.*/, "").trim()
    if (!line) return
    def (scope, coord) = line.split(/\s+/)
    def (g, a, v, ext) = (coord.split(":") as List) + [null]
    requests << [scope, new ArtifactRequest(new org.eclipse.aether.artifact.DefaultArtifact(g, a, ext ?: "jar", v),
            project.remoteProjectRepositories, null)]
}
def results = repoSystem.resolveArtifacts(session.repositorySession, requests.collect { it[1] })
def libs = []   // [package, resDir] of each AAR
def artifacts = new LinkedHashSet()
def add = { String scope, String g, String a, String v, File f ->
    def x = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, "jar", null, jarHandler)
    x.file = f
    artifacts << x
}
results.eachWithIndex { res, i ->
    def scope = requests[i][0]
    def art = res.artifact
    if (art.extension != "aar") { add(scope, art.groupId, art.artifactId, art.version, art.file); return }
    def dir = new File(aarDir, "${art.groupId}_${art.artifactId}")
    def stamp = new File(dir, ".from")
    if (!stamp.exists() || stamp.text != art.file.absolutePath) {
        dir.deleteDir(); dir.mkdirs()
        unzip(art.file, dir)
        stamp.text = art.file.absolutePath
    }
    def classes = new File(dir, "classes.jar")
    if (!classes.exists()) {   // a resource-only AAR: an empty jar
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    add(scope, art.groupId, art.artifactId, art.version, classes)
    new File(dir, "libs").listFiles()?.findAll { it.name.endsWith(".jar") }?.each { j ->
        add(scope, art.groupId, art.artifactId + "__" + (j.name - ".jar"), art.version, j)
    }
    def manifest = new File(dir, "AndroidManifest.xml")
    def pkg = manifest.exists() ? (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } : null
    def res2 = new File(dir, "res")
    if (pkg) libs << [pkg, res2.directory && res2.list().length > 0 ? res2 : null]
}
log.info("deps.lock: ${artifacts.size()} class path entries, ${libs.size()} AARs")
project.resolvedArtifacts = artifacts

// ---- aapt2: R.java for app + all libraries, and the compiled resources for Robolectric.
// Framework resources: AndroidManifest.xml + resources.arsc of android-all 14 (unpacked to
// target/framework by maven-dependency-plugin), zipped as an APK for "aapt2 link -I".
// (API 35's resources.arsc uses a table format Debian's aapt2 cannot read; Debian's
// framework-res.apk is API 29 and lacks android:attr/lStar that androidx.core needs.)
def basedir = project.basedir
def aapt2 = project.properties["aapt2"] ?: "aapt2"
def run = { List cmd ->
    def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def outText = proc.inputStream.text
    if (proc.waitFor() != 0) throw new RuntimeException("failed:\n" + outText + "\ncommand: " + cmd.join(" "))
}
def fwDir = new File(target, "framework")
def frameworkApk = new File(target, "framework.apk")
if (!frameworkApk.exists()) {
    new java.util.zip.ZipOutputStream(new FileOutputStream(frameworkApk)).withStream { zos ->
        ["AndroidManifest.xml", "resources.arsc"].each { n ->
            zos.putNextEntry(new java.util.zip.ZipEntry(n)); zos << new File(fwDir, n).bytes; zos.closeEntry()
        }
    }
}
def manifest = new File(basedir, "src/main/AndroidManifest.xml")
def rPkg = project.properties["android.namespace"]           // package of the app's R class
def flatDir = new File(target, "aapt2"); flatDir.mkdirs()
def compileRes = { File res, String name ->
    def out = new File(flatDir, name + ".zip")
    def newest = 0L; res.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
    if (!out.exists() || out.lastModified() < newest) { out.delete(); run([aapt2, "compile", "--dir", res.path, "-o", out.path]) }
    out
}
def appRes = new File(basedir, "src/main/res")
def genDir = new File(target, "generated-sources/r")
def apk = new File(target, "resources.ap_")
genDir.deleteDir(); genDir.mkdirs()
def cmd = [aapt2, "link", "-I", frameworkApk.path, "--manifest", manifest.path, "-o", apk.path,
           "--java", genDir.path, "--custom-package", rPkg, "--auto-add-overlay", "--min-sdk-version", "24"]
libs.each { p, r -> if (r) cmd += ["-R", compileRes(r, p)] }      // libraries first, app last (app overrides)
if (appRes.directory) cmd += ["-R", compileRes(appRes, "app")]
def extraPkgs = libs.collect { it[0] }.findAll { it != rPkg }.unique()
if (extraPkgs) cmd += ["--extra-packages", extraPkgs.join(":")]
def assets = new File(basedir, "src/main/assets")
if (assets.directory) cmd += ["-A", assets.path]
log.info("aapt2: " + libs.count { it[1] } + " library res dirs, " + extraPkgs.size() + " extra R packages")
run(cmd)
project.addCompileSourceRoot(genDir.path)

// ---- Robolectric: where the manifest/resources are (read from the test class path)
def cfg = new File(project.build.testOutputDirectory, "com/android/tools/test_config.properties")
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_merged_assets=${assets.absolutePath}
android_custom_package=${rPkg}
"""
