package sitEcwDwgRmi;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the georeferencing of a GeoTIFF from its ModelTiepoint (33922) and ModelPixelScale
 * (33550) tags.
 */
public class TiffReader
{
  /** World coordinates of the top-left corner, and the pixel size (PixValY negative for north-up). */
  public double LeftX, TopY, PixValX, PixValY;

  public void LoadGeoTiffData(String path) throws IOException
  {
    ImageInputStream in = ImageIO.createImageInputStream(new File(path));
    if (in == null)
      throw new IOException(path + ": not found");
    try
    {
      // The reader whose metadata TIFFDirectory reads (jai-imageio brings another TIFF reader).
      Iterator readers = ImageIO.getImageReaders(in);
      ImageReader reader = null;
      while (readers.hasNext() && reader == null)
      {
        ImageReader r = (ImageReader) readers.next();
        if ("javax_imageio_tiff_image_1.0".equals(r.getOriginatingProvider().getNativeImageMetadataFormatName()))
          reader = r;
      }
      if (reader == null)
        throw new IOException(path + ": not a TIFF");
      reader.setInput(in);
      // Only the metadata of image 0 is read.
      TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
      TIFFField scale = dir.getTIFFField(33550), tiepoint = dir.getTIFFField(33922);
      if (scale == null || tiepoint == null)
        throw new IOException(path + ": no GeoTIFF tie point or pixel scale");
      PixValX = scale.getAsDouble(0);
      // GeoTIFF stores the Y scale as positive; it is negated so Y falls as rows go down.
      PixValY = -scale.getAsDouble(1);
      LeftX = tiepoint.getAsDouble(3) - tiepoint.getAsDouble(0) * PixValX;
      TopY = tiepoint.getAsDouble(4) - tiepoint.getAsDouble(1) * PixValY;
      reader.dispose();
    }
    finally
    {
      in.close();
    }
  }
}
