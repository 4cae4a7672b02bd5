/*
 * Finds, copies and reads resources bundled with the application, whether it runs from a class
 * directory or from a JAR. Listing a resource directory and reading the lines of a text resource
 * both report failures through FatalManager, then return whatever was collected. Extraction copies
 * a resource into one temporary directory, created on first use and shared by every later call. A
 * file already extracted there is reused. The files and the directories created for them are
 * registered so they are removed when the JVM exits.
 */
package fr.brateria;

import fr.brateria.tools.FatalManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileResourcesManager {
    /**
     * Null until the first extractFile call creates it; afterwards every extracted resource is
     * placed beneath it.
     */
    private static File localTempDirectory = null;

    private FileResourcesManager() {
        // Throwing here also stops creation through reflection, not only through normal code.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static List<String> listFilesInResourceDirectory(String targetDir) {
        var fileNames = new ArrayList<String>();
        // Without leading or trailing slashes the name is resolved relative to this class's
        // package, so "STM32/Spark_binaries/" is looked up as fr/brateria/STM32/Spark_binaries.
        targetDir = targetDir.replaceAll("^/+|/+$", "");
        var dirURL = FileResourcesManager.class.getResource(targetDir);
        if (dirURL != null) {
            if (dirURL.getProtocol().equals("file")) {
                try {
                    var dirPath = Paths.get(dirURL.toURI());
                    if (Files.exists(dirPath)) {
                        // Only direct children are listed. The listing is closed once read.
                        try (var paths = Files.list(dirPath)) {
                            paths.forEach(path -> fileNames.add(path.getFileName().toString()));
                        }
                    }
                } catch (Exception e) {
                    FatalManager.fatalError("Failed to list files in " + targetDir + ": " + e.getMessage());
                }
                
            } else if (dirURL.getProtocol().equals("jar")) {
                try {
                    // Extract JAR path and target directory from URL
                    String jarPath = dirURL.getPath().substring(5, dirURL.getPath().indexOf("!"));
                    // Skipping two characters past "!" drops the "!/" separator, leaving the entry
                    // prefix inside the archive.
                    String jarTargetDir = dirURL.getPath().substring(dirURL.getPath().indexOf("!") + 2);
                    // URL paths encode spaces as %20, and JarFile needs the plain filesystem path.
                    jarPath = jarPath.replace("%20", " ");
                    // Read files from the specified directory in the JAR
                    try (var jarFile = new JarFile(jarPath)) {
                        Enumeration<JarEntry> entries = jarFile.entries();
                        while (entries.hasMoreElements()) {
                            var entry = entries.nextElement();
                            String entryName = entry.getName();
                            if (entryName.startsWith(jarTargetDir) && !entry.isDirectory()) {
                                // The prefix and the slash after it are cut, so
                                // "fr/brateria/STM32/Spark_binaries/x.elf" becomes "x.elf";
                                // entries in subfolders keep their relative subpath.
                                String fileName = entryName.substring(jarTargetDir.length() + 1);
                                fileNames.add(fileName);
                            }
                        }
                    }
                } catch (Exception e) {
                    FatalManager.fatalError("Failed to read JAR: " + e.getMessage());
                }
            }
        }
        // Empty when the resource is missing, when its protocol is neither file nor jar, or when
        // listing failed.
        return fileNames;
    }

    public static File extractFile(String resourcePath, boolean makeExecutable) throws IOException {
        if (localTempDirectory == null) {
            try {
                localTempDirectory = Files.createTempDirectory("SparkProgrammerTemp").toFile();
                localTempDirectory.deleteOnExit();
            } catch (Exception e) {
                throw new FileNotFoundException("Failed to create a temporary directory: " + e.getMessage());
            }
        }
        Path targetPath = Paths.get(localTempDirectory.getAbsolutePath(), resourcePath);
        File targetFile = targetPath.toFile();
        // A file extracted earlier is returned as is, without copying again or changing its
        // executable flag.
        if (targetFile.exists()) {
            return targetFile;
        }
        try (InputStream resourceStream = FileResourcesManager.class.getResourceAsStream(resourcePath)) {
            if (resourceStream == null) {
                throw new FileNotFoundException("Resource not found: " + resourcePath);
            }
            // Parent directories must exist before Files.copy can write a nested resource path
            // such as "a/b.bin".
            Files.createDirectories(targetPath.getParent());
            Files.copy(resourceStream, targetPath, StandardCopyOption.REPLACE_EXISTING);
        }
        if (makeExecutable && !targetFile.setExecutable(true)) {
            throw new IOException("Failed to make the file " + targetFile + " executable.");
        }
        // Register the new files and dir in "targetPath" for deletion on exit, in deep-first order
        var filesToDelete = new ArrayList<File>();
        var currentFile = targetFile;
        while (!currentFile.equals(localTempDirectory)) {
            filesToDelete.add(currentFile);
            currentFile = currentFile.getParentFile();
        }
        // deleteOnExit removes files in reverse registration order, and a directory is only
        // deleted once it is empty. For "a/b.bin" the list is [b.bin, a], so a is registered first
        // and b.bin second. At exit b.bin is deleted, then a, then the temp directory registered
        // at creation.
        filesToDelete.reversed().forEach(File::deleteOnExit);
        return targetFile;
    }

    /**
     * Reads the content of a resource file and returns a list of its lines.
     * If the file does not exist, is inaccessible, or another error occurs,
     * it issues a fatal error with a descriptive message.
     *
     * @return A List containing lines from the resource file, or an empty list
     *         in case of an error.
     */
    public static List<String> getLinesFromResourceFile(String listFilePath) {
        var lines = new ArrayList<String>();

        var inputStream = FileResourcesManager.class.getResourceAsStream(listFilePath);
        if (inputStream == null) {
            FatalManager.fatalError("Resource not found: " + listFilePath);
            // Returns the empty list in case fatalError returns to the caller.
            return lines;
        }
        try (var reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones skipped, so callers only see non-empty entries.
                line = line.trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            FatalManager.fatalError("Error reading resource file: " + listFilePath + ". " + e.getMessage());
        }

        return lines;
    }
}
