/*
 * Encodes the one AWT Image held since construction as JPEG at quality 0.7, and returns the bytes
 * either as an array or as a ByteArrayInputStream. Each encoding method paints the image into a
 * fresh RGB BufferedImage. It then passes that buffer to the first JPEG ImageWriter that ImageIO
 * reports, writing through an in-memory stream. The no-argument variants use the image's own width
 * and height, and size() finds the encoded length by running a full encode. A private helper
 * rebuilds byte pixel data as an 8-bit grey BufferedImage.
 */
package net.pridavo.utility.image;

import java.awt.Image;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.ImageIcon;

/**
 * Holds one Image for JPEG encoding; each instance keeps the image it was built with.
 */
public class ImageConverter 
{
	/**
	 * Set only by the constructors, so every conversion reads the same source image.
	 */
	private Image image = null;
		
	public ImageConverter( Image imgIn )
	{
		image = imgIn;
	}	


	public ImageConverter( ImageIcon imgIcon  )
	{
		image = imgIcon.getImage();
	}	
	
	public ByteArrayInputStream toBytArrayInputStream( int width, int height) throws IOException
	{
	    BufferedImage bi = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
	    // The source is scaled to the target size before drawing, so the whole image fits the
	    // buffer; hint 0 equals Image.SCALE_DEFAULT.
	    bi.getGraphics().drawImage( image.getScaledInstance( width, height, 0 ), 0, 0, null ); 
	    
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    MemoryCacheImageOutputStream mcios = new MemoryCacheImageOutputStream(out);
	    // next() throws NoSuchElementException when ImageIO has no JPEG writer.
	    ImageWriter encoder= ImageIO.getImageWritersByFormatName("JPEG").next();
	    JPEGImageWriteParam param = new JPEGImageWriteParam( null );
	    // setCompressionQuality throws IllegalStateException unless explicit mode is set first;
	    // 0.7 lies on a 0 to 1 scale where higher values keep more detail.
	    param.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
	    param.setCompressionQuality(0.7f);
	    encoder.setOutput(mcios);
	    encoder.write(null, new IIOImage(bi, null, null), param);
	    // Closing the cache stream flushes the encoded bytes into out before they are read below.
	    mcios.close();
	    encoder.dispose();
	    
	    byte[] imageData = out.toByteArray();
	    out.close();
	    return new ByteArrayInputStream( imageData );
	}

	public ByteArrayInputStream toBytArrayInputStream() throws IOException
	{
		// getWidth(null) returns -1 while the size is not yet known, and the BufferedImage
		// constructor then throws IllegalArgumentException.
		return toBytArrayInputStream( image.getWidth( null  ), image.getHeight( null  ) );
	}

	public byte[] toByteArray( int width, int height ) throws IOException
	{
	    BufferedImage bi = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
	    // Unlike the stream variant, the image is drawn unscaled at the top-left corner, so a
	    // smaller width or height clips it and a larger one leaves the rest black, the initial
	    // value of a TYPE_INT_RGB buffer.
	    bi.getGraphics().drawImage( image, 0, 0, null ); 
	    
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    MemoryCacheImageOutputStream mcios = new MemoryCacheImageOutputStream(out);
	    ImageWriter encoder= ImageIO.getImageWritersByFormatName("JPEG").next();
	    JPEGImageWriteParam param = new JPEGImageWriteParam( null );
	    param.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
	    param.setCompressionQuality(0.7f );
	    encoder.setOutput(mcios);
	    encoder.write(null, new IIOImage(bi, null, null), param);
	    mcios.close();
	    encoder.dispose();
	    
	    
	    return out.toByteArray();
	}
	
	public byte[] toByteArray(  ) throws IOException
	{
		return toByteArray( image.getWidth( null  ), image.getHeight( null  ) );
	}
	
	/**
	 * Get size of image in bytes
	 */
	public int size(  )
	{
		// Any exception during encoding is printed and leaves the result at 0.
		int length = 0;
		try   
		{
			// Runs a complete JPEG encode at the image's own size just to measure it.
			byte[] bytes = toByteArray(  );
			length = bytes.length;
		}
		catch( Exception err )
		{
			System.out.println( "Failed to calculate size of image");
			err.printStackTrace();
		}
		return length;
	}

	/**
	* Convert Image to BufferedImage, whether the Image has
	* transparent pixels, etc.
	*/
   
	private BufferedImage toBufferedImage( )
	{
		// Stays null unless the grabbed pixels come back as a byte array, and also when the grab
		// is interrupted.
		BufferedImage bimg = null;
	   try
	   {
		   // Create a buffered image using the default color model
		   PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, false);
	
		   // grab pixel values
		   pg.grabPixels();
	
		   // get height and width
		   int width = pg.getWidth();
		   int height = pg.getHeight();
	
		   // pixel array (1 dim), typically of type integer
		   Object obj = pg.getPixels();
	
		   // only byte arrays are handled
		   if( obj instanceof byte[] )
		   {
			   // Each byte is used directly as one grey sample per pixel.
			   byte[] pixels = (byte[]) obj;
	
			   ColorSpace cs = ColorSpace.getInstance( ColorSpace.CS_GRAY );
			   // One 8-bit grey band with no alpha, so the sample model made from it expects
			   // exactly width times height bytes.
			   ColorModel cm = new ComponentColorModel(cs,
										   new int[] {8},
										   false, false,
										   Transparency.TRANSLUCENT,
										   DataBuffer.TYPE_BYTE);
		
			   // For a full grab of a 640x480 image this covers 307,200 one-byte samples, matching
			   // pixels.length.
			   SampleModel sampleModel = cm.createCompatibleSampleModel(width, height);
			   Point origin = new Point(0, 0);
		
			   // create a DataBuffer
			   DataBuffer dataBuffer = new DataBufferByte(pixels, pixels.length);

			   // create a raster
			   WritableRaster raster = Raster.createWritableRaster (sampleModel, dataBuffer, origin);
		
			   // lastly create buffered image
			   bimg = new BufferedImage (cm, raster, false, null);
		   }
	   }
	   catch( InterruptedException ie )
	   {
		 
		   System.out.println("Could not calc buffered image - process was interrupted" );
	   }

	   return bimg;
	   
   }
}
