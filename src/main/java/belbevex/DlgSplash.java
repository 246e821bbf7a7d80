/*
 * Splash window used either for startup (Mode 1), with a progress bar the caller drives, or as a
 * modal About box (Mode 2), with the bar hidden. Both modes draw labels over a background image.
 * During startup the caller advances the bar with SetProgressValue or IncreaseProgressValue.
 */
package belbevex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class DlgSplash extends JDialog
{
    ImageIcon    AboutIco;
    JLabel       BkgLbl          = new JLabel();
    JProgressBar ProgressBar     = new JProgressBar();
    JLabel       LblDataM        = new JLabel();
    JLabel       LblVersion      = new JLabel();
    JLabel       LblBuild        = new JLabel();
    JLabel       LblJavaVersion  = new JLabel();

    public DlgSplash(JFrame Parent, int Mode)
    {
        super(Parent);

        Class c = this.getClass();
        // Loaded before jbInit, because jbInit assigns this icon to the background label. The
        // image is looked up relative to this class's package.
        AboutIco = new ImageIcon(c.getResource("splash.jpg"));

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(506, 373);
        this.setLocation(d.width / 2 - this.getWidth() / 2, d.height / 2
            - this.getHeight() / 2);

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
        // Any Mode other than 1 or 2 keeps the default close behaviour and stays non-modal, with
        // the bar visible at the value 55 set in jbInit.
        if (Mode == 1)
        {
            this.setTitle("Starting    DbMAP ASJ Data Manager");
            // Ignoring the close button keeps the startup window open until code hides or disposes
            // it.
            this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

            ProgressBar.setMinimum(0);
            ProgressBar.setMaximum(100);
            // Replaces the value 55 set in jbInit, so startup begins from an empty bar.
            ProgressBar.setValue(0);
        }
        else if (Mode == 2)
        {
            this.setTitle("About");
            this.setModal(true);

            ProgressBar.setVisible(false);
        }

        this.validate();
    }

    private void jbInit()
        throws Exception
    {
        this.getContentPane().setLayout(null);
        this.getContentPane().setBackground(Color.lightGray);
        this.setResizable(false);
        BkgLbl.setMaximumSize(new Dimension(506, 348));
        BkgLbl.setMinimumSize(new Dimension(506, 348));
        BkgLbl.setPreferredSize(new Dimension(506, 348));
        BkgLbl.setIcon(AboutIco);
        BkgLbl.setText("");
        BkgLbl.setBounds(new Rectangle(0, 0, 506, 348));
        ProgressBar.setValue(55);
        ProgressBar.setBounds(new Rectangle(56, 320, 300, 20));
        LblDataM.setFont(new Font("SansSerif", Font.PLAIN, 25));
        LblDataM.setForeground(Color.white);
        LblDataM.setHorizontalAlignment(SwingConstants.RIGHT);
        LblDataM.setText("DbMAP ASJ Data Manager");
        LblDataM.setBounds(new Rectangle(0, 20, 480, 60));
        LblVersion.setFont(new Font("SansSerif", Font.PLAIN, 10));
        LblVersion.setForeground(Color.white);
        LblVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        LblVersion.setText("Version 3.0");
        LblVersion.setBounds(new Rectangle(320, 74, 155, 15));
        LblBuild.setFont(new Font("SansSerif", Font.PLAIN, 10));
        LblBuild.setForeground(Color.white);
        LblBuild.setHorizontalAlignment(SwingConstants.RIGHT);
        LblBuild.setText("Build  " + MyUtils.Version);
        LblBuild.setBounds(new Rectangle(320, 85, 155, 15));
        LblJavaVersion.setBounds(new Rectangle(320, 325, 155, 15));
        LblJavaVersion.setText("Java version  "
            + System.getProperty("java.version"));
        LblJavaVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        LblJavaVersion.setForeground(Color.white);
        LblJavaVersion.setFont(new Font("SansSerif", Font.PLAIN, 10));
        this.getContentPane().add(LblDataM, null);
        this.getContentPane().add(LblBuild, null);
        this.getContentPane().add(LblVersion, null);
        this.getContentPane().add(LblJavaVersion, null);
        this.getContentPane().add(ProgressBar, null);
        // Added last so that it sits lowest in the z-order. With a null layout, earlier children
        // are painted over later ones, so the text and the bar stay visible on top of the image.
        this.getContentPane().add(BkgLbl, null);
    }

    public void SetProgressValue(int aValue)
    {
        ProgressBar.setValue(aValue);
    }

    public void IncreaseProgressValue(int aDelta)
    {
        // A relative step on the 0 to 100 range of startup mode. The bar's model clamps the sum to
        // its range, so 90 plus 20 shows 100.
        ProgressBar.setValue(ProgressBar.getValue() + aDelta);
    }
}
