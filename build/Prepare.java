/*
 * Prepares the Android inputs for the Maven build. It reads the AAR paths in target/aars.txt and
 * target/test-aars.txt, extracts their jars into the class output directories, collects their
 * resources under target/aar-res, and runs aapt once over the app's and the libraries' resources.
 * main fixes the order of these steps: unpack must finish before aapt, because aapt reads the
 * copied res directories, and writeR must follow aapt, because it reads aapt-symbols/R.txt. Each
 * library R takes its field names from that library's own R.txt and its values from aapt's symbol
 * table.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step run by exec-maven-plugin in generate-sources (Maven puts no AAR on a class path):
 * unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
 * target/test-classes), copies its res/ with the fix-ups Debian's aapt v1 needs, runs aapt over
 * the app's and the libraries' resources (R.java, resources.ap_) and writes one R class for each
 * library package with the app's values, and Robolectric's test_config.properties. The AARs the
 * registry serves only in their android.support form (SmartRefreshLayout, material-calendarview)
 * have their class references moved to the androidx names (what Android's jetifier does).
 */
public class Prepare {
    /**
     * Resolved once against the working directory, and every output path below is built from it;
     * the src/main paths passed to aapt are relative to the same directory.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    /**
     * Passed to aapt with -I, so android: attributes and framework resources resolve without being
     * packaged.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Prefixes matched with startsWith against the AAR file name, not its full path.
     */
    static final List<String> SUPPORT_BASED = List.of("refresh-", "material-calendarview-");
    /**
     * Prefix pairs are tried in order and the first match wins, so the ViewPager and PagerAdapter
     * entries must stay ahead of the general android/support/v4/view/ entry. For example,
     * android/support/v4/view/ViewPager$OnPageChangeListener becomes
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener, while
     * android/support/v4/view/ViewCompat falls through to androidx/core/view/ViewCompat.
     */
    static final String[][] SUPPORT_TO_ANDROIDX = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
            {"android/support/v4/view/BetterViewPager", "androidx/viewpager/widget/BetterViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/util/", "androidx/collection/"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };
    /**
     * Replaces the first matching prefix of a slash-form class name and keeps the rest; a name
     * with no matching prefix comes back unchanged. ClassRemapper routes every type reference in a
     * class file through this method.
     */
    static final Remapper JETIFIER = new Remapper() {
        @Override
        public String map(String name) {
            for (String[] m : SUPPORT_TO_ANDROIDX) {
                if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
            }
            return name;
        }
    };

    public static void main(String[] args) throws Exception {
        List<String> runtime = readList(TARGET.resolve("aars.txt"));
        List<String> testOnly = new ArrayList<>(readList(TARGET.resolve("test-aars.txt")));
        // An AAR on both lists is unpacked only once, as a runtime AAR into target/classes.
        testOnly.removeAll(runtime);
        Path classes = TARGET.resolve("classes"), testClasses = TARGET.resolve("test-classes");
        Path resRoot = TARGET.resolve("aar-res");
        // Cleared so that resources of an AAR no longer listed do not reach aapt.
        deleteTree(resRoot);
        // Maps each library package to its R.txt lines. Insertion order keeps the R classes in AAR
        // order, and AARs that share a package have their lines merged into one R.
        Map<String, List<String>> libraryNames = new LinkedHashMap<>();
        List<Path> resDirs = new ArrayList<>();
        for (String aar : runtime) {
            // For example, /repo/foo-1.2.aar gives the resource directory target/aar-res/foo-1.2.
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path res = resRoot.resolve(name);
            String pkg = unpack(Paths.get(aar), classes, res);
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res"));
            Path rtxt = res.resolve("R.txt");
            // A library with no manifest package or no R.txt gets no R class.
            if (pkg != null && Files.exists(rtxt)) {
                libraryNames.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(Files.readAllLines(rtxt));
            }
        }
        // A null res makes unpack skip resources and R.txt, so test-only AARs contribute classes
        // only.
        for (String aar : testOnly) unpack(Paths.get(aar), testClasses, null);

        Path gen = TARGET.resolve("generated-sources/r"), symbols = TARGET.resolve("aapt-symbols");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -m makes aapt create package directories under -J. With --auto-add-overlay, later -S
        // directories may add resources that earlier ones lack. aapt gives the leftmost -S
        // precedence, so src/main/res overrides the libraries.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        // Library directories follow in runtime AAR order, so an earlier AAR wins over a later one
        // for the same resource.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before any library R is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The key is "type name" (e.g. "id tv_name"), and the value is aapt's whole line carrying
        // the app's final value.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // Lines have the form "int|int[] type name value". The limit of 4 keeps an int[] value
            // such as "{ 0x1, 0x2 }" in one field despite its spaces.
            String[] f = line.split(" ", 4);
            values.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, List<String>> e : libraryNames.entrySet()) {
            // aapt's -J already writes R.java for this package into gen, at the same path writeR
            // would use, so that file is left as aapt made it.
            if (e.getKey().equals("com.sysatix.golfsales")) continue;
            writeR(gen, e.getKey(), e.getValue(), values);
        }

        // Written under test-classes so it sits on the test class path. The manifest path is made
        // absolute so it does not depend on the directory the tests run from.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + TARGET.resolve("resources.ap_")
                + "\nandroid_custom_package=com.sysatix.golfsales\n");
    }

    /**
     * Reads path-separator-joined entries after trimming surrounding whitespace; a missing or
     * blank file gives an empty list.
     */
    static List<String> readList(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.asList(s.split(File.pathSeparator));
    }

    /** Unpacks one AAR; returns its manifest's package. */
    static String unpack(Path aar, Path classes, Path res) throws IOException {
        // Stays null when the AAR has no AndroidManifest.xml or no package attribute in it.
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String n = entry.getName();
                if (entry.isDirectory()) continue;
                // The AAR's own classes and the jars under libs/ are flattened into one directory,
                // so a class found in two jars ends up as the later entry.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    String file = aar.getFileName().toString();
                    boolean jetify = SUPPORT_BASED.stream().anyMatch(file::startsWith);
                    try (InputStream in = zip.getInputStream(entry)) { unjar(in, classes, jetify); }
                } else if (res != null && n.startsWith("res/")) {
                    byte[] data = zip.getInputStream(entry).readAllBytes();
                    // The first segment under res/ is the qualified directory; e.g.
                    // res/values-v21/styles.xml gives values-v21.
                    String dir = n.split("/")[1];
                    // The first -v<digits> run is read as the API qualifier: layout-v30 is skipped
                    // (30 > 29), while values-v29 is kept.
                    Matcher api = Pattern.compile("-v(\\d+)").matcher(dir);
                    if (api.find() && Integer.parseInt(api.group(1)) > 29) continue; // beyond aapt's framework
                    // Only XML is decoded and re-encoded as UTF-8; other resources are copied byte
                    // for byte.
                    if (n.endsWith(".xml")) data = fixXml(dir, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    write(res.resolve(n), data);
                } else if (res != null && n.equals("R.txt")) {
                    write(res.resolve(n), zip.getInputStream(entry).readAllBytes());
                } else if (n.equals("AndroidManifest.xml")) {
                    // The first package="..." in the manifest text is taken, with no XML parsing.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                }
            }
        }
        return pkg;
    }

    static String fixXml(String dir, String xml) {
        if (dir.startsWith("values")) {
            xml = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
            // DOTALL with the reluctant .*? makes each match exactly one styleable block, even
            // across lines.
            Matcher m = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(xml);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                // Two passes because format may come before or after name: <attr format="color"
                // name="android:textColor"/> and <attr name="android:textColor" format="color"/>
                // both become <attr name="android:textColor"/>. Non-android attrs keep their
                // format.
                String block = m.group().replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                        .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                // seen is per block, so the same attr declared in two styleables is kept in both.
                Set<String> seen = new HashSet<>();
                // Matches a self-closing attr as well as one with children up to its closing tag.
                // On each find, a name already in seen is replaced by "", and quoteReplacement
                // keeps $ and backslashes literal.
                Matcher a = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(block);
                StringBuilder b = new StringBuilder();
                while (a.find()) a.appendReplacement(b, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
                a.appendTail(b);
                m.appendReplacement(out, Matcher.quoteReplacement(b.toString()));
            }
            // appendTail keeps the text after the last block; text between blocks was already
            // copied by appendReplacement.
            m.appendTail(out);
            return out.toString();
        }
        // An existing "@+id/ does not contain "@id/, so it is left untouched.
        return xml.replace("\"@id/", "\"@+id/");
    }

    /**
     * Copies each jar entry to dest under its own path. From META-INF only services/ files and
     * .kotlin_module files are kept, because ServiceLoader and the Kotlin compiler read them from
     * the class path.
     */
    static void unjar(InputStream in, Path dest, boolean jetify) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||, so META-INF/MANIFEST.MF is dropped while
            // META-INF/services/x is kept.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            byte[] data = zin.readAllBytes();
            if (jetify && n.endsWith(".class")) {
                // Flags 0 mean nothing is recomputed; frames and max sizes pass through remapped,
                // which holds because only names change.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(data).accept(new ClassRemapper(writer, JETIFIER), 0);
                data = writer.toByteArray();
                // The entry path is remapped as a class name too (6 is the length of ".class"), so
                // android/support/v4/view/ViewPager.class is written as
                // androidx/viewpager/widget/ViewPager.class.
                n = JETIFIER.map(n.substring(0, n.length() - 6)) + ".class";
            }
            write(dest.resolve(n), data);
        }
    }

    static void write(Path file, byte[] data) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    /** A library's R with its own names (from its R.txt) and the app's values (from aapt's R.txt). */
    static void writeR(Path gen, String pkg, List<String> names, Map<String, String> values) throws IOException {
        // TreeMap orders the nested classes by type name, so the same input always yields the same
        // file.
        Map<String, List<String>> byType = new TreeMap<>();
        // Drops repeated names, e.g. from two AARs that share a package, so each field is declared
        // only once.
        Set<String> done = new HashSet<>();
        for (String line : names) {
            String[] f = line.split(" ", 4);
            if (f.length < 3 || !done.add(f[1] + " " + f[2])) continue;
            String app = values.get(f[1] + " " + f[2]);
            if (app == null) continue;
            String[] v = app.split(" ", 4);
            // The declaration's kind, name and value all come from aapt's line. For example, "int
            // id tv_name 0x1" becomes public static int tv_name = 0x1;.
            String decl = v[0].equals("int[]")
                    ? "public static int[] " + v[2] + " = " + v[3].replace("{", "{").trim() + ";"
                    : "public static int " + v[2] + " = " + v[3].trim() + ";";
            byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(decl);
        }
        // A library whose names all went unmatched still gets an R with no nested classes.
        StringBuilder s = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            s.append("    public static final class ").append(e.getKey()).append(" {\n");
            for (String d : e.getValue()) s.append("        ").append(d).append('\n');
            s.append("    }\n");
        }
        s.append("}\n");
        write(gen.resolve(pkg.replace('.', '/')).resolve("R.java"), s.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reverse path order visits children before their parents, so each directory is already empty
     * when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var walk = Files.walk(p)) {
            for (Path q : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
        }
    }
}
