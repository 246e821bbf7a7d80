package belbevex;
import DbMAP.utils.controls.JZoomableComboBox;
import DbMAP.utils.controls.JZoomableTextArea;
import DbMAP.utils.controls.JZoomableTextField;
import belbevex.utils.LogConsole;
import belbevex.utils.MyCellRenderer;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;

import shapeexport.exportProgressObserver;

/**
 * The main window of the data manager. It is its own listener for window, menu, button, list, key,
 * mouse and popup events, and also observes export progress.
 */
public class mainFrame
    extends JFrame
    implements WindowListener, ActionListener, ListSelectionListener, KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener {
  private String operation;
  private String fileType;
  private String fileName;
  private PropertiesManager    propertiesManager = null;
  private MyConnector          connector         = null;
  ImageIcon                    IcoAppl = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/AppIcon.gif");
  ImageIcon                    IcoStatConnected = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/StatConnected.gif");
  ImageIcon                    IcoStatDisconnected = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/StatDisconnected.gif");
  ImageIcon                    IcoBtnConnect = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnConnect.gif");
  ImageIcon                    IcoBtnConnectPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnConnectPressed.gif");
  ImageIcon                    IcoBtnDisconnect = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnDisconnect.gif");
  ImageIcon                    IcoBtnDisconnectPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnDisconnectPressed.gif");
  ImageIcon                    IcoBtnImportShp = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportShp.gif");
  ImageIcon                    IcoBtnImportShpPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportShpPressed.gif");
  ImageIcon                    IcoBtnImportPck = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportPck.gif");
  ImageIcon                    IcoBtnImportPckPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportPckPressed.gif");
  ImageIcon                    IcoBtnImportEcw = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportEcw.gif");
  ImageIcon                    IcoBtnImportEcwPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportEcwPressed.gif");
  ImageIcon                    IcoBtnImportJp2 = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportJp2.gif");
  ImageIcon                    IcoBtnImportJp2Pressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportJp2Pressed.gif");
  ImageIcon                    IcoBtnImportRs = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportRs.gif");
  ImageIcon                    IcoBtnImportRsPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportRsPressed.gif");
  ImageIcon                    IcoBtnImportTif = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportTif.gif");
  ImageIcon                    IcoBtnImportTifPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportTifPressed.gif");
  ImageIcon                    IcoBtnImportDwg = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportDwg.gif");
  ImageIcon                    IcoBtnImportDwgPressed = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnImportDwgPressed.gif");
  ImageIcon                    IcoBtnExportShp = new ImageIcon ("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnExportShp.gif");
  JTable                       ParamTable        = new JTable();
  DefaultListModel             ConnListItems     = new DefaultListModel();

  /**
   * Builds the frame under a splash dialog, redirects standard output to the log pane, wires all
   * listeners and loads the saved properties. It then shows the frame and, if an operation was
   * passed in, asks the user to connect first. Operation must not be null.
   */
  public mainFrame(String Operation, String FileType, String Filename) {
    super();
    DlgSplash SplashDlg = new DlgSplash (this, 1);
    SplashDlg.SetProgressValue(0);
    SplashDlg.show();

    // Installed before initData so that anything printed during startup, including the stack trace
    // below, lands in TxtLog rather than the real console. From here on, every System.out write in
    // the program goes to the log pane.
    PrintStream MyPrintStream = new PrintStream (new LogConsole (new ByteArrayOutputStream(), TxtLog));
    System.setOut (MyPrintStream);

    SplashDlg.IncreaseProgressValue(10);

    // These assignments replace the icons built from fixed disk paths in the field initializers.
    // The images actually shown are the ones found next to this class on the classpath.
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
    // weighted towards initData. Keep the sum at 100 if a step is added or removed.
    SplashDlg.IncreaseProgressValue(10);
    try {
      initData();
    }
    catch(Exception e) {e.printStackTrace (System.out);}
    SplashDlg.IncreaseProgressValue(40);

    // String-typed cells are first reset to no renderer, then given MyCellRenderer. This affects
    // only columns whose class is String.
    ParamTable.setDefaultRenderer (new String().getClass(), null);
    ParamTable.setDefaultRenderer (new String().getClass(), new MyCellRenderer());

    this.setIconImage (IcoAppl.getImage());
    this.setSize (new Dimension (800, 600));
    this.setTitle("DbMAP asj Data Manager");

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the 800x600 frame on the primary screen. For example, on 1920x1080 the location is
    // (1920/2-400, 1080/2-300) = (560, 240).
    this.setLocation ((d.width/2)-(this.getWidth()/2),(d.height/2)-(this.getHeight()/2));
    MnuLogClear              .setText("Clear");
    LogPopup                 .add(MnuLogClear);
    MnuppExportStdMode       .setText("Standard mode");
    MnuppExportAdvMode       .setText("Advanced mode");
    ppExportShapeMode        .add(MnuppExportStdMode);
    ppExportShapeMode        .add(MnuppExportAdvMode);
    // The frame listens to each mode popup as well as to its items, so it is told when a popup
    // opens or closes.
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

    // Every menu item, popup item and button reports to this one actionPerformed, which must tell
    // them apart by event source.
    this.addWindowListener (this);
    this.addWindowStateListener (this);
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
    // Row selection in ParamTable shares the same valueChanged handler as ConnList.
    ParamTable               .getSelectionModel().addListSelectionListener (this);

    SplashDlg.IncreaseProgressValue(10);

    LblDescr                 .setText("");
    LblParDescr              .setText("");
    // The connector gets a reference to this frame before any connection exists.
    connector                 = new MyConnector (this);
    // Everything that needs a live database starts disabled. Only creating and deleting
    // connections, options and about stay usable until a connection is made.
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

    // The properties are loaded after the listeners are registered and the controls disabled, so
    // whatever InitProperties sets up is not undone by the steps above.
    propertiesManager = new PropertiesManager();
    propertiesManager.InitProperties (this);

    SplashDlg.IncreaseProgressValue(10);

    // Selecting the first entry here fires the ConnList selection listener registered earlier.
    // With an empty list nothing is selected and the connect controls stay disabled.
    if (ConnListItems.getSize()>0)
      ConnList.setSelectedIndex (0);

    SplashDlg.IncreaseProgressValue(10);
    // The frame is shown before the splash is closed, so there is no moment with no window on
    // screen.
    this.show();
    SplashDlg.dispose();

    // "ERROR" is produced only by main for an unsupported argument count. All three values are
    // then cleared, so no pending operation survives.
    if (Operation.equals ("ERROR")) {
      MyUtils.WarningMessage (this, "Invalid application parameters!");
      operation = "";
      fileType = "";
      fileName = "";
    }
    else {
      // Otherwise the request is kept for later. A non-empty operation is held until the user
      // connects, and the user is reminded of that.
      operation = Operation;
      fileType  = FileType;
      fileName  = Filename;
      if (!operation.equals (""))
        MyUtils.WarningMessage (this, "Please connect to database to perform the required operation!");
    }
  }

  /**
   * Command line forms: no arguments (plain start), two arguments (operation, file name) or three
   * arguments (operation, file type, file name). Any other count is reported as invalid.
   */
  public static void main(String[] args) {
    String Operation = "";
    String FileType = "";
    String Filename = "";
    JZoomableTextField.mouseColor = null; // pulisce mouseColor
    JZoomableTextArea.mouseColor  = null; // pulisce mouseColor
    JZoomableComboBox.mouseColor  = null; // pulisce mouseColor
    if (args.length==3) {
      // Each argument is trimmed, so surrounding blanks never reach the constructor.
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
    // The frame shows itself from its own constructor, so the new instance is not kept.
    new mainFrame (Operation, FileType, Filename);
  }

}
