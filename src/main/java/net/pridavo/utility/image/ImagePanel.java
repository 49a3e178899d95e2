/*
 * Shows the editor's current image on a panel by drawing it into a VolatileImage buffer, then
 * copying that buffer to the screen in paintComponent. The buffer is recreated or re-rendered
 * whenever it is lost or becomes incompatible. In crop mode the mouse handler records a press
 * point and draws a rectangle while the mouse is dragged, optionally held to a fixed
 * width-to-height ratio; on release it crops to that rectangle. The resize, rotate, mirror and
 * flip overrides first save the current image as the single undo image, then rebuild and redraw
 * the buffer. undo restores that image once and drops the last logged operation.
 */
package net.pridavo.utility.image;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.VolatileImage;

import javax.swing.event.MouseInputAdapter;

/**
 * A panel that displays an image through an offscreen volatile image
 * and lets the user crop it with the mouse.
 */

public class ImagePanel extends ImageEditor
{
	
	public ImagePanel( Image image )
	{
		this.imageOperation = "";
		this.image = image;
		setPreferredSize( new Dimension( image.getWidth(this), image.getHeight(this) ));
		setBackground(Color.white);
		mouseHandler = new MouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		// createVImage must run before renderOffscreen, which validates and draws into vImg.
		createVImage();
	    renderOffscreen();
		repaint();
	}	

	/**
	 * After this the panel no longer reacts to the mouse, and mouseHandler is null.
	 */
	protected void disposeListener(  )
	{
		System.out.println( "cleaning up ImagePanel" );
		removeMouseListener( mouseHandler );
		removeMouseMotionListener( mouseHandler );
		mouseHandler = null;
		System.out.println( "ImagePanel cleaned" );
	}
	
	void createVImage()
	{
		GraphicsEnvironment ge = GraphicsEnvironment.
		getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice(); 
		GraphicsConfiguration gc = gd.getDefaultConfiguration(); 
		// The buffer is sized to the image, not the panel, and is made for the default screen's
		// configuration.
		vImg = gc.createCompatibleVolatileImage(image.getWidth(this),image.getHeight(this)); 
	}
	
	/**
	 * Update image panel
	 */
	public void drawImage(  )
	{
		// Redraws only the offscreen buffer; repaint is still needed to show the result.
		renderOffscreen();
	}  

	public int distance( Point p1, Point p2 )
	{
		int deltaX = Math.abs( p2.x - p1.x );
		int deltaY = Math.abs( p2.y - p1.y );
		// Euclidean distance truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1)
		// gives 1.
		return (int)Math.sqrt( new Integer( ( deltaX * deltaX ) + ( deltaY * deltaY ) ).doubleValue() );
	}
	
	public Rectangle drawRect( Point p1, Point p2 )
	{
		int minX, minY;

    	  if( p1.x < 0 )  p1 = new Point( 0, p1.y );  //ensure that this point is within the known area of the image;
    	  if( p1.y < 0 )  p1 = new Point( p1.x, 0 );  //ensure that this point is within the known area of the image;
    	  if( p2.x < 0 )  p2 = new Point( 0, p2.y );  //ensure that this point is within the known area of the image;
    	  if( p2.y < 0 )  p2 = new Point( p2.x, 0 );  //ensure that this point is within the known area of the image;
    	  int imageWidth = image.getWidth( this );
    	  int imageHeight = image.getHeight( this );
    	  if( p1.x > imageWidth )  p1 = new Point( imageWidth, p1.y );  //ensure that this point is within the known area of the image;
    	  if( p1.y > imageHeight )  p1 = new Point( p1.x, imageHeight );  //ensure that this point is within the known area of the image;
    	  if( p2.x > imageWidth )  p2 = new Point( imageWidth, p2.y );  //ensure that this point is within the known area of the image; 
    	  if( p2.y > imageHeight )  p2 = new Point( p2.x, imageHeight );  //ensure that this point is within the known area of the image;
    	    
    	  // For p1 (50,80) and p2 (20,30) the rectangle has x 20, y 30, width 30 and height 50.
    	  if( p1.x > p2.x )
			  minX = p2.x;
		  else
			  minX = p1.x;
		  
		  if( p1.y > p2.y )
			  minY = p2.y;
		  else
			  minY = p1.y;
		  
		  int width = Math.abs( p1.x - p2.x );  
		  int height = Math.abs( p1.y - p2.y );

    	  Rectangle rect = new Rectangle( minX, minY, width, height );
		  // The outline goes onto the buffer, so it stays there until the image is rendered again;
		  // mouseDragged re-renders before drawing each new outline.
		  graphics.drawRect( minX, minY, width, height ); 
		  repaint(  );
		  
		  return rect;
	}	
	
	public void drawImage(Graphics2D g)
	{
		// Paints through the graphics field, the buffer's context, rather than the passed g; white
		// shows where the image is transparent.
		graphics.drawImage( image, 0, 0, Color.white, this );   
	}  

  	public void paintComponent(Graphics g)
  	{
		super.paintComponent( g );
  		Graphics2D g2D = (Graphics2D)g;
 	    // Copies the buffer first, then validates it; if it was restored or recreated, the panel
 	    // is cleared and the copy is repeated, looping while the contents were lost.
 	    g2D.drawImage( vImg, 0, 0, this );

        do 
  	    {
			int returnCode = vImg.validate( getGraphicsConfiguration() );
			if ( returnCode== VolatileImage.IMAGE_RESTORED) // Contents need to be restored
			{
			    renderOffscreen();
			    super.paintComponent( g2D );
			    g2D.drawImage( vImg, 0, 0, this );
			}
			else if ( returnCode == VolatileImage.IMAGE_INCOMPATIBLE) // Image must be recreated
			{
				createVImage();
			    renderOffscreen();       // restore contents 
			    super.paintComponent( g2D );
			    g2D.drawImage( vImg, 0, 0, this );  // restore contents 
		    }
	    }
	    while ( vImg.contentsLost());
  	}
 	 	
 	void renderOffscreen() 
 	{ 
      do 
      { 
    	  if ( vImg.validate( getGraphicsConfiguration()) == VolatileImage.IMAGE_INCOMPATIBLE) 
    		  createVImage(); 
    	  // The previous context is disposed before a new one is made; graphics keeps pointing at
    	  // the buffer so drawRect can outline onto it.
    	  if ( graphics != null ) graphics.dispose();
    	  graphics = vImg.createGraphics();
    	  drawImage( graphics );
      }   
      while ( vImg.contentsLost()); 
    } 

	/**
	 * Holds the press point and the current drag point; p1 is set only by a left press, and both
	 * points are cleared after a crop.
	 */
	public class MouseHandler extends MouseInputAdapter
	{
	  private Point p1;
	  private Point p2;
	  private int drawingModeAtBegin;
	  
	  public MouseHandler()
	  { 
		  // noop 
	  }
     
	  public void mouseReleased( MouseEvent e )
	  {
		  int modifier = e.getModifiers();
		  // A release that is part of a double click is ignored.
		  if( e.getClickCount() > 1 )
		    {
		    	return;
		    }
		  if( p1 == null || p2 == null )
			  return; 
    	  Rectangle rect = drawRect( p1, p2 );
    	  if( rect.width == 0 || rect.height == 0 )
    	  {
    		  return;
    	  }
    	  
    	  // Checks the field points too, since drawRect clamps only its own copies.
    	  if( p1.x == p2.x || p1.y == p2.y  )
    		  return;
          
    	  if( (modifier & e.BUTTON1_MASK) !=0 && drawingMode==MODE_CROP )
          {
        	  setImage( image );
        	  // Keeps the image from before the crop for undo; cropImage logs the C token.
        	  undoImage = image;
        	  image = cropImage( rect );
     		  createVImage();
    		  drawImage();
          	  // The next crop has to start with a new press.
          	  p1 = null;
          	  p2 = null;
          }
	  }

	  public void mouseDragged(MouseEvent e)
	  {
	      // Drags outside crop mode, or without a press point, do nothing.
	      if( drawingMode != MODE_CROP || p1 == null )
	    	  return;
	      p2 = e.getPoint();
	      // With a ratio above 0, p2 is moved so that width divided by height equals cropRatio,
	      // keeping the drag's direction. With ratio 2 and p1 at (0,0), dragging to (100,20) gives
	      // ratio 5, so p2 becomes (100,50); dragging to (30,40) gives 0.75, so p2 becomes
	      // (80,40).
	      if( cropRatio>0 )
	      {
		        int xDiff = Math.abs( p2.x - p1.x );  
		        int yDiff = Math.abs( p2.y - p1.y );
		        // Zero differences are raised to 1 so the ratio stays finite and non-zero.
		        if( xDiff == 0 )
		        	xDiff = 1;
		        if( yDiff == 0 )
		        	yDiff = 1;
	        	float currentRatio = (float)xDiff/yDiff;
	        	int direction = 1;
	        	if( currentRatio > cropRatio )
	        	{
	        		if( p2.y<p1.y )
	        			direction = -1;
	        		p2 = new Point( p2.x, (int)(p1.y + direction*(xDiff/cropRatio)) );
	        	}
	        	else
	        	{
	        		if( p2.x<p1.x )
	        			direction = -1;
	        		p2 = new Point( (int)(p1.x + direction*(yDiff * cropRatio)), p2.y);
	        	}
	      }
	      int modifier = e.getModifiers();

	      if( (modifier & e.BUTTON1_MASK) !=0 )
	      {
	    	  // Re-renders the clean image first, so only the latest outline is shown.
	    	  drawImage();
	 		  drawRect( p1, p2 );
	      }
	  }

	  public void mousePressed( MouseEvent e)
	  {
	    int modifier = e.getModifiers();
	    if( e.getClickCount() > 1 )
	    {
	    	return;
	    }
	    if( (modifier & e.BUTTON1_MASK) !=0 )
          {
	    	  p1 = e.getPoint();
          }
	  }
	  
	  public void mouseMoved(MouseEvent e) 
	  { 
		  //noop
	  }


	}
	
	/**
	 * A ratio of 0 or less turns the fixed ratio off; the ratio is width over height.
	 */
	protected  void setCropRatio( float ratio )
	{
		cropRatio = ratio;
	}

	protected void setDrawingMode( int mode )
	{
		// Only MODE_NONE and MODE_CROP are accepted, and the cursor shows which one is active.
		if( mode<MODE_NONE || mode>MODE_CROP )
			throw new IllegalArgumentException( "Invalid drawing mode : " + mode );
		drawingMode = mode;
		if( drawingMode==MODE_CROP )
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		else if( drawingMode==MODE_NONE )
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Only one step can be undone: undoImage is cleared afterwards, so a second call does nothing,
	 * and the last log entry is dropped only when an image was restored.
	 */
	protected void undo(  )
	{
		if( undoImage != null )
		{
			image = undoImage;
			createVImage();
			drawImage(); 
			repaint();
			removeLastImageOperation();
		}
		undoImage = null;
	}

	/**
	 * processImage also reaches this override, so a replayed resize also sets undoImage and
	 * rebuilds the buffer, whose size createVImage reads from the new image.
	 */
	protected Image resizeImage( Dimension size )
	{
		setImage( image );
		undoImage = image;
		image = super.resizeImage( size );
		createVImage();
		drawImage(); 
		repaint();
		return image;
	}

	/**
	 * A turn of 90 or 270 swaps width and height, so the buffer is recreated at the new size.
	 */
	protected  Image rotateImage( int angle ) 
	{
		setImage( image );
		undoImage = image;
		image = super.rotateImage( angle );
		createVImage();
		drawImage(); 
		repaint();
		return image;
	}
	
	protected  Image mirrorImage()
	{
		setImage( image );
		undoImage = image;
		setImage( super.mirrorImage() );
     	createVImage();
     	drawImage(); 
     	repaint();
	    return image;
	}
		
	protected Image flipImage()
	{
		setImage( image ); 
		undoImage = image;
		image = super.flipImage();
     	createVImage();
     	drawImage(); 
     	repaint();
	    return image;
	}	
	

    protected String getImageOperation( )
    {
    	return imageOperation;
    }
 
	protected final int MODE_NONE = 0;
	protected final int MODE_CROP = 1;
	private int drawingMode = MODE_NONE;
	private float cropRatio = 0;  //0 implies no ratio 
	private Graphics2D graphics;  // remember image size != panel size
	/**
	 * The image from before the last crop, resize, rotate, mirror or flip; null once undone.
	 */
	Image undoImage;
	public MouseHandler mouseHandler;
	/**
	 * Offscreen copy of the image, at the image's size, redrawn by renderOffscreen.
	 */
	VolatileImage vImg;

}
