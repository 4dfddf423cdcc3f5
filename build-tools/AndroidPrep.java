/*
 * Turns the AARs that Maven copied under target/aar into inputs a plain JVM build can use. Class
 * files go to target/classes or target/test-classes. Each res tree is rewritten into
 * target/aar-res, and one aapt package run then produces R.java and a resource apk.
 * frameworkPublic runs before any unpacking, and its set of type/name keys such as attr/NAME
 * decides every rewrite in patchValues and patchXml. Macros from all AARs are gathered into one
 * map before any tree is patched, so one AAR's reference can be inlined with another AAR's
 * definition.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) with plain `java AndroidPrep.java`.
 *
 * 1. Unzips every AAR that maven-dependency-plugin copied into target/aar/{main,all}.
 *    classes.jar (+ libs/*.jar) of main-scope AARs go into target/classes, of test-only AARs into
 *    target/test-classes, so javac, kotlinc and surefire see them.
 * 2. Copies each AAR's res/ into target/aar-res/NAME, rewriting what aapt v1 (Android 10) cannot read:
 *    &lt;id name=.../&gt;, &lt;macro&gt; (inlined), format= on android: attrs, android: attrs/resources newer than
 *    the API 29 framework-res.apk, and resource dirs qualified -v30 and above.
 * 3. Runs aapt package: R.java for the app and every AAR package (--extra-packages) plus a resource apk.
 * 4. Writes com/android/tools/test_config.properties for Robolectric's binary resources.
 *
 * Usage: java AndroidPrep.java BASEDIR APP_PACKAGE [EXTRA_R_PACKAGES, colon-separated]
 */
public class AndroidPrep {
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  /**
   * Finds -vNN only where it ends the directory name or is followed by another '-': values-v31
   * yields 31 and drawable-night-v29 yields 29.
   */
  static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)(?=-|$)");

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    String appPackage = args[1];
    Path target = base.resolve("target");
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path exploded = target.resolve("aar/exploded"), patchedRes = target.resolve("aar-res");
    Path genDir = target.resolve("generated-sources/aapt");
    Path apk = target.resolve("app-resources.ap_");
    String aapt = System.getProperty("aapt", "aapt");
    String framework = System.getProperty("framework", FRAMEWORK);

    // Only file names are kept, so an AAR in aar/all counts as main scope when a file of the same
    // name sits in aar/main; every other AAR's classes go to test-classes.
    Set<String> mainAars = listAars(target.resolve("aar/main"));
    List<Path> allAars = listPaths(target.resolve("aar/all"));

    deleteTree(exploded);
    deleteTree(patchedRes);
    deleteTree(genDir);
    Files.createDirectories(genDir);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);

    // Read before the loop, so a missing aapt or framework apk stops the build before any
    // unzipping.
    Set<String> fwPublic = frameworkPublic(aapt, framework);
    List<Path> resDirs = new ArrayList<>();
    Set<String> packages = new TreeSet<>();
    Map<String, String> macros = new HashMap<>();
    for (Path aar : allAars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = exploded.resolve(name);
      unzip(Files.newInputStream(aar), dir, e -> true);
      Path jarDest = mainAars.contains(aar.getFileName().toString()) ? classes : testClasses;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      jars.addAll(listPaths(dir.resolve("libs")));
      for (Path jar : jars) {
        // AARs are visited in sorted order with classes.jar before libs, and a later jar's class
        // overwrites an earlier one with the same path.
        unzip(Files.newInputStream(jar), jarDest, e -> e.endsWith(".class") && !e.startsWith("META-INF/"));
      }
      Path res = dir.resolve("res");
      // A res tree with no regular file is skipped, so that AAR adds no package and no R class;
      // one with files must have a manifest package attribute.
      if (Files.isDirectory(res) && hasFiles(res)) {
        resDirs.add(res);
        packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        // All AARs share one map, so for a duplicate macro name the later AAR in sorted order
        // wins.
        collectMacros(res, macros);
      }
    }
    Set<String> unknownAndroidAttrs = new TreeSet<>();
    List<Path> patchedDirs = new ArrayList<>();
    for (Path res : resDirs) {
      Path out = patchedRes.resolve(res.getParent().getFileName().toString());
      patchRes(res, out, macros, fwPublic, unknownAndroidAttrs);
      patchedDirs.add(out);
    }
    // Local stand-ins so that R.styleable.Foo_android_bar still exists for library code.
    Path compat = patchedRes.resolve("_android-compat-attrs");
    Files.createDirectories(compat.resolve("values"));
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    // Each name that patchValues recorded becomes attr android_NAME, the name its renamed
    // declaration now uses, so a declare-styleable listing it still refers to a defined attr.
    for (String a : unknownAndroidAttrs) sb.append("  <attr name=\"android_").append(a).append("\" format=\"string\"/>\n");
    Files.writeString(compat.resolve("values/android_compat_attrs.xml"), sb.append("</resources>\n").toString());
    patchedDirs.add(compat);

    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", framework,
        "-J", genDir.toString(),
        "-F", apk.toString(),
        "-S", base.resolve("src/main/res").toString()));
    for (Path d : patchedDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    // For example args[2] = a.b:c.d adds both packages; the TreeSet drops duplicates, and the app
    // package is removed even when listed.
    if (args.length > 2) packages.addAll(Arrays.asList(args[2].split(":")));
    packages.remove(appPackage);
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // Placed under test-classes so it is on the test classpath at that resource path; both paths
    // are written as file URIs.
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg,
        "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toUri() + "\n"
            + "android_resource_apk=" + apk.toUri() + "\n"
            + "android_custom_package=" + appPackage + "\n");
    System.out.println("AndroidPrep: " + allAars.size() + " AARs, " + resDirs.size() + " res dirs, "
        + macros.size() + " macros inlined, android attrs stubbed: " + unknownAndroidAttrs);
  }

  // ---------------------------------------------------------------- resources

  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("[@?]macro/([A-Za-z0-9_.]+)");
  /**
   * A dimen whose whole body is a number followed by % or %p, e.g. 50% or 10%p, which patchValues
   * turns into a fraction item.
   */
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
  /**
   * Groups 1 and 3 are the attributes before and after name, group 2 the name after android:,
   * group 4 is '/' for a self-closing tag, else empty.
   */
  static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr\\b([^>]*?)\\bname=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/?)>");
  static final Pattern FORMAT = Pattern.compile("\\s*format=\"[^\"]*\"");
  /**
   * Spans an item naming an android: attr up to its own /> or the first following </item>, plus
   * trailing whitespace.
   */
  static final Pattern STYLE_ITEM = Pattern.compile("<item name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)\\s*", Pattern.DOTALL);
  static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
  /**
   * Group 1 is the resource type and is null for the ?android:NAME form, which checkRefs then
   * treats as an attr.
   */
  static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    for (Path f : listValues(res)) {
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  /**
   * Mirrors res one level deep: each qualified directory in sorted order, with every file copied
   * or rewritten under the same name.
   */
  static void patchRes(Path res, Path out, Map<String, String> macros, Set<String> fw, Set<String> unknown)
      throws IOException {
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : dirs.sorted().collect(Collectors.toList())) {
        String dn = dir.getFileName().toString();
        Matcher q = QUALIFIER_API.matcher(dn);
        // E.g. values-v30 and layout-v31 are left out entirely, while values-v29 is kept.
        if (q.find() && Integer.parseInt(q.group(1)) >= 30) continue; // framework-res.apk is API 29
        Path od = out.resolve(dn);
        Files.createDirectories(od);
        try (Stream<Path> files = Files.list(dir)) {
          for (Path f : files.collect(Collectors.toList())) {
            Path of = od.resolve(f.getFileName().toString());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, of); continue; }
            String s = Files.readString(f);
            s = inlineMacros(s, macros);
            if (dn.startsWith("values")) s = patchValues(s, fw, unknown);
            else s = patchXml(s, fw);
            Files.writeString(of, s);
          }
        }
      }
    }
  }

  static String inlineMacros(String s, Map<String, String> macros) {
    s = MACRO.matcher(s).replaceAll("");
    for (int i = 0; i < 5 && MACRO_REF.matcher(s).find(); i++) {
      s = MACRO_REF.matcher(s).replaceAll(m -> {
        String v = macros.get(m.group(1));
        if (v == null) throw new IllegalStateException("unknown macro " + m.group());
        return Matcher.quoteReplacement(v);
      });
    }
    return s;
  }

  /**
   * The steps run in order: id tags, percent dimens, android: attr declarations, style items, then
   * checkRefs. A declared android: attr always loses its format. A name the framework has stays
   * android:NAME; any other becomes android_NAME and is recorded. E.g. <attr name="android:foo"
   * format="color"/> becomes <attr name="android_foo"/> when attr/foo is missing.
   */
  static String patchValues(String s, Set<String> fw, Set<String> unknown) {
    s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
    s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    s = ANDROID_ATTR_DECL.matcher(s).replaceAll(m -> {
      String name = m.group(2);
      String rest = FORMAT.matcher(m.group(1) + m.group(3)).replaceAll("");
      if (fw.contains("attr/" + name)) return Matcher.quoteReplacement("<attr" + rest + " name=\"android:" + name + "\"" + m.group(4) + ">");
      unknown.add(name);
      return Matcher.quoteReplacement("<attr" + rest + " name=\"android_" + name + "\"" + m.group(4) + ">");
    });
    // A style item that sets an android: attr the framework lacks is dropped whole, value
    // included.
    s = STYLE_ITEM.matcher(s).replaceAll(m -> fw.contains("attr/" + m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    checkRefs(s, fw);
    return s;
  }

  /**
   * Used for non-values XML: an android:NAME="..." attribute is removed when attr/NAME is not in
   * the framework set, e.g. android:foo="x" disappears, and the rest of the tag stays.
   */
  static String patchXml(String s, Set<String> fw) {
    s = s.replace("\"@id/", "\"@+id/"); // aapt2 allows forward @id references, aapt v1 does not
    s = XML_ATTR.matcher(s).replaceAll(m -> fw.contains("attr/" + m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    checkRefs(s, fw);
    return s;
  }

  /**
   * Only prints warnings; an unresolved reference does not stop the build here.
   */
  static void checkRefs(String s, Set<String> fw) {
    Matcher m = ANDROID_REF.matcher(s);
    while (m.find()) {
      String type = m.group(1) == null ? "attr" : m.group(1);
      if (!fw.contains(type + "/" + m.group(2))) System.err.println("AndroidPrep: warning: unresolvable " + m.group());
    }
  }

  /**
   * Runs aapt dump resources with stderr folded into stdout and keeps the type/name key of each
   * matching spec line. A missing apk, an aapt that cannot start, a non-zero exit or zero matches
   * stops the build.
   */
  static Set<String> frameworkPublic(String aapt, String framework) throws Exception {
    if (!Files.isRegularFile(Paths.get(framework)))
      throw new IllegalStateException(framework + " missing: apt-get install -y aapt android-framework-res");
    Process p;
    try {
      p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run aapt: apt-get install -y aapt android-framework-res", e);
    }
    Set<String> names = new HashSet<>();
    // Group 1 is the type/name pair after android:, e.g. attr/NAME; only lines whose flags field
    // is 0x4 followed by seven characters count.
    Pattern spec = Pattern.compile("spec resource 0x01\\w+ android:(\\w+/[\\w.]+): flags=0x4\\w{7}");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        if (m.find()) names.add(m.group(1));
      }
    }
    if (p.waitFor() != 0 || names.isEmpty()) throw new IllegalStateException("cannot read " + framework);
    return names;
  }

  // ---------------------------------------------------------------- files

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  interface EntryFilter { boolean accept(String name); }

  /**
   * An entry whose normalized path leaves dest, such as ../x, aborts with IOException. Existing
   * files are replaced, and closing the zip stream also closes in.
   */
  static void unzip(InputStream in, Path dest, EntryFilter filter) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !filter.accept(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        Files.createDirectories(out.getParent());
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static Set<String> listAars(Path dir) throws IOException {
    return listPaths(dir).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
  }

  /**
   * Sorted so that AARs, jars and res trees are handled in the same order every run; a missing
   * directory gives an empty list.
   */
  static List<Path> listPaths(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
  }

  /**
   * Walks the whole tree and keeps XML whose immediate parent directory name starts with values,
   * e.g. values-night.
   */
  static List<Path> listValues(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      return s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
          .collect(Collectors.toList());
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /**
   * Reverse sorted order deletes children before their parent directory, since Files.delete
   * refuses a non-empty directory.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
