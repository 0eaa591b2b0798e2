/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package dn.roc.dnfire.data;

public class CategroySecond {

}
