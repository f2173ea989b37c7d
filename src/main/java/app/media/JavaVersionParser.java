package app.media;

public final class JavaVersionParser {

    /**
     * Computed once, when the class is initialized.
     */
    public static final int JAVA_MAJOR_VERSION = detectJavaMajorVersion();

    private static int detectJavaMajorVersion() {
        String version = System.getProperty("java.version");
        try {
            // Typical format: e.g. 9.0.1, 9-ea, 9-b32 for Java 9
            //                      1.7.0_51 for Java 7
            String[] components = version.split("[._]");
            // "1.8.0_51" yields 8 from the second component; "11.0.2" yields 11.
            int firstVersion = Integer.parseInt(components[0]);

            if (firstVersion == 1 && components.length > 1) {
                firstVersion = Integer.parseInt(components[1]);
            }
            return firstVersion;
        } catch(NumberFormatException e) {
            // custom compiled version could start with any string, e.g. Debian, like "9-debian" => try to find a digit at the start
            StringBuilder firstNumbers = new StringBuilder();
            // Keeps only the leading digits: "9-ea" fails the split parse and yields 9 here.
            for(int pos = 0 ; pos < version.length() ; pos++) {
                char c = version.charAt(pos);
                if ( ! Character.isDigit(c)) {
                    break;
                } else {
                    firstNumbers.append(c);
                }
            }
            try {
                return Integer.parseInt(firstNumbers.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        // java.version was not parseable
        return 6;
    }

}
