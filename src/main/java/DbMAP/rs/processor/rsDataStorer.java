/*
 * Receives each tile's JPEG stream by level, column and row; returning true stops the build.
 */
package DbMAP.rs.processor;

public interface rsDataStorer {
	boolean insert(int level, int col, int row, java.io.InputStream jpegData, int jpegSize);
}
