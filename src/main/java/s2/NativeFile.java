/*
 * File name and raw bytes. The record's equals compares the array by reference, which is why the
 * test compares contents separately.
 */
package s2;

public record NativeFile(String filename, byte[] contents) {
}
