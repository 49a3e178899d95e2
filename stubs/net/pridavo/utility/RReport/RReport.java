/*
 * Stand-in for the outside report component that DialogReport previews (no registry serves it;
 * the report engine itself is not rebuilt). It holds a title and a number of blank pages, shows
 * 1, 2 or 4 of them side by side in preview, writes its title as HTML and prints the chosen pages
 * as blank pages through java.awt.print.
 */
package net.pridavo.utility.RReport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public class RReport extends Panel
{
    private String title;
    private int maxPages;
    private int pageNumber = 1;
    private int showPages = 1;
    private boolean preview = false;
    /** A4 in points. */
    private static final double PAGE_WIDTH = 595, PAGE_HEIGHT = 842;

    public RReport(String title, int pages)
    {
        this.title = title;
        this.maxPages = pages;
        setPreferredSize(new Dimension(600, 800));
    }

    public String getTitle() { return title; }
    public void setPreview(boolean preview) { this.preview = preview; repaint(); }
    public int getPageNumber() { return pageNumber; }
    public int getMaxPages() { return maxPages; }
    public void setShowPages(int pages) { showPages = pages; repaint(); }
    public int getShowPages() { return showPages; }

    /** Scale at which one page fits the component. */
    public double getScale()
    {
        return fit(1);
    }

    /** Scale at which showPages pages fit side by side. */
    public double getScalePages()
    {
        return fit(showPages);
    }

    private double fit(int pages)
    {
        Dimension d = getSize();
        if (d.width == 0 || d.height == 0)
            d = getPreferredSize();
        return Math.min((d.width - 10.0 * (pages + 1)) / (PAGE_WIDTH * pages), (d.height - 20.0) / PAGE_HEIGHT);
    }

    public String getHTML()
    {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    public void paint(Graphics g)
    {
        if (!preview)
            return;
        double scale = showPages == 1 ? getScale() : getScalePages();
        int w = (int) (PAGE_WIDTH * scale), h = (int) (PAGE_HEIGHT * scale);
        for (int i = 0; i < showPages && pageNumber + i <= maxPages; i++)
        {
            int x = 10 + i * (w + 10);
            g.setColor(Color.white);
            g.fillRect(x, 10, w, h);
            g.setColor(Color.black);
            g.drawRect(x, 10, w, h);
            g.drawString(title + " " + (pageNumber + i) + "/" + maxPages, x + 10, 30);
        }
    }

    /** Prints the first count entries of pages (1-based page numbers). */
    public void printPreview(final int[] pages, final int count)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title);
        job.setPrintable(new Printable()
        {
            public int print(Graphics g, PageFormat pf, int index)
            {
                if (index >= count)
                    return NO_SUCH_PAGE;
                g.drawString(title + " " + pages[index] + "/" + maxPages, (int) pf.getImageableX() + 10, (int) pf.getImageableY() + 20);
                return PAGE_EXISTS;
            }
        });
        try
        {
            if (job.printDialog())
                job.print();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
