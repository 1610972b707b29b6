/*
 * Holds one public, mutable static string whose initial value is "all".
 */
package tinker.meltezo.com.tinker.app;

public class BuildInfo {

    public static String PLATFORM = "all";

}
