// Stand-in for cm.lib's URL builder.
package cm.lib.utils;

public class UrlUtils {
    private static String domain;

    public static void setDomain(String value) { domain = value; }
    public static String buildUrl(String path) { return "https://" + domain + path; }
}
