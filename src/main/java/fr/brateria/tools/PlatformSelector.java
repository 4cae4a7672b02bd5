package fr.brateria.tools;

/**
 * Operating system the program runs on, read from the "os.name" system property.
 */
public enum PlatformSelector {
    WINDOWS, LINUX, MAC, OTHER;

    public static PlatformSelector detect() {
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.startsWith("windows")) {
            return WINDOWS;
        } else if (osName.startsWith("linux")) {
            return LINUX;
        } else if (osName.startsWith("mac")) {
            return MAC;
        }
        return OTHER;
    }
}
