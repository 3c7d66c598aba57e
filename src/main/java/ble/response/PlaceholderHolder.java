/*
 * Declares an empty class with no fields or methods.
 */
package ble.response;

public class PlaceholderHolder {
}
