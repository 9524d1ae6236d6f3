/*
 * Merges the compiled classes of a list of AAR archives into one directory and, when asked, their
 * resources into one resource tree, recording the manifest package of each AAR that gave
 * resources. main reads each archive's entries once: nested jars are streamed entry by entry,
 * resource files are copied straight across, and the manifest is scanned as text. Every write goes
 * through copy, which rejects paths that leave the target root and overwrites existing files.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * java tools/UnpackAars.java CLASSES_DIR AAR_PATH_LIST [RES_DIR PACKAGES_FILE]
 * Unpacks classes.jar and libs/*.jar of each AAR into CLASSES_DIR. With RES_DIR, also copies each
 * AAR's res/ into RES_DIR (values files prefixed with the AAR name) and writes
 * "aar.packages=pkg1:pkg2" (for aapt --extra-packages) to PACKAGES_FILE.
 */
public class UnpackAars {
  public static void main(String[] args) throws IOException {
    Path classes = Path.of(args[0]).toAbsolutePath().normalize();
    // Resources are handled only when PACKAGES_FILE is also given (four arguments); with three,
    // args[2] is ignored.
    Path res = args.length > 3 ? Path.of(args[2]).toAbsolutePath().normalize() : null;
    StringJoiner packages = new StringJoiner(":");
    // A missing list gives one empty string, which the blank check skips; entries are split on ':'
    // on Unix and ';' on Windows.
    for (String aar : (args.length > 1 ? args[1] : "").split(File.pathSeparator)) {
      if (aar.isBlank()) continue;
      // Example: /x/foo-1.0.aar gives foo-1.0, used to tell apart values files.
      String name = Path.of(aar).getFileName().toString().replaceFirst("\\.aar$", "");
      boolean hasRes = false;
      String pkg = null;
      try (ZipFile zip = new ZipFile(aar)) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
              for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                if (!c.isDirectory()) copy(in, classes, c.getName());
              }
            }
          } else if (res != null && n.startsWith("res/") && !e.isDirectory()) {
            String rel = n.substring(4);
            // Only the first slash is rewritten: values-fr/strings.xml becomes
            // values-fr/foo-1.0-strings.xml, so same-named values files from different AARs don't
            // overwrite each other.
            if (rel.startsWith("values")) rel = rel.replaceFirst("/", "/" + name + "-");
            try (InputStream in = zip.getInputStream(e)) { copy(in, res, rel); }
            hasRes = true;
          } else if (n.equals("AndroidManifest.xml")) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            // The first package attribute found is taken; a manifest without one adds no package.
            if (m.find()) pkg = m.group(1);
          }
        }
      }
      // AARs with no resources, or no package found, are left out; duplicates are not removed.
      if (hasRes && pkg != null) packages.add(pkg);
    }
    // Written even when no package was found, as "aar.packages=" and a newline.
    if (res != null) Files.writeString(Path.of(args[3]), "aar.packages=" + packages + "\n");
  }

  private static void copy(InputStream in, Path root, String rel) throws IOException {
    Path out = root.resolve(rel).normalize();
    // Normalizing first catches names such as ../x, which would otherwise land outside the root.
    if (!out.startsWith(root)) throw new IOException("entry outside target: " + rel);
    Files.createDirectories(out.getParent());
    // Overwriting means a file present in several AARs ends up as the copy from the last one in
    // list order.
    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
  }
}
