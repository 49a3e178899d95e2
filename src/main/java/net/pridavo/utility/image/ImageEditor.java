/*
 * Edits one Image held by a Swing panel through crop, resize, rotate, mirror and flip operations,
 * each of which builds a new Image from the current one and returns it. While editingMode is true,
 * each operation also appends a token such as C10,20,100,50 or R90 to the imageOperation string.
 * That string is a space-separated log that can be listed, or shortened by its last entry.
 * processImage replays such a log: it parses each token and applies it with editingMode off, so
 * the replay does not add to the log again. ImageRenderedObserver lets a thread block until an
 * image reports all its bits.
 */
package net.pridavo.utility.image;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

import javax.swing.JPanel;

public class ImageEditor extends JPanel 
{
	/**
	 * waitForCompletion loops on isDone and waits on this object's monitor; imageUpdate sets
	 * isDone and calls notifyAll on that same monitor.
	 */
	public class ImageRenderedObserver implements ImageObserver
	{
	   private volatile boolean isDone = false;
	    
	   public void waitForCompletion(  )
	   {
		   while( !isDone )
		   {
			   synchronized( this )
			   {
				   try
				   {
					   wait(  );
				   }
				   catch( Exception err )
				   {
					   // An InterruptedException or any other exception from wait ends the wait
					   // early, without isDone being set.
					   return;
				   }
			   }
		   }
	   }	
	   /**
	    * Returning false tells the image producer that no more updates are needed, which happens
	    * once ALLBITS is set; any other update prints a dot as progress and returns true to keep
	    * receiving updates.
	    */
	   public boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height  )
	   {
	      if ( ( infoflags & ALLBITS) == ALLBITS )
	      {
	    	  synchronized( this )
	    	  {
	    		  isDone = true;
	    		  notifyAll();
	    	  }
	    	  return false;
	      }
	      System.out.print( "." );
	      return true;
	   }	
	}
	
	public ImageEditor( )
	{
		// Starts the log empty so tokens can be appended to it.
		this.imageOperation  = "";
	}

	public void setImage( Image image )
	{
		this.image = image;
	}

	/** 
	 * Handle image processing
	 * @param process
	 */
	public void processImage( String process )
	{
		// Turned off so the operations called below do not log the tokens being replayed; the
		// finally block turns it back on even when a token fails.
		editingMode = false;
		try
		{
		System.out.println( "process " + process );
		process = process.trim();
		// A blank string yields no operations, because splitting it would give one empty token
		// that the else branch rejects.
		String[] operations = process.length() == 0 ? new String[0] : process.split("\\s+");
		for( int i=0;i<operations.length;i++)
		{
			if( operations[i].startsWith( "C" )) 
			{
				// For C10,20,100,50 the text after the letter splits into four values, giving a
				// Rectangle at (10,20) of size 100x50; a value that is not a number throws
				// NumberFormatException.
				String s = operations[i].substring( 1, operations[i].length() );
				String[] params = s.split(",");
				if( params.length != 4 )
					throw new IllegalArgumentException( "Invalid data for crop " + operations[i]);
				// Each result replaces the current image, so later tokens act on the output of
				// earlier ones.
				setImage( cropImage( new Rectangle( Integer.parseInt(params[0]),Integer.parseInt(params[1]),Integer.parseInt(params[2]),Integer.parseInt(params[3]) )) );
			}
			else if( operations[i].startsWith( "S" ))
			{
				String s = operations[i].substring( 1, operations[i].length() );
				String[] params = s.split(",");
				if( params.length != 2 )
					throw new IllegalArgumentException( "Invalid data for Resize " + operations[i]);
				// S200,150 resizes to 200 wide by 150 high.
				setImage( resizeImage( new Dimension( Integer.parseInt(params[0]),Integer.parseInt(params[1]) )) );
			}
			else if( operations[i].startsWith( "R" ))
			{
				String s = operations[i].substring( 1, operations[i].length() );
				String[] params = s.split(",");
				if( params.length != 1 )
					throw new IllegalArgumentException( "Invalid data for rotate " + operations[i]);
				setImage( rotateImage( Integer.parseInt(params[0]) ) );
			}
			else if( operations[i].startsWith( "M" ))
			{
				// M and F take no parameters; any characters after the letter are ignored.
				setImage( mirrorImage() );
			}
			else if( operations[i].startsWith( "F" ))
			{
				setImage( flipImage() );
			}
			else
			{
				System.out.println( "operations[i] |" + operations[i] + "|" );
				// An unknown letter stops the replay, and the operations already applied stay
				// applied.
				throw new IllegalArgumentException( "Operation not yet supported operations[i] |" + operations[i] + "|" );
			}
		}
		}
		finally
		{
			editingMode = true;
		}
	}	
		
	/**
	 * Crop image to the given rectangle
	 *
	 */
	protected Image cropImage( Rectangle rect  )
	{
		// Only pixels inside the rectangle pass, and the new image starts at the rectangle's
		// corner.
		ImageFilter cropFilter = new CropImageFilter( rect.x, rect.y, rect.width, rect.height );
		ImageProducer producer = new FilteredImageSource( image.getSource(), cropFilter );
	    Image temp = null;
	    
	    try
	    {
		    // The tracker blocks until the cropped image is produced; on an exception the error is
		    // printed, and temp, which is null if createImage itself threw, is still returned.
		    MediaTracker mt = new MediaTracker( this );
			mt.addImage( temp = createImage( producer ), 0 );			    
			mt.waitForAll();
	    }
	    catch( NullPointerException npe )
	    {
	    	npe.printStackTrace();
	    }
	    catch( Exception err )
	    {
	    	err.printStackTrace();
	    }
		String x1 = new String();
		x1 = String.valueOf( rect.x );
		String y1 = new String();
		y1 = String.valueOf( rect.y );
		String width = new String();
		width = String.valueOf( rect.width );
		String height = new String();						
		height = String.valueOf( rect.height  );
		// Logged in the same C form that processImage parses.
		if( editingMode )
			imageOperation = imageOperation + "C" + x1 + "," + y1 + "," + width + "," + height + " ";	
		
		return temp;
	}
	
	/**
	 * Rotate image in clockwise direction
	 * @param angle rotation in degrees (0-360) degrees
	 */
	protected Image rotateImage( int angle)
	{
	     
		int imageWidth = image.getWidth(this);
		int imageHeight = image.getHeight(this);
		// The buffer swaps width and height for quarter turns and keeps them for 180; for any
		// other angle the swapped size is kept and no translation is applied.
		BufferedImage bi = new BufferedImage(imageHeight, imageWidth, BufferedImage.TYPE_INT_RGB );
		if( angle == 180 )
			 bi = new BufferedImage( imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB );
		Graphics2D g = bi.createGraphics();
		// Rotating about the origin moves the drawing out of the buffer, and the translate below,
		// applied in rotated space, moves it back. For 90 on a 400x300 image the buffer is
		// 300x400: a point (x,y) maps to (300-y, x), so the drawing fills x 0 to 300 and y 0 to
		// 400.
		g.rotate(Math.toRadians(angle), 0, 0);
		int xTrn=0, yTrn=0;
		if( angle==90 )
		{
			xTrn =  0;
			yTrn = -1 * imageHeight;
		}
		else if( angle==180 )
		{
			xTrn = -1 * imageWidth;
			yTrn = -1 * imageHeight;
		}
		else if( angle==270 )
		{
			xTrn = -1 * imageWidth;
			yTrn = 0;
		}

		g.translate(xTrn, yTrn);
		g.drawImage(image, 0, 0, this);		
		if( editingMode )
			imageOperation = imageOperation + "R" + String.valueOf( angle ) + " ";
			
		return bi.getScaledInstance( bi.getWidth(this), bi.getHeight(this), Image.SCALE_SMOOTH );
	}
	
	/**
	 * Zoom in/out
	 * @param percentage
	 */
	protected void zoom( int percentage )
	{
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Resize image
	 * @param size
	 */
	protected Image resizeImage( Dimension size )
	{
	    Image temp = null;
	    try
	    {
		    MediaTracker mt = new MediaTracker( this );
		    // The second argument is the tracker ID, which here has the value of
		    // Image.SCALE_SMOOTH, while the scaling hint passed is 0; waitForAll waits on every
		    // ID, so this value does not change the wait.
		    mt.addImage( temp = image.getScaledInstance( size.width, size.height, 0 ), Image.SCALE_SMOOTH );				    
		    mt.waitForAll();
	    }
	    catch( Exception err )
	    {
	    	err.printStackTrace();
	    }

	    if( editingMode )
		{
		    imageOperation = imageOperation + "S" + String.valueOf( size.width ) + "," + String.valueOf( size.height ) + " ";
		}
		
	    return temp;
	}
   	
	protected Image mirrorImage()
	{
		int w = image.getWidth( this );
		int h = image.getHeight( this );
		BufferedImage bi = new BufferedImage( w,h,BufferedImage.TYPE_INT_RGB );
		// The destination x runs from w to 0, so the columns are reversed, which gives a
		// horizontal mirror.
		bi.getGraphics().drawImage( image, w, 0, 0, h, 0, 0, w, h, this );
		if( editingMode )
		{
		    imageOperation = imageOperation + "M" + " ";
		}		
		try
		{
			MediaTracker mt = new MediaTracker( this );
			Image temp;
			// The tracker waits for the scaled copy of bi before it is returned; on an exception
			// null is returned, though the M token has already been logged.
			mt.addImage( temp = bi.getScaledInstance( w, h, Image.SCALE_FAST ), 0 );			    
			mt.waitForAll();
			bi = null;
			return temp;
		}
		catch( Exception err )
		{
			err.printStackTrace();	
		}
		return null;
	}
		
	protected Image flipImage()
	{
		int w = image.getWidth( this );
		int h = image.getHeight( this );
		BufferedImage bi = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		// The destination y runs from h to 0, so the rows are reversed, which gives a vertical
		// flip.
		bi.getGraphics().drawImage(image, 0, h, w, 0, 0, 0, w, h, this);
		if( editingMode )
		{
		    imageOperation = imageOperation + "F" + " ";
		}
			
		return bi.getScaledInstance( w, h, Image.SCALE_SMOOTH );
	}	
	
    /**
     * Get list of operations for this image
     * @return Array of commands
     */
    protected String[] getListOfOperations(  )
    {
    	// The log ends with a space and split drops the trailing empty string, so "C1,2,3,4 R90 "
    	// gives two entries, while an empty log gives one empty string.
    	return imageOperation.split( " " );
    }
    

    /**
     * Remove last image operation
     *
     */
    protected void removeLastImageOperation(  )
    {
    	String[] operations = getListOfOperations() ;
    	// An empty log splits into one empty entry, so this guard does not fire for it; the loop
    	// then runs zero times and the log stays empty.
    	if( operations.length == 0 )
    		return;
    	imageOperation = new String(""); 
    	// Rebuilds the log from every entry except the last, each followed by a space, which keeps
    	// the form the operations append.
    	for( int i=0;i<operations.length-1;i++ )
    		imageOperation = imageOperation + operations[i] + " ";
    }
    
	
	public Image getImage()  { return image; }
	protected String imageOperation = new String();  // Image operation
	/**
	 * True except while processImage replays; operations log their token only while it is true.
	 */
	private boolean editingMode = true;
	protected Image  image;
}
