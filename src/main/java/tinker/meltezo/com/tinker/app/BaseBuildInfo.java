/*
 * Empty public class with no fields or methods.
 */
package tinker.meltezo.com.tinker.app;

public class BaseBuildInfo {
}
