package util.text.path.helper;

/**
 * Builds asset paths part by part, e.g. startPath("font") then appendPath(.., "/", name) gives
 * "font/name".
 */
public class ResourcePathHelper {

    public static StringBuilder startPath(String first) {
        return new StringBuilder(first);
    }

    public static String appendPath(StringBuilder path, String... parts) {
        for (String part : parts) {
            path.append(part);
        }
        return path.toString();
    }
}
