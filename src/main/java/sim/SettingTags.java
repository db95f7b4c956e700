/*
 * Holds four public, non-final static tag strings, one for each settings section.
 */
package sim;

public final class SettingTags {
   public static String simSettingTag = "<SimSetting>";
   public static String viewerSettingTag = "<Viewer Setting>";
   public static String dcOptionTag = "<Option DC>";
   public static String transientOptionTag = "<Option Transient>";
}
