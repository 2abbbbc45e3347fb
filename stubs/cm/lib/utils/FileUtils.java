// Stand-in for cm.lib's file utilities.
package cm.lib.utils;

import java.io.File;

public class FileUtils {
    public static boolean exists(String path) { return new File(path).exists(); }
    public static boolean createDir(String parent, String child) { return new File(parent, child).mkdirs(); }
}
