/*
 * The Android part of the Maven build, run by exec-maven-plugin in generate-sources with the JDK's single-file
 * source launcher (JDK classes only):
 *  1. stages the sources that are in the build (src/main/java less out-of-build.txt, plus stubs/sdk) in target/app-src;
 *  2. unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes);
 *  3. copies the app's and each AAR's res/ with the rewrites Debian's aapt 10 needs;
 *  4. builds fwext.apk, the public framework resources of API 30-35 that framework-res.apk (API 29) lacks;
 *  5. runs aapt into target/android/resources.ap_ and compiles the R classes into target/classes;
 *  6. writes the properties Robolectric reads to find the manifest and the resources.
 * Arguments: basedir=... androidAll=<android-all jar> extraPackages=a,b,c
 */

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Runs the build steps in order on shared static state. `main` must set `base`, `target` and
 * `android` before any other method runs. Later steps read what earlier ones wrote: `aapt` needs
 * the res dirs and fwext.apk, and `writeRClasses` needs the R.java and R.txt that `aapt` writes.
 */
public class AndroidBuild {
    /**
     * Debian's framework-res.apk. It is passed as `-I` to both aapt runs, and its resource dump
     * tells `fwext` which framework names already exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * These are set once in `main`, and every path below is resolved against them.
     */
    static Path base, target, android;
    /**
     * Holds the key=value command-line arguments; a key given twice keeps its last value.
     */
    static Map<String, String> args = new HashMap<>();

    public static void main(String[] argv) throws Exception {
        // Each argument is split at its first '=' only, so a value may itself hold '='; for
        // example "extraPackages=a,b" gives the key extraPackages and the value "a,b".
        for (String a : argv) {
            int i = a.indexOf('=');
            args.put(a.substring(0, i), a.substring(i + 1));
        }
        base = Paths.get(args.get("basedir"));
        target = base.resolve("target");
        android = target.resolve("android");
        Files.createDirectories(android);
        // Checked before anything is staged, so a missing aapt install fails at once instead of
        // partway through.
        if (!Files.exists(Paths.get(FRAMEWORK))) {
            throw new IllegalStateException("Debian's aapt is missing: apt-get install -y aapt android-framework-res");
        }
        stageSources();
        // Only the main AARs feed the resources and the library R classes below; the test AARs
        // only contribute classes.
        List<Path> mainAars = aars("aars-main.txt");
        List<Path> testAars = new ArrayList<>(aars("aars-all.txt"));
        // The test-only AARs are those listed in aars-all.txt but not in aars-main.txt; for
        // example all=[x,y,z] and main=[x] leave [y,z].
        testAars.removeAll(mainAars);
        // The map keeps list order. That order decides which jar wins a same-named class in
        // `copyClasses` and the libNN numbering in `rewriteResources`.
        Map<Path, Path> unpacked = new LinkedHashMap<>();
        for (Path aar : mainAars) unpacked.put(aar, unpack(aar));
        Map<Path, Path> unpackedTest = new LinkedHashMap<>();
        for (Path aar : testAars) unpackedTest.put(aar, unpack(aar));
        // This must run before `writeRClasses`: `copyClasses` either clears target/classes or
        // deletes every .class it did not copy, and that includes the R classes compiled by the
        // previous run.
        copyClasses(unpacked.values(), target.resolve("classes"));
        copyClasses(unpackedTest.values(), target.resolve("test-classes"));
        List<Path> resDirs = rewriteResources(unpacked.values());
        Path fwext = fwext();
        aapt(fwext, resDirs);
        writeRClasses(unpacked.values());
        // Robolectric finds the manifest, the linked resource apk and the app package through this
        // file on the test classpath.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.calroro.mobileapp\n");
    }

    // 1. sources --------------------------------------------------------------------------------------------------

    static void stageSources() throws IOException {
        // Holds the out-of-build paths as written in the first tab-separated column, relative to
        // basedir.
        Set<String> out = new HashSet<>();
        Path list = base.resolve("out-of-build.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                // A line such as "src/main/java/a/B.java<TAB>note" yields
                // "src/main/java/a/B.java"; blank lines and lines starting with '#' are ignored.
                String path = line.split("\t", 2)[0].trim();
                if (!path.isEmpty() && !path.startsWith("#")) out.add(path);
            }
        }
        Path dest = target.resolve("app-src");
        // The staging tree is rebuilt every run, so a file newly listed as out of build does not
        // linger from an earlier copy.
        deleteTree(dest);
        int n = 0;
        for (String root : new String[] {"src/main/java", "stubs/sdk"}) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(dir)) {
                files = s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).toList();
            }
            for (Path f : files) {
                // This is an exact string match against the path relative to basedir, so list
                // entries must be spelled the way `relativize` prints them.
                if (out.contains(base.relativize(f).toString())) continue;
                // The path is taken relative to its own root, so src/main/java/a/B.java and
                // stubs/sdk/a/B.java would land on the same target. `Files.copy` without
                // REPLACE_EXISTING then throws on the second one.
                Path to = dest.resolve(dir.relativize(f).toString());
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
                n++;
            }
        }
        System.out.println("[android] " + n + " source files in the build, " + out.size() + " out of it");
    }

    // 2. AAR classes ----------------------------------------------------------------------------------------------

    static List<Path> aars(String file) throws IOException {
        // A missing or blank list gives an empty list, and the step then works with no AARs.
        Path p = android.resolve(file);
        if (!Files.exists(p)) return List.of();
        String s = Files.readString(p).trim();
        if (s.isEmpty()) return List.of();
        // Entries are separated like a classpath, with the platform path separator (':' on Unix).
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).toList();
    }

    static Path unpack(Path aar) throws IOException {
        // The directory name is the file name without ".aar" plus the hex hash of the full path,
        // so two AARs with the same file name in different directories unpack apart.
        String name = aar.getFileName().toString().replace(".aar", "") + "_"
                + Integer.toHexString(aar.toString().hashCode());
        Path dir = android.resolve("aar").resolve(name);
        Path stamp = dir.resolve(".stamp");
        // The mark is the AAR path plus its modification time; an unchanged mark reuses the
        // earlier unpacking as it is.
        String mark = aar + " " + Files.getLastModifiedTime(aar);
        if (Files.exists(stamp) && Files.readString(stamp).equals(mark)) return dir;
        deleteTree(dir);
        unzip(aar, dir, e -> true);
        // The stamp is written only after the unzip finishes, so an interrupted unpack has no
        // stamp and is redone next run.
        Files.writeString(stamp, mark);
        return dir;
    }

    /**
     * Class files that no AAR brought are the last build's output: they go, so that a file taken out of the build
     * cannot still be found through what it compiled to.
     */
    static void copyClasses(Collection<Path> dirs, Path into) throws IOException {
        // `.aar-classes` keeps the mark of the last full copy, and `.aar-files` lists every entry
        // name that copy wrote.
        Path stamp = into.resolve(".aar-classes");
        Path listed = into.resolve(".aar-files");
        // The mark joins each unpacked dir with its stamp time (0 if the stamp is missing), so a
        // change in the AAR set, their order or any re-unpack forces a full copy.
        String mark = dirs.stream().map(d -> d + " " + d.resolve(".stamp").toFile().lastModified()).collect(Collectors.joining("\n"));
        // On the fast path the AAR classes stay in place and every other .class file is deleted.
        // The listed names use zip '/' separators, so the match relies on the platform separator
        // being '/'.
        if (Files.exists(stamp) && Files.readString(stamp).equals(mark) && Files.exists(listed)) {
            Set<String> keep = new HashSet<>(Files.readAllLines(listed));
            try (Stream<Path> s = Files.walk(into)) {
                for (Path p : s.filter(p -> p.toString().endsWith(".class")).toList()) {
                    if (!keep.contains(into.relativize(p).toString())) Files.delete(p);
                }
            }
            return;
        }
        // Otherwise everything is copied again from scratch.
        deleteTree(into);
        Files.createDirectories(into);
        List<String> files = new ArrayList<>();
        // Service files from several jars are concatenated instead of overwritten; the TreeMap
        // writes them in name order.
        Map<String, StringBuilder> services = new TreeMap<>();
        for (Path dir : dirs) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
                    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                        if (e.isDirectory()) continue;
                        String n = e.getName();
                        if (n.startsWith("META-INF/services/")) {
                            services.computeIfAbsent(n, k -> new StringBuilder())
                                    .append(new String(zin.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                            continue;
                        }
                        // `&&` binds tighter than `||`: this skips any module-info.class, and
                        // signature .SF files only under META-INF.
                        if (n.endsWith("module-info.class") || n.startsWith("META-INF/") && n.endsWith(".SF")) continue;
                        Path to = into.resolve(n);
                        Files.createDirectories(to.getParent());
                        // A later jar replaces an earlier jar's entry with the same name.
                        Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
                        files.add(n);
                    }
                }
            }
        }
        // Service files are not in this list, but they are not .class files, so the fast path
        // never deletes them.
        Files.write(listed, files);
        for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
            Path to = into.resolve(e.getKey());
            Files.createDirectories(to.getParent());
            Files.writeString(to, e.getValue());
        }
        // The stamp is written last, so a copy that fails partway leaves no matching stamp and is
        // redone.
        Files.writeString(stamp, mark);
    }

    // 3. resources for aapt 10 ------------------------------------------------------------------------------------

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>[^<]*</id>)");
    /**
     * The pattern also eats trailing whitespace, so removing a definition leaves no blank line.
     * The value may not contain '<'.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
    /**
     * Matches only a bare percentage, for example <dimen name="w">50%p</dimen>.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    /**
     * Lazy and DOTALL, so each declare-styleable is matched on its own even across lines.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches either a self-closing attr or one with a body up to its first </attr>.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

    static List<Path> rewriteResources(Collection<Path> aarDirs) throws Exception {
        List<Path> sources = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        // The app res dir is created if absent, so it is always the first source and its output is
        // named "app".
        Files.createDirectories(appRes);
        sources.add(appRes);
        for (Path d : aarDirs) {
            // An AAR's res is used only when it exists and is non-empty.
            if (Files.isDirectory(d.resolve("res")) && !isEmpty(d.resolve("res"))) sources.add(d.resolve("res"));
        }
        // macros are expanded textually, wherever they are used
        Map<String, String> macros = new HashMap<>();
        // Macros are gathered from every source before any file is rewritten, so a use can name a
        // macro defined in another library; the last definition of a name wins.
        for (Path src : sources) {
            for (Path f : xmlFiles(src)) {
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                String s = Files.readString(f);
                if (!s.contains("<macro")) continue;
                Matcher m = MACRO.matcher(s);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        List<Path> out = new ArrayList<>();
        // The output tree is rebuilt each run, so resources that no longer exist do not survive.
        Path root = android.resolve("res");
        deleteTree(root);
        int i = 0;
        for (Path src : sources) {
            // The identity comparison works because `appRes` is the very object added first. For
            // AARs, `i` counts only library dirs; for example, the third AAR unpacked as foo_1a2b
            // gives lib02_foo_1a2b.
            Path dest = root.resolve(src == appRes ? "app" : String.format("lib%02d_%s", i++, src.getParent().getFileName()));
            Files.createDirectories(dest);
            for (Path f : filesUnder(src)) {
                Path to = dest.resolve(src.relativize(f).toString());
                Files.createDirectories(to.getParent());
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, to);
                    continue;
                }
                String s = Files.readString(f);
                // The choice is made by the immediate parent dir, for example values or
                // values-night.
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                s = expandMacros(s, macros);
                if (values) {
                    // <id name="x"/> becomes <item type="id" name="x"/>.
                    s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // Definitions are dropped once every use has been expanded.
                    s = MACRO.matcher(s).replaceAll("");
                    // For example, <dimen name="w">50%p</dimen> becomes <item type="dimen"
                    // format="fraction" name="w">50%p</item>.
                    s = FRACTION_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    if (s.contains("<declare-styleable")) s = fixStyleables(s);
                    Files.writeString(to, s);
                } else {
                    // "@+id/" makes aapt create the id when no values file declares it.
                    s = s.replace("\"@id/", "\"@+id/");
                    if (s.contains("http://schemas.android.com/aapt")) {
                        extractInline(s, to);
                    } else {
                        Files.writeString(to, s);
                    }
                }
            }
            // The returned dirs follow `sources`, with the app first.
            out.add(dest);
        }
        return out;
    }

    static String expandMacros(String s, Map<String, String> macros) {
        // Up to five rounds, so macros that use macros resolve to that depth; unknown names are
        // left as written, and a cycle stops after five rounds.
        for (int round = 0; round < 5 && s.contains("@macro/"); round++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    /** Framework attrs in a styleable take no format, and an attr stands once in a styleable. */
    static String fixStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) {
                String attr = a.group();
                // Only the first attr with a given name is kept; later ones are replaced by
                // nothing.
                if (!seen.add(a.group(1))) {
                    a.appendReplacement(body, "");
                    continue;
                }
                // For example, <attr name="android:text" format="string"/> becomes <attr
                // name="android:text"/>.
                if (a.group(1).startsWith("android:")) attr = attr.replaceAll("\\sformat=\"[^\"]*\"", "");
                a.appendReplacement(body, Matcher.quoteReplacement(attr));
            }
            a.appendTail(body);
            // The styleable is rebuilt from its original opening tag, the cleaned body and its
            // closing tag.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** aapt 10 does not know inline <aapt:attr> resources: each one becomes a file of its own, as AAPT2 does. */
    static void extractInline(String xml, Path to) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for `getElementsByTagNameNS` to find aapt:attr.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        String baseName = to.getFileName().toString().replace(".xml", "");
        // The resource type is the dir name before its first '-'; for example drawable-v24 gives
        // "drawable".
        String type = to.getParent().getFileName().toString().split("-")[0];
        int n = 0;
        NodeList list;
        // The list is fetched again each pass because each pass removes the first match; the loop
        // ends when none are left.
        while ((list = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr")).getLength() > 0) {
            Element attr = (Element) list.item(0);
            Element child = null;
            // The last element child is the one extracted; text and comments are ignored.
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) child = (Element) c;
            }
            Element parent = (Element) attr.getParentNode();
            // The new files are named in the order found, for example ic_x__0, ic_x__1.
            String name = baseName + "__" + n++;
            if (child != null) {
                Document inline = f.newDocumentBuilder().newDocument();
                Element copy = (Element) inline.importNode(child, true);
                // The copy loses the xmlns:android declared on the original root, so the new root
                // declares it again.
                copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
                inline.appendChild(copy);
                write(inline, to.resolveSibling(name + ".xml"));
                String attrName = attr.getAttribute("name");
                if (attrName.startsWith("android:")) {
                    // For example, an aapt:attr named "android:drawable" in drawable/ic_x.xml sets
                    // android:drawable="@drawable/ic_x__0" on its parent.
                    parent.setAttributeNS("http://schemas.android.com/apk/res/android", attrName, "@" + type + "/" + name);
                } else {
                    parent.setAttributeNS("http://schemas.android.com/apk/res-auto", "app:" + attrName, "@" + type + "/" + name);
                }
            }
            // The aapt:attr is removed even when it had no element child, so the loop always
            // advances.
            parent.removeChild(attr);
        }
        write(doc, to);
    }

    static void write(Document doc, Path to) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream os = Files.newOutputStream(to)) {
            t.transform(new DOMSource(doc), new StreamResult(os));
        }
    }

    // 4. fwext.apk ------------------------------------------------------------------------------------------------

    static Path fwext() throws Exception {
        Path dir = android.resolve("fwext");
        Path apk = dir.resolve("fwext.apk");
        // Once built, the apk is reused; deleting target/android/fwext forces a rebuild.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        // The optional '^' and "-private" fold types such as ^attr-private into "attr". Dots
        // become underscores so names compare with R field names; for example Theme.Material
        // becomes Theme_Material.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:\\^?([a-z]+)(?:-private)?/([^:]+):");
        for (String line : run(List.of("aapt", "dump", "resources", FRAMEWORK), null).split("\n")) {
            Matcher m = spec.matcher(line);
            if (m.find()) known.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
        }
        StringBuilder pub = new StringBuilder("<resources>\n");
        StringBuilder defs = new StringBuilder("<resources>\n");
        // The null parent loader means classes are looked up in the android-all jar alone, not on
        // the build's own classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(args.get("androidAll")).toUri().toURL()}, null)) {
            for (String type : new String[] {"attr", "color", "dimen", "string", "bool", "id", "drawable", "integer", "array", "style"}) {
                Class<?> c = cl.loadClass("android.R$" + type);
                Map<Integer, Integer> typeBytes = new HashMap<>();
                List<Field> fields = new ArrayList<>();
                for (Field fl : c.getFields()) {
                    // Only static final int fields are taken, so int[] fields are excluded.
                    if (fl.getType() != int.class || !Modifier.isStatic(fl.getModifiers()) || !Modifier.isFinal(fl.getModifiers())) continue;
                    fields.add(fl);
                    // Fields are counted by their type byte, bits 16 to 23; for example 0x01010000
                    // gives 0x01.
                    typeBytes.merge((fl.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                }
                // The most frequent type byte is taken as the type's own id range, and fields
                // outside it are skipped.
                int major = typeBytes.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                for (Field fl : fields) {
                    int id = fl.getInt(null);
                    String name = fl.getName();
                    // Names already in framework-res are skipped, so fwext only adds what API 29
                    // lacks.
                    if (((id >> 16) & 0xff) != major || known.contains(type + "/" + name)) continue;
                    // The public entry keeps android-all's id, so resources resolve to the ids
                    // that code compiled against API 30-35 uses.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                    // The values are placeholders of the right type; for example a color becomes
                    // opaque black.
                    defs.append(switch (type) {
                        case "attr" -> "<attr name=\"" + name + "\" format=\"reference|string|boolean|color|float|dimension|fraction\"/>";
                        case "color" -> "<color name=\"" + name + "\">#ff000000</color>";
                        case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                        case "string" -> "<string name=\"" + name + "\">" + name + "</string>";
                        case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                        case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                        case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
                        case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                        case "array" -> "<array name=\"" + name + "\"/>";
                        default -> "<style name=\"" + name + "\" parent=\"\"/>";
                    }).append('\n');
                }
            }
        }
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/values.xml"), defs.append("</resources>\n").toString());
        // The package is "android", so the entries are referenced as android:type/name.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S",
                dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString()), null);
        return apk;
    }

    // 5. aapt and R -----------------------------------------------------------------------------------------------

    static void aapt(Path fwext, List<Path> resDirs) throws Exception {
        // The dir is cleared so `writeRClasses` finds only this run's R.java.
        Path rDir = android.resolve("aapt-r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(android.resolve("symbols"));
        Files.createDirectories(android.resolve("assets"));
        // fwext comes before framework-res among the `-I` inputs, and the res dirs are appended as
        // `-S` in `rewriteResources` order, app first.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", fwext.toString(), "-I", FRAMEWORK, "-m", "-J", rDir.toString(),
                "--output-text-symbols", android.resolve("symbols").toString(),
                "-F", android.resolve("resources.ap_").toString(), "-A", android.resolve("assets").toString()));
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        // The exact command line is saved next to aapt.log.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd, android.resolve("aapt.log"));
    }

    static void writeRClasses(Collection<Path> aarDirs) throws Exception {
        Path rSrc = android.resolve("r-src");
        deleteTree(rSrc);
        String appR;
        try (Stream<Path> s = Files.walk(android.resolve("aapt-r"))) {
            // This takes the first R.java under the output dir and throws if aapt wrote none.
            appR = Files.readString(s.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().orElseThrow());
        }
        List<Path> sources = new ArrayList<>();
        sources.add(writeJava(rSrc, "com.calroro.mobileapp", appR));
        for (String pkg : args.getOrDefault("extraPackages", "").split(",")) {
            if (pkg.isBlank()) continue;
            // Each extra package gets a copy of the app R with only its package line changed, so
            // every copy holds the same ids; for example extraPackages=a.b writes a/b/R.java.
            sources.add(writeJava(rSrc, pkg.trim(), appR.replaceFirst("package com\\.calroro\\.mobileapp;", "package " + pkg.trim() + ";")));
        }
        // each library's own R: the symbols of its R.txt, with the ids of the app's table
        Map<String, String> table = new HashMap<>();
        // A line such as "int drawable foo 0x7f020001" maps "drawable foo" to
        // "int<TAB>0x7f020001". The limit of 4 keeps an int[] value such as "{ 0x7f010000,
        // 0x7f010001 }" whole.
        for (String line : Files.readAllLines(android.resolve("symbols/R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) table.put(p[1] + " " + p[2], p[0] + "\t" + p[3]);
        }
        Map<String, Set<String>> byPackage = new TreeMap<>();
        Pattern pkgAttr = Pattern.compile("package=\"([^\"]+)\"");
        for (Path d : aarDirs) {
            // Only AARs with both an R.txt and a manifest get an R class.
            if (!Files.exists(d.resolve("R.txt")) || !Files.exists(d.resolve("AndroidManifest.xml"))) continue;
            Matcher m = pkgAttr.matcher(Files.readString(d.resolve("AndroidManifest.xml")));
            // An AAR in the app's own package is skipped, since the app R covers it; AARs sharing
            // a package merge into one symbol set.
            if (!m.find() || m.group(1).equals("com.calroro.mobileapp")) continue;
            Set<String> symbols = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(d.resolve("R.txt"))) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) symbols.add(p[1] + " " + p[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String sym : e.getValue()) {
                String v = table.get(sym);
                // Symbols missing from the app's table are left out of the library R.
                if (v == null) continue;
                String[] tv = v.split("\t");
                String[] ts = sym.split(" ");
                types.computeIfAbsent(ts[0], k -> new StringBuilder()).append("    public static final ")
                        .append(tv[0]).append(' ').append(ts[1]).append(" = ")
                        .append(tv[0].equals("int[]") ? "new int[]" + tv[1] : tv[1]).append(";\n");
            }
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            types.forEach((t, body) -> sb.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            sources.add(writeJava(rSrc, e.getKey(), sb.append("}\n").toString()));
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // The R classes are compiled straight into target/classes, after `copyClasses` has
            // run.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "--release", "17"), null,
                    fm.getJavaFileObjectsFromPaths(sources)).call();
            if (!ok) throw new IllegalStateException("R classes do not compile");
        }
        System.out.println("[android] resources linked; R for " + sources.size() + " packages");
    }

    static Path writeJava(Path root, String pkg, String src) throws IOException {
        Path p = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(p.getParent());
        Files.writeString(p, src);
        return p;
    }

    // helpers -----------------------------------------------------------------------------------------------------

    static String run(List<String> cmd, Path log) throws Exception {
        // stderr is merged into stdout, and all output is read before `waitFor`, so the process
        // cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // The log gets the full output whether or not the command succeeded.
        if (log != null) Files.writeString(log, out);
        if (rc != 0) {
            // Lines mentioning "entry index" or "Package not found for resource" are dropped from
            // the error message only; the message names the first two words, for example "aapt
            // package failed:".
            String errors = Arrays.stream(out.split("\n"))
                    .filter(l -> !l.contains("entry index") && !l.contains("Package not found for resource"))
                    .collect(Collectors.joining("\n"));
            throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + errors);
        }
        return out;
    }

    static void unzip(Path zip, Path dir, java.util.function.Predicate<ZipEntry> which) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Directory entries, entries rejected by `which` and names containing ".." are
                // skipped.
                if (e.isDirectory() || !which.test(e) || e.getName().contains("..")) continue;
                Path to = dir.resolve(e.getName());
                Files.createDirectories(to.getParent());
                Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        return filesUnder(dir).stream().filter(p -> p.toString().endsWith(".xml")).toList();
    }

    static List<Path> filesUnder(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // This walks the whole tree and returns regular files only.
            return s.filter(Files::isRegularFile).toList();
        }
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Only direct children are checked, so a dir holding only empty subdirs counts as
            // non-empty.
            return s.findAny().isEmpty();
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order a path sorts after its parent, so files and subdirs are deleted
            // before the dirs that hold them. A missing dir is a no-op.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
