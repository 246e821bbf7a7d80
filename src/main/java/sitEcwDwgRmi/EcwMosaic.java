package sitEcwDwgRmi;

import com.ermapper.ecw.JNCSFile;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Builds the tiles of an RS pyramid from ECW rasters.
 */
public class EcwMosaic
{
  /**
   * Resamples every image of the '|'-separated list into a size x size tile of the world window
   * (left x1, top y1, right x2, bottom y2), nearest pixel; back where no image covers it.
   */
  public static BufferedImage GetEcwMosaic(String files, int size, double x1, double y1, double x2, double y2, Color back) throws Exception
  {
    // TYPE_INT_RGB has no alpha, so the back colour stays in every pixel that no image reaches.
    BufferedImage tile = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = tile.getGraphics();
    g.setColor(back);
    g.fillRect(0, 0, size, size);
    g.dispose();
    StringTokenizer st = new StringTokenizer(files, "|");
    // Files are drawn in list order, so where two images overlap the later one wins.
    while (st.hasMoreTokens())
    {
      JNCSFile ecw = new JNCSFile(st.nextToken(), false);
      BufferedImage src = ecw.getImage();
      for (int r=0; r<size; r++)
      {
        // Each tile pixel is sampled at its centre (r + 0.5); a row outside the image skips the
        // whole tile row. Example: size 256, y1 200, y2 195 puts row 0 at world Y 199.990234.
        int row = (int) Math.floor((y1 + (r + 0.5) * (y2 - y1) / size - ecw.originY) / ecw.cellIncrementY);
        if (row < 0 || row >= ecw.height)
          continue;
        for (int c=0; c<size; c++)
        {
          int col = (int) Math.floor((x1 + (c + 0.5) * (x2 - x1) / size - ecw.originX) / ecw.cellIncrementX);
          if (col >= 0 && col < ecw.width)
            tile.setRGB(c, r, src.getRGB(col, row));
        }
      }
      ecw.close(true);
    }
    return tile;
  }

  /** The image as an RGB JPEG of the given quality (0..1). */
  public static byte[] EcwMosaicToJPegByteArray(BufferedImage image, float quality) throws IOException
  {
    ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
    ImageWriteParam param = writer.getDefaultWriteParam();
    // Explicit mode is required; without it setCompressionQuality throws IllegalStateException.
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    param.setCompressionQuality(quality);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ImageOutputStream out = ImageIO.createImageOutputStream(bos);
    writer.setOutput(out);
    writer.write(null, new IIOImage(image, null, null), param);
    // Closing the stream flushes it into bos before the bytes are taken.
    out.close();
    writer.dispose();
    return bos.toByteArray();
  }
}
