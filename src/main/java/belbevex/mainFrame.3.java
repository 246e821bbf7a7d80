package belbevex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;

import shapeexport.exportProgressObserver;

/**
 * Main window of the data manager; it registers as the listener for its own window, actions, list
 * selection, keys, mouse, popups and export progress, so handlers for all of these live in this
 * class.
 */
public class mainFrame extends JFrame implements WindowListener, ActionListener, ListSelectionListener, KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener
{
  /**
   * Icons are read from absolute file paths when the frame is created; if a file is absent
   * ImageIcon does not throw, it just yields an empty image, and the icon-only buttons below then
   * show nothing.
   */
  ImageIcon
    // Icone fisse
    IcoStatDisconnected = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/StatDisconnected.gif"),
    IcoBtnConnect = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnConnect.gif"),
    IcoBtnConnectPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnConnectPressed.gif"),
    IcoBtnDisconnect = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnDisconnect.gif"),
    IcoBtnDisconnectPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnDisconnectPressed.gif"),
    IcoBtnImportShp = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportShp.gif"),
    IcoBtnImportShpPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportShpPressed.gif"),
    IcoBtnImportPck = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportPck.gif"),
    IcoBtnImportPckPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportPckPressed.gif"),
    IcoBtnImportEcw = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportEcw.gif"),
    IcoBtnImportEcwPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportEcwPressed.gif"),
    IcoBtnImportJp2 = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportJp2.gif"),
    IcoBtnImportJp2Pressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportJp2Pressed.gif"),
    IcoBtnImportRs = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportRs.gif"),
    IcoBtnImportRsPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportRsPressed.gif"),
    IcoBtnImportTif = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportTif.gif"),
    IcoBtnImportTifPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportTifPressed.gif"),
    IcoBtnImportDwg = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportDwg.gif"),
    IcoBtnImportDwgPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnImportDwgPressed.gif"),
    IcoBtnExportShp = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnExportShp.gif"),
    IcoBtnExportShpPressed = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnExportShpPressed.gif"),
    IcoBtnNewConnection = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnNewConnection.gif"),
    IcoBtnDeleteConnection = new ImageIcon("C:/Mario/Java/BelbeVex/images/BelbeVex/BtnDeleteConnection.gif");

  // Builds menus, toolbars, status bar and panel layout
  private void buildUi() throws Exception
  {
    // The window does not close by itself; since the frame is its own WindowListener,
    // windowClosing must do any shutdown and dispose or exit.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    this.setJMenuBar(MainMenu);
    this.setSize(new Dimension(588, 519));
    this.getContentPane().setLayout(new BorderLayout());
    TopPanel.setLayout(new BorderLayout());
    BottomPanel.setLayout(new BorderLayout());
    // Menu items reuse the toolbar icons so each command looks the same in the menu and on the
    // toolbar.
    MnuConnNewConnection.setIcon(IcoBtnNewConnection);
    MnuConnNewConnection.setText("New Connection");
    // Delete starts disabled, both in the menu and on the toolbar (see BtnDelConnection), and
    // nothing in this method enables it.
    MnuConnDelConnection.setEnabled(false);
    MnuConnDelConnection.setIcon(IcoBtnDeleteConnection);
    MnuConnDelConnection.setText("Delete Connection");
    // Toolbar buttons share one recipe: fixed 25x25 size, no border, negative margins, no content
    // fill and empty text, so only the icon is drawn and the tooltip is the only label. The
    // pressed icon is the only click feedback, because focus painting is off too.
    BtnConnect.setBorder(null);
    BtnConnect.setMaximumSize(new Dimension(25, 25));
    BtnConnect.setMinimumSize(new Dimension(25, 25));
    BtnConnect.setOpaque(true);
    BtnConnect.setPreferredSize(new Dimension(25, 25));
    BtnConnect.setToolTipText("Connect");
    BtnConnect.setContentAreaFilled(false);
    BtnConnect.setFocusPainted(false);
    BtnConnect.setIcon(IcoBtnConnect);
    // Negative insets let the icon use the full 25x25 area instead of losing pixels to the default
    // margin.
    BtnConnect.setMargin(new Insets(-1, -1, -1, -1));
    BtnConnect.setPressedIcon(IcoBtnConnectPressed);
    BtnConnect.setText("");
    // The empty border leaves 5px around the buttons and 10px below, separating the toolbar from
    // the panel beneath; floating is off so the toolbar cannot be dragged out of its panel.
    TBConnButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
    TBConnButtons.setFloatable(false);
    TBrecentButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
    TBrecentButtons.setFloatable(false);
    BtnDisconnect.setFocusPainted(false);
    BtnDisconnect.setIcon(IcoBtnDisconnect);
    BtnDisconnect.setMargin(new Insets(-1, -1, -1, -1));
    BtnDisconnect.setPressedIcon(IcoBtnDisconnectPressed);
    BtnDisconnect.setText("");
    BtnDisconnect.setPreferredSize(new Dimension(25, 25));
    BtnDisconnect.setToolTipText("Disconnect");
    BtnDisconnect.setContentAreaFilled(false);
    BtnDisconnect.setOpaque(true);
    BtnDisconnect.setMinimumSize(new Dimension(25, 25));
    BtnDisconnect.setMaximumSize(new Dimension(25, 25));
    BtnDisconnect.setBorder(null);
    // Style 0 is Font.PLAIN; 11pt keeps the description line smaller than the table text.
    LblDescr.setFont(new Font("Dialog", 0, 11));
    LblDescr.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    // The width of 10 is irrelevant because the label sits in BorderLayout.SOUTH, which stretches
    // it to full width; only the 20px height counts.
    LblDescr.setMaximumSize(new Dimension(10, 20));
    LblDescr.setMinimumSize(new Dimension(10, 20));
    LblDescr.setPreferredSize(new Dimension(10, 20));
    LblDescr.setHorizontalAlignment(SwingConstants.RIGHT);
    LblDescr.setHorizontalTextPosition(SwingConstants.TRAILING);
    LblDescr.setText("Connection descr");
    // The lowered bevel plus 5px padding draws the status message as a sunken field; the same
    // border is repeated on the status icon and the progress bar so the three read as one bar.
    StatBarMessage.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    StatBarMessage.setMaximumSize(new Dimension(10, 25));
    StatBarMessage.setMinimumSize(new Dimension(10, 25));
    StatBarMessage.setPreferredSize(new Dimension(10, 25));
    StatBarMessage.setHorizontalAlignment(SwingConstants.LEFT);
    StatBarMessage.setText("Disconnected");
    ConnStatIcon.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    ConnStatIcon.setHorizontalAlignment(SwingConstants.CENTER);
    ConnStatIcon.setHorizontalTextPosition(SwingConstants.CENTER);
    ConnStatIcon.setIcon(IcoStatDisconnected);
    ConnStatIcon.setIconTextGap(0);
    ConnStatIcon.setText("");
    // The 200px preferred height sets how tall the log area starts; with ApplBody's resize weight
    // of 1.0, later growth goes to the top panel, not here.
    BottomPanel.setMaximumSize(new Dimension(100, 200));
    BottomPanel.setMinimumSize(new Dimension(100, 200));
    BottomPanel.setPreferredSize(new Dimension(100, 200));
    TxtLog.setEditable(false);
    BtnImpShp.setBorder(null);
    BtnImpShp.setMaximumSize(new Dimension(25, 25));
    BtnImpShp.setMinimumSize(new Dimension(25, 25));
    BtnImpShp.setOpaque(true);
    BtnImpShp.setPreferredSize(new Dimension(25, 25));
    BtnImpShp.setToolTipText("Import Shapefile");
    BtnImpShp.setContentAreaFilled(false);
    BtnImpShp.setFocusPainted(false);
    BtnImpShp.setIcon(IcoBtnImportShp);
    BtnImpShp.setMargin(new Insets(-1, -1, -1, -1));
    BtnImpShp.setPressedIcon(IcoBtnImportShpPressed);
    BtnImpShp.setText("");
    // The bevel here has only 1px padding so the bar fills most of its cell.
    PBOperation.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    PBOperation.setValue(0);
    PBOperation.setStringPainted(true);
    // With string painting on and an empty string, the bar shows no text at idle instead of the
    // default "0%".
    PBOperation.setString("");
    MnuAbout.setText("About");
    MnuAboutInfo.setIcon(IcoBtnAbout);
    MnuAboutInfo.setText("Info");
    BtnNewConnection.setText("");
    BtnNewConnection.setPressedIcon(IcoBtnNewConnectionPressed);
    BtnNewConnection.setMargin(new Insets(-1, -1, -1, -1));
    BtnNewConnection.setIcon(IcoBtnNewConnection);
    BtnNewConnection.setFocusPainted(false);
    BtnNewConnection.setContentAreaFilled(false);
    BtnNewConnection.setToolTipText("New connection");
    BtnNewConnection.setPreferredSize(new Dimension(25, 25));
    BtnNewConnection.setOpaque(true);
    BtnNewConnection.setMinimumSize(new Dimension(25, 25));
    BtnNewConnection.setMaximumSize(new Dimension(25, 25));
    BtnNewConnection.setBorder(null);
    BtnDelConnection.setBorder(null);
    BtnDelConnection.setMaximumSize(new Dimension(25, 25));
    BtnDelConnection.setMinimumSize(new Dimension(25, 25));
    BtnDelConnection.setOpaque(true);
    BtnDelConnection.setPreferredSize(new Dimension(25, 25));
    BtnDelConnection.setToolTipText("Delete connection");
    BtnDelConnection.setContentAreaFilled(false);
    BtnDelConnection.setFocusPainted(false);
    BtnDelConnection.setIcon(IcoBtnDeleteConnection);
    BtnDelConnection.setMargin(new Insets(-1, -1, -1, -1));
    BtnDelConnection.setPressedIcon(IcoBtnDeleteConnectionPressed);
    BtnDelConnection.setText("");
    // Delete stays disabled until code elsewhere enables it.
    BtnDelConnection.setEnabled(false);
    MnuConnection.setText("Connection");
    MnuImpExp.setText("Import/Export");
    MnuConnConnect.setIcon(IcoBtnConnect);
    MnuConnConnect.setText("Connect");
    MnuConnDisconnect.setIcon(IcoBtnDisconnect);
    MnuConnDisconnect.setText("Disconnect");
    MnuImport.setText("Import");
    BtnImpEcw.setText("");
    BtnImpEcw.setPressedIcon(IcoBtnImportEcwPressed);
    BtnImpEcw.setMargin(new Insets(-1, -1, -1, -1));
    BtnImpEcw.setIcon(IcoBtnImportEcw);
    BtnImpEcw.setFocusPainted(false);
    BtnImpEcw.setContentAreaFilled(false);
    BtnImpEcw.setToolTipText("Import Ecw coverage");
    BtnImpEcw.setPreferredSize(new Dimension(25, 25));
    BtnImpEcw.setOpaque(true);
    BtnImpEcw.setMinimumSize(new Dimension(25, 25));
    BtnImpEcw.setMaximumSize(new Dimension(25, 25));
    BtnImpEcw.setBorder(null);
    BtnImpJp2.setText("");
    BtnImpJp2.setPressedIcon(IcoBtnImportJp2Pressed);
    BtnImpJp2.setMargin(new Insets(-1, -1, -1, -1));
    BtnImpJp2.setIcon(IcoBtnImportJp2);
    BtnImpJp2.setFocusPainted(false);
    BtnImpJp2.setContentAreaFilled(false);
    BtnImpJp2.setToolTipText("Import Jp2 coverage");
    BtnImpJp2.setPreferredSize(new Dimension(25, 25));
    BtnImpJp2.setOpaque(true);
    BtnImpJp2.setMinimumSize(new Dimension(25, 25));
    BtnImpJp2.setMaximumSize(new Dimension(25, 25));
    BtnImpJp2.setBorder(null);
    BtnImpRs.setText("");
    BtnImpRs.setPressedIcon(IcoBtnImportRsPressed);
    BtnImpRs.setMargin(new Insets(-1, -1, -1, -1));
    BtnImpRs.setIcon(IcoBtnImportRs);
    BtnImpRs.setFocusPainted(false);
    BtnImpRs.setContentAreaFilled(false);
    BtnImpRs.setToolTipText("Import DbMAP RS coverage");
    BtnImpRs.setPreferredSize(new Dimension(25, 25));
    BtnImpRs.setOpaque(true);
    BtnImpRs.setMinimumSize(new Dimension(25, 25));
    BtnImpRs.setMaximumSize(new Dimension(25, 25));
    BtnImpRs.setBorder(null);
    BtnExpShp.setText("");
    BtnExpShp.setPressedIcon(IcoBtnExportShpPressed);
    BtnExpShp.setMargin(new Insets(-1, -1, -1, -1));
    BtnExpShp.setIcon(IcoBtnExportShp);
    BtnExpShp.setFocusPainted(false);
    BtnExpShp.setContentAreaFilled(false);
    BtnExpShp.setToolTipText("Export Shapefile");
    BtnExpShp.setPreferredSize(new Dimension(25, 25));
    BtnExpShp.setOpaque(true);
    BtnExpShp.setMinimumSize(new Dimension(25, 25));
    BtnExpShp.setMaximumSize(new Dimension(25, 25));
    BtnExpShp.setBorder(null);
    MnuExport.setText("Export");
    MnuTools.setText("Tools");
    MnuToolsOptions.setIcon(IcoBtnOption);
    MnuToolsOptions.setText("Options");
    MnuToolsInfoExt.setIcon(IcoBtnEmpty);
    MnuToolsInfoExt.setText("Extended Information");
    MnuToolsInfoExtNew.setText("Create new table");
    MnuToolsInfoExtAdd.setText("Use existing table");
    MnuFileExit.setIcon(IcoBtnExit);
    MnuExpShp.setIcon(IcoBtnExportShp);
    MnuExpShp.setText("Shapefile");
    MnuExportStdMode.setText("Standard Mode");
    MnuExportAdvMode.setText("Advanced Mode");
    LblParDescr.setText("param descr");
    MnuToolsWebxml.setIcon(IcoBtnWebXml);
    MnuToolsWebxml.setText("Create web.xml");
    BtnImpTif.setBorder(null);
    BtnImpTif.setMaximumSize(new Dimension(25, 25));
    BtnImpTif.setMinimumSize(new Dimension(25, 25));
    BtnImpTif.setOpaque(true);
    BtnImpTif.setPreferredSize(new Dimension(25, 25));
    BtnImpTif.setToolTipText("Import Tif coverage");
    BtnImpTif.setContentAreaFilled(false);
    BtnImpTif.setFocusPainted(false);
    BtnImpTif.setIcon(IcoBtnImportTif);
    BtnImpTif.setMargin(new Insets(-1, -1, -1, -1));
    BtnImpTif.setPressedIcon(IcoBtnImportTifPressed);
    BtnImpTif.setText("");
    BtnImpDwg.setBorder(null);
    BtnImpDwg.setMaximumSize(new Dimension(25, 25));
    BtnImpDwg.setMinimumSize(new Dimension(25, 25));
    BtnImpDwg.setOpaque(true);
    BtnImpDwg.setPreferredSize(new Dimension(25, 25));
    BtnImpDwg.setToolTipText("Import Dwg coverage");
    BtnImpDwg.setContentAreaFilled(false);
    BtnImpDwg.setFocusPainted(false);
    BtnImpDwg.setIcon(IcoBtnImportDwg);
    BtnImpDwg.setMargin(new Insets(-1, -1, -1, -1));
    BtnImpDwg.setPressedIcon(IcoBtnImportDwgPressed);
    BtnImpDwg.setText("");
    MnuImpShape.setIcon(IcoBtnImportShp);
    MnuImpShape.setText("Shapefile");
    MnuImportShpSingle.setText("Single selection");
    MnuImportShpMultiple.setText("Multiple selection");
    MnuImpEcw.setIcon(IcoBtnImportEcw);
    MnuImpEcw.setText("ECW coverage");
    MnuImportCovEcwDir.setText("Directory selection");
    MnuImportCovEcwFile.setText("Sinlge file selection");
    MnuImpJp2.setIcon(IcoBtnImportJp2);
    MnuImpJp2.setText("JP2 coverage");
    MnuImportCovJp2Dir.setText("Directory selection");
    MnuImportCovJp2File.setText("Sinlge file selection");
    MnuImpTif.setActionCommand("TIF coverage");
    MnuImpTif.setIcon(IcoBtnImportTif);
    MnuImpTif.setText("TIF coverage");
    MnuImportCovTifDir.setText("Directory selection");
    MnuImportCovTifFile.setText("Sinlge file selection");
    MnuImportRs.setIcon(IcoBtnImportRs);
    MnuImportRs.setText("DbMAP RS coverage");
    MnuImpDwg.setIcon(IcoBtnImportDwg);
    MnuImpDwg.setText("DWG coverage");
    MnuImportCovDwgDir.setText("Directory selection");
    MnuImportCovDwgFile.setText("Single file selection");
    MnuImportPckMultiple.setText("Multiple selection");
    MnuImpPocket.setText("Pocket layer");
    MnuImpPocket.setIcon(IcoBtnImportPck);
    MnuImportPckSingle.setText("Single selection");
    BtnImpPck.setText("");
    BtnImpPck.setPressedIcon(IcoBtnImportPckPressed);
    BtnImpPck.setMargin(new Insets(-1, -1, -1, -1));
    BtnImpPck.setIcon(IcoBtnImportPck);
    BtnImpPck.setFocusPainted(false);
    BtnImpPck.setContentAreaFilled(false);
    BtnImpPck.setToolTipText("Import Pocket layer");
    BtnImpPck.setPreferredSize(new Dimension(25, 25));
    BtnImpPck.setOpaque(true);
    BtnImpPck.setMinimumSize(new Dimension(25, 25));
    BtnImpPck.setMaximumSize(new Dimension(25, 25));
    BtnImpPck.setBorder(null);
    MainMenu.add(MnuFile);
    MnuFile.add(MnuFileExit);
    TopBody.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    TopBody.setDividerSize(4);
    // A weight of 0.0 gives all extra width to the right (connection) side, so the
    // recent-connections list keeps the 200px preferred width of scrollRecent.
    TopBody.setResizeWeight(0.0D);
    ApplBody.setOrientation(JSplitPane.VERTICAL_SPLIT);
    ApplBody.setDividerSize(4);
    // A weight of 1.0 gives all extra height to the top half; the log keeps its 200px starting
    // height.
    ApplBody.setResizeWeight(1.0D);
    // The parameter table is placed in a scroll pane with no border because its container cpan
    // already draws a lowered bevel.
    JScrollPane scrollParam = new JScrollPane();
    scrollParam.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollParam.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollParam.setBorder(null);
    MnuFile.setText("File");
    StatBarPanel.setLayout(new BorderLayout());
    // BorderLayout.SOUTH honours only the preferred height, so the status bar is 20px high even
    // though the message label asks for 25.
    StatBarPanel.setMaximumSize(new Dimension(100, 20));
    StatBarPanel.setMinimumSize(new Dimension(100, 20));
    StatBarPanel.setPreferredSize(new Dimension(100, 20));
    StatBarIcoPanel.setLayout(new BorderLayout());
    MnuFileExit.setText("Exit");
    // Adding to the viewport makes the table its view; adding to the scroll pane directly would
    // not scroll it.
    scrollParam.getViewport().add(ParamTable);
    connPanel.setLayout(new BorderLayout());
    JPanel cpan = new JPanel();
    cpan.setLayout(new BorderLayout());
    cpan.add(scrollParam, BorderLayout.CENTER);
    cpan.add(LblDescr, BorderLayout.SOUTH);
    cpan.setBorder(BorderFactory.createLoweredBevelBorder());
    connPanel.add(cpan, BorderLayout.CENTER);
    // Toolbar buttons appear in the order they are added; the rest of this toolbar is appended
    // further down.
    TBConnButtons.add(BtnConnect, null);
    TBConnButtons.add(BtnDisconnect, null);
    // A bordered empty label serves as a visible vertical rule: the lowered bevel draws the line,
    // and 10px top and bottom padding give it height inside the 24px toolbar.
    JLabel sep1 = new JLabel();
    sep1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(10, 0, 10, 0)));
    sep1.setOpaque(true);
    // The blank separators of 10 on each side space the rule away from the buttons.
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(sep1, null); // Separatore verticale
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(BtnImpShp, null);
    TBConnButtons.add(BtnImpPck, null);
    LblParDescr.setFont(new Font("Dialog", 0, 11));
    LblParDescr.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    connPanel.add(TBConnButtons, BorderLayout.NORTH);
    connPanel.add(LblParDescr, BorderLayout.SOUTH);
    TopBody.add(connPanel, JSplitPane.RIGHT);
    // Only one connection can be selected at a time, so selection handlers can assume at most one
    // selected entry.
    ConnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scrollRecent = new JScrollPane();
    scrollRecent.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollRecent.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollRecent.setMaximumSize(new Dimension(200, 100));
    scrollRecent.setMinimumSize(new Dimension(200, 100));
    scrollRecent.setPreferredSize(new Dimension(200, 100));
    // The list scroll pane's fixed 200x100 size is what gives the left split side its width.
    scrollRecent.getViewport().add(ConnList);
    recentPanel.setLayout(new BorderLayout());
    recentPanel.add(scrollRecent, BorderLayout.CENTER);
    recentPanel.add(TBrecentButtons, BorderLayout.NORTH);
    TBrecentButtons.add(BtnNewConnection, null);
    TBrecentButtons.add(BtnDelConnection, null);
    // The list goes on the left and connection details on the right; the resize weight above
    // depends on that placement.
    TopBody.add(recentPanel, JSplitPane.LEFT);
    TopPanel.add(TopBody, BorderLayout.CENTER);
    StatBarPanel.add(StatBarMessage, BorderLayout.CENTER);
    StatBarIcoPanel.add(PBOperation, BorderLayout.CENTER);
    StatBarIcoPanel.add(ConnStatIcon, BorderLayout.EAST);
    StatBarPanel.add(StatBarIcoPanel, BorderLayout.EAST);
    ApplBody.add(TopPanel, JSplitPane.TOP);
    ApplBody.add(BottomPanel, JSplitPane.BOTTOM);
    BottomPanel.add(ScrollLog, BorderLayout.CENTER);
    BottomPanel.add(StatBarPanel, BorderLayout.SOUTH);
    // The whole UI sits in the vertical split, so the status bar lives inside the bottom split
    // half and moves with the divider.
    this.getContentPane().add(ApplBody, BorderLayout.CENTER);
    ScrollLog.getViewport().add(TxtLog, null);
    // Menus appear in the order added: File (added earlier), Connection, Import/Export, Tools,
    // About.
    MainMenu.add(MnuConnection);
    MnuConnection.add(MnuConnNewConnection);
    MnuConnection.add(MnuConnDelConnection);
    // A separator divides creating and deleting entries from connecting and disconnecting.
    MnuConnection.addSeparator();
    MnuConnection.add(MnuConnConnect);
    MnuConnection.add(MnuConnDisconnect);
    MainMenu.add(MnuImpExp);
    MainMenu.add(MnuTools);
    MainMenu.add(MnuAbout);
    MnuAbout.add(MnuAboutInfo);
    MnuImpExp.add(MnuImport);
    MnuImpExp.add(MnuExport);
    MnuImport.add(MnuImpShape);
    MnuImport.add(MnuImpPocket);
    // Import groups: vector sources (shapefile, pocket), then raster coverages, then the RS
    // coverage.
    MnuImport.addSeparator();
    MnuImport.add(MnuImpEcw);
    MnuImport.add(MnuImpJp2);
    MnuImport.add(MnuImpTif);
    MnuImport.add(MnuImpDwg);
    MnuImport.addSeparator();
    MnuImport.add(MnuImportRs);
    // These appends continue the connection toolbar after the pocket button: a 15px gap, the four
    // raster import buttons, another gap, RS import, a second rule, then export. Keep this order
    // in step with the Import menu layout.
    TBConnButtons.addSeparator(new Dimension(15, 24));
    TBConnButtons.add(BtnImpEcw, null);
    TBConnButtons.add(BtnImpJp2, null);
    TBConnButtons.add(BtnImpTif, null);
    TBConnButtons.add(BtnImpDwg, null);
    TBConnButtons.addSeparator(new Dimension(15, 24));
    TBConnButtons.add(BtnImpRs, null);
    // Built like sep1; each rule must be its own label, because a Swing component can only sit in
    // one place.
    JLabel sep2 = new JLabel();
    sep2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(10, 0, 10, 0)));
    sep2.setOpaque(true);
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(sep2, null); // Separatore verticale
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(BtnExpShp, null);
    // Submenu items are attached here after their parents were added to the menu bar; Swing allows
    // either order.
    MnuToolsInfoExt.add(MnuToolsInfoExtNew);
    MnuToolsInfoExt.add(MnuToolsInfoExtAdd);
    MnuTools.add(MnuToolsInfoExt);
    // MnuToolsWebxml is configured above but never added to the Tools menu, so it does not appear.
    MnuTools.addSeparator();
    MnuTools.add(MnuToolsOptions);
    MnuExport.add(MnuExpShp);
    MnuExpShp.add(MnuExportStdMode);
    MnuExpShp.add(MnuExportAdvMode);
    // Each import format offers two entries, single or multiple selection for layers, or directory
    // or file for coverages; RS import has no submenu and acts directly.
    MnuImpShape.add(MnuImportShpSingle);
    MnuImpShape.add(MnuImportShpMultiple);
    MnuImpEcw.add(MnuImportCovEcwDir);
    MnuImpEcw.add(MnuImportCovEcwFile);
    MnuImpJp2.add(MnuImportCovJp2Dir);
    MnuImpJp2.add(MnuImportCovJp2File);
    MnuImpTif.add(MnuImportCovTifDir);
    MnuImpTif.add(MnuImportCovTifFile);
    MnuImpDwg.add(MnuImportCovDwgDir);
    MnuImpDwg.add(MnuImportCovDwgFile);
    MnuImpPocket.add(MnuImportPckSingle);
    MnuImpPocket.add(MnuImportPckMultiple);
  }
}
