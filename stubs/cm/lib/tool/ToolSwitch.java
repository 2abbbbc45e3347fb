// Stand-in for cm.lib's test-tool switch; the tools are not here.
package cm.lib.tool;

public class ToolSwitch {
    public static void setEnabled(boolean enable) { }
}
