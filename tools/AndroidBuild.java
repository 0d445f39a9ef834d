// The Android part of the Maven build (run by maven-antrun-plugin in generate-sources), in place of the
// Android Gradle plugin: jetifies the two support-library artifacts, unpacks every AAR onto the class paths,
// links the resources with aapt into target/resources.ap_ and R classes, and writes Robolectric's test config.
// Arguments: the project folder, the framework-res.apk to link against.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = base.resolve("target");
        String frameworkRes = args[1];
        Path jetified = target.resolve("jetified");
        jetify(target.resolve("legacy"), jetified);

        List<String> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res").toString());
        Map<String, Path> rTxtByPackage = new TreeMap<>();
        List<String[]> libraries = new ArrayList<>(); // {package, R.txt}
        List<Path> aars = new ArrayList<>(list(target.resolve("aars"), ".aar"));
        aars.addAll(list(jetified, ".aar"));
        for (Path aar : aars) {
            Path dir = unpack(aar, target.resolve("classes"));
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            Path rTxt = dir.resolve("R.txt");
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(cleanRes(dir, rTxt).toString());
            if (pkg != null && Files.exists(rTxt)) libraries.add(new String[]{pkg, rTxt.toString()});
        }
        for (Path aar : list(target.resolve("test-aars"), ".aar")) unpack(aar, target.resolve("test-classes"));

        Path gen = target.resolve("generated-sources/r"), symbols = target.resolve("r-symbols");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryRs(symbols.resolve("R.txt"), libraries, gen);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=io.landera.app.android\n");
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /** Rewrites android.support references of the artifacts in legacy/ to AndroidX. */
    static void jetify(Path legacy, Path out) throws IOException {
        Set<FileMapping> mappings = new HashSet<>();
        for (Path p : list(legacy, "")) {
            Path to = out.resolve(p.getFileName().toString());
            if (!Files.exists(to)) mappings.add(new FileMapping(p.toFile(), to.toFile()));
        }
        if (mappings.isEmpty()) return;
        Files.createDirectories(out);
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        processor.transform2(mappings, true, false);
        for (FileMapping m : mappings) {
            if (m.getTo().getName().endsWith(".jar")) extractJar(m.getTo().toPath(), target.resolve("classes"));
        }
    }

    /** Unzips an AAR into target/aar/NAME and its classes.jar and libs/*.jar into classesDir. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        if (Files.exists(dir.resolve(".done"))) return dir;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path f = dir.resolve(e.getName()).normalize();
                if (e.isDirectory() || !f.startsWith(dir)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (Files.exists(dir.resolve("classes.jar"))) extractJar(dir.resolve("classes.jar"), classesDir);
        for (Path lib : list(dir.resolve("libs"), ".jar")) extractJar(lib, classesDir);
        Files.createFile(dir.resolve(".done"));
        return dir;
    }

    static void extractJar(Path jar, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF")) continue;
                Path f = into.resolve(e.getName()).normalize();
                Files.createDirectories(f.getParent());
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Copies an AAR's res with the changes aapt 1 needs, and declares the AAR's ids up front. */
    static Path cleanRes(Path dir, Path rTxt) throws IOException {
        Path res = dir.resolve("res"), clean = dir.resolve("res-clean");
        if (Files.exists(clean)) return clean;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path to = clean.resolve(res.relativize(f).toString());
            Files.createDirectories(to.getParent());
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                String xml = Files.readString(f, StandardCharsets.UTF_8)
                        .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                Files.writeString(to, xml, StandardCharsets.UTF_8);
            } else {
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (Files.exists(rTxt)) {
            StringBuilder ids = new StringBuilder("<resources>\n");
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ");
                if (p.length >= 3 && p[1].equals("id")) ids.append("<item type=\"id\" name=\"").append(p[2]).append("\"/>\n");
            }
            Files.createDirectories(clean.resolve("values"));
            Files.writeString(clean.resolve("values/aar_ids.xml"), ids.append("</resources>\n"));
        }
        return clean;
    }

    /** An R class for each library package, holding the names of its R.txt with the ids that aapt gave them. */
    static void writeLibraryRs(Path appRTxt, List<String[]> libraries, Path gen) throws IOException {
        Map<String, String> linked = new HashMap<>(); // "type name" -> "javaType value"
        for (String line : Files.readAllLines(appRTxt)) {
            String[] p = line.split(" ", 4);
            linked.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (String[] lib : libraries) {
            if (lib[0].equals("io.landera.app.android")) continue;
            TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(lib[0], k -> new TreeMap<>());
            for (String line : Files.readAllLines(Paths.get(lib[1]))) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String v = linked.get(p[1] + " " + p[2]);
                if (v != null) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2] + " " + v);
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : byPackage.entrySet()) {
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> type : e.getValue().entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String entry : type.getValue()) {
                    String[] p = entry.split(" ", 3); // name javaType value
                    String value = p[1].equals("int[]") ? "new int[]" + p[2] : p[2];
                    java.append("    public static ").append(p[1]).append(' ').append(p[0]).append(" = ")
                            .append(value).append(";\n");
                }
                java.append("  }\n");
            }
            Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }
}
