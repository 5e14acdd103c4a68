/*
 * A public class in the utils package that declares no members.
 */
package pgs.vasiliyVolkov.utils;

public class configUtils {
}
