/*
 * Runs the main window of a desktop tool that keeps saved database connections, opens one at a
 * time, and while connected imports shapefiles, pocket layers and coverages, exports query results
 * to shapefiles, and writes viewer projects and a web.xml. The constructor builds the layout with
 * buildUi, sends standard output to the log pane, loads saved settings and shows the window.
 * Action events from the menus, toolbar buttons and popups all go to actionPerformed, which tells
 * them apart by source. ConnListItems and ConnParam are parallel lists, and ExitApplication saves
 * both before ending the process.
 */
package belbevex;

import DbMAP.db.spatialDbConfiguration;
import DbMAP.db.spatialDbConfigurationLite;
import DbMAP.rs.rsCanvas;
import DbMAP.rs.viewRect;
import DbMAP.utils.controls.JZoomableComboBox;
import DbMAP.utils.controls.JZoomableTextArea;
import DbMAP.utils.controls.JZoomableTextField;
import DbMAP.utils.spatial.SpatialDatabaseInterface;
import DbMAP.utils.spatial.SpatialDatabaseTypes;

import belbevex.drivers.driverContainer;
import belbevex.drivers.driverParams;
import belbevex.utils.DatabaseFieldSet;
import belbevex.utils.DatabaseTableSet;
import belbevex.utils.DlgWait;
import belbevex.utils.LogConsole;
import belbevex.utils.MyCellRenderer;
import belbevex.utils.MyExtFilter;
import belbevex.utils.MyFileFilter;
import belbevex.utils.syncJLabel;
import belbevex.utils.syncJTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import shapedisplist.shapefile2displist;
import shapeexport.exportProgressObserver;

/**
 * Several listener methods serve more than one component, so they compare e.getSource() against
 * the fields below before acting; a new component wired to this frame needs its own branch there.
 */
public class mainFrame extends JFrame implements WindowListener, ActionListener, ListSelectionListener,
        KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener {

    private String connectionName;
    private String connectionUrl;
    private String selectedConnection;
    /**
     * operation, fileType and fileName hold a request given on the command line; runPendingAction
     * carries it out after a successful connect and then resets all three to "" so it runs only
     * once.
     */
    private String operation;
    private String fileType;
    private String fileName;
    /**
     * Holds one driverContainer per name in ConnListItems, at the same index; AddConnection
     * appends to both, DeleteConnection removes the same index from both, and valueChanged and
     * ExitApplication depend on that alignment.
     */
    Vector ConnParam = new Vector(0);
    /**
     * Created in the constructor before any selection is made; Options and ExitApplication write
     * through it, and ExitApplication saves it last.
     */
    private PropertiesManager propertiesManager = null;
    /**
     * The single connection used by every import, export, info-extension and web.xml action; its
     * IsConnected state decides whether the window may close.
     */
    private MyConnector connector = null;
    /**
     * These path-based icons are only initial values; the constructor replaces each one with an
     * icon loaded from the class's resources before buildUi reads them.
     */
    ImageIcon IcoAppl = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/AppIcon.gif");
    ImageIcon IcoStatConnected = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/StatConnected.gif");
    ImageIcon IcoStatDisconnected = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/StatDisconnected.gif");
    ImageIcon IcoBtnConnect = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnConnect.gif");
    ImageIcon IcoBtnConnectPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnConnectPressed.gif");
    ImageIcon IcoBtnDisconnect = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnDisconnect.gif");
    ImageIcon IcoBtnDisconnectPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnDisconnectPressed.gif");
    ImageIcon IcoBtnImportShp = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportShp.gif");
    ImageIcon IcoBtnImportShpPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportShpPressed.gif");
    ImageIcon IcoBtnImportPck = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportPck.gif");
    ImageIcon IcoBtnImportPckPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportPckPressed.gif");
    ImageIcon IcoBtnImportEcw = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportEcw.gif");
    ImageIcon IcoBtnImportEcwPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportEcwPressed.gif");
    ImageIcon IcoBtnImportJp2 = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportJp2.gif");
    ImageIcon IcoBtnImportJp2Pressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportJp2Pressed.gif");
    ImageIcon IcoBtnImportRs = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportRs.gif");
    ImageIcon IcoBtnImportRsPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportRsPressed.gif");
    ImageIcon IcoBtnImportTif = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportTif.gif");
    ImageIcon IcoBtnImportTifPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportTifPressed.gif");
    ImageIcon IcoBtnImportDwg = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportDwg.gif");
    ImageIcon IcoBtnImportDwgPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportDwgPressed.gif");
    ImageIcon IcoBtnExportShp = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnExportShp.gif");
    ImageIcon IcoBtnExportShpPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnExportShpPressed.gif");
    ImageIcon IcoBtnNewConnection = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnNewConnection.gif");
    ImageIcon IcoBtnNewConnectionPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnNewConnectionPressed.gif");
    ImageIcon IcoBtnDeleteConnection = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnDeleteConnection.gif");
    ImageIcon IcoBtnDeleteConnectionPressed = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnDeleteConnectionPressed.gif");
    ImageIcon IcoBtnOption = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnOption.gif");
    ImageIcon IcoBtnWebXml = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnWebXml.gif");
    ImageIcon IcoBtnExit = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnExit.gif");
    ImageIcon IcoBtnAbout = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnAbout.gif");
    ImageIcon IcoBtnEmpty = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/EmptyBtn.gif");
    JPanel TopPanel = new JPanel();
    JPanel BottomPanel = new JPanel();
    JTable ParamTable = new JTable();
    /**
     * List model of the connection names shown in ConnList; index i here matches index i of
     * ConnParam.
     */
    DefaultListModel ConnListItems = new DefaultListModel();
    JList ConnList = new JList(ConnListItems);
    JMenuBar MainMenu = new JMenuBar();
    JMenu MnuFile = new JMenu();
    JPanel StatBarPanel = new JPanel();
    JPanel StatBarIcoPanel = new JPanel();
    JSplitPane TopBody = new JSplitPane();
    JSplitPane ApplBody = new JSplitPane();
    JMenuItem MnuFileExit = new JMenuItem();
    JMenuItem MnuConnNewConnection = new JMenuItem();
    JMenuItem MnuConnDelConnection = new JMenuItem();
    JPanel connPanel = new JPanel();
    JToolBar TBConnButtons = new JToolBar();
    JPanel recentPanel = new JPanel();
    JToolBar TBrecentButtons = new JToolBar();
    JButton BtnConnect = new JButton();
    JButton BtnDisconnect = new JButton();
    JLabel LblDescr = new JLabel();
    /**
     * The import and export branches save the current text, show the operation name while they
     * run, and put the saved text back at the end.
     */
    syncJLabel StatBarMessage = new syncJLabel();
    JLabel ConnStatIcon = new JLabel();
    JScrollPane ScrollLog = new JScrollPane();
    /**
     * Receives everything written to System.out once the constructor installs the LogConsole
     * stream, including stack traces printed with printStackTrace(System.out).
     */
    syncJTextArea TxtLog = new syncJTextArea();
    JPopupMenu LogPopup = new JPopupMenu();
    JMenuItem MnuLogClear = new JMenuItem();
    JButton BtnImpShp = new JButton();
    JButton BtnImpPck = new JButton();
    /**
     * Shared by the load and export waits and by addingRecord; each failure branch resets it to 0
     * with an empty string.
     */
    JProgressBar PBOperation = new JProgressBar();
    JMenu MnuAbout = new JMenu();
    JMenuItem MnuAboutInfo = new JMenuItem();
    JButton BtnNewConnection = new JButton();
    JButton BtnDelConnection = new JButton();
    JMenu MnuConnection = new JMenu();
    JMenu MnuImpExp = new JMenu();
    JMenuItem MnuConnConnect = new JMenuItem();
    JMenuItem MnuConnDisconnect = new JMenuItem();
    JMenu MnuImport = new JMenu();
    JButton BtnImpEcw = new JButton();
    JButton BtnImpJp2 = new JButton();
    JButton BtnImpRs = new JButton();
    JButton BtnExpShp = new JButton();
    JMenu MnuExport = new JMenu();
    JMenu MnuTools = new JMenu();
    JMenuItem MnuToolsOptions = new JMenuItem();
    JMenu MnuToolsInfoExt = new JMenu();
    JMenuItem MnuToolsInfoExtNew = new JMenuItem();
    JMenuItem MnuToolsInfoExtAdd = new JMenuItem();
    /**
     * The pp* popups open from their toolbar buttons; each popup item leads to the same
     * actionPerformed branch as the menu-bar item with the same role.
     */
    JPopupMenu ppExportShapeMode = new JPopupMenu();
    JMenuItem MnuppExportStdMode = new JMenuItem();
    JMenuItem MnuppExportAdvMode = new JMenuItem();
    JMenu MnuExpShp = new JMenu();
    JMenuItem MnuExportStdMode = new JMenuItem();
    JMenuItem MnuExportAdvMode = new JMenuItem();
    JMenuItem MnuToolsWebxml = new JMenuItem();
    JButton BtnImpTif = new JButton();
    JButton BtnImpDwg = new JButton();
    /**
     * The sample text is replaced in buildUi and cleared in the constructor; valueChanged later
     * shows the description of the selected parameter row here.
     */
    JLabel LblParDescr = new JLabel("test test test test test test test test test test");
    JPopupMenu ppImportShapeMode = new JPopupMenu();
    JMenuItem MnuppImportShpSingle = new JMenuItem();
    JMenuItem MnuppImportShpMultiple = new JMenuItem();
    JPopupMenu ppImportPocketMode = new JPopupMenu();
    JMenuItem MnuppImportPckSingle = new JMenuItem();
    JMenuItem MnuppImportPckMultiple = new JMenuItem();
    JPopupMenu ppImportCovEcwMode = new JPopupMenu();
    JMenuItem MnuppImportCovEcwDir = new JMenuItem();
    JMenuItem MnuppImportCovEcwFile = new JMenuItem();
    JPopupMenu ppImportCovJp2Mode = new JPopupMenu();
    JMenuItem MnuppImportCovJp2Dir = new JMenuItem();
    JMenuItem MnuppImportCovJp2File = new JMenuItem();
    JPopupMenu ppImportCovTifMode = new JPopupMenu();
    JMenuItem MnuppImportCovTifDir = new JMenuItem();
    JMenuItem MnuppImportCovTifFile = new JMenuItem();
    JPopupMenu ppImportCovDwgMode = new JPopupMenu();
    JMenuItem MnuppImportCovDwgDir = new JMenuItem();
    JMenuItem MnuppImportCovDwgFile = new JMenuItem();
    JMenu MnuImpShape = new JMenu();
    JMenuItem MnuImportShpSingle = new JMenuItem();
    JMenuItem MnuImportShpMultiple = new JMenuItem();
    JMenu MnuImpEcw = new JMenu();
    JMenuItem MnuImportCovEcwDir = new JMenuItem();
    JMenuItem MnuImportCovEcwFile = new JMenuItem();
    JMenu MnuImpJp2 = new JMenu();
    JMenuItem MnuImportCovJp2Dir = new JMenuItem();
    JMenuItem MnuImportCovJp2File = new JMenuItem();
    JMenu MnuImpTif = new JMenu();
    JMenuItem MnuImportCovTifDir = new JMenuItem();
    JMenuItem MnuImportCovTifFile = new JMenuItem();
    JMenu MnuImpDwg = new JMenu();
    JMenuItem MnuImportCovDwgDir = new JMenuItem();
    JMenuItem MnuImportCovDwgFile = new JMenuItem();
    JMenuItem MnuImportRs = new JMenuItem();
    JMenu MnuImpPocket = new JMenu();
    JMenuItem MnuImportPckSingle = new JMenuItem();
    JMenuItem MnuImportPckMultiple = new JMenuItem();


  /**
   * The order matters: the output stream is redirected before buildUi so start-up errors reach the
   * log, icons are loaded before buildUi assigns them, and listeners and properties come before
   * the first list selection that needs them.
   */
  public mainFrame(String Operation, String FileType, String Filename) {
    super();
    // The splash runs from 0 upwards through the IncreaseProgressValue steps below and is disposed
    // after the frame is shown.
    DlgSplash SplashDlg = new DlgSplash (this, 1);
    SplashDlg.SetProgressValue(0);
    SplashDlg.show();

    // Installed before buildUi so that anything printed during startup, including the stack trace
    // below, lands in TxtLog rather than the real console. From here on, every System.out write in
    // the program goes to the log pane.
    PrintStream MyPrintStream = new PrintStream (new LogConsole (new ByteArrayOutputStream(), TxtLog));
    // The LogConsole stream wraps a ByteArrayOutputStream together with TxtLog; the log pane shows
    // what is printed.
    System.setOut (MyPrintStream);

    SplashDlg.IncreaseProgressValue(10);

    // Class.getResource resolves each plain name relative to the package of this class, so the gif
    // files must sit beside mainFrame in the belbevex package on the classpath.
    Class c = getClass();
    IcoAppl                 = new ImageIcon (c.getResource("AppIcon.gif"));
    IcoStatConnected        = new ImageIcon (c.getResource("StatConnected.gif"));
    IcoStatDisconnected     = new ImageIcon (c.getResource("StatDisconnected.gif"));
    IcoBtnConnect           = new ImageIcon (c.getResource("BtnConnect.gif"));
    IcoBtnConnectPressed    = new ImageIcon (c.getResource("BtnConnectPressed.gif"));
    IcoBtnDisconnect        = new ImageIcon (c.getResource("BtnDisconnect.gif"));
    IcoBtnDisconnectPressed = new ImageIcon (c.getResource("BtnDisconnectPressed.gif"));
    IcoBtnImportShp         = new ImageIcon (c.getResource("BtnImportShp.gif"));
    IcoBtnImportShpPressed  = new ImageIcon (c.getResource("BtnImportShpPressed.gif"));
    IcoBtnImportPck         = new ImageIcon (c.getResource("BtnImportPck.gif"));
    IcoBtnImportPckPressed  = new ImageIcon (c.getResource("BtnImportPckPressed.gif"));
    IcoBtnImportEcw         = new ImageIcon (c.getResource("BtnImportEcw.gif"));
    IcoBtnImportEcwPressed  = new ImageIcon (c.getResource("BtnImportEcwPressed.gif"));
    IcoBtnImportJp2         = new ImageIcon (c.getResource("BtnImportJp2.gif"));
    IcoBtnImportJp2Pressed  = new ImageIcon (c.getResource("BtnImportJp2Pressed.gif"));
    IcoBtnImportRs          = new ImageIcon (c.getResource("BtnImportRs.gif"));
    IcoBtnImportRsPressed   = new ImageIcon (c.getResource("BtnImportRsPressed.gif"));
    IcoBtnImportTif         = new ImageIcon (c.getResource("BtnImportTif.gif"));
    IcoBtnImportTifPressed  = new ImageIcon (c.getResource("BtnImportTifPressed.gif"));
    IcoBtnImportDwg         = new ImageIcon (c.getResource("BtnImportDwg.gif"));
    IcoBtnImportDwgPressed  = new ImageIcon (c.getResource("BtnImportDwgPressed.gif"));
    IcoBtnExportShp         = new ImageIcon (c.getResource("BtnExportShp.gif"));
    IcoBtnExportShpPressed  = new ImageIcon (c.getResource("BtnExportShpPressed.gif"));
    IcoBtnNewConnection           = new ImageIcon (c.getResource("BtnNewConnection.gif"));
    IcoBtnNewConnectionPressed    = new ImageIcon (c.getResource("BtnNewConnectionPressed.gif"));
    IcoBtnDeleteConnection        = new ImageIcon (c.getResource("BtnDeleteConnection.gif"));
    IcoBtnDeleteConnectionPressed = new ImageIcon (c.getResource("BtnDeleteConnectionPressed.gif"));
    IcoBtnOption            = new ImageIcon (c.getResource("BtnOption.gif"));
    IcoBtnWebXml            = new ImageIcon (c.getResource("BtnWebXml.gif"));
    IcoBtnExit              = new ImageIcon (c.getResource("BtnExit.gif"));
    IcoBtnAbout             = new ImageIcon (c.getResource("BtnAbout.gif"));
    IcoBtnEmpty             = new ImageIcon (c.getResource("EmptyBtn.gif"));

    // The splash increments add up to 100 in total (10+10+40+10+10+10+10), the share being
    // weighted towards buildUi. Keep the sum at 100 if a step is added or removed.
    SplashDlg.IncreaseProgressValue(10);
    try {
      buildUi();
    }
    catch(Exception e) {e.printStackTrace (System.out);}
    SplashDlg.IncreaseProgressValue(40);

    // The null call first drops any renderer registered for String columns before MyCellRenderer
    // is installed.
    ParamTable.setDefaultRenderer (String.class, null);
    ParamTable.setDefaultRenderer (String.class, new MyCellRenderer());

    this.setIconImage (IcoAppl.getImage());
    // The 800 by 600 size set here replaces the 588 by 519 set inside buildUi, and the centring
    // below uses it.
    this.setSize (new Dimension (800, 600));
    this.setTitle("DbMAP asj Data Manager");

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the frame, for example on a 1920 by 1080 screen the corner is placed at 960-400 =
    // 560 and 540-300 = 240.
    this.setLocation ((d.width/2)-(this.getWidth()/2),(d.height/2)-(this.getHeight()/2));
    // The log's right-click popup and the six mode popups are assembled here, outside buildUi.
    MnuLogClear              .setText("Clear");
    LogPopup                 .add(MnuLogClear);
    MnuppExportStdMode       .setText("Standard mode");
    MnuppExportAdvMode       .setText("Advanced mode");
    ppExportShapeMode        .add(MnuppExportStdMode);
    ppExportShapeMode        .add(MnuppExportAdvMode);
    // Registering the frame as popup listener lets popupMenuWillBecomeVisible and
    // popupMenuWillBecomeInvisible swap the owning button between its pressed and normal icon.
    ppExportShapeMode        .addPopupMenuListener(this);
    MnuppImportShpSingle     .setText("Single selection");
    MnuppImportShpMultiple   .setText("Multiple selection");
    ppImportShapeMode        .add(MnuppImportShpSingle);
    ppImportShapeMode        .add(MnuppImportShpMultiple);
    ppImportShapeMode        .addPopupMenuListener(this);
    MnuppImportPckSingle     .setText("Single selection");
    MnuppImportPckMultiple   .setText("Multiple selection");
    ppImportPocketMode       .add(MnuppImportPckSingle);
    ppImportPocketMode       .add(MnuppImportPckMultiple);
    ppImportPocketMode       .addPopupMenuListener(this);
    MnuppImportCovEcwDir     .setText("Directory selection");
    MnuppImportCovEcwFile    .setText("Single file selection");
    ppImportCovEcwMode       .add(MnuppImportCovEcwDir);
    ppImportCovEcwMode       .add(MnuppImportCovEcwFile);
    ppImportCovEcwMode       .addPopupMenuListener(this);
    MnuppImportCovJp2Dir     .setText("Directory selection");
    MnuppImportCovJp2File    .setText("Single file selection");
    ppImportCovJp2Mode       .add(MnuppImportCovJp2Dir);
    ppImportCovJp2Mode       .add(MnuppImportCovJp2File);
    ppImportCovJp2Mode       .addPopupMenuListener(this);
    MnuppImportCovTifDir     .setText("Directory selection");
    MnuppImportCovTifFile    .setText("Single file selection");
    ppImportCovTifMode       .add(MnuppImportCovTifDir);
    ppImportCovTifMode       .add(MnuppImportCovTifFile);
    ppImportCovTifMode       .addPopupMenuListener(this);
    MnuppImportCovDwgDir     .setText("Directory selection");
    MnuppImportCovDwgFile    .setText("Single file selection");
    ppImportCovDwgMode       .add(MnuppImportCovDwgDir);
    ppImportCovDwgMode       .add(MnuppImportCovDwgFile);
    ppImportCovDwgMode       .addPopupMenuListener(this);

    SplashDlg.IncreaseProgressValue(10);

    this.addWindowListener (this);
    this.addWindowStateListener (this);
    // Selecting in ConnList goes through valueChanged, which swaps the model of ParamTable; the
    // key listener lets Delete remove the selected connection.
    ConnList                 .addListSelectionListener (this);
    ConnList                 .addKeyListener (this);
    MnuFileExit              .addActionListener(this);
    MnuConnNewConnection     .addActionListener(this);
    MnuConnDelConnection     .addActionListener(this);
    MnuConnConnect           .addActionListener(this);
    MnuConnDisconnect        .addActionListener(this);
    MnuImportShpSingle       .addActionListener(this);
    MnuImportShpMultiple     .addActionListener(this);
    MnuImportPckSingle       .addActionListener(this);
    MnuImportPckMultiple     .addActionListener(this);
    MnuImportCovEcwDir       .addActionListener(this);
    MnuImportCovEcwFile      .addActionListener(this);
    MnuImportCovJp2Dir       .addActionListener(this);
    MnuImportCovJp2File      .addActionListener(this);
    MnuImportCovTifDir       .addActionListener(this);
    MnuImportCovTifFile      .addActionListener(this);
    MnuImportCovDwgDir       .addActionListener(this);
    MnuImportCovDwgFile      .addActionListener(this);
    MnuImportRs              .addActionListener(this);
    MnuExportStdMode         .addActionListener(this);
    MnuExportAdvMode         .addActionListener(this);
    MnuToolsOptions          .addActionListener(this);
    MnuToolsInfoExtNew       .addActionListener(this);
    MnuToolsInfoExtAdd       .addActionListener(this);
    MnuToolsWebxml           .addActionListener(this);
    MnuAboutInfo             .addActionListener(this);
    // Only right-clicks on the log are acted on, in mouseClicked.
    TxtLog                   .addMouseListener(this);
    MnuLogClear              .addActionListener(this);
    MnuppExportStdMode       .addActionListener(this);
    MnuppExportAdvMode       .addActionListener(this);
    MnuppImportShpSingle     .addActionListener(this);
    MnuppImportShpMultiple   .addActionListener(this);
    MnuppImportPckSingle     .addActionListener(this);
    MnuppImportPckMultiple   .addActionListener(this);
    MnuppImportCovEcwDir     .addActionListener(this);
    MnuppImportCovEcwFile    .addActionListener(this);
    MnuppImportCovJp2Dir     .addActionListener(this);
    MnuppImportCovJp2File    .addActionListener(this);
    MnuppImportCovTifDir     .addActionListener(this);
    MnuppImportCovTifFile    .addActionListener(this);
    MnuppImportCovDwgDir     .addActionListener(this);
    MnuppImportCovDwgFile    .addActionListener(this);
    BtnNewConnection         .addActionListener(this);
    BtnDelConnection         .addActionListener(this);
    BtnConnect               .addActionListener(this);
    BtnDisconnect            .addActionListener(this);
    BtnImpShp                .addActionListener(this);
    BtnImpPck                .addActionListener(this);
    BtnImpEcw                .addActionListener(this);
    BtnImpJp2                .addActionListener(this);
    BtnImpRs                 .addActionListener(this);
    BtnImpTif                .addActionListener(this);
    BtnImpDwg                .addActionListener(this);
    BtnExpShp                .addActionListener(this);
    // Row selection in the parameter table fills LblParDescr through the second branch of
    // valueChanged.
    ParamTable               .getSelectionModel().addListSelectionListener (this);

    SplashDlg.IncreaseProgressValue(10);

    LblDescr                 .setText("");
    LblParDescr              .setText("");
    // The connector exists before InitProperties and before any connect attempt, and windowClosing
    // reads it.
    connector                 = new MyConnector (this);
    // Everything that needs a selected connection or an open connection starts disabled;
    // valueChanged enables Connect on selection and the connect branch enables the rest.
    MnuConnConnect           .setEnabled (false);
    MnuConnDisconnect        .setEnabled (false);
    MnuImpExp                .setEnabled (false);
    MnuToolsWebxml           .setEnabled (false);
    MnuToolsInfoExt          .setEnabled (false);
    BtnConnect               .setEnabled (false);
    BtnDisconnect            .setEnabled (false);
    BtnImpShp                .setEnabled (false);
    BtnImpPck                .setEnabled (false);
    BtnImpEcw                .setEnabled (false);
    BtnImpJp2                .setEnabled (false);
    BtnImpRs                 .setEnabled (false);
    BtnImpTif                .setEnabled (false);
    BtnImpDwg                .setEnabled (false);
    BtnExpShp                .setEnabled (false);

    propertiesManager = new PropertiesManager();
    // InitProperties receives the frame, and the code right after treats ConnListItems as possibly
    // filled by then.
    propertiesManager.InitProperties (this);

    SplashDlg.IncreaseProgressValue(10);

    // Selecting index 0 fires valueChanged, which loads that connection's parameters into
    // ParamTable and enables Connect.
    if (ConnListItems.getSize()>0)
      ConnList.setSelectedIndex (0);

    SplashDlg.IncreaseProgressValue(10);
    // The frame is shown before the splash is disposed, and the argument warnings below are raised
    // only after that, over the visible window.
    this.show();
    SplashDlg.dispose();

    // main passes "ERROR" when the argument count is not 0, 2 or 3; the pending fields are then
    // blanked so nothing runs on connect.
    if (Operation.equals ("ERROR")) {
      MyUtils.WarningMessage (this, "Invalid application parameters!");
      operation = "";
      fileType = "";
      fileName = "";
    }
    else {
      operation = Operation;
      fileType  = FileType;
      fileName  = Filename;
      // A non-empty operation is only remembered here; runPendingAction performs it after the user
      // connects.
      if (!operation.equals (""))
        MyUtils.WarningMessage (this, "Please connect to database to perform the required operation!");
    }
  }

  /**
   * Three arguments give operation, file type and file, for example IMPORT SHP roads.shp; two give
   * operation and file with an empty type, for example OPENINFOEXT SCHEMA.TABLE; none leaves all
   * empty; any other count gives "ERROR".
   */
  public static void main(String[] args) {
    String Operation = "";
    String FileType = "";
    String Filename = "";
    JZoomableTextField.mouseColor = null; // pulisce mouseColor
    JZoomableTextArea.mouseColor  = null; // pulisce mouseColor
    JZoomableComboBox.mouseColor  = null; // pulisce mouseColor
    if (args.length==3) {
      // Each argument is trimmed, so leading or trailing blanks in a quoted argument do not reach
      // the comparisons in runPendingAction.
      Operation = args[0]!=null ? args[0].trim() : "";
      FileType  = args[1]!=null ? args[1].trim() : "";
      Filename  = args[2]!=null ? args[2].trim() : "";
    }
    else if (args.length==2) {
      Operation = args[0]!=null ? args[0].trim() : "";
      Filename  = args[1]!=null ? args[1].trim() : "";
    }
    else if (args.length!=0) {
      Operation = "ERROR";
      FileType  = "";
      Filename  = "";
    }
    // The constructor shows the frame itself, so no reference needs to be kept here.
    new mainFrame (Operation, FileType, Filename);
  }


  // Builds menus, toolbars, status bar and panel layout
  private void buildUi() throws Exception
  {
    // Closing the window does nothing by itself; windowClosing decides, and it refuses while a
    // connection is open.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    this.setJMenuBar(MainMenu);
    this.setSize(new Dimension(588, 519));
    this.getContentPane().setLayout(new BorderLayout());
    TopPanel.setLayout(new BorderLayout());
    BottomPanel.setLayout(new BorderLayout());
    MnuConnNewConnection.setIcon(IcoBtnNewConnection);
    MnuConnNewConnection.setText("New Connection");
    MnuConnDelConnection.setEnabled(false);
    MnuConnDelConnection.setIcon(IcoBtnDeleteConnection);
    MnuConnDelConnection.setText("Delete Connection");
    // Each toolbar button gets the same 25 by 25 look: no border or content fill, negative margins
    // so the icon fills the button, and a separate pressed icon.
    BtnConnect.setBorder(null);
    BtnConnect.setMaximumSize(new Dimension(25, 25));
    BtnConnect.setMinimumSize(new Dimension(25, 25));
    BtnConnect.setOpaque(true);
    BtnConnect.setPreferredSize(new Dimension(25, 25));
    BtnConnect.setToolTipText("Connect");
    BtnConnect.setContentAreaFilled(false);
    BtnConnect.setFocusPainted(false);
    BtnConnect.setIcon(IcoBtnConnect);
    BtnConnect.setMargin(new Insets(-1, -1, -1, -1));
    BtnConnect.setPressedIcon(IcoBtnConnectPressed);
    BtnConnect.setText("");
    // The empty borders pad the two toolbars, 10 pixels below and 5 on the other sides.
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
    // 11pt keeps the description line smaller than the table text.
    LblDescr.setFont(new Font("Dialog", Font.PLAIN, 11));
    LblDescr.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    LblDescr.setMaximumSize(new Dimension(10, 20));
    LblDescr.setMinimumSize(new Dimension(10, 20));
    LblDescr.setPreferredSize(new Dimension(10, 20));
    LblDescr.setHorizontalAlignment(SwingConstants.RIGHT);
    LblDescr.setHorizontalTextPosition(SwingConstants.TRAILING);
    LblDescr.setText("Connection descr");
    // The status message, connection icon and progress bar share the same lowered bevel so the
    // status bar reads as one strip.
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
    // The bottom area keeps a 200 pixel height; ApplBody gives extra height to the top part
    // instead.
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
    // The painted string shows the record number written by addingRecord during long operations.
    PBOperation.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    PBOperation.setValue(0);
    PBOperation.setStringPainted(true);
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
    // Delete stays disabled until valueChanged sees a selection, since DeleteConnection removes
    // the selected index.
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
    // Menu bar order is File, Connection, Import/Export, Tools and About, as the later add calls
    // complete it.
    MainMenu.add(MnuFile);
    MnuFile.add(MnuFileExit);
    TopBody.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    TopBody.setDividerSize(4);
    // A resize weight of 0.0 gives extra width to the right component, so the connection list
    // keeps its width and the parameter panel grows.
    TopBody.setResizeWeight(0.0D);
    ApplBody.setOrientation(JSplitPane.VERTICAL_SPLIT);
    ApplBody.setDividerSize(4);
    // A resize weight of 1.0 gives extra height to the top part, so the log keeps its height.
    ApplBody.setResizeWeight(1.0D);
    JScrollPane scrollParam = new JScrollPane();
    scrollParam.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollParam.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollParam.setBorder(null);
    MnuFile.setText("File");
    StatBarPanel.setLayout(new BorderLayout());
    StatBarPanel.setMaximumSize(new Dimension(100, 20));
    StatBarPanel.setMinimumSize(new Dimension(100, 20));
    StatBarPanel.setPreferredSize(new Dimension(100, 20));
    StatBarIcoPanel.setLayout(new BorderLayout());
    MnuFileExit.setText("Exit");
    // The parameter table sits in a scroll pane inside cpan, with the driver description label
    // beneath it and a lowered bevel around both.
    scrollParam.getViewport().add(ParamTable);
    connPanel.setLayout(new BorderLayout());
    JPanel cpan = new JPanel();
    cpan.setLayout(new BorderLayout());
    cpan.add(scrollParam, BorderLayout.CENTER);
    cpan.add(LblDescr, BorderLayout.SOUTH);
    cpan.setBorder(BorderFactory.createLoweredBevelBorder());
    connPanel.add(cpan, BorderLayout.CENTER);
    TBConnButtons.add(BtnConnect, null);
    TBConnButtons.add(BtnDisconnect, null);
    // An opaque label with a lowered bevel and tall empty border serves as a vertical divider,
    // with spacers on both sides.
    JLabel sep1 = new JLabel();
    sep1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(10, 0, 10, 0)));
    sep1.setOpaque(true);
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(sep1, null); // Separatore verticale
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(BtnImpShp, null);
    TBConnButtons.add(BtnImpPck, null);
    LblParDescr.setFont(new Font("Dialog", Font.PLAIN, 11));
    LblParDescr.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    connPanel.add(TBConnButtons, BorderLayout.NORTH);
    connPanel.add(LblParDescr, BorderLayout.SOUTH);
    // Left side holds the connection list with its new and delete buttons; right side holds the
    // connect toolbar, the parameter table and the parameter description.
    TopBody.add(connPanel, JSplitPane.RIGHT);
    // Single selection is needed because getSelectedIndex is used directly as the index into
    // ConnParam and ConnListItems.
    ConnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scrollRecent = new JScrollPane();
    scrollRecent.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollRecent.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollRecent.setMaximumSize(new Dimension(200, 100));
    scrollRecent.setMinimumSize(new Dimension(200, 100));
    scrollRecent.setPreferredSize(new Dimension(200, 100));
    scrollRecent.getViewport().add(ConnList);
    recentPanel.setLayout(new BorderLayout());
    recentPanel.add(scrollRecent, BorderLayout.CENTER);
    recentPanel.add(TBrecentButtons, BorderLayout.NORTH);
    TBrecentButtons.add(BtnNewConnection, null);
    TBrecentButtons.add(BtnDelConnection, null);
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
    this.getContentPane().add(ApplBody, BorderLayout.CENTER);
    // The log area fills the centre of the bottom panel, with the status bar below it.
    ScrollLog.getViewport().add(TxtLog, null);
    MainMenu.add(MnuConnection);
    MnuConnection.add(MnuConnNewConnection);
    MnuConnection.add(MnuConnDelConnection);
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
    MnuImport.addSeparator();
    MnuImport.add(MnuImpEcw);
    MnuImport.add(MnuImpJp2);
    MnuImport.add(MnuImpTif);
    MnuImport.add(MnuImpDwg);
    MnuImport.addSeparator();
    MnuImport.add(MnuImportRs);
    // The remaining toolbar groups are coverage imports, then the RS import, then a divider and
    // the shapefile export button.
    TBConnButtons.addSeparator(new Dimension(15, 24));
    TBConnButtons.add(BtnImpEcw, null);
    TBConnButtons.add(BtnImpJp2, null);
    TBConnButtons.add(BtnImpTif, null);
    TBConnButtons.add(BtnImpDwg, null);
    TBConnButtons.addSeparator(new Dimension(15, 24));
    TBConnButtons.add(BtnImpRs, null);
    JLabel sep2 = new JLabel();
    sep2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(10, 0, 10, 0)));
    sep2.setOpaque(true);
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(sep2, null); // Separatore verticale
    TBConnButtons.addSeparator(new Dimension(10, 24));
    TBConnButtons.add(BtnExpShp, null);
    MnuToolsInfoExt.add(MnuToolsInfoExtNew);
    MnuToolsInfoExt.add(MnuToolsInfoExtAdd);
    MnuTools.add(MnuToolsInfoExt);
    MnuTools.add(MnuToolsWebxml);
    MnuTools.addSeparator();
    MnuTools.add(MnuToolsOptions);
    MnuExport.add(MnuExpShp);
    MnuExpShp.add(MnuExportStdMode);
    MnuExpShp.add(MnuExportAdvMode);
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

  /**
   * Exits only when no connection is open; otherwise warns and the window stays.
   */
  public void windowClosing(WindowEvent e) {
    if (! connector.IsConnected())
      ExitApplication();
    else
      MyUtils.WarningMessage(this, "Connected!\nCan't exit now!");
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  /**
   * One chain of source checks handles every action; popup items and menu items with the same role
   * share a branch, and toolbar buttons for multi-mode imports only open their popup.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==MnuConnNewConnection || e.getSource()==BtnNewConnection) {
      AddConnection();
    }
    else
    if (e.getSource()==MnuConnDelConnection || e.getSource()==BtnDelConnection) {
      DeleteConnection();
    }
    else
    if (e.getSource()==BtnConnect || e.getSource()==MnuConnConnect) {
      //CONNECT
      //STOP editing
      if (ParamTable.isEditing())
        ParamTable.getCellEditor().stopCellEditing();
      // Stopping the edit commits text still being typed, so the required-field check and
      // readConfiguration below see it.
      ParamTable.clearSelection();
      //
      boolean GoConnect = true;
      // Table rows are 0-based while driver parameters are 1-based, so row i is checked as
      // parameter i+1; for example a blank row 0 blocks the connect only if parameter 1 is marked
      // as requested.
      for (int i=0; i<((driverContainer)ParamTable.getModel()).getRowCount(); i++) {
        if (((driverContainer)ParamTable.getModel()).getParameter(i+1).trim().equals("") && ((driverContainer)ParamTable.getModel()).getTheDriver().IsParameterRequested(i+1)) {
          GoConnect = false;
        }
      }
      if (GoConnect) {
        try {
          // The configuration is read from the selected model and the connection opened; if either
          // throws, none of the enabling below runs and the interface stays disconnected.
          connector.readConfiguration(((driverContainer) ParamTable.getModel()).getTheDriver());
          connector.openConnection();
          ConnStatIcon.setIcon(IcoStatConnected);
          MnuConnConnect.setEnabled(false);
          MnuConnDisconnect.setEnabled(true);
          MnuImpExp.setEnabled(true);
          MnuToolsWebxml.setEnabled(true);
          MnuToolsInfoExt.setEnabled(true);
          BtnConnect.setEnabled(false);
          BtnDisconnect.setEnabled(true);
          BtnImpShp.setEnabled(true);
          BtnImpPck.setEnabled(true);
          BtnImpEcw.setEnabled(true);
          BtnImpJp2.setEnabled(true);
          BtnImpRs.setEnabled(true);
          BtnImpTif.setEnabled(true);
          BtnImpDwg.setEnabled(true);
          BtnExpShp.setEnabled(true);
          // The parameter table, connection list and add and delete controls are locked so the
          // model in use cannot change while connected.
          ParamTable.setEnabled(false);
          ConnList.setEnabled(false);
          MnuConnNewConnection.setEnabled(false);
          MnuConnDelConnection.setEnabled(false);
          BtnNewConnection.setEnabled(false);
          BtnDelConnection.setEnabled(false);
          // A line of '#' as long as the message is printed above it, so the banner box matches
          // the URL length.
          String TempStr = "### Connected to "+((driverContainer)ParamTable.getModel()).getTheDriver().getJdbcUrl()+" ###";
          for (int i=0; i<TempStr.length(); i++)
            System.out.print("#");
          System.out.println();
          System.out.println(TempStr);
          System.out.println("###");
          // After the banner, runPendingAction performs any command-line request, so such an
          // import starts only once a connection exists.
          System.out.println();
          //
          runPendingAction();
          //
        }
        catch (ClassNotFoundException ex) {
          // A missing driver class gets its own message telling the user where to place the driver
          // JAR.
          System.out.println("Connection class '"+ex.getMessage()+"' not found!");
          System.out.println();

          /*if found a jar file in classpath don't look for jdbc dir but give
          informations for putting classes in the classpath*/
          String classpath = System.getProperty("java.class.path");
          // The class path is split on the platform path separator to inspect each entry.
          String PathSep = System.getProperty("path.separator").trim();
          String FileSep = System.getProperty("file.separator").trim();
          Vector cpath = new Vector(0);
          StringTokenizer strtk = new StringTokenizer(classpath, PathSep);
          while (strtk.hasMoreElements()) {
            cpath.addElement(strtk.nextElement());
          }

          boolean FromJar = false;
          // An entry with no file separator, such as a bare JAR name, sets FromJar; the user is
          // then told to put the driver on the class path instead of the jdbc folder under the
          // working directory.
          for (int i=0; i<cpath.size() && !FromJar; i++) {
            if (((String) cpath.elementAt(i)).lastIndexOf(FileSep)==-1)
              FromJar = true;
          }

          if (FromJar) {
            MyUtils.WarningMessage(this, "Error on connection!\nClass '"+ex.getMessage()+"' not found!\nPlease place the JDBC JAR containing the class '"+ex.getMessage()+"' in the classpath and restart the application.");
          }
          else {
            String userDir = System.getProperty("user.dir").trim();
            MyUtils.WarningMessage(this, "Error on connection!\nClass '"+ex.getMessage()+"' not found!\nPlease place the JDBC JAR containing the class '"+ex.getMessage()+"' in the '"+userDir+FileSep+"jdbc"+FileSep+"' folder and restart the application.");
          }

          // Resets the status text after a failed connect.
          StatBarMessage.setText("Disconnected");
        }
        catch (Exception ex) {
          System.out.println(ex.getMessage());
          System.out.println();
          MyUtils.WarningMessage(this, "Error on connection!");
          StatBarMessage.setText("Disconnected");
        }
        // Focus returns to the frame after either outcome of the connect attempt.
        this.requestFocus();
      }
      else {
        // Shown when a requested parameter is blank; nothing is read or opened.
        MyUtils.WarningMessage(this, "Please complete the required fields!");
      }
    }
    else
    if (e.getSource()==BtnDisconnect || e.getSource()==MnuConnDisconnect) {
      //DISCONNECT
      try {
        // A failed close tries a rollback, warns, logs the trace and then forces the close, so the
        // interface below is reset in every case.
        connector.closeConnection();
      }
      catch (SQLException ex) {
        try { connector.GetConnection().rollback(); } catch (Exception e1) { };
        MyUtils.WarningMessage(this, "Error on close connection!");
        ex.printStackTrace(System.out);
        System.out.println();
        connector.CloseConnectionForced();
      }

      // The disconnect reset mirrors the enabling done on connect and unlocks the connection list
      // and parameters again.
      ConnStatIcon.setIcon(IcoStatDisconnected);
      MnuConnConnect.setEnabled(true);
      MnuConnDisconnect.setEnabled(false);
      MnuImpExp.setEnabled(false);
      MnuToolsWebxml.setEnabled(false);
      MnuToolsInfoExt.setEnabled(false);
      BtnConnect.setEnabled(true);
      BtnDisconnect.setEnabled(false);
      BtnImpShp.setEnabled(false);
      BtnImpPck.setEnabled(false);
      BtnImpEcw.setEnabled(false);
      BtnImpJp2.setEnabled(false);
      BtnImpRs.setEnabled(false);
      BtnImpTif.setEnabled(false);
      BtnImpDwg.setEnabled(false);
      BtnExpShp.setEnabled(false);
      ParamTable.setEnabled(true);
      ConnList.setEnabled(true);
      MnuConnNewConnection.setEnabled(true);
      MnuConnDelConnection.setEnabled(true);
      BtnNewConnection.setEnabled(true);
      BtnDelConnection.setEnabled(true);
      //
      MyUtils.ExpShpAdvSchemaForFields = null;
      // The remembered schema and table for advanced export fields are set to null here;
      // ExitApplication saves a null value as an empty string.
      MyUtils.ExpShpAdvTableForFields = null;
      //
      String TempStr = "### Disconnected from "+((driverContainer)ParamTable.getModel()).getTheDriver().getJdbcUrl()+" ###";
      // The closing banner is the mirror of the connect banner, with the '#' line after the
      // message.
      System.out.println();
      System.out.println("###");
      System.out.println(TempStr);
      for (int i=0; i<TempStr.length(); i++)
        System.out.print("#");
      System.out.println();
      System.out.println();
      System.out.println();
    }
    else
    if (e.getSource()==BtnImpShp) {
      //Import shapefile
      ppImportShapeMode.show(BtnImpShp, 10, 10);
    }
    else
    if (e.getSource()==BtnImpPck) {
      //Import Pocket layer
      ppImportPocketMode.show(BtnImpPck, 10, 10);
    }
    else
    if (e.getSource()==MnuppImportShpSingle || e.getSource()==MnuppImportPckSingle || e.getSource()==MnuImportShpSingle || e.getSource()==MnuImportPckSingle) {
      //Import single shapefile  OR  single Pocket layer
      boolean isPocket = (e.getSource()==MnuImportPckSingle || e.getSource()==MnuppImportPckSingle);
      // Both popups are hidden because this branch may be reached from a popup item as well as
      // from the menu bar.
      ppImportShapeMode.setVisible(false);
      ppImportPocketMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText(isPocket ? "Import Pocket layer" : "Import Shapefile"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      // Drivers whose description is one of the three listed strings use the PostgreSQL
      // reserved-word set; every other driver uses the standard set.
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      // The third argument is false here for single selection and true in the multiple branch.
      DlgLoadShape LoadShp = new belbevex.DlgLoadShape(this, connector, false, DbTypeForReservedWords, isPocket);
      // Passing fileName pre-fills the dialog with a file given on the command line; it is "" when
      // none was given.
      if (LoadShp.ShowDlg(fileName)) {
        try {
          String shapeName = LoadShp.getShapefileName();
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          // The returned flag records whether the load was cancelled, and it controls whether View
          // Result is offered.
          boolean cancelled = DWait.LoadShapeFile(this, connector, (driverContainer)ParamTable.getModel(), shapeName, LoadShp.getTableName(), LoadShp.getCreateTable(), LoadShp.getEmptyTable(), LoadShp.getTablePK(), LoadShp.getTableGeom(), DBType, SridToUse, isPocket);
          Object[] Body = new Object[2];
          String[] Button;
          // View Result is offered only for a completed shapefile load when both a test viewer and
          // a test servlet are configured.
          if (!cancelled && !isPocket  && !MyUtils.TestViewer.trim().equals("") && !((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals("")) {
            Button = new String[2];
            Button[0] = "Ok";
            Button[1] = "View Result";
          }
          else {
            Button = new String[1];
            Button[0] = "Ok";
          }
          Body[0] = new JLabel("Import operation executed.");
          Body[1] = new JLabel("See log messages for more details.");
          int RetVal = JOptionPane.showOptionDialog(this, Body, "Import", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
          // Index 1 is "View Result"; with a single Ok button, or when the dialog is closed and -1
          // is returned, no project is written.
          if (RetVal == 1) {
            writeShapefileImportProject(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), shapeName, LoadShp.getTableName(), LoadShp.getTableGeom(), LoadShp.getTablePK());
          }
        }
        catch (Exception ex) {
          // The trace goes both to the process's error stream and to the log pane.
          ex.printStackTrace();
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "...Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        // The frame is re-enabled after the load whether it ended normally or with an error.
        this.setEnabled(true);
      }
      // The saved status text is restored even when the dialog was cancelled.
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppImportShpMultiple || e.getSource()==MnuppImportPckMultiple || e.getSource()==MnuImportShpMultiple || e.getSource()==MnuImportPckMultiple) {
      //Import multiple shapefiles  OR  multiple Pocket layers
      boolean isPocket = (e.getSource()==MnuImportPckMultiple || e.getSource()==MnuppImportPckMultiple);
      ppImportShapeMode.setVisible(false);
      ppImportPocketMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText(isPocket ? "Import Pocket layer" : "Import Shapefile"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadShape LoadShp = new belbevex.DlgLoadShape(this, connector, true, DbTypeForReservedWords, isPocket);
      // Multiple selection starts empty; a command-line file is never pre-filled here.
      if (LoadShp.ShowDlg("")) {
        // The dialog returns the chosen files as one string separated by ';'.
        String[] FileList = MyUtils.MyStringTokenizer(LoadShp.getShapefileName(), ';');
        boolean cancelled = false;
        // The loop stops as soon as a load reports cancellation; a thrown exception is reported
        // and the loop goes on with the next file.
        for (int i=0; i<FileList.length && !cancelled; i++) {
          int pos = FileList[i].lastIndexOf(System.getProperty("file.separator"));
          // The file name is cut after the last separator and its extension removed: 4 characters
          // for a shapefile, 12 for a pocket layer; for example ".../roads.shp" gives "roads".
          String filename = (!isPocket) ? FileList[i].substring(0, FileList[i].length()-4).substring(pos+1) : FileList[i].substring(0, FileList[i].length()-12).substring(pos+1);
          String prefix = LoadShp.getTableName();
          try {
            int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
            String SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
            DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
            // Each file goes into its own table named prefix plus file name; prefix "T_" with
            // "roads.shp" gives table "T_roads".
            cancelled = DWait.LoadShapeFile(this, connector, (driverContainer)ParamTable.getModel(), FileList[i], prefix+filename, LoadShp.getCreateTable(), LoadShp.getEmptyTable(), LoadShp.getTablePK(), LoadShp.getTableGeom(), DBType, SridToUse, isPocket);
          }
          catch (Exception ex) {
            ex.printStackTrace(System.out);
            MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
            System.out.println();
            System.out.println("Loading operation aborted");
            PBOperation.setValue(0);
            PBOperation.setString("");
          }
        }
        Object[] Body = new Object[2];
        String[] Button;
        if (!cancelled && !isPocket && !MyUtils.TestViewer.trim().equals("") && !((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals("")) {
          Button = new String[2];
          Button[0] = "Ok";
          Button[1] = "View Result";
        }
        else {
          Button = new String[1];
          Button[0] = "Ok";
        }
        Body[0] = new JLabel("Import operation executed.");
        Body[1] = new JLabel("See log messages for more details.");
        int RetVal = JOptionPane.showOptionDialog(this, Body, "Import", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
        if (RetVal == 1) {
          // The whole ';' list and the prefix are passed on, and writeShapefileImportProject
          // rebuilds the same prefix-plus-name table names.
          writeShapefileImportProject(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), LoadShp.getShapefileName(), LoadShp.getTableName(), LoadShp.getTableGeom(), LoadShp.getTablePK());
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnImpEcw) {
      //Import Ecw coverage
      ppImportCovEcwMode.show(BtnImpEcw, 10, 10);
    }
    else
    if (e.getSource()==BtnImpJp2) {
      //Import Jp2 coverage
      ppImportCovJp2Mode.show(BtnImpJp2, 10, 10);
    }
    else
    if (e.getSource()==BtnImpRs || e.getSource()==MnuImportRs) {
      //Import DbMAP RS coverage
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import DbMAP RS coverage"); 
      DlgLoadDbMapRS loadRS = new DlgLoadDbMapRS(this);
      if (loadRS.showDlg()) {
        try {
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          // The load returns true on success; only then is the result dialog shown.
          boolean retVal = DWait.LoadDbMapRS(this, connector, (driverContainer)ParamTable.getModel(), loadRS.getFilePath(), loadRS.getCellSize(), loadRS.getNumOfLevels(), loadRS.getQuality(), loadRS.getBkgColor(),loadRS.getTableName(), loadRS.getOutputPath(), loadRS.getImportMode());
          if (retVal) {
             String tableName = "";
             // Only the two table modes give a table name; otherwise "" is passed and
             // writeRsProject asks for the deployed address instead.
             if (loadRS.getImportMode() == DlgLoadDbMapRS.MODE_TABLE || loadRS.getImportMode() == DlgLoadDbMapRS.MODE_TABLE_DIR) {
               tableName = loadRS.getTableName();
             }
             showRsImportResult(tableName);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppImportCovEcwDir || e.getSource()==MnuppImportCovEcwFile || e.getSource()==MnuImportCovEcwDir || e.getSource()==MnuImportCovEcwFile) {
      //Import ECW coverage
      boolean singleFile = !(e.getSource()==MnuppImportCovEcwDir || e.getSource()==MnuImportCovEcwDir);
      // singleFile is false only for the two Dir items, and the popup is hidden in case the event
      // came from one of its items.
      ppImportCovEcwMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import ECW coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadEcw = new belbevex.DlgLoadCoverage(this, connector, "ECW", singleFile, DbTypeForReservedWords);
      // Only single-file mode pre-fills the command-line file; directory mode starts empty.
      if (LoadEcw.ShowDlg(singleFile ? fileName : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          ReturnedCovType = DWait.LoadCoverage(this, connector, (driverContainer)ParamTable.getModel(), "ECW", LoadEcw.getCoveragePath(), LoadEcw.getPathToAdd(), LoadEcw.getTableName(), LoadEcw.getCreateTable(), LoadEcw.getEmptyTable(), LoadEcw.getTablePK(), LoadEcw.getTableGeom(), LoadEcw.getTableFilename(), singleFile, DBType, SRID);
          // A returned coverage type of -1 means there is no result to show.
          if (ReturnedCovType != -1) {
            showCoverageImportResult("ECW", singleFile, LoadEcw.getPathToAdd(), LoadEcw.getCoveragePath(), LoadEcw.getTableName(), LoadEcw.getTableGeom(), LoadEcw.getTableFilename(), LoadEcw.getTablePK(), false);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppImportCovJp2Dir || e.getSource()==MnuppImportCovJp2File || e.getSource()==MnuImportCovJp2Dir || e.getSource()==MnuImportCovJp2File) {
      //Import JP2 coverage
      boolean singleFile = !(e.getSource()==MnuppImportCovJp2Dir || e.getSource()==MnuImportCovJp2Dir);
      // JP2 follows the same steps as ECW with its own popup, dialog type and status text.
      ppImportCovJp2Mode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import JP2 coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadJp2 = new belbevex.DlgLoadCoverage(this, connector, "JP2", singleFile, DbTypeForReservedWords);
      if (LoadJp2.ShowDlg(singleFile ? fileName : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          // The coverage type string passed here selects the shape and union types later written
          // by writeCoverageProject.
          ReturnedCovType = DWait.LoadCoverage(this, connector, (driverContainer)ParamTable.getModel(), "JP2", LoadJp2.getCoveragePath(), LoadJp2.getPathToAdd(), LoadJp2.getTableName(), LoadJp2.getCreateTable(), LoadJp2.getEmptyTable(), LoadJp2.getTablePK(), LoadJp2.getTableGeom(), LoadJp2.getTableFilename(), singleFile, DBType, SRID);
          if (ReturnedCovType != -1) {
            showCoverageImportResult("JP2", singleFile, LoadJp2.getPathToAdd(), LoadJp2.getCoveragePath(), LoadJp2.getTableName(), LoadJp2.getTableGeom(), LoadJp2.getTableFilename(), LoadJp2.getTablePK(), false);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnImpTif) {
      //Import TIF coverage
      ppImportCovTifMode.show(BtnImpTif, 10, 10);
    }
    else
    if (e.getSource()==MnuppImportCovTifDir || e.getSource()==MnuppImportCovTifFile || e.getSource()==MnuImportCovTifDir || e.getSource()==MnuImportCovTifFile) {
      //Import TIF coverage
      boolean singleFile = !(e.getSource()==MnuppImportCovTifDir || e.getSource()==MnuImportCovTifDir);
      // TIF follows the same steps as ECW, but its result feeds the monochrome flag below.
      ppImportCovTifMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import TIF coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadTif = new belbevex.DlgLoadCoverage(this, connector, "TIF", singleFile, DbTypeForReservedWords);
      if (LoadTif.ShowDlg(singleFile ? fileName : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          ReturnedCovType = DWait.LoadCoverage(this, connector, (driverContainer)ParamTable.getModel(), "TIF", LoadTif.getCoveragePath(), LoadTif.getPathToAdd(), LoadTif.getTableName(), LoadTif.getCreateTable(), LoadTif.getEmptyTable(), LoadTif.getTablePK(), LoadTif.getTableGeom(), LoadTif.getTableFilename(), singleFile, DBType, SRID);
          if (ReturnedCovType != -1) {
            // A returned type of 5 is passed as the MonochromaticTIF flag, which changes the shape
            // and union types in the viewer project.
            showCoverageImportResult("TIF", singleFile, LoadTif.getPathToAdd(), LoadTif.getCoveragePath(), LoadTif.getTableName(), LoadTif.getTableGeom(), LoadTif.getTableFilename(), LoadTif.getTablePK(), ReturnedCovType == 5);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnImpDwg) {
      //Import DWG coverage
      ppImportCovDwgMode.show(BtnImpDwg, 10, 10);
    }
    else
    if (e.getSource()==MnuppImportCovDwgDir || e.getSource()==MnuppImportCovDwgFile || e.getSource()==MnuImportCovDwgDir || e.getSource()==MnuImportCovDwgFile) {
      //Import DWG coverage
      boolean singleFile = !(e.getSource()==MnuppImportCovDwgDir || e.getSource()==MnuImportCovDwgDir);
      // DWG follows the same steps as ECW and always passes false for the monochrome flag.
      ppImportCovDwgMode.setVisible(false);
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Import DWG coverage"); 
      String DbDescription = (( driverContainer ) ParamTable.getModel() ).getTheDriver().getDescription();
      int DbTypeForReservedWords = (DbDescription.equals("PostGIS (JDBC)") || DbDescription.equals("PostgreSQL (JDBC)") || DbDescription.equals("PostgreSQL (ODBC)")) ? MyUtils.DbTypeForReservedWords_PostgreSQL : MyUtils.DbTypeForReservedWords_STD;
      DlgLoadCoverage LoadDwg = new belbevex.DlgLoadCoverage(this, connector, "DWG", singleFile, DbTypeForReservedWords);
      if (LoadDwg.ShowDlg(singleFile ? fileName : "")) {
        try {
          int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          String SRID = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          int ReturnedCovType = -1;
          DlgWait DWait = new DlgWait(this, "Loading...", PBOperation);
          ReturnedCovType = DWait.LoadCoverage(this, connector, (driverContainer)ParamTable.getModel(), "DWG", LoadDwg.getCoveragePath(), LoadDwg.getPathToAdd(), LoadDwg.getTableName(), LoadDwg.getCreateTable(), LoadDwg.getEmptyTable(), LoadDwg.getTablePK(), LoadDwg.getTableGeom(), LoadDwg.getTableFilename(), singleFile, DBType, SRID);
          if (ReturnedCovType != -1) {
            showCoverageImportResult("DWG", singleFile, LoadDwg.getPathToAdd(), LoadDwg.getCoveragePath(), LoadDwg.getTableName(), LoadDwg.getTableGeom(), LoadDwg.getTableFilename(), LoadDwg.getTablePK(), false);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace(System.out);
          MyUtils.WarningMessage(this, "Error on loading!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
          System.out.println();
          System.out.println("Loading operation aborted");
          PBOperation.setValue(0);
          PBOperation.setString("");
        }
        this.setEnabled(true);
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==BtnExpShp) {
      //Export shapefile
      ppExportShapeMode.show(BtnExpShp, 10, 10);
    }
    else
    if (e.getSource()==MnuppExportStdMode || e.getSource()==MnuExportStdMode) {
      //Export shapefile standard method
      int DBType = 0;
      // DBType and SridToUse are declared outside the loop because the export after the query
      // still needs them.
      String SridToUse = "";
      ppExportShapeMode.setVisible(false);
      // While this flag is true the dialog reopens; a failed query sets it back to true, and a
      // successful query or a cancelled dialog clears it.
      boolean bShowDialog = true;
      //
      String ShapeName = MyUtils.ExpShpShapefile.trim();
      // The dialog starts from the values remembered in MyUtils.
      String TableName = MyUtils.ExpShpStdTable.trim();
      String GeomField = MyUtils.ExpShpStdGeomField.trim();
      String WhereCond = MyUtils.ExpShpStdWhereCond.trim();
      // An empty remembered condition means the whole table is exported.
      boolean ExportAllTable = (WhereCond.equals(""));
      //
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Export Shapefile"); 
      // One dialog instance is reused on each pass so re-shown values come from InitDlg.
      DlgExportShape ExpShp = new belbevex.DlgExportShape(this, connector, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet());
      while (bShowDialog) {
        ExpShp.InitDlg(ShapeName, TableName, GeomField, ExportAllTable, WhereCond);
        if (ExpShp.ShowDlg()) {
          ResultSet rset = null;
          Statement stmt = null;
          //we create the spatial interface with the needed info
          DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
          SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
          // A spatial interface is built for this database type and SRID; when none is returned,
          // geometry columns are selected as plain fields.
          spatialDbConfiguration sdc = new spatialDbConfigurationLite(DBType, false, SridToUse);
          SpatialDatabaseInterface sdi = SpatialDatabaseTypes.getSpatialInterface(sdc, connector.GetConnection());
          //
          try {
            //
            ShapeName = ExpShp.getShapeName();
            // The last four characters of the chosen file, its extension, are dropped; "out.shp"
            // becomes "out".
            ShapeName = ShapeName.substring(0, ShapeName.length()-4);
            TableName = ExpShp.getTableName();
            // The geometry name is upper-cased so the field comparison below ignores case.
            GeomField = ExpShp.getGeometryField().toUpperCase();
            ExportAllTable = ExpShp.ExportEntireTable();
            if (ExportAllTable)
              WhereCond = "";
            else
              WhereCond = ExpShp.getWhere();
            //
            String tmpSchema = null;
            String tmpTable = null;
            // A name like "GIS.ROADS" splits at the first dot into schema GIS and table ROADS;
            // without a dot the schema becomes "*".
            int pos = TableName.indexOf(".");
            if (pos != -1) {
              tmpSchema = TableName.substring(0, pos);
              tmpTable = TableName.substring(pos+1);
            }
            else {
              tmpTable = TableName;
            }
            if (tmpSchema == null) {
              tmpSchema = "*";
            }
            // If no fields come back, the lookup is repeated with lower-cased schema and table
            // names.
            DatabaseFieldSet dbfs = connector.getFieldList(tmpSchema, tmpTable, true);
            if (dbfs != null) {
              if (dbfs.FieldList.size() == 0) {
                //could be a case sensitive name
                dbfs = connector.getFieldList(tmpSchema.toLowerCase(), tmpTable.toLowerCase(), true);
              }
            }
            String selectStr = "SELECT ";
            // Builds the column list from the table's fields; for fields ID, NAME, GEOM with
            // geometry GEOM the result is "SELECT ID,NAME,(expr) as dbm_g_dbm FROM ...".
            for (int i = 0; i < dbfs.FieldList.size(); i++) {
              if (i > 0) {
                selectStr += ",";
              }
              //fix for geometry fields
              if (sdi != null && (((String)dbfs.FieldList.elementAt(i)).toUpperCase().equals(GeomField))) {
                // The geometry column is selected through the database-specific expression under
                // the alias dbm_g_dbm, and that alias becomes the geometry name passed to the
                // export.
                selectStr += "(" + sdi.getGeometryExprForSelect(GeomField)+ ") as dbm_g_dbm";
                GeomField = "dbm_g_dbm";
              } else {
                //field names marked with a two-character prefix are selected without it
                if (((String)dbfs.FieldList.elementAt(i)).startsWith("\u00de\u00de")) {
                  selectStr += ((String)dbfs.FieldList.elementAt(i)).substring(2);
                } else {
                  selectStr += (String)dbfs.FieldList.elementAt(i);
                }
              }
            }
            // The table name is used as typed, schema included.
            selectStr += " FROM "+TableName+"";
            // A blank or null condition adds no WHERE clause.
            if (WhereCond != null && !WhereCond.trim().equals("")) {
              selectStr += " WHERE "+WhereCond;
            }
            //
            if (connector.updateableResultsets())
              stmt = connector.GetConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            else
              stmt = connector.GetConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            // The statement type depends on connector.updateableResultsets(); either way the
            // result set is passed on for export below.
            rset = stmt.executeQuery(selectStr);
            //
            bShowDialog = false;
          }
          catch (SQLException SQLe) {
            // A rollback is attempted after a query failure; any error from the rollback itself is
            // ignored.
            try { connector.GetConnection().rollback(); } catch (Exception e1) { };
            MyUtils.WarningMessage(this, "SQL error:\n"+SQLe.getMessage());
            // Setting this flag reopens the dialog with the values just entered, the geometry
            // field as given rather than its select alias.
            bShowDialog = true;
            GeomField = ExpShp.getGeometryField();
            rset = null;
            stmt = null;
          }
          catch (Exception ex) {
            // Any other failure takes the same path as an SQL error: rollback, warning, and the
            // dialog reopens with the geometry name as entered.
            try { connector.GetConnection().rollback(); } catch (Exception e1) { };
            MyUtils.WarningMessage(this, "Error:\n"+ex.getMessage());
            bShowDialog = true;
            GeomField = ExpShp.getGeometryField();
            rset = null;
            stmt = null;
          }
          // The export runs only after the query succeeded.
          if (!bShowDialog) {
            try {
              DlgWait DWait = new DlgWait(this, "Downloading...", PBOperation);
              // The export writes the file from the open result set, using the alias as geometry
              // column when one was set.
              DWait.ExportShapefile(rset, ShapeName, GeomField, DBType, SridToUse, connector);
              Object[] Body = new Object[2];
              String[] Button;
              // The standard export offers View Result whenever a test viewer is set, without
              // checking the servlet.
              if (!MyUtils.TestViewer.trim().equals("")) {
                Button = new String[2];
                Button[0] = "Ok";
                Button[1] = "View Result";
              }
              else {
                Button = new String[1];
                Button[0] = "Ok";
              }
              Body[0] = new JLabel("Export operation executed.");
              Body[1] = new JLabel("See log messages for more details.");
              int RetVal = JOptionPane.showOptionDialog(this, Body, "Export", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
              if (RetVal == 1) {
                // The project gets the upper-cased geometry name as entered, not the dbm_g_dbm
                // alias, because it refers to the source table.
                writeShapefileProject(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), ShapeName, TableName, ExpShp.getGeometryField().toUpperCase(), WhereCond);
              }
              PBOperation.setValue(0);
              PBOperation.setString("");
              // The result set and statement are closed here, or in the catch below on failure.
              rset.close();
              stmt.close();
            }
            catch (Exception ex) {
              // On failure the cleanup close calls are attempted and any error from them is
              // ignored.
              try { rset.close(); stmt.close(); } catch (Exception e1) { }
              ex.printStackTrace(System.out);
              MyUtils.WarningMessage(this, "Error on exporting!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
              System.out.println();
              System.out.println("Export operation aborted");
              PBOperation.setValue(0);
              PBOperation.setString("");
            }
          }
        }
        else
          bShowDialog = false;
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuppExportAdvMode || e.getSource()==MnuExportAdvMode) {
      //Export shapefile advanced method
      ppExportShapeMode.setVisible(false);
      boolean bShowDialog = true;
      //
      String ShapeName = MyUtils.ExpShpShapefile.trim();
      // The remembered advanced query and geometry field pre-fill the dialog.
      String SqlQuery = MyUtils.ExpShpAdvSqlQuery.trim();
      String Geomfield = MyUtils.ExpShpAdvGeomField.trim();
      // With no remembered query, the dialog starts from an empty SELECT, FROM, WHERE template.
      if (SqlQuery.equals(""))
        SqlQuery = "SELECT \nFROM \nWHERE "; 
      //
      String OldStatBarText = StatBarMessage.getText();
      StatBarMessage.setText("Export Shapefile"); 
      // Unlike the standard dialog, this one is not given the test servlet.
      DlgExportShapeAdv ExpShpAdv = new belbevex.DlgExportShapeAdv(this, connector);
      while (bShowDialog) {
        ExpShpAdv.InitDlg(ShapeName, SqlQuery, Geomfield);
        if (ExpShpAdv.ShowDlg()) {
          ShapeName = ExpShpAdv.getShapeName();
          // Drops the four-character extension, as in the standard export.
          ShapeName = ShapeName.substring(0, ShapeName.length()-4);
          SqlQuery = ExpShpAdv.getSqlQuery();
          Geomfield = ExpShpAdv.getGeometryField().toUpperCase();
          ResultSet rset = null;
          Statement stmt = null;
          try {
            // Line breaks become spaces so the query reaches the driver on one line; "SELECT
            // a\nFROM t" becomes "SELECT a FROM t".
            String selectStr = SqlQuery.replaceAll("\n", " ");
            // 
            if (connector.updateableResultsets())
              stmt = connector.GetConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            else
              stmt = connector.GetConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            rset = stmt.executeQuery(selectStr);
            //
            bShowDialog = false;
          }
          catch (SQLException SQLe) {
            // Only SQL errors reopen the dialog here.
            try { connector.GetConnection().rollback(); } catch (Exception e1) { };
            MyUtils.WarningMessage(this, "SQL error:\n"+SQLe.getMessage());
            bShowDialog = true;
            rset = null;
            stmt = null;
          }
          // The export and its result dialog run only after the query succeeded.
          if (!bShowDialog) {
            try {
              int DBType = ((driverContainer)ParamTable.getModel()).getTheDriver().getDBType();
              String SridToUse = ((driverContainer)ParamTable.getModel()).getTheDriver().getSridToUse();
              DlgWait DWait = new DlgWait(this, "Downloading...", PBOperation);
              DWait.ExportShapefile(rset, ShapeName, Geomfield, DBType, SridToUse, connector);
              Object[] Body = new Object[2];
              String[] Button;
              if (!MyUtils.TestViewer.trim().equals("")) {
                Button = new String[2];
                Button[0] = "Ok";
                Button[1] = "View Result";
              }
              else {
                Button = new String[1];
                Button[0] = "Ok";
              }
              Body[0] = new JLabel("Export operation executed.");
              Body[1] = new JLabel("See log messages for more details.");
              int RetVal = JOptionPane.showOptionDialog(this, Body, "Export", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, Button, Button[0]);
              if (RetVal == 1) {
                // Passing a null table makes writeShapefileProject use the shapefile's own extent
                // and add no source-table layer.
                writeShapefileProject(MyUtils.TestViewer, ((driverContainer)ParamTable.getModel()).getTheDriver().getTestServlet().trim(), ShapeName, null, null, null);
              }
              PBOperation.setValue(0);
              PBOperation.setString("");
              rset.close();
              stmt.close();
            }
            catch (Exception ex) {
              ex.printStackTrace(System.out);
              MyUtils.WarningMessage(this, "Error on exporting!!\n\n"+ex.getMessage()+"\nSee log messages for more details.");
              System.out.println();
              System.out.println("Export operation aborted");
              PBOperation.setValue(0);
              PBOperation.setString("");
            }
          }
        }
        else
          bShowDialog = false;
      }
      StatBarMessage.setText(OldStatBarText);
    }
    else
    if (e.getSource()==MnuToolsOptions) {
      //Options
      DlgOptions DlgOpt= new belbevex.DlgOptions(this);
      // The dialog opens with the current commit count, test viewer and auto-index setting.
      DlgOpt.InitDlg(MyUtils.CommitCount, MyUtils.TestViewer, MyUtils.AutoCreateIndex);
      if (DlgOpt.ShowDlg()) {
        //CommitCount
        int CommitCount = DlgOpt.getCommitCount();
        // Each option is written to the properties and copied to MyUtils, so it takes effect at
        // once and is kept by ExitApplication.
        propertiesManager.MySetProperty("CommitCount", ""+CommitCount);
        MyUtils.CommitCount = CommitCount;
        //TestViewer
        String TestViewer = DlgOpt.getTestViewer();
        propertiesManager.MySetProperty("TestViewer", TestViewer);
        MyUtils.TestViewer = TestViewer;
        // auto create spatial index 
        boolean autoCreateSpatialIndex = DlgOpt.getAutoCreateSpatialIndex();
        // The boolean is stored as "Y" or "N", the same form ExitApplication writes.
        propertiesManager.MySetProperty("AutoCreateIndex", (autoCreateSpatialIndex) ? "Y" : "N");
        MyUtils.AutoCreateIndex = autoCreateSpatialIndex;
      }
    }
    else
    if (e.getSource()==MnuToolsInfoExtNew) {
      //Information Extension Tables : create new table
      String createdTable = createNewInfoExtTable();
      // A configuration is added only when a table was created; a null result means the dialog was
      // cancelled or creation gave no name.
      if (createdTable != null) {
        addInfoExtConfiguration(createdTable);
      }
    }
    else
    if (e.getSource()==MnuToolsInfoExtAdd) {
      //Information Extension Tables : add new info to table
      addInfoExtConfiguration(null);
    }
    else
    if (e.getSource()==MnuToolsWebxml) {
      //Generate Web.xml
      createWebXml();
    }
    else
    if (e.getSource()==MnuLogClear) {
      //Clear log
        LogPopup.setVisible(false);
        // Clearing the log also closes its popup.
        TxtLog.setText("");
    }
    else
    if (e.getSource()==MnuAboutInfo) {
      //About
      showAbout();
    }
    else
    if (e.getSource()==MnuFileExit) {
      //EXIT
      if (! connector.IsConnected())
        ExitApplication();
      else
        MyUtils.WarningMessage(this, "Connected!\nCan't exit now!");
    }
  }


    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getSource()==ConnList)
        {
            // A selection swaps the parameter table to the model at the same index of ConnParam;
            // with no selection the table is hidden and connection controls are disabled.
            if (ConnList.getSelectedIndex()!=-1)
            {
                ParamTable.setModel ((driverContainer)ConnParam.elementAt(ConnList.getSelectedIndex()));
				MnuConnDelConnection.setEnabled(true);
                BtnDelConnection.setEnabled(true);
                ParamTable.setVisible(true);

                // The "<HTML>" prefix makes the label render the driver description as HTML.
                LblDescr.setText ("<HTML>"+((driverContainer)ParamTable.getModel()).getTheDriver().getDescription());
    
				// On a new selection only Connect is enabled; import, export and disconnect wait
				// for the connect branch.
				MnuConnConnect.setEnabled(true);
				MnuConnDisconnect.setEnabled(false);
				MnuImpExp.setEnabled(false);
				MnuToolsWebxml.setEnabled(false);
                BtnConnect.setEnabled(true);
                BtnDisconnect.setEnabled(false);
				BtnImpShp.setEnabled(false);
				BtnImpPck.setEnabled(false);
				BtnImpEcw.setEnabled(false);
				BtnImpJp2.setEnabled(false);
				BtnImpRs.setEnabled(false);
				BtnImpTif.setEnabled(false);
				BtnImpDwg.setEnabled(false);
				BtnExpShp.setEnabled(false);
                ConnStatIcon.setEnabled(true);
            }
            else
            {
                // Runs after DeleteConnection clears the selection or whenever the list loses it.
                ParamTable.clearSelection();
                ParamTable.setVisible(false);
				MnuConnDelConnection.setEnabled(false);
                BtnDelConnection.setEnabled(false);
                LblDescr.setText("");
				MnuConnConnect.setEnabled(false);
				MnuConnDisconnect.setEnabled(false);
				MnuImpExp.setEnabled(false);
				MnuToolsWebxml.setEnabled(false);
                BtnConnect.setEnabled(false);
                BtnDisconnect.setEnabled(false);
				BtnImpShp.setEnabled(false);
				BtnImpPck.setEnabled(false);
				BtnImpEcw.setEnabled(false);
				BtnImpRs.setEnabled(false);
				BtnImpTif.setEnabled(false);
				BtnImpDwg.setEnabled(false);
				BtnExpShp.setEnabled(false);
				ConnStatIcon.setEnabled(false);
            }
        }

        else if (e.getSource()==ParamTable.getSelectionModel())
        {
            // The selected row number is passed as is to GetParameterDescr.
            if (ParamTable.getSelectedRow()!=-1)
                LblParDescr.setText (((driverContainer)ParamTable.getModel()).getTheDriver().GetParameterDescr(ParamTable.getSelectedRow()));
            else
                LblParDescr.setText("");
        }
    }

	public void ExitApplication()
	{
		try
		{
			/** Salvataggio variabili */
			String CommitCount = propertiesManager.getProperty("CommitCount", "" + MyUtils.CommitCount);
			// CommitCount and TestViewer are read back before the properties are cleared, falling
			// back to the MyUtils values when absent, so they survive the clear.
			String TestViewer  = propertiesManager.getProperty("TestViewer", MyUtils.TestViewer);

			// All properties are cleared so deleted connections leave no stale keys behind.
			propertiesManager.clear();

			/** Salvataggio informazioni parametri connessioni */
			for (int i=0;i<ConnParam.size();i++)
			{
				driverParams MyParams = ((driverContainer)ConnParam.elementAt(i)).getTheDriver();

				String DriverType = MyParams.getDescription();
				// Each parameter row holds its value in column 1.
				Object DriverParameters[][] = ((driverContainer)ConnParam.elementAt(i)).getDriverParameters();

				// Keys are numbered by list position; connection 0 with three parameters writes
				// ConnName_0, ConnType_0 and ConnParVal_0_0 to ConnParVal_0_2.
				propertiesManager.MySetProperty("ConnName_"+i, (String)ConnListItems.elementAt(i));
				propertiesManager.MySetProperty("ConnType_"+i, DriverType);

				for (int j=0;j<DriverParameters.length;j++)
				{
                    // A parameter the driver marks as not savable, checked 1-based as j+1, is
                    // stored as "" so it is not kept.
                    if (MyParams.CanSaveParameter(j+1))
					    propertiesManager.MySetProperty("ConnParVal_"+i+"_"+j, (String)DriverParameters[j][1]);
                    else
					    propertiesManager.MySetProperty("ConnParVal_"+i+"_"+j, "");
				}
			}

			/** Salvataggio variabili generiche */
			propertiesManager.MySetProperty ("CommitCount", CommitCount);
			// The remaining keys save the last values used in each import and export dialog.
			propertiesManager.MySetProperty ("TestViewer",  TestViewer);
            propertiesManager.MySetProperty ("ImpShpSingleLastShapefile",MyUtils.ImpShpSingleLastShapefile);
            propertiesManager.MySetProperty ("ImpShpSingleLastTable",MyUtils.ImpShpSingleLastTable);
            propertiesManager.MySetProperty ("ImpShpSingleLastPkField",MyUtils.ImpShpSingleLastPkField);
            propertiesManager.MySetProperty ("ImpShpSingleLastGeomField",MyUtils.ImpShpSingleLastGeomField);
            propertiesManager.MySetProperty ("ImpShpMultiLastShapefile",MyUtils.ImpShpMultiLastShapefile);
            propertiesManager.MySetProperty ("ImpShpMultiLastTable",MyUtils.ImpShpMultiLastTable);
            propertiesManager.MySetProperty ("ImpShpMultiLastPkField",MyUtils.ImpShpMultiLastPkField);
            propertiesManager.MySetProperty ("ImpShpMultiLastGeomField",MyUtils.ImpShpMultiLastGeomField);
            propertiesManager.MySetProperty ("ImpPckSingleLastShapefile",MyUtils.ImpPckSingleLastShapefile);
            propertiesManager.MySetProperty ("ImpPckSingleLastTable",MyUtils.ImpPckSingleLastTable);
            propertiesManager.MySetProperty ("ImpPckSingleLastPkField",MyUtils.ImpPckSingleLastPkField);
            propertiesManager.MySetProperty ("ImpPckSingleLastGeomField",MyUtils.ImpPckSingleLastGeomField);
            propertiesManager.MySetProperty ("ImpPckMultiLastShapefile",MyUtils.ImpPckMultiLastShapefile);
            propertiesManager.MySetProperty ("ImpPckMultiLastTable",MyUtils.ImpPckMultiLastTable);
            propertiesManager.MySetProperty ("ImpPckMultiLastPkField",MyUtils.ImpPckMultiLastPkField);
            propertiesManager.MySetProperty ("ImpPckMultiLastGeomField",MyUtils.ImpPckMultiLastGeomField);
            propertiesManager.MySetProperty ("ImpCovLastEcwPath",MyUtils.ImpCovLastEcwPath);
            propertiesManager.MySetProperty ("ImpCovLastEcwSingleFile",MyUtils.ImpCovLastEcwSingleFile);
            propertiesManager.MySetProperty ("ImpCovLastEcwTable",MyUtils.ImpCovLastEcwTable);
            propertiesManager.MySetProperty ("ImpCovLastEcwPkField",MyUtils.ImpCovLastEcwPkField);
            propertiesManager.MySetProperty ("ImpCovLastEcwGeomField",MyUtils.ImpCovLastEcwGeomField);
            propertiesManager.MySetProperty ("ImpCovLastEcwFilenameField",MyUtils.ImpCovLastEcwFilenameField);
            propertiesManager.MySetProperty ("ImpCovLastJp2Path",MyUtils.ImpCovLastJp2Path);
            propertiesManager.MySetProperty ("ImpCovLastJp2SingleFile",MyUtils.ImpCovLastJp2SingleFile);
            propertiesManager.MySetProperty ("ImpCovLastJp2Table",MyUtils.ImpCovLastJp2Table);
            propertiesManager.MySetProperty ("ImpCovLastJp2PkField",MyUtils.ImpCovLastJp2PkField);
            propertiesManager.MySetProperty ("ImpCovLastJp2GeomField",MyUtils.ImpCovLastJp2GeomField);
            propertiesManager.MySetProperty ("ImpCovLastJp2FilenameField",MyUtils.ImpCovLastJp2FilenameField);
            propertiesManager.MySetProperty ("ImpCovLastTifPath",MyUtils.ImpCovLastTifPath);
            propertiesManager.MySetProperty ("ImpCovLastTifSingleFile",MyUtils.ImpCovLastTifSingleFile);
            propertiesManager.MySetProperty ("ImpCovLastTifTable",MyUtils.ImpCovLastTifTable);
            propertiesManager.MySetProperty ("ImpCovLastTifPkField",MyUtils.ImpCovLastTifPkField);
            propertiesManager.MySetProperty ("ImpCovLastTifGeomField",MyUtils.ImpCovLastTifGeomField);
            propertiesManager.MySetProperty ("ImpCovLastTifFilenameField",MyUtils.ImpCovLastTifFilenameField);
            propertiesManager.MySetProperty ("ImpCovLastDwgPath",MyUtils.ImpCovLastDwgPath);
            propertiesManager.MySetProperty ("ImpCovLastDwgSingleFile",MyUtils.ImpCovLastDwgSingleFile);
            propertiesManager.MySetProperty ("ImpCovLastDwgTable",MyUtils.ImpCovLastDwgTable);
            propertiesManager.MySetProperty ("ImpCovLastDwgPkField",MyUtils.ImpCovLastDwgPkField);
            propertiesManager.MySetProperty ("ImpCovLastDwgGeomField",MyUtils.ImpCovLastDwgGeomField);
            propertiesManager.MySetProperty ("ImpCovLastDwgFilenameField",MyUtils.ImpCovLastDwgFilenameField);
            propertiesManager.MySetProperty ("ImpRsLastEcwPath",MyUtils.ImpRsLastEcwPath);
            propertiesManager.MySetProperty ("ImpRsLastCellSize",MyUtils.ImpRsLastCellSize);
            propertiesManager.MySetProperty ("ImpRsLastNumOfLevels",MyUtils.ImpRsLastNumOfLevels);
            propertiesManager.MySetProperty ("ImpRsLastJpegQuality",MyUtils.ImpRsLastJpegQuality);
            propertiesManager.MySetProperty ("ImpRsLastBkgColor",MyUtils.ImpRsLastBkgColor);
            propertiesManager.MySetProperty ("ImpRsLastOutputDir",MyUtils.ImpRsLastOutputDir);
            propertiesManager.MySetProperty ("ImpRsLastTablename",MyUtils.ImpRsLastTablename);
            propertiesManager.MySetProperty ("ExpShpShapefile",MyUtils.ExpShpShapefile);
            propertiesManager.MySetProperty ("ExpShpStdTable",MyUtils.ExpShpStdTable);
            propertiesManager.MySetProperty ("ExpShpStdGeomField",MyUtils.ExpShpStdGeomField);
            propertiesManager.MySetProperty ("ExpShpStdWhereCond",MyUtils.ExpShpStdWhereCond);
            propertiesManager.MySetProperty ("ExpShpAdvSqlQuery",MyUtils.ExpShpAdvSqlQuery);
            propertiesManager.MySetProperty ("ExpShpAdvGeomField",MyUtils.ExpShpAdvGeomField);
            // Null schema and table for advanced export fields are stored as "".
            propertiesManager.MySetProperty ("ExpShpAdvTableForFields",MyUtils.ExpShpAdvTableForFields!=null?MyUtils.ExpShpAdvTableForFields:"");
            propertiesManager.MySetProperty ("ExpShpAdvSchemaForFields",MyUtils.ExpShpAdvSchemaForFields!=null?MyUtils.ExpShpAdvSchemaForFields:"");
            propertiesManager.MySetProperty ("AutoCreateIndex",MyUtils.AutoCreateIndex?"Y":"N");
						
		} catch (Exception e){e.printStackTrace(System.out);}

		// The save runs even if building the properties threw, so what was set up to that point is
		// kept.
		propertiesManager.SaveProperties();

		// System.exit ends the process, which also deletes the temporary viewer projects
		// registered with deleteOnExit.
		System.exit(0);
	}

	public void AddConnection()
	{
		// The dialog receives the list of existing names.
		DlgNewConnection c = new DlgNewConnection(this, ConnListItems);

		if (c.ShowDlg())
		{
			ConnListItems.addElement(c.getConnName());
			// The new driver gets a fresh container that becomes both the table model and the new
			// entry of ConnParam, keeping the two lists aligned.
			ParamTable.setModel(new driverContainer(c.getConnDriver()));
			ConnParam.addElement(ParamTable.getModel());
			// Selecting the new name fires valueChanged, which loads the same container from
			// ConnParam and enables Connect.
			ConnList.setSelectedValue(c.getConnName(), true);
		}
	}

	public void DeleteConnection()
	{
        Object Body[] = new Object[1];
        Body[0] = new JLabel ("Do you want to delete this connection?");
        String  Buttons[]= new String[2];
        Buttons[0] = "No";
        Buttons[1] = "Yes";

        // "No" is the default; only index 1, "Yes", deletes, and closing the dialog returns -1.
        int RetValue = JOptionPane.
                       showOptionDialog(this,
                                        Body, "Delete connection",
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,null,
                                        Buttons,Buttons[0]);

		if (RetValue==1)
        {
            // The same index is removed from both parallel lists.
            int SelectedElem = ConnList.getSelectedIndex();
            ConnListItems.removeElementAt(SelectedElem);
            ConnParam.removeElementAt(SelectedElem);
            // Clearing the selection runs the empty branch of valueChanged, which hides the table
            // and disables the controls.
            ConnList.setSelectedIndex(-1);
		}
	}

    private void showAbout()
    {
        // The splash dialog is reused as the about box with a different mode value.
        DlgSplash about = new DlgSplash(this, 2);
        about.show();
    }

	public void keyPressed(KeyEvent e)
	{
		if (e.getSource()==ConnList)
		{
			// It only acts when a connection is selected.
			if (e.getKeyCode()==KeyEvent.VK_DELETE&&ConnList.getSelectedIndex()!=-1)
			{
				DeleteConnection();
			}
		}
	}

	public void keyTyped(KeyEvent e){}
	public void keyReleased(KeyEvent e){}

	public void mouseClicked(MouseEvent e)
	{	if (e.getSource()==TxtLog&&e.getButton()==MouseEvent.BUTTON3)
		{
			// The clear popup opens at the click position inside the log.
			LogPopup.show (TxtLog, e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}

	/**
	 * ProgrOffset is the step, +1 or -1, that moves the bouncing bar, PrevPBUpdateTime limits
	 * redraws, and DownloadedRecords keeps the last record number seen.
	 */
	int  ProgrOffset           = 1;
	long DownloadedRecords     = 0;
	long PrevPBUpdateTime      = 0;
	/************************************************************/
	/* Progress Observer: avanza il progress bar ogni 200 msec  */
	/************************************************************/
	public boolean addingRecord(long Recno)
	{
	    // Redraws at most once every 200 ms; calls in between only store the record number.
	    long CurrentPBUpdateTime = System.currentTimeMillis();
	    if (CurrentPBUpdateTime - PrevPBUpdateTime > 200)
	    {
            PrevPBUpdateTime = CurrentPBUpdateTime;

	        // The direction flips at the ends, so with the default range of 0 to 100 the bar
	        // climbs to 100 and falls back to 0 again.
	        if (PBOperation.getValue() == PBOperation.getMinimum())
                ProgrOffset = 1;
            else if (PBOperation.getValue() == PBOperation.getMaximum())
                ProgrOffset = -1;

            PBOperation.setValue(PBOperation.getValue()+ProgrOffset);
            // The bar text shows the current record number rather than a percentage.
            PBOperation.setString (String.valueOf(Recno));

            try
            {
                // The bar is painted directly through its Graphics with a clip inside its border,
                // so it updates even while the work keeps the event thread busy.
                Graphics g = PBOperation.getGraphics();

                if (g!=null)
                { 	g.setClip (PBOperation.getInsets().left+1, PBOperation.getInsets().bottom+1, PBOperation.getBounds().width-PBOperation.getInsets().right-5, PBOperation.getBounds().height-PBOperation.getInsets().top-5);
                    PBOperation.update(g);
                    g.dispose();
                }
            } catch (Exception e){};
        }

		// The yield gives other threads a turn between records.
		Thread.yield();
		DownloadedRecords=Recno;
		// Always returns true.
		return true;
	}

	// Writes a viewer project showing the source shapefiles and the imported tables, then opens it in the test viewer
	private void writeShapefileImportProject( String TestViewer , String TestServlet , String Shapename , String Table , String GeomField , String PkField )
    {
        // XMLproj stays null if temp file creation fails, and the error message then prints null
        // for the path.
        File XMLproj = null;
        try
        {
            String InfoServlet = "";
            
            // The info address replaces everything after the last "/" with DbMAPinfo; a servlet
            // address ending in "/app/DbMAP" gives "/app/DbMAPinfo"; with no "/" no InfoURL is
            // written.
            int lastsep = TestServlet.lastIndexOf("/" );
            if (lastsep != -1)
                InfoServlet = TestServlet.substring(0,lastsep)+"/"+ "DbMAPinfo";
        
			// The project goes into a temporary file that is removed when the program exits.
			XMLproj = File.createTempFile("DbMAP_Data_Manager_Result",".xml");
			XMLproj.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
			PrintStream ps = new PrintStream(fos);

			ps.println("<?xml version=\""+ "1.0" + "\" encoding=\"UTF-8\"?>");
			ps.println("<!-- Created by DbMAP ASJ Data Manager by Example Software (http://www.vendor.example) -->");
			ps.println("");
			ps.println("<DbMAP_asj_Project>");
			ps.println("");
			ps.println("\t<ServerURL>"+MyUtils.XMLEncode(TestServlet)+"</ServerURL>");
			if (!InfoServlet.equals(""))
				ps.println("\t<InfoURL>"+MyUtils.XMLEncode(InfoServlet)+"</InfoURL>");
			ps.println("");


			// The shapefile string may hold several paths separated by ';'; only entries ending in
			// ".shp" are used.
			String[] FileList = MyUtils.MyStringTokenizer(Shapename,';');
        	double MaxY=0,MaxX=0,MinY=0,MinX=0;
        	for (int i=0;i<FileList.length;i++)
        	{
        		if (FileList[i].toLowerCase().endsWith(".shp"))
            	{
	        		String TempFilename = FileList[i].substring(0,FileList[i].length()-4);
            		try
    				{
    					double[] bounds = shapefile2displist.getExtension(TempFilename);                
                		// The first entry seeds the extent and later files widen it; bounds
                		// 0,0,10,10 and 5,-2,20,8 give 0,-2 to 20,10.
                		if ((bounds[0]<MinX)||(i==0)) MinX = bounds[0];
                		if ((bounds[1]<MinY)||(i==0)) MinY = bounds[1];
                		if ((bounds[2]>MaxX)||(i==0)) MaxX = bounds[2];
                		if ((bounds[3]>MaxY)||(i==0)) MaxY = bounds[3];
    				}
    				catch (IOException ex)
    				{
    					// A file whose extent cannot be read is skipped with a trace and does not
    					// change the bounds.
    					ex.printStackTrace();
    				}
        		}
        	}


    		// The combined extent becomes the fixed starting view of the project.
    		ps.println("\t<default_view_fixed>");
    		ps.println("\t\t<x1>"+MinX+"</x1>");
    		ps.println("\t\t<y1>"+MinY+"</y1>");
    		ps.println("\t\t<x2>"+MaxX+"</x2>");
    		ps.println("\t\t<y2>"+MaxY+"</y2>");
    		ps.println("\t</default_view_fixed>");

        	// Each shapefile gives two layers: the source file, switched off, and the imported
        	// table.
        	for (int i=0;i<FileList.length;i++)
        	{
            	if (FileList[i].toLowerCase().endsWith(".shp"))
            	{
	        		String TempFilename = FileList[i].substring(0,FileList[i].length()-4);
	        		int shapeType = -1;
    				ps.println("\t<Layer>");
    				// The layer name is the file name without its directory.
    				int pos = TempFilename.lastIndexOf(System.getProperty("file.separator"));
    				String LayName;
    				if (pos!=-1)
    					LayName = TempFilename.substring(pos+1);
    				else
    					LayName = TempFilename;
					ps.println("\t\t<name>"+MyUtils.XMLEncode(LayName+".shp")+" (Source)"+"</name>");
					ps.println("\t\t<table>"+MyUtils.XMLEncode(TempFilename)+"</table>");
					ps.println("\t\t<shape_field/>");
					ps.println("\t\t<where/>");
					ps.println("\t\t<shape_type>-1</shape_type>");
					ps.println("\t\t<ident>RECNO</ident>");
					ps.println("\t\t<on>N</on>");
					ps.println("\t\t<always_listed>Y</always_listed>");
					ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
					ps.println("\t\t<scaled_displist>N</scaled_displist>");
    				try
    				{
    					// When the type read is 3, both layers get a fill colour and fill style;
    					// otherwise only a random line colour is written.
    					shapeType = shapefile2displist.getType(TempFilename);
    				}
    				catch (IOException ex)
    				{
    					ex.printStackTrace();
    				}
    				if (shapeType==3)
    				{
    					ps.println("\t\t<line_color>254</line_color>");
    					ps.println("\t\t<poly_fill_color>"+MyUtils.GetRandomColor()+"</poly_fill_color>");
    					ps.println("\t\t<poly_fill_style>1</poly_fill_style>");
    				}
    				else
    					ps.println("\t\t<line_color>"+MyUtils.GetRandomColor()+"</line_color>");
    				ps.println("\t\t<custom_layer>SHAPEFILE</custom_layer>");
					ps.println("\t</Layer>");


	        		String Tablename = "";
	        		// The table naming matches the import loop: the given table for one file,
	        		// prefix plus file name for several.
	        		if (FileList.length==1)
						Tablename = Table;
					else
					{
						int pos2 = FileList[i].lastIndexOf(System.getProperty("file.separator"));
						String filename = FileList[i].substring(0,FileList[i].length()-4).substring(pos2+1);
						Tablename = Table + filename;
					}

					// The result layer reads from the database table with the chosen geometry and
					// key fields.
					ps.println("\t<Layer>");
					ps.println("\t\t<name>"+MyUtils.XMLEncode(Tablename)+" (Result)"+"</name>");
					ps.println("\t\t<table>"+MyUtils.XMLEncode(Tablename)+"</table>");
					ps.println("\t\t<shape_field>"+MyUtils.XMLEncode(GeomField)+"</shape_field>");
					ps.println("\t\t<where></where>");
					ps.println("\t\t<shape_type>-1</shape_type>");
					ps.println("\t\t<ident>"+MyUtils.XMLEncode(PkField)+"</ident>");
					ps.println("\t\t<always_listed>Y</always_listed>");
					if (shapeType==3)
					{
						ps.println("\t\t<line_color>254</line_color>");
						ps.println("\t\t<poly_fill_color>"+MyUtils.GetRandomColor()+"</poly_fill_color>");
						ps.println("\t\t<poly_fill_style>1</poly_fill_style>");
					}
					else
						ps.println("\t\t<line_color>"+MyUtils.GetRandomColor()+"</line_color>");
					ps.println("\t</Layer>");
            	}
        	}
			ps.println("");
			ps.println("</DbMAP_asj_Project>");

			ps.close();
			fos.close();

			// The viewer starts as a separate process with the project path as its only argument;
			// this method does not wait for it.
			Runtime.getRuntime().exec(new String[] {TestViewer, XMLproj.getAbsolutePath()});

		}
		catch (Exception ex)
		{
			// Any failure, including a viewer that cannot be started, is reported only in the log.
			System.out.println();
			System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj);
			System.out.println();
		}
    }

	private void showRsImportResult(String TableName)
	{
		Object[] Body = new Object[2];
		String[] Button;
		// View Result needs both a test viewer and a test servlet.
		if (!MyUtils.TestViewer.trim().equals("")&&!((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals(""))
		{
			Button = new String[2];
			Button[0] = "Ok";
			Button[1] = "View Result";
		}
		else
		{
			Button = new String[1];
			Button[0] = "Ok";
		}
		Body[0] = new JLabel("Import operation executed.");
		Body[1] = new JLabel("See log messages for more details.");
		int RetVal = JOptionPane.showOptionDialog ( this , Body , "Import" , JOptionPane.DEFAULT_OPTION , JOptionPane.INFORMATION_MESSAGE , null , Button , Button[0] );

		// Index 1 is "View Result"; the table name, possibly "", goes on to writeRsProject.
		if (RetVal==1)
			writeRsProject(MyUtils.TestViewer,((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim(),TableName);

	}

    /**
     * In single-file mode the chosen file name, prefixed with PathToAdd, limits the project views
     * to that file's record.
     */
    private void showCoverageImportResult(String CovType,boolean SingleFile,String PathToAdd,String CovPath,String TableName,String TableGeometry,String TableFilename,String TablePK,boolean MonochromaticTIF)
	{
		Object[] Body = new Object[2];
		String[] Button;
		if (!MyUtils.TestViewer.trim().equals("")&&!((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim().equals(""))
		{
			Button = new String[2];
			Button[0] = "Ok";
			Button[1] = "View Result";
		}
		else
		{
			Button = new String[1];
			Button[0] = "Ok";
		}
		Body[0] = new JLabel("Import operation executed.");
		Body[1] = new JLabel("See log messages for more details.");
		int RetVal = JOptionPane.showOptionDialog ( this , Body , "Import" , JOptionPane.DEFAULT_OPTION , JOptionPane.INFORMATION_MESSAGE , null , Button , Button[0] );

		if (RetVal==1)
		{
			String[] fileList; 
			// In directory mode the folder is listed for files of the coverage type.
			if (!SingleFile)
			{
				// The platform separator is added unless the path already ends with it or with a
				// backslash. The directory is then listed for files matching the coverage
				// type.
				if (!(CovPath.endsWith("\\")||CovPath.endsWith(System.getProperty("file.separator"))))
				{
					CovPath = CovPath + System.getProperty("file.separator");
				}
				final File file = new File(CovPath);
				fileList = file.list(new MyExtFilter(CovType));
			}
			else
			{
				// The single path is split at its last separator; "/data/img/a.ecw" gives folder
				// "/data/img/" and file "a.ecw".
				String TempStr = CovPath;
				int pos = TempStr.lastIndexOf(System.getProperty("file.separator"));
				CovPath = TempStr.substring(0,pos);
				fileList = new String[1];
				fileList[0] = TempStr.substring(pos+1);
					if (!(CovPath.endsWith("\\")||CovPath.endsWith(System.getProperty("file.separator"))))
					{
						CovPath = CovPath + System.getProperty("file.separator");
					}
			}

			
			String singleFilename;

			// The file name as stored in the table is PathToAdd followed by the bare file name;
			// directory mode passes "".
			if (SingleFile)
				singleFilename = PathToAdd + fileList[0];
			else		
				singleFilename = "";
			// The filename field and key are passed so the project can filter on the imported
			// record.
			writeCoverageProject(CovType,MyUtils.TestViewer,((driverContainer) ParamTable.getModel()).getTheDriver().getTestServlet().trim(),TableName,TableGeometry,TableFilename,TablePK,singleFilename,MonochromaticTIF);

		}

	}

    // Writes a viewer project showing a DbMAP RS coverage, then opens it in the test viewer
    private void writeRsProject( String TestViewer , String TestServlet , String Table )
    {
		// An empty table means the RS data is not in a table, so the user gives its deployed
		// address; cancelling the dialog writes nothing.
		if (Table.equals(""))
		{
			MyURLOpener urlOpener = new MyURLOpener(this,"Specify the address of the deployed path");
			if (!urlOpener.ShowDlg())
				return;
			Table = urlOpener.GetURLAddress();
			// A "/" is appended unless the address already ends with a backslash or the platform
			// separator.
			if (!(Table.endsWith("\\")||Table.endsWith(System.getProperty("file.separator"))))
			{
				Table = Table + "/";
			}			
		}
        File XMLproj = null;
        try
        {
			String InfoServlet = "";
            int lastsep = TestServlet.lastIndexOf("/" );
            if (lastsep != -1)
                InfoServlet = TestServlet.substring(0,lastsep)+"/"+ "DbMAPinfo";
        
			// Same temporary project file handling as the shapefile import project.
			XMLproj = File.createTempFile("DbMAP_Data_Manager_Result",".xml");
			XMLproj.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
			PrintStream ps = new PrintStream(fos);

			ps.println("<?xml version=\""+ "1.0" + "\" encoding=\"UTF-8\"?>");
			ps.println("<!-- Created by DbMAP ASJ Data Manager by Example Software (http://www.vendor.example) -->");
			ps.println("");
			ps.println("<DbMAP_asj_Project>");
			ps.println("");
			ps.println("\t<ServerURL>"+MyUtils.XMLEncode(TestServlet)+"</ServerURL>");
			if (!InfoServlet.equals(""))
				ps.println("\t<InfoURL>"+MyUtils.XMLEncode(InfoServlet)+"</InfoURL>");
			ps.println("");



			// The extent is read from the RS data; a trailing "/" marks a direct address,
			// otherwise the servlet call is built from the test servlet and table name.
			double bounds[] = new double[4];
			try
				{
				    String call="";
				    if(Table.endsWith("/"))
				        call=Table;
				    else
				        call=TestServlet +"dbmap_rs&table="+Table;
					rsCanvas rsCanv = new rsCanvas(this,call);
					viewRect v = rsCanv.getRsExtent();
					bounds[0] = v.getXMin();
					bounds[1] = v.getYMin();
					bounds[2] = v.getXMax();
					bounds[3] = v.getYMax();
			    }
			    catch (Exception ex)
				{
					// If the extent cannot be read, all four bounds are 0 and the project is still
					// written.
					ex.printStackTrace();
					bounds[0] = 0;
					bounds[1] = 0;
					bounds[2] = 0;
					bounds[3] = 0;
				}


			ps.println("\t<default_view_fixed>");
			ps.println("\t\t<x1>"+bounds[0]+"</x1>");
			ps.println("\t\t<y1>"+bounds[1]+"</y1>");
			ps.println("\t\t<x2>"+bounds[2]+"</x2>");
			ps.println("\t\t<y2>"+bounds[3]+"</y2>");
			ps.println("\t</default_view_fixed>");


			ps.println("\t<Layer>");

			ps.println("\t\t<name>DbMAP RS Coverage</name>");
			ps.println("\t\t<table>"+MyUtils.XMLEncode(Table)+"</table>");
			ps.println("\t\t<where/>");
			ps.println("\t\t<shape_type>6</shape_type>");
			ps.println("\t\t<always_listed>Y</always_listed>");
			// The single layer names its table or address, a fixed shape type and the DBMAP_RS
			// union type.
			ps.println("\t\t<union_type>DBMAP_RS</union_type>");


			ps.println("\t</Layer>");


			ps.println("");
			ps.println("</DbMAP_asj_Project>");

			ps.close();
			fos.close();

			Runtime.getRuntime().exec(new String[] {TestViewer, XMLproj.getAbsolutePath()});
            
		}
		catch (Exception ex)
		{
			System.out.println();
			System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj);
			System.out.println();
		}
    }    

  /**
   * Writes a project with an image layer and a boundaries layer for the coverage table, plus a
   * highlighted layer for the imported file in single-file mode, then starts the test viewer on
   * it.
   */
  private void writeCoverageProject(String CovType, String TestViewer, String TestServlet, 
                                    String Table, String GeomField, String FilenameField, String PkField, String SingleFilename, boolean MonochromaticTIF)
  {
    File XMLproj = null;

    //  We will try to get values for the InfoServlet that should exist (we assume the same name with DbMAPinfo
    //  instead of DbMAP)
    try
    {
      String InfoServlet;
      // With no "/" in the servlet address no InfoURL element is written.
      int lastsep = TestServlet.lastIndexOf("/");
      if (lastsep != -1) InfoServlet = TestServlet.substring(0, lastsep) + "/" + "DbMAPinfo";
      else InfoServlet = "";

      XMLproj = File.createTempFile("DbMAP_Data_Manager_Result", ".xml");
      XMLproj.deleteOnExit();
      FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
      PrintStream ps = new PrintStream(fos);

      ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      ps.println("<!-- Created by DbMAP ASJ Data Manager by Sample Maps Ltd (http://www.samplemaps.example) -->");
      ps.println("");
      ps.println("<DbMAP_asj_Project>");
      ps.println("");
      ps.println("\t<ServerURL>" + MyUtils.XMLEncode(TestServlet) + "</ServerURL>");
      if (!InfoServlet.equals(""))
        ps.println("\t<InfoURL>" + MyUtils.XMLEncode(InfoServlet) + "</InfoURL>");
      ps.println("");

      // The starting view is computed from the coverage table, limited to the imported file in
      // single-file mode.
      ps.println("\t<default_view_computed>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
      ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");
      // The filter drops the last four characters of the file name; field FILE with "sub/a.ecw"
      // gives FILE='sub/a'.
      if (SingleFilename.equals(""))
        ps.println("\t\t<where/>");
      else
        ps.println("\t\t<where>" + MyUtils.XMLEncode(FilenameField + "=" + "'" + SingleFilename.substring(0, SingleFilename.length() - 4) + "'") + "</where>");

      ps.println("\t</default_view_computed>");

      // *******************************  Coverage LAYER  ******************************** //
      ps.println("\t<Layer>");
      ps.println("\t\t<name>Coverage Images</name>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
      ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");
      ps.println("\t\t<where/>");

      // ECW and JP2 use one shape type, DWG another, and TIF switches between them on the
      // monochrome flag.
      if (CovType.equals("ECW") || CovType.equals("JP2"))
        ps.println("\t\t<shape_type>4</shape_type>");
      else if (CovType.equals("TIF"))
      {
        if (MonochromaticTIF)
          ps.println("\t\t<shape_type>5</shape_type>");
        else  // color tiff
          ps.println("\t\t<shape_type>4</shape_type>");
      }
      else if (CovType.equals("DWG"))
        ps.println("\t\t<shape_type>5</shape_type>");

      // In single-file mode the image layer starts switched off.
      if (!SingleFilename.equals(""))
        ps.println("\t\t<on>N</on>");

      ps.println("\t\t<always_listed>Y</always_listed>");

      ps.println("\t\t<text_label>" + MyUtils.XMLEncode(FilenameField) + "</text_label>");

      // The union type names the reader for each coverage type; TIF again depends on the
      // monochrome flag.
      if (CovType.equals("ECW"))
        ps.println("\t\t<union_type>ECW</union_type>");
      else if (CovType.equals("JP2"))
        ps.println("\t\t<union_type>JPEG2000</union_type>");
      else if (CovType.equals("TIF"))
      {
        if (MonochromaticTIF)
          ps.println("\t\t<union_type>TIFFMAP</union_type>");
        else  // color tiff
          ps.println("\t\t<union_type>GEOTIFF</union_type>");
      }
      else if (CovType.equals("DWG"))
        ps.println("\t\t<union_type>DWGMAP</union_type>");

      ps.println("\t</Layer>");

      // **************************  Coverage Boundary LAYER  ************************** //
      ps.println("\t<Layer>");
      ps.println("\t\t<name>Coverage Boundaries</name>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
      ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");

      // In single-file mode this layer shows every other file with "<>" while the layer below
      // shows the imported one.
      if (SingleFilename.equals(""))
        ps.println("\t\t<where/>");
      else
        ps.println("\t\t<where>" + MyUtils.XMLEncode(FilenameField + "<>" + "'" + SingleFilename.substring(0, SingleFilename.length() - 4) + "'") + "</where>");

      ps.println("\t\t<shape_type>0</shape_type>");
      ps.println("\t\t<ident>" + MyUtils.XMLEncode(PkField) + "</ident>");
      ps.println("\t\t<always_listed>Y</always_listed>");
      ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
      ps.println("\t\t<scaled_displist>N</scaled_displist>");
      ps.println("\t\t<line_color>254</line_color>");
      ps.println("\t\t<text_label>" + MyUtils.XMLEncode(FilenameField) + "</text_label>");
      ps.println("\t\t<text_color>1</text_color>");
      // Boundary labels are hidden in single-file mode so only the imported file's label shows.
      if (!SingleFilename.equals(""))
        ps.println("\t\t<text_visible>N</text_visible>");
      else
        ps.println("\t\t<text_visible>Y</text_visible>");

      ps.println("\t</Layer>");

      // ***********************  Imported Boundary LAYER (if needed) ********************* //
      if (!SingleFilename.equals(""))
      {
        // Added only in single-file mode; it outlines the imported file's record with a thicker
        // line.
        ps.println("\t<Layer>");
        ps.println("\t\t<name>Imported Boundaries</name>");
        ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
        ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");

        ps.println("\t\t<where>" + MyUtils.XMLEncode(FilenameField + "=" + "'" + SingleFilename.substring(0, SingleFilename.length() - 4) + "'") + "</where>");
        ps.println("\t\t<shape_type>0</shape_type>");
        ps.println("\t\t<ident>" + MyUtils.XMLEncode(PkField) + "</ident>");
        ps.println("\t\t<always_listed>Y</always_listed>");
        ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
        ps.println("\t\t<scaled_displist>N</scaled_displist>");
        ps.println("\t\t<line_color>254</line_color>");
        ps.println("\t\t<line_thick>3</line_thick>");
        ps.println("\t\t<text_label>" + MyUtils.XMLEncode(FilenameField) + "</text_label>");
        ps.println("\t\t<text_color>1</text_color>");
        ps.println("\t\t<text_visible>Y</text_visible>");
        ps.println("\t</Layer>");
      }
      ps.println("");
      ps.println("</DbMAP_asj_Project>");
      ps.close();
      fos.close();
      Runtime.getRuntime().exec(new String[] {TestViewer, XMLproj.getAbsolutePath()});
    }
    catch (Exception ex)
    {
      System.out.println();
      System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj);
      System.out.println();
    }
  }


  /**
   * Writes a project for an exported shapefile, adding the source table as a layer when a table
   * and a test servlet are known, then starts the test viewer.
   */
  private void writeShapefileProject(String TestViewer, String TestServlet, String Shapename, String Table, String GeomField, String WhereCond)
  {
    File XMLproj = null;
    String InfoServlet;

    //  We will try to get values for the InfoServlet that should exist (we assume the same name with DbMAPinfo
    //  instead of DbMAP)
    try
    {
      // The info address is derived only when a test servlet is set; otherwise an empty ServerURL
      // is written.
      if (!TestServlet.trim().equals("")) // Project with Shapefile in a remote table (SERVER)
      {
        int lastsep = TestServlet.lastIndexOf("/");
        if (lastsep != -1) InfoServlet = TestServlet.substring(0, lastsep) + "/" + "DbMAPinfo";
        else InfoServlet = "";
      }
      else InfoServlet = "";

      XMLproj = File.createTempFile("DbMAP_Data_Manager_Result", ".xml");
      XMLproj.deleteOnExit();
      FileOutputStream fos = new FileOutputStream(XMLproj.getAbsolutePath());
      PrintStream ps = new PrintStream(fos);

      ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      ps.println("<!-- Created by DbMAP ASJ Data Manager by Sample Maps Ltd (http://www.samplemaps.example) -->");
      ps.println("");
      ps.println("<DbMAP_asj_Project>");
      ps.println("");
      if (!TestServlet.trim().equals(""))
      {
        ps.println("\t<ServerURL>" + MyUtils.XMLEncode(TestServlet) + "</ServerURL>");
        if (!InfoServlet.equals(""))
          ps.println("\t<InfoURL>" + MyUtils.XMLEncode(InfoServlet) + "</InfoURL>");
      }
      else ps.println("\t<ServerURL/>");
      ps.println("");

      // Without a source table or a servlet the start view is the shapefile's own extent.
      if(Table==null || TestServlet.trim().equals(""))
      {
        // Shapename has no extension here; the export branches dropped it.
        double[] bounds = shapefile2displist.getExtension(Shapename);
        ps.println("\t<default_view_fixed>");
        ps.println("\t\t<x1>" + bounds[0] + "</x1>");
        ps.println("\t\t<y1>" + bounds[1] + "</y1>");
        ps.println("\t\t<x2>" + bounds[2] + "</x2>");
        ps.println("\t\t<y2>" + bounds[3] + "</y2>");
        ps.println("\t</default_view_fixed>");
      }
      else // We will create a default_view_computed because we have the original table (the source shapefile of the result)
      {
        // Otherwise the view is computed from the source table under the same filter used for the
        // export.
        ps.println("\t<default_view_computed>");
        ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
        ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");
        // As for the source layer below, no filter gives an empty where element.
        if (WhereCond == null || WhereCond.trim().equals("*")||WhereCond.trim().equals(""))
          ps.println("\t\t<where/>");
        else
          ps.println("\t\t<where>" + MyUtils.XMLEncode(WhereCond) + "</where>");
        ps.println("\t</default_view_computed>");
      }

      // We will show the original table (if exists) and the result shapefile
      // **********  Original Table LAYER  *********** //
      if(Table!=null && !TestServlet.trim().equals(""))
      {
        // The source layer starts switched off and uses the same where filter as the computed
        // view.
        ps.println("\t<Layer>");
        ps.println("\t\t<name>" + MyUtils.XMLEncode(Table) + " (Source)"+ "</name>");
        ps.println("\t\t<table>" + MyUtils.XMLEncode(Table) + "</table>");
        ps.println("\t\t<shape_field>" + MyUtils.XMLEncode(GeomField) + "</shape_field>");

        if (WhereCond == null || WhereCond.trim().equals("*")||WhereCond.trim().equals(""))
          ps.println("\t\t<where/>");
        else
          ps.println("\t\t<where>" + MyUtils.XMLEncode(WhereCond) + "</where>");

        ps.println("\t\t<shape_type>-1</shape_type>");
        ps.println("\t\t<on>N</on>");
        ps.println("\t\t<always_listed>Y</always_listed>");
        ps.println("\t\t<line_color>2</line_color>");
        ps.println("\t</Layer>");
      }

      // **************************  Shapefile Result LAYER  ************************** //
      ps.println("\t<Layer>");

      // The result layer name is the file name without directory, with ".shp" added back.
      int pos = Shapename.lastIndexOf(System.getProperty("file.separator"));
      String LayName;
      if (pos != -1) LayName = Shapename.substring(pos + 1);
      else LayName = Shapename;

      ps.println("\t\t<name>" + MyUtils.XMLEncode(LayName + ".shp") + " (Result)" + "</name>");
      ps.println("\t\t<table>" + MyUtils.XMLEncode(Shapename) + "</table>");
      ps.println("\t\t<shape_field/>");
      ps.println("\t\t<where/>");
      ps.println("\t\t<shape_type>-1</shape_type>");
      ps.println("\t\t<ident>RECNO</ident>");
      ps.println("\t\t<always_listed>Y</always_listed>");
      ps.println("\t\t<apply_spatial_where>Y</apply_spatial_where>");
      ps.println("\t\t<scaled_displist>N</scaled_displist>");
      ps.println("\t\t<line_color>5</line_color>");

      ps.println("\t\t<custom_layer>SHAPEFILE</custom_layer>");

      ps.println("\t</Layer>");
      ps.println("");
      ps.println("</DbMAP_asj_Project>");
      ps.close();
      fos.close();
      // Starts the viewer with the project file; failures are reported in the log only.
      Runtime.getRuntime().exec(new String[] {TestViewer, XMLproj.getAbsolutePath()});
    }
    catch (Exception ex)
    {
      System.out.println();
      System.out.println("Can't run the application:  " + MyUtils.TestViewer + " " + XMLproj);
      System.out.println();
    }
  }


	// Escapes a value for use as XML text; a null value is written as "null"
	private static String escapeXmlValue(String value) {
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped a second time. For example, a<b&c becomes a&lt;b&amp;c. Apostrophes are left
		// as they are, which works here because every value goes into element text and never into
		// an attribute.
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Writes a web.xml with connection settings of the current driver: a dialog collects coverage
	 * paths and flags, a save dialog picks the file, and the paths are remembered after a
	 * successful write.
	 */
	private void createWebXml() {
		
		// 1) Acquisisco le informazioni
		DlgWebXml webXmlDlg = new DlgWebXml(this,
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl(),
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver(),
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername(),
				((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword(),
				MyUtils.ImpCovLastEcwPath, MyUtils.ImpCovLastTifPath, MyUtils.ImpCovLastDwgPath);
		// Cancelling the first dialog writes nothing.
		if (webXmlDlg.ShowDlg() == false) {
			return;
		}
		
		// 2) Select file
		JFileChooser fileChooser = new JFileChooser();
		MyFileFilter filter = new MyFileFilter("xml", "File XML");
		// The default all-files filter is removed so only the XML filter is offered.
		fileChooser.removeChoosableFileFilter(fileChooser.getFileFilter());
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setFileFilter(filter);
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			
			// 3) Write the file
			String fileName = fileChooser.getSelectedFile().getAbsolutePath().trim();
			// The ".xml" check ignores case; "config" becomes "config.xml" and "WEB.XML" is kept.
			if ( fileName.toLowerCase().endsWith(".xml") == false ) 
				fileName += ".xml";
			
			PrintStream out = null;
			try
			{
				// An existing file is overwritten.
				out = new PrintStream(new FileOutputStream(fileName));
				
				out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				out.println("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">");
				out.println();
				out.println("<!-- Created by DbMAP ASJ Data Manager -->");
				out.println();
				// The file declares four servlets: the map servlet, the info JSP, the catalog
				// servlet and the gps servlet, followed by their URL mappings.
				out.println("<web-app>"); 
				out.println();
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>DbMAPservlet</servlet-name>");
				out.println("\t\t<servlet-class>DbMAP.sitservlet</servlet-class>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionURL</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl()) + "</param-value>");
				out.println("\t\t</init-param>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionDriver</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver()) + "</param-value>");
				out.println("\t\t</init-param>");
				// Username and password are written only when they are non-null and not blank, in
				// each servlet that takes them.
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername().trim().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionUsername</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword().trim().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionPassword</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				// Each coverage path is written only when it is not empty.
				if ( webXmlDlg.getEcwPath().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ecwPath</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(webXmlDlg.getEcwPath()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if ( webXmlDlg.getTifPath().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>tiffPath</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(webXmlDlg.getTifPath()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if ( webXmlDlg.getDwgPath().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>dwgPath</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(webXmlDlg.getDwgPath()) + "</param-value>");
					out.println("\t\t</init-param>");
				}	
				// The JPEG quality is written as a fixed 0.9.
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>jpgQuality</param-name>");
				out.println("\t\t\t<param-value>0.9</param-value>");
				out.println("\t\t</init-param>");		
				// The spatial database type follows the exact trimmed driver description; any
				// description other than the two listed gives SDA.
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getDescription().trim().equals("ORACLE SPATIAL (JDBC)")  ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>spatialDatabaseType</param-name>");
					out.println("\t\t\t<param-value>ORACLE_LOCATOR</param-value>");
					out.println("\t\t</init-param>");
				} 
				else if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getDescription().trim().equals("PostGIS (JDBC)") ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>spatialDatabaseType</param-name>");
					out.println("\t\t\t<param-value>POSTGIS</param-value>");
					out.println("\t\t</init-param>");
				}
				else
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>spatialDatabaseType</param-name>");
					out.println("\t\t\t<param-value>SDA</param-value>");
					out.println("\t\t</init-param>");
				}	
				
				// The shapefile and update flags from the dialog are written as "Y" or "N".
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>allowShapefiles</param-name>");
				out.println("\t\t\t<param-value>" + (webXmlDlg.getAllowShapefiles() ? "Y" : "N") + "</param-value>");
				out.println("\t\t</init-param>");

				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>allowUpdates</param-name>");
				out.println("\t\t\t<param-value>" + (webXmlDlg.getAllowUpdates() ? "Y" : "N") + "</param-value>");
				out.println("\t\t</init-param>");
				
				out.println("\t</servlet>");
				out.println();
				// The info JSP gets the same connection settings as the map servlet.
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>DbMAPinfo</servlet-name>");
				out.println("\t\t<jsp-file>/DbMAPinfo.jsp</jsp-file>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionURL</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl()) + "</param-value>");
				out.println("\t\t</init-param>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionDriver</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver()) + "</param-value>");
				out.println("\t\t</init-param>");
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername().trim().equals("") == false ) 
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionUsername</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword().trim().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionPassword</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				out.println("\t</servlet>");

				out.println();
				// The catalog servlet also gets the same connection settings.
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>DbMAPservletCAT</servlet-name>");
				out.println("\t\t<servlet-class>database_reporter.database_reporter_servlet</servlet-class>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionURL</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUrl()) + "</param-value>");
				out.println("\t\t</init-param>");
				out.println("\t\t<init-param>");
				out.println("\t\t\t<param-name>ConnectionDriver</param-name>");
				out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcDriver()) + "</param-value>");
				out.println("\t\t</init-param>");
				if ( ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername().trim().equals("") == false )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionUsername</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcUsername()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				if (  ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword() != null && ((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword().trim().equals("") == false  )
				{
					out.println("\t\t<init-param>");
					out.println("\t\t\t<param-name>ConnectionPassword</param-name>");
					out.println("\t\t\t<param-value>" + escapeXmlValue(((driverContainer) ParamTable.getModel()).getTheDriver().getJdbcPassword()) + "</param-value>");
					out.println("\t\t</init-param>");
				}
				out.println("\t</servlet>");
				out.println();
				// The gps servlet has no parameters.
				out.println("\t<servlet>");
				out.println("\t\t<servlet-name>gpsservlet</servlet-name>");
				out.println("\t\t<servlet-class>DbMAP.gps.gpsServlet</servlet-class>");
				out.println("\t</servlet>");
				out.println();
				out.println();
				// Each servlet is mapped to a URL equal to its own name.
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>DbMAPservlet</servlet-name>");
				out.println("\t\t<url-pattern>/DbMAPservlet</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>DbMAPinfo</servlet-name>");
				out.println("\t\t<url-pattern>/DbMAPinfo</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>DbMAPservletCAT</servlet-name>");
				out.println("\t\t<url-pattern>/DbMAPservletCAT</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("\t<servlet-mapping>");
				out.println("\t\t<servlet-name>gpsservlet</servlet-name>");
				out.println("\t\t<url-pattern>/gpsservlet</url-pattern>");
				out.println("\t</servlet-mapping>");
				out.println();
				out.println("</web-app>");
				
				out.close();
				
				// The paths are remembered only after the file was written, so ExitApplication
				// saves them as the next defaults.
				MyUtils.ImpCovLastEcwPath = webXmlDlg.getEcwPath();
				MyUtils.ImpCovLastTifPath = webXmlDlg.getTifPath();
				MyUtils.ImpCovLastDwgPath = webXmlDlg.getDwgPath();
				
				// ---- mostro un messaggio
				// The full path is shown so the user can see where the ".xml" suffix may have been
				// added.
				JOptionPane.showMessageDialog(this,  fileName + "\n" + "created successfully!", "Create web.xml", JOptionPane.INFORMATION_MESSAGE);
				
			}
			catch (FileNotFoundException ex)
			{
				// If the file cannot be opened, the user is warned, the stack trace goes to standard
				// output and the remembered paths stay unchanged.
				ex.printStackTrace(System.out);
				MyUtils.WarningMessage(this, fileName + "\n" + "can't be created!");
			}
			
		}			
				
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
	

  /**
   * Shows the pressed icon on the toolbar button that owns the popup while it is open.
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    if (e.getSource() == ppImportShapeMode) {
      BtnImpShp.setIcon(IcoBtnImportShpPressed);
    } else if (e.getSource() == ppImportPocketMode) {
      BtnImpPck.setIcon(IcoBtnImportPckPressed);
    } else if (e.getSource() == ppImportCovEcwMode) {
      BtnImpEcw.setIcon(IcoBtnImportEcwPressed);
    } else if (e.getSource() == ppImportCovJp2Mode) {
      BtnImpJp2.setIcon(IcoBtnImportJp2Pressed);
    } else if (e.getSource() == ppImportCovTifMode) {
      BtnImpTif.setIcon(IcoBtnImportTifPressed);
    } else if (e.getSource() == ppImportCovDwgMode) {
      BtnImpDwg.setIcon(IcoBtnImportDwgPressed);
    } else if (e.getSource() == ppExportShapeMode) {
      BtnExpShp.setIcon(IcoBtnExportShpPressed);
    }
  }

  /**
   * Restores the normal icon when the popup closes, whether an item was chosen or not.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    if (e.getSource() == ppImportShapeMode) {
      BtnImpShp.setIcon(IcoBtnImportShp);
    } else if (e.getSource() == ppImportPocketMode) {
      BtnImpPck.setIcon(IcoBtnImportPck);
    } else if (e.getSource() == ppImportCovEcwMode) {
      BtnImpEcw.setIcon(IcoBtnImportEcw);
    } else if (e.getSource() == ppImportCovJp2Mode) {
      BtnImpJp2.setIcon(IcoBtnImportJp2);
    } else if (e.getSource() == ppImportCovTifMode) {
      BtnImpTif.setIcon(IcoBtnImportTif);
    } else if (e.getSource() == ppImportCovDwgMode) {
      BtnImpDwg.setIcon(IcoBtnImportDwg);
    } else if (e.getSource() == ppExportShapeMode) {
      BtnExpShp.setIcon(IcoBtnExportShp);
    }
  }

  private void runPendingAction() {
    // operation must be non-null here. An empty string means nothing is queued.
    if (operation.equals("")) return;
    // An IMPORT request clicks the single-file menu item for its type; doClick runs
    // actionPerformed before returning, so the import reads fileName before it is cleared below.
    if (operation.equals("IMPORT")) {
      if (fileType.equals("SHP")) {
        // An unknown or empty file type does nothing; the request is still cleared.
        MnuImportShpSingle.doClick();
      } else if (fileType.equals("ECW")) {
        MnuImportCovEcwFile.doClick();
      } else if (fileType.equals("JP2")) {
        MnuImportCovJp2File.doClick();
      } else if (fileType.equals("TIF")) {
        MnuImportCovTifFile.doClick();
      } else if (fileType.equals("DWG")) {
        MnuImportCovDwgFile.doClick();
      }
    } else if (operation.equals("OPENINFOEXT")) {
      // OPENINFOEXT passes the given name as the table to configure.
      addInfoExtConfiguration(fileName);
    }
    // Cleared after each attempt so a later connect does not repeat the request.
    operation = "";
    fileType = "";
    fileName = "";
  }


  public void windowStateChanged(WindowEvent e) {
    // Commits a cell edit in progress when the window is minimized, maximized or restored.
    if (ParamTable.isEditing()) {
      ParamTable.getCellEditor().stopCellEditing();
    }
  }

  /**
   * Asks for a table name and has the connector create the info table, returning its name or null
   * when the user cancels.
   */
  public String createNewInfoExtTable() {
    String createdTable = null;

    Object[] Body = new Object[2];
    Body[0] = new JLabel("Name of the new table:");
    Body[1] = new JTextField("");
    String[] Buttons = new String[2];
    Buttons[0] = "Cancel";
    Buttons[1] = "Ok";
    // "Cancel" is index 0 and the default, so closing the dialog or pressing Escape also cancels.
    int RetValue = JOptionPane.showOptionDialog(this, Body, "Create new table",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null, Buttons, Buttons[0]);
    // Pressing Ok with a blank name shows the same dialog again until a name is typed or the user
    // cancels.
    while (RetValue == 1 && ((JTextField)Body[1]).getText().trim().equals("")) {
      RetValue = JOptionPane.showOptionDialog(this, Body, "Create new table",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.QUESTION_MESSAGE,
                                              null, Buttons, Buttons[0]);
    }

    if (RetValue == 1) {
      String tablename = ((JTextField)Body[1]).getText().trim();
      // The name is trimmed; what is returned comes from createTableForInfoExt.
      createdTable = connector.createTableForInfoExt(tablename);
    }

    return createdTable;
  }

  /**
   * Checks that an info table and its _DETAIL table exist with the required columns and then opens
   * the manager; a null argument lets the user pick a table from the catalog.
   */
  public void addInfoExtConfiguration(String infoExtTable) {
    if (infoExtTable == null) {
      JTextField txtTab = new JTextField();
      // An empty pick, including a cancelled catalog dialog, ends the method.
      MyUtils.GetTableFromCatalog(new JDialog(this), connector, txtTab);
      if (txtTab.getText().trim().equals("")) {
        return;
      }
      infoExtTable = txtTab.getText().trim();
    }

    // The name is upper-cased before use; "gis.info" becomes "GIS.INFO", split into schema GIS and
    // table INFO.
    infoExtTable = infoExtTable.toUpperCase();

    String tmpSchema = null;
    String tmpTable = null;

    int pos = infoExtTable.indexOf(".");

    if (pos != -1) { //c'è lo schema
      tmpSchema = infoExtTable.substring(0, pos);
      tmpTable = infoExtTable.substring(pos + 1);
    } else { //non c'è lo schema
      tmpTable = infoExtTable;
    }

    if (tmpSchema == null) {
      // Without a schema in the name the connector's current schema is used.
      tmpSchema = connector.getCurrentSchema();
    }

    DatabaseTableSet dbts = connector.getTableList(tmpSchema);
    if (dbts != null) {
      // If no tables, views, synonyms or aliases are listed, the lookup is repeated with the
      // lower-cased schema.
      if (dbts.TableList.size() == 0 && dbts.ViewList.size() == 0 && dbts.SynonymList.size() == 0 && dbts.AliasList.size() == 0) { //se è a zero provo con lowercase
        dbts = connector.getTableList(tmpSchema.toLowerCase());
      }
    }
    // A list that could not be read counts as an empty one.
    if (dbts == null) dbts = new DatabaseTableSet();

    // The detail table must exist in upper or lower case, for example INFO_DETAIL or info_detail.
    if (dbts.TableList.contains(tmpTable + "_DETAIL") || dbts.TableList.contains((tmpTable + "_DETAIL").toLowerCase())) {
      //cè
    } else {
      MyUtils.WarningMessage(this, "Can't add a new configuration for extended information!\nTable [" + infoExtTable + "_DETAIL" + "] is missing!");
      return;
    }

    // Each column is checked in upper or lower case; if several are missing, the message names the
    // last one checked.
    String fieldMissing = null;

    DatabaseFieldSet dbfsInfo = connector.getFieldList(tmpSchema, tmpTable, false);
    if (dbfsInfo != null) {
      if (dbfsInfo.FieldList.size() == 0) { //se è a zero provo con lowercase
        dbfsInfo = connector.getFieldList(tmpSchema.toLowerCase(), tmpTable.toLowerCase(), false);
      }
    }
    if (dbfsInfo == null) dbfsInfo = new DatabaseFieldSet();

    // The main table needs ID, DESCRIPTION, SELECT_STMT, REC_PER_PAGE, CONTENT_HEADER and
    // CONTENT_FOOTER.
    if (!dbfsInfo.FieldList.contains("ID") && !dbfsInfo.FieldList.contains("id")) {
      fieldMissing = "ID";
    }

    if (!dbfsInfo.FieldList.contains("DESCRIPTION") && !dbfsInfo.FieldList.contains("description")) {
      fieldMissing = "DESCRIPTION";
    }

    if (!dbfsInfo.FieldList.contains("SELECT_STMT") && !dbfsInfo.FieldList.contains("select_stmt")) {
      fieldMissing = "SELECT_STMT";
    }

    if (!dbfsInfo.FieldList.contains("REC_PER_PAGE") && !dbfsInfo.FieldList.contains("rec_per_page")) {
      fieldMissing = "REC_PER_PAGE";
    }

    if (!dbfsInfo.FieldList.contains("CONTENT_HEADER") && !dbfsInfo.FieldList.contains("content_header")) {
      fieldMissing = "CONTENT_HEADER";
    }

    if (!dbfsInfo.FieldList.contains("CONTENT_FOOTER") && !dbfsInfo.FieldList.contains("content_footer")) {
      fieldMissing = "CONTENT_FOOTER";
    }

    if (fieldMissing != null) {
      MyUtils.WarningMessage(this, "Can't add a new configuration for extended information!\nField [" + fieldMissing + "] of table [" + infoExtTable + "] is missing!");
      return;
    }

    // The detail table needs ID_MAIN, FIELD_NAME, ID_MAIN_LINK and DESCRIPTION; its field list is
    // retried in lower case like the main table's.
    DatabaseFieldSet dbfsInfoDetail = connector.getFieldList(tmpSchema, tmpTable + "_DETAIL", false);
    if (dbfsInfoDetail != null) {
      if (dbfsInfoDetail.FieldList.size() == 0) { //se è a zero provo con lowercase
        dbfsInfoDetail = connector.getFieldList(tmpSchema.toLowerCase(), (tmpTable + "_DETAIL").toLowerCase(), false);
      }
    }
    if (dbfsInfoDetail == null) dbfsInfoDetail = new DatabaseFieldSet();

    if (!dbfsInfoDetail.FieldList.contains("ID_MAIN") && !dbfsInfoDetail.FieldList.contains("id_main")) {
      fieldMissing = "ID_MAIN";
    }

    if (!dbfsInfoDetail.FieldList.contains("FIELD_NAME") && !dbfsInfoDetail.FieldList.contains("field_name")) {
      fieldMissing = "FIELD_NAME";
    }

    if (!dbfsInfoDetail.FieldList.contains("ID_MAIN_LINK") && !dbfsInfoDetail.FieldList.contains("id_main_link")) {
      fieldMissing = "ID_MAIN_LINK";
    }

    if (!dbfsInfoDetail.FieldList.contains("DESCRIPTION") && !dbfsInfoDetail.FieldList.contains("description")) {
      fieldMissing = "DESCRIPTION";
    }

    if (fieldMissing != null) {
      MyUtils.WarningMessage(this, "Can't add a new configuration for extended information!\nField [" + fieldMissing + "] of table [" + infoExtTable + "_DETAIL" + "] is missing!");
      return;
    }

    // The manager gets the connector and the upper-cased name as given, schema included when one
    // was typed.
    MyInfoExtManager infoManager = new MyInfoExtManager(this, connector, infoExtTable);
    infoManager.show();
  }
}
