/*
 * Paints named board elements either from image files or, if no image is found, from built-in
 * shapes and colors. A map file lists "name path" pairs, and each path is resolved against the map
 * file's directory. Images are loaded when first asked for and then cached by name. paint picks
 * the drawing by the dotted prefix of the name. When gray mode is set, it draws a grayscale copy
 * of each image it finds. Two static helpers make new ARGB copies of an image, one with averaged
 * gray pixels and one with a single alpha value.
 */
package soldelio.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class BoardStyle 
{
    /**
     * Its parent directory is the base for every relative image path in the map.
     */
    private File mapFile;
    /**
     * Cache of loaded images by name. Only successful reads are stored, so a name whose read
     * failed is tried again on the next call.
     */
    private HashMap<String,BufferedImage> nameToImageMap 
        = new HashMap<String,BufferedImage>();
    private HashMap<String,String> nameToPathMap
        = new HashMap<String,String>();
    private Boolean grayImage;
    
    
    /**
     * If there is no map file or it cannot be read, the stack trace is printed and nameToPathMap
     * stays empty, so every element takes its fallback drawing.
     */
    public BoardStyle(File mapFile)
    {
        this.mapFile = mapFile;
        try   { if(mapFile != null) this.nameToPathMap = readMapFile(mapFile); }
        catch(IOException e){ e.printStackTrace(); }
    }
    
    /**
     * Returns null when there is no image for the name, so callers must handle the fallback case.
     */
    public Dimension getImageSize(String name)
    {
        BufferedImage img = getImage(name);
        
        if(img != null) return new Dimension(img.getWidth(),img.getHeight());
        else            return null;
    }
    
    private BufferedImage getImage(String name)
    {
        BufferedImage img = null;
        
        // Loading is tried only on a cache miss and only when a map file was given.
        if(((img = nameToImageMap.get(name)) == null) && (mapFile != null)) 
        {
            String path = nameToPathMap.get(name);
            if(path != null)
            {
                try
                {
                   // The assignment inside put both caches the image and sets the value returned
                   // below.
                   nameToImageMap.put(name,img = ImageIO.read(new File(mapFile.getParent(),path)));
                }
                catch(IOException e){ e.printStackTrace(); return null; }
            }
        }
        
        return img;
    }
    
    /**
     * Each line is split at its first space, so "a.b img/x y.png" maps "a.b" to "img/x y.png".
     * Lines without a space are skipped. A repeated name keeps the last path.
     */
    private HashMap<String,String> readMapFile(File mapFile) throws IOException
    {
        HashMap<String,String> map = new HashMap<String,String>();
        
        
        BufferedReader br = null;
        br = new BufferedReader(new FileReader(mapFile));
        
        String line,namePath,filePath;
        while((line = br.readLine()) != null)
        {
            int separatorPos = line.indexOf(' ');
            
            if(separatorPos != -1)
            {
                namePath = line.substring(0,separatorPos);
                filePath = line.substring(separatorPos + 1);
                
                map.put(namePath,filePath);
            }
        }
        br.close();
        return map;
    }
    
    // here, the style of the components, which have to be drawn,
    // must be specified by drawing in 2d
    public void paint(String name,int x,int y,int width,int height,Graphics g)
    {
        BufferedImage img;
        
        if((img  = getImage(name)) == null)
        {
            if(name != null)
            {
                // offset tracks how much of the dotted name has been matched, so each startsWith
                // checks the next segment.
                int offset = 0;
    
                // label matching
                if     (name.startsWith("points.",offset))
                {
                    offset += "points.".length();
                    
                    if     (name.startsWith("validityPoint.",offset))
                    {
                        offset += "validityPoint.".length();
                        
                        String remainder = name.substring(offset);
                        
	                    // The oval takes 80% of the cell and is centered. A 50-wide cell gives ow
	                    // = 40 and ox = x + 5.
	                    double r = 0.8;
                        int ow = (int) (width * r),
                    	    oh = (int) (height * r),
                    	    ox = x + ((width - ow) >> 1),
                    	    oy = y + ((height - oh) >> 1);
                        
	                    if     (remainder.equals("filled"))
	                    {
	                        g.setColor(Color.RED);
	                        g.fillOval(ox,oy,ow,oh);
	                        g.setColor(Color.BLACK);
	                        g.drawOval(ox,oy,ow,oh);
	                    }
	                    else if(remainder.equals("empty"))
	                    {
	                        g.setColor(Color.BLACK);
	                        g.drawOval(ox,oy,ow,oh);
	                    } 
                    }
                    else if(name.startsWith("treasurePoint.",offset))
                    {
                        offset += "treasurePoint.".length();
                        
                        String remainder = name.substring(offset);
                        
                        double r = 0.8;
                        int ow = (int) (width * r),
                    	    oh = (int) (height * r),
                    	    ox = x + ((width - ow) >> 1),
                    	    oy = y + ((height - oh) >> 1);
                        
	                    if     (remainder.equals("filled"))
	                    {
	                        // RGB 255,215,0 gives a gold fill.
	                        g.setColor(new Color(255,215,0));
	                        g.fillOval(ox,oy,ow,oh);
	                        g.setColor(Color.BLACK);
	                        g.drawOval(ox,oy,ow,oh);
	                    }
	                    else if(remainder.equals("empty"))
	                    {
	                        g.setColor(Color.BLACK);
	                        g.drawOval(ox,oy,ow,oh);
	                    } 
                    }
                }
                else if(name.startsWith("predictor.",offset))
                {
                    offset += "predictor.".length();
                    
                    // Predictor names have no fallback drawing; nothing is painted for them.
                    String remainder = name.substring(offset);
                }
                else if(name.startsWith("doors.",offset))
                {
                    offset += "doors.".length();
                    
                    String remainder = name.substring(offset);
                    
                    if     (remainder.equals("predictors"))
                    {
                        g.setColor(Color.YELLOW);
                        // drawRect covers width+1 by height+1 pixels while fillRect covers width
                        // by height, so the outline adds one pixel on the right and bottom edges.
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                    else if(remainder.equals("houses")) 
                    {
                        g.setColor(Color.GREEN);
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                }
                else if(name.startsWith("outcome.",offset))
                {
                    offset += "outcome.".length();
                    
                    String remainder = name.substring(offset);
                    
                    if     (remainder.equals("spider"))
                    {
                        g.setColor(Color.BLACK);
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                    else if(remainder.equals("treasure"))
                    {
                        g.setColor(Color.WHITE);
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                    else if(remainder.equals("trivial"))
                    {
                        g.setColor(Color.GRAY);
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                }
                else if(name.startsWith("feedback.",offset))
                {
                    offset += "feedback.".length();
                    
                    String remainder = name.substring(offset);
                    
                    if     (remainder.equals("image"))
                    {
                        g.setColor(Color.BLACK);
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                    else if(remainder.equals("trivial"))
                    {
                        g.setColor(Color.GRAY);
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                }
                else if(name.startsWith("break.",offset))
                {
                    offset += "break.".length();
                    
                    String remainder = name.substring(offset);
                    
                    // The three break variants share the same black fallback.
                    if(remainder.equals("break")      ||
                       remainder.equals("aftertrials")||
                       remainder.equals("afterdecisions"))
                    {
                        g.setColor(Color.BLACK);
                        g.drawRect(x, y, width, height);
                        g.fillRect(x, y, width, height);
                    }
                }
            }
        }
        else 
        {
            // The gray copy is made anew on each paint and not cached.
            if (getGrayImage())
            	g.drawImage(grayImage(img),x,y,width,height,null);
            else 
            	g.drawImage(img,x,y,width,height,null);    	
        }
    }
    
    // color to grayscale conversion
    public static BufferedImage grayImage(BufferedImage bi)
    {           
    	
        int w = bi.getWidth();
        int h = bi.getHeight();
  
        int alpha = 0;
        int r, g, b, gray, pix = 0;

        // The output is always ARGB, whatever the input image type.
        BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); 

        //now convert each pixel to grayscale
        int j = 0;
        for(int i = 0; i < w; ++i) 
        {
            for(j = 0; j < h; ++j) 
            {
                pix = bi.getRGB(i, j);
                alpha = (pix >> 24) & 255;
                r = (pix >> 16) & 255;
                g = (pix >> 8) & 255;
                b = pix & 255;

                // convert to grayscale
                gray = (r + g + b) / 3;

                r = g = b = gray;
                
                newImage.setRGB(i, j, (alpha<<24) | (r<<16) | (g<<8) | b);
            }
        }

        return newImage;
    }
    
    // set if the image is colored or grayscaled
    public void setGrayImage(Boolean grayImage)
    {
    	this.grayImage = grayImage;
    }
    
    // get if the image is colored or grayscaled
    public Boolean getGrayImage()
    {
    	return grayImage;
    }
    
    // alpha specification
    public static BufferedImage transparentImage(BufferedImage bi, int t)
    {           
    	
        int w = bi.getWidth();
        int h = bi.getHeight();
  
        int alpha;
        int r, g, b, pix = 0;

        alpha = t;
        
        BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); 

        // replace the alpha of each pixel, keeping its color
        int j = 0;
        for(int i = 0; i < w; ++i) 
        {
            for(j = 0; j < h; ++j) 
            {
                pix = bi.getRGB(i, j);
                r = (pix >> 16) & 255;
                g = (pix >> 8) & 255;
                b = pix & 255;
                
                newImage.setRGB(i, j, (alpha<<24) | (r<<16) | (g<<8) | b);
            }
        }

        return newImage;
    }}
