// Stand-in for cm.lib's channel and referrer, which nothing here reads.
package cm.lib.utils;

import android.content.Context;

public class ChannelUtils {
    public static void init(Context context, String channel) { }
    public static void setReferrer(String referrer) { }
}
