package common;

/**
 * Starts building a text (an address or a path) from its first part.
 */
public class ResourcePathHelper {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
