// Stands in for Luban (top.zibin.luban): CompressionPredicate, written from this app's callers
// because no registry here serves the library.
package top.zibin.luban;

/**
 * Decides per source path whether the image is compressed; a path it rejects is passed on as it
 * is.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
