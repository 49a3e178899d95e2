/*
 * Modal report preview dialog: the report component fills the center, a tool bar above switches
 * between one, two and four pages per view, prints or saves HTML, and a status bar below shows the
 * current page and an editable page list. jbInit sets the content pane's BorderLayout, which
 * resolves the "Center", "North" and "South" names used when the bars are added. show() refreshes
 * the page fields from the report each time the dialog appears, and the view buttons update the
 * zoom label from the report's scale.
 */
package net.pridavo.utility.RReport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog showing the report preview with tool and status bars
 */
public class DialogReport extends JDialog {
    /**
     * Builds only the tool and status bars and sizes the dialog to them with pack(); no report is
     * attached here.
     */
    public DialogReport(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public DialogReport(RReport Rep,Frame Owner) {
        super(Owner,Rep.getTitle(),true);
        rep=Rep;
        // Fills the whole screen; jbInit gives the tool and status bars their buttons, listeners
        // and fields.
        setSize(getToolkit().getScreenSize());
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        DialogOwner=Owner;
        this.DialogOwner=Owner;
        this.rep=Rep;
        // Puts the report into preview mode before it is added as the center component.
        this.rep.setPreview(true);
        this.getContentPane().add("Center",rep);
        this.getContentPane().add("North",ToolBar);
        this.getContentPane().add("South",StatusBar);
    }
    
    JPanel ToolBar = new JPanel();
    JButton btnFourPages = new JButton();
    JButton btnOnePage = new JButton();
    JButton btnPrint = new JButton();
    JLabel txtZoom = new JLabel();
    JButton btnHTML = new JButton();
    JButton btnTwoPages = new JButton();
    void jbInit() throws Exception {
        ToolBar.setBorder(BorderFactory.createEtchedBorder());
        ToolBar.setPreferredSize(new Dimension(50, 50));
        btnFourPages.setText("4");
        btnFourPages.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnFourPages_actionPerformed(e);
            }
        });
        btnOnePage.setText("1");
        btnOnePage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnOnePage_actionPerformed(e);
            }
        });
        btnPrint.setText("Print");
        btnPrint.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnPrint_actionPerformed(e);
            }
        });
        txtZoom.setText("zoom");
        btnHTML.setText("HTML");
        btnHTML.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnHTML_actionPerformed(e);
            }
        });
        btnTwoPages.setText("2");
        btnTwoPages.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnTwoPages_actionPerformed(e);
            }
        });
        StatusBar.setBorder(BorderFactory.createEtchedBorder());
        StatusBar.setPreferredSize(new Dimension(30, 30));
        txtPagesToPrint.setText("jTextField1");
        txtPage.setText("jLabel1");
        this.getContentPane().setLayout(borderLayout2);
        ToolBar.add(btnOnePage, null);
        ToolBar.add(btnTwoPages, null);
        ToolBar.add(btnFourPages, null);
        ToolBar.add(btnPrint, null);
        ToolBar.add(btnHTML, null);
        ToolBar.add(txtZoom, null);
        StatusBar.add(txtPagesToPrint, null);
        StatusBar.add(txtPage, null);
        setComponentNames(); 
    }
    /**
     * Names come from the runtime class name, so the print button here is
     * "net.pridavo.utility.RReport.DialogReport.btnPrint", and a subclass gets its own prefix.
     */
    public void setComponentNames(){
        btnFourPages.setName(getClass().getName()+".btnFourPages");
        btnOnePage.setName(getClass().getName()+".btnOnePage");
        btnPrint.setName(getClass().getName()+".btnPrint");
        btnHTML.setName(getClass().getName()+".btnHTML");
        btnTwoPages.setName(getClass().getName()+".btnTwoPages");
        txtPagesToPrint.setName(getClass().getName()+".txtPagesToPrint");
}

    private Frame DialogOwner=null;
    RReport rep;
    /**
     * Shows the current page over the total, e.g. "3/12".
     */
    private void updatePageNumber(){
        txtPage.setText(rep.getPageNumber()+"/"+rep.getMaxPages());
    }
    public void show(){
        // The page fields are refreshed before the dialog appears, because a modal show() blocks
        // until the dialog is closed.
        refreshPageNumber();
        super.show();
    }

    JPanel StatusBar = new JPanel();
    JTextField txtPagesToPrint = new JTextField();
    JLabel txtPage = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    private void refreshPageNumber(){
        // Resets the print list to the full range, e.g. "1-12" for a twelve-page report, each time
        // show() runs.
        txtPagesToPrint.setText("1-"+rep.getMaxPages());
        updatePageNumber();
    }

    void btnOnePage_actionPerformed(ActionEvent e) {
        // A view-mode change alters which scale the zoom label reports, so the label is refreshed
        // right after.
        rep.setShowPages(1);
        updateZoomText();
    }

    void btnTwoPages_actionPerformed(ActionEvent e) {
        rep.setShowPages(2);
        updateZoomText();
    }

    void btnFourPages_actionPerformed(ActionEvent e) {
        rep.setShowPages(4);
        updateZoomText();
    }
    
    void btnHTML_actionPerformed(ActionEvent e) {
        // The HTML is built before the file dialog opens, so it is produced even if the user
        // cancels.
        String s=rep.getHTML();
        FileDialog FD= new FileDialog(DialogOwner);
        FD.setFile("Report.htm");
        FD.show();
        // getFile() is null when the dialog is cancelled, and then nothing is written.
        if (FD.getFile()!=null){
            try{
                // The writer replaces any existing file contents; write errors are reported to the user.
                BufferedWriter out=new BufferedWriter(new FileWriter(FD.getDirectory()+FD.getFile()));
                try{
                    out.write(s,0,s.length());
                } finally {
                    out.close();
                }
            } catch(Exception err){
                JOptionPane.showMessageDialog(this,err.toString(),"HTML",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    void btnPrint_actionPerformed(ActionEvent e) {
        printPreview();
    }

    // parses a page list such as "1-3,5" and prints the selected pages
    private void printPreview(){
        // Holds at most one entry per report page; pages repeated by overlapping ranges also take
        // slots, and anything past the array length is dropped.
        int[] Pages=new int[rep.getMaxPages()];
        int PagesCount=0;
        int coma=0;
        int hyphen=0;
        String list=txtPagesToPrint.getText();
        list=txtPagesToPrint.getText();
        while(list.compareTo("")!=0){
            String item;
            String strPage1;
            String strPage2;
            // Splits off one comma-separated item; the last item takes the rest of the string,
            // which ends the loop.
            coma=list.indexOf(",");
            if (coma>=0){
                item=list.substring(0,coma);
                list=list.substring(coma+1,list.length());
            } else {
                item=list;
                list="";
            }
            hyphen=item.indexOf("-");
            // "a-b" gives a range, and a single number n is treated as the range n-n.
            if (hyphen>=0){
                strPage1=item.substring(0,hyphen).trim();
                strPage2=item.substring(hyphen+1,item.length()).trim();
            } else {
                strPage1=item.trim();
                strPage2=item.trim();
            }
            int Page1;
            int Page2;
            try{
                Page1=new Integer(strPage1).intValue();
            } catch (Exception e){
                // Blank or non-numeric parts become 0, which the check below rejects, so "x", "-4"
                // and "3-" add nothing.
                Page1=0;
            }
            try{
                Page2=new Integer(strPage2).intValue();
            } catch (Exception e){
                Page2=0;
            }
            // With "1-3,5" on a ten-page report, "1-3" adds 1, 2 and 3 and "5" adds 5, giving
            // PagesCount 4; a reversed range such as "5-3" is skipped, and "8-20" stops at page
            // 10.
            if (Page2>=Page1 && Page1>0){
                for(int i=Page1;i<=Page2 && i<=rep.getMaxPages() && PagesCount<Pages.length;i++){
                    Pages[PagesCount]=i;
                    PagesCount++;
                }
            }
        }
        // An empty or wholly invalid list prints nothing.
        if (PagesCount>0){
            rep.printPreview(Pages,PagesCount);
        }
    }

    private void updateZoomText(){
        if (rep.getShowPages()==1){
            // The scale is shown as a truncated percentage, e.g. 0.755 becomes "75 %"; one-page
            // view uses getScale, multi-page views getScalePages.
            txtZoom.setText(((int)(rep.getScale()*100))+" %");
        } else {
            txtZoom.setText(((int)(rep.getScalePages()*100))+" %");
        }
    }
}
