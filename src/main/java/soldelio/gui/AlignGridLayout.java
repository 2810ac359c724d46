/*
 * Lays out a container's children in a grid whose column widths and row heights come from two
 * arrays. A negative entry is a fixed size in pixels, its absolute value. A non-negative entry
 * gets that share of the space left after all fixed sizes. Each child is placed either at an
 * explicit "XxY" cell given as the add constraint, or at the next free cell of a row-major cursor.
 * layoutContainer then turns each tracked child's cell into pixel bounds on every layout pass.
 */
package soldelio.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;

public class AlignGridLayout implements LayoutManager
{
    private static class Loc
    {
        public int x,y;
    }
    
    private ArrayList<Component> components 
        = new ArrayList<Component>();
    
    private ArrayList<Loc> locs             
        = new ArrayList<Loc>();
    
    /**
     * Kept by reference, so the sums computed in the constructor match these arrays only while the
     * caller leaves them unchanged.
     */
    private double[] horizontalAlignment,verticalAlignment;
    
    /**
     * Abs sums total the fixed pixel sizes; Rel sums total the proportional weights that divide
     * the remaining space.
     */
    private double horizontalAbsSum,verticalAbsSum,
                   horizontalRelSum,verticalRelSum;
    
    /**
     * Row-major cursor for the next default cell: it advances along x and wraps to the next row
     * after locsX columns.
     */
    private int nextX = 0,nextY = 0; 
    private int locsX,locsY;
    
    public AlignGridLayout(double[] horizontalAlignment,
                           double[] verticalAlignment)
    {
        horizontalAbsSum = 0.0;
        
        for(int i = 0; i < horizontalAlignment.length; i++)
            if(horizontalAlignment[i] < 0.0)
                horizontalAbsSum += -horizontalAlignment[i];
            else             horizontalRelSum +=  horizontalAlignment[i];
        
        verticalAbsSum = 0.0;
        
        for(int i = 0; i < verticalAlignment.length; i++)
            if(verticalAlignment[i] < 0.0)
                verticalAbsSum += -verticalAlignment[i];
            else             verticalRelSum +=  verticalAlignment[i];
        
        locsX = horizontalAlignment.length;
        locsY =   verticalAlignment.length;
        
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment   = verticalAlignment;
    }
    
    private void goToNext()
    {
        nextX++;
        if(nextX >= locsX)
        {
            nextX = 0;
            nextY++;
        }
    }
    
    /**
     * The constraint "0x2" gives column 0 and row 2. A null constraint, one without an 'x', or
     * non-numeric parts fall back to the next default cell. After an explicit placement the cursor
     * moves to the cell right after it.
     */
    public void addLayoutComponent(String xyPos,Component comp)
    {
        if(xyPos == null){ addAtDefaultLocation(comp); return; }
        
        int sepPos;
        
        if((sepPos = xyPos.indexOf('x')) == -1)
        {
            addAtDefaultLocation(comp); 
            return;
        }
        
        Loc l = new Loc();
        
        try 
        {
            l.x = Integer.parseInt(xyPos.substring(0,sepPos));
            l.y = Integer.parseInt(xyPos.substring(sepPos + 1,xyPos.length()));
        }
        catch(NumberFormatException e)
        {
            addAtDefaultLocation(comp); 
            return;
        }
        
        components.add(comp);
        locs.add(l);
        
        nextX = l.x;
        nextY = l.y;
        goToNext();
    }
    
    /**
     * Sums the widths of all columns left of x. With {-100, 1, 3} and a width of 500, 400 pixels
     * are shared, so calcXPos(2) = 100 + 400*1/4 = 200.
     */
    private int calcXPos(int x,int compW)
    {
    	double res = 0.0, temp;
        for(int i = 0; i < x; i++)
        {
        	temp = horizontalAlignment[i];
            if(temp < 0.0)      res += -temp;
            else res += (compW - horizontalAbsSum) * temp / horizontalRelSum;
        }
        return (int) res;
    }
    
    /**
     * Same as calcXPos for rows. With {0.125, 0.8, 0.075} and a height of 400, row 2 starts at 50
     * + 320 = 370.
     */
    private int calcYPos(int y,int compH)
    {
    	double res = 0.0, temp;
        for(int i = 0; i < y; i++)
        {
        	temp = verticalAlignment[i];
            if(temp < 0.0)      res += -temp;
            else res += (compH - verticalAbsSum) * temp / verticalRelSum;
        }
        return (int) res;
    }
 
    /**
     * If the cursor has moved past the last row, the component is not recorded and layoutContainer
     * never sets its bounds.
     */
    private void addAtDefaultLocation(Component comp)
    {
        if(nextX < locsX && nextY < locsY)
        {
            Loc l = new Loc(); l.x = nextX; l.y = nextY;

            components.add(comp);
            locs.add(l);

            goToNext();
        }
    }
    
    /**
     * Bounds are recomputed from the current container size on each call. Children this layout
     * does not track are left as they are.
     */
    public void layoutContainer(Container container)
    {
        int compW = container.getWidth(),
            compH = container.getHeight();
        
        for(int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            int idx     = components.indexOf(c);
            
            if(idx != -1)
            {
                Loc l = locs.get(idx);
                
                int x = calcXPos(l.x,compW),
                    y = calcYPos(l.y,compH);
                
                // The size uses the same rule as the position sums. Row 2 of {0.125, 0.8, 0.075}
                // at a height of 400 gets h = 400*0.075 = 30.
                int w = (int) ((horizontalAlignment[l.x] < 0.0)?
                		      -horizontalAlignment[l.x]:
                              ((compW - horizontalAbsSum) * 
                              horizontalAlignment[l.x] / horizontalRelSum)),
                	h = (int) ((verticalAlignment[l.y] < 0.0)?
              		          -verticalAlignment[l.y]:
                              ((compH - verticalAbsSum) * 
                        	   verticalAlignment[l.y] / verticalRelSum));
                
                c.setBounds(x,y,w,h);
            }
        }
    }

    /**
     * The same fixed 400x300 is reported whatever the children or the grid hold.
     */
    public Dimension minimumLayoutSize(Container myContainer)
    {
        return new Dimension(400,300);
    }

    public Dimension preferredLayoutSize(Container container)
    {
        return minimumLayoutSize(container);
    }

    public void removeLayoutComponent(Component comp)
    {
        int idx = components.indexOf(comp);
        
        // A component this layout never tracked has nothing to remove.
        if(idx != -1)
        {
            components.remove(idx);
            locs.remove(idx);
        }
    }
}
