// Build step for Maven (run by exec-maven-plugin as a single-file Java program).
// Maven puts no AAR on a class path and ships no R classes, so this step:
//  1. unzips each AAR that maven-dependency-plugin copied to target/aar/{main,test} and extracts its
//     classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test);
//  2. copies src/main/res and every AAR's res/ under target/android/res, rewriting what Debian's
//     Android-10 aapt2 cannot read (macros, <id> tags, fraction dimens, forward @id references);
//  3. runs aapt2 compile and link against the framework table unpacked from android-all 14, giving the
//     resource apk that Robolectric loads, R.txt and the app's R class;
//  4. writes one R class per AAR package holding that AAR's R.txt symbols with the linked values.
// Arguments: the build directory (target) and the main source folder (src/main).

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    static Path target, main, android, rDir;

    public static void main(String[] args) throws Exception {
        // Expects exactly two arguments, the build directory and the main source folder; with
        // fewer, the array access throws before any work starts.
        target = Paths.get(args[0]).toAbsolutePath();
        main = Paths.get(args[1]).toAbsolutePath();
        android = target.resolve("android");
        rDir = target.resolve("generated-sources/android-r");
        // Clears earlier outputs first, because writeLibraryR skips any R.java that already exists
        // and the res copies are only ever added to, so files from an AAR that has since been
        // removed would otherwise stay.
        deleteTree(android.resolve("res"));
        deleteTree(android.resolve("compiled"));
        deleteTree(rDir);
        // Only the main AARs' unpacked folders are passed on to linking; test AARs add classes
        // only.
        List<Path> libs = unpack("main", target.resolve("classes"));
        unpack("test", target.resolve("test-classes"));
        link(libs);
    }

    /**
     * Returns each unpacked AAR folder in sorted file-name order, or an empty list when
     * target/aar/<kind> does not exist.
     */
    static List<Path> unpack(String kind, Path classes) throws IOException {
        Path from = target.resolve("aar").resolve(kind);
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(from)) return out;
        Files.createDirectories(classes);
        List<Path> aars;
        try (Stream<Path> s = Files.list(from)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // For example, foo-1.0.aar is unpacked to target/aar/main-unpacked/foo-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(kind + "-unpacked").resolve(name);
            unzip(aar, dir);
            // Every jar unpacks into the same classes folder with REPLACE_EXISTING, so when two
            // jars hold the same entry, the jar unpacked later wins.
            for (Path jar : jars(dir)) unzip(jar, classes);
            out.add(dir);
        }
        return out;
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing first lets the startsWith test catch entry names that climb out of
                // the destination, such as ../x.
                Path p = to.resolve(e.getName()).normalize();
                // Every jar writes into one folder, so their manifests would overwrite one
                // another; they are skipped instead.
                if (!p.startsWith(to) || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    Files.createDirectories(p.getParent());
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void link(List<Path> libs) throws Exception {
        // dependents before dependencies: a library's R.txt also holds its dependencies' symbols
        List<Path> withRes = libs.stream().filter(d -> Files.isDirectory(d.resolve("res")))
                .sorted(Comparator.comparingLong((Path d) -> size(d.resolve("R.txt"))).reversed())
                .collect(Collectors.toList());
        // Numbers the copies in link order, for example 01-bigger-lib and 02-smaller-lib, so
        // library folders never collide with each other or with 00-app.
        List<Path> compiled = new ArrayList<>();
        int n = 0;
        for (Path lib : withRes) {
            compiled.add(compile(lib.resolve("res"), String.format("%02d-%s", ++n, lib.getFileName())));
        }
        // After the reversal the smallest R.txt comes first and the app comes last; aapt2 gives a
        // conflicting resource from a later -R precedence, so dependents override their
        // dependencies and the app overrides all of them.
        Collections.reverse(compiled);
        if (Files.isDirectory(main.resolve("res"))) compiled.add(compile(main.resolve("res"), "00-app"));

        // aapt2 -I needs an apk, so the unpacked resources.arsc and AndroidManifest.xml are zipped
        // into one; both must already exist under target/android/framework, or the copy throws.
        Path framework = android.resolve("framework.apk");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(framework))) {
            for (String entry : List.of("resources.arsc", "AndroidManifest.xml")) {
                zip.putNextEntry(new ZipEntry(entry));
                Files.copy(android.resolve("framework").resolve(entry), zip);
                zip.closeEntry();
            }
        }
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-o", android.resolve("resources.ap_").toString(),
                "-I", framework.toString(), "--manifest", main.resolve("AndroidManifest.xml").toString(),
                "--auto-add-overlay", "--java", rDir.toString(),
                "--output-text-symbols", android.resolve("R.txt").toString()));
        for (Path c : compiled) {
            cmd.add("-R");
            cmd.add(c.toString());
        }
        // run throws on a nonzero exit, so writeLibraryR never reads an R.txt from a failed link.
        run(cmd);
        writeLibraryR(withRes);
    }

    /**
     * Matches only a macro whose body holds no tags, and it consumes the whitespace after the
     * element so removing it leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");

    static Path compile(Path res, String name) throws Exception {
        Path copy = android.resolve("res").resolve(name);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        Files.createDirectories(copy);
        Map<String, String> macros = new HashMap<>();
        // Macros are gathered from every values* folder before any file is rewritten, so a use may
        // come before its definition; when a name is defined twice, the file walked last wins.
        for (Path f : files) {
            if (!f.toString().endsWith(".xml") || !res.relativize(f).toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String rel = res.relativize(f).toString();
            Path to = copy.resolve(rel);
            Files.createDirectories(to.getParent());
            if (!rel.endsWith(".xml")) {
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = Files.readString(f, StandardCharsets.UTF_8);
            text = MACRO.matcher(text).replaceAll("");
            // Up to four passes resolve macros whose values name other macros. A match needs a
            // following < or quote, so for macros foo and foobar, the text @macro/foobar" never
            // matches foo's rule.
            for (int i = 0; i < 4 && text.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    text = text.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                            .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
                }
            }
            if (rel.startsWith("values")) {
                // For example, <id name="x"/> becomes <item type="id" name="x"/>, and <dimen
                // name="w">50%</dimen> becomes <item name="w" type="dimen">50%</item>; an id tag
                // that is not self-closing is left unchanged.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            } else {
                // Outside values files, each attribute starting with @id/ becomes @+id/, which
                // declares the id at its use, so a reference that comes before the id's definition
                // still links; single-quoted attributes are not matched.
                text = text.replace("=\"@id/", "=\"@+id/");
            }
            Files.writeString(to, text, StandardCharsets.UTF_8);
        }
        Path out = android.resolve("compiled").resolve(name + ".zip");
        Files.createDirectories(out.getParent());
        // Each res folder becomes one zip of compiled files, named after the folder's copy.
        run(List.of("aapt2", "compile", "--dir", copy.toString(), "-o", out.toString()));
        return out;
    }

    static void writeLibraryR(List<Path> libs) throws IOException {
        Map<String, String> values = new HashMap<>();
        // A linked line such as "int id foo 0x7f0a0001" is stored under "id foo"; the split limit
        // of 4 keeps a styleable array's whole "{ ... }" in the value.
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        // Keyed by package in a TreeMap, so two AARs with the same package share one R class and
        // their symbol sets merge.
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path lib : libs) {
            Path rTxt = lib.resolve("R.txt");
            // A missing or empty R.txt, or a manifest without a package attribute, gives that
            // library no R class.
            if (size(rTxt) == 0) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
            if (!m.find()) continue;
            Set<String> symbols = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ", 4);
                // Keeps only "javaType resType name"; the library's own numbers are replaced by
                // the linked ones below.
                if (p.length >= 3) symbols.add(p[0] + " " + p[1] + " " + p[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            String type = null;
            // A stable sort by resource type keeps the TreeSet's order within each type, so every
            // type's symbols are contiguous and each nested class is opened only once.
            for (String symbol : e.getValue().stream().sorted(Comparator.comparing((String s) -> s.split(" ")[1]))
                    .collect(Collectors.toList())) {
                String[] p = symbol.split(" ");
                if (!p[1].equals(type)) {
                    if (type != null) java.append("  }\n");
                    type = p[1];
                    java.append("  public static final class ").append(type).append(" {\n");
                }
                String value = values.get(p[1] + " " + p[2]);
                // A symbol missing from the linked table gets 0, or an empty array for int[].
                if (value == null) value = p[0].equals("int[]") ? "{ }" : "0";
                java.append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
            }
            if (type != null) java.append("  }\n");
            java.append("}\n");
            Path out = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            if (Files.exists(out)) continue; // the app's own R, written by aapt2
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.toString());
        }
    }

    /**
     * A missing or unreadable file counts as size 0, so it sorts last and writeLibraryR skips it.
     */
    static long size(Path p) {
        try {
            return Files.exists(p) ? Files.size(p) : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Output goes straight to the build log; a failure names only the first two words, for example
     * "failed: aapt2 link".
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order lists a folder's children before the folder itself, so every
            // folder is already empty when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
