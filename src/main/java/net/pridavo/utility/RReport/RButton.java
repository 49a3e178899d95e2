/*
 * An AWT button that draws an image centered over its normal painting. The constructor takes the
 * image bytes from a class-path resource named by icon, falls back to a file under the static path
 * directory, and waits on a MediaTracker until loading ends, so the first paint knows the image's
 * size.
 */
package net.pridavo.utility.RReport;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Button painting an icon centered, loaded from a resource or from the path directory
 */
public class RButton extends Button{
    public RButton(String icon,String text){
        boolean haveResource=false;
        InputStream in=null;
        byte b[]=null;
        int size=0;
        
        in=this.getClass().getResourceAsStream(icon);
        if (in!=null){
            try{
                // The resource is read until the end of the stream.
                ByteArrayOutputStream bos=new ByteArrayOutputStream();
                byte buf[]=new byte[4096];
                while ((size=in.read(buf))!=-1) bos.write(buf,0,size);
                b=bos.toByteArray();
                haveResource=true;
            } catch(Exception e){
                haveResource=false;
            } finally {
                try { in.close(); } catch(Exception e){ }
            }
        }
        if (haveResource){
            // Resource bytes are decoded directly; otherwise the file is path + "\" + icon, e.g.
            // "MSBRep\print.gif" for icon "print.gif".
            im=Toolkit.getDefaultToolkit().createImage(b);
        } else {
            try{
               im=Toolkit.getDefaultToolkit().getImage(path+"\\"+icon);
            } catch (Exception e){ }
	    }
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(im,0);
        try{
            mt.waitForID(0);
        } catch(InterruptedException ie){
        }
    }
    public void paint(Graphics g){
        super.paint(g);
        Dimension btnSize = getSize();
        if (im != null) {
            // The offsets center the image, e.g. a 16x16 icon on a 40x24 button is drawn at (12,
            // 4).
            g.drawImage(im,(btnSize.width-im.getWidth(this))/2,(btnSize.height-im.getHeight(this))/2,this);
        }
    }
    private Image im;
    public static String path="MSBRep";
}
