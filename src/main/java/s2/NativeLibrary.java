/*
 * Immutable description of a native library: architecture, library name and build id.
 */
package s2;

public record NativeLibrary(String arch, String libraryName, String buildId) {
}
