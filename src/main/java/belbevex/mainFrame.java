package belbevex;

import belbevex.utils.syncJLabel;
import belbevex.utils.syncJTextArea;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuListener;

import shapeexport.exportProgressObserver;

/**
 * Main application window. It registers itself as the listener for window, action, list-selection,
 * key, mouse, popup-menu and window-state events and as the export progress observer, so one
 * instance receives the events of all of its controls.
 */
public class mainFrame extends JFrame implements WindowListener, ActionListener, ListSelectionListener,
        KeyListener, MouseListener, exportProgressObserver, PopupMenuListener, WindowStateListener {

    private String connectionName;
    private String connectionUrl;
    private String selectedConnection;
    /**
     * This is a raw Vector with initial capacity 0. It grows on the first add, and its element
     * type is not checked at compile time.
     */
    Vector ConnParam = new Vector(0);
    /**
     * This stays null until it is assigned, so code that reads it before then must handle null.
     */
    private PropertiesManager propertiesManager = null;
    /**
     * This is null while no connection exists. Code that reads it must check for null when the
     * state is disconnected.
     */
    private MyConnector connector = null;
    /**
     * The icons load from absolute paths on one local drive. ImageIcon throws no error when a file
     * is missing; it gives an icon with no image, so on a machine without this folder the buttons
     * and status icon appear blank and nothing fails.
     */
    ImageIcon IcoAppl = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/AppIcon.gif");
    /**
     * The status bar shows the connected or the disconnected icon. Keep these two fields paired
     * with the connection state.
     */
    ImageIcon IcoStatConnected = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/StatConnected.gif");
    ImageIcon IcoStatDisconnected = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/StatDisconnected.gif");
    ImageIcon IcoBtnConnect = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/BtnConnect.gif");
    /**
     * Each toolbar button has a normal icon and a "Pressed" variant. When you add a button, supply
     * both files under the same directory.
     */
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
    /**
     * This is a blank button image, used as a placeholder icon where a button has no image of its
     * own.
     */
    ImageIcon IcoBtnEmpty = new ImageIcon("C:/devuser/Java/BelbeVex/images/BelbeVex/EmptyBtn.gif");
    JPanel TopPanel = new JPanel();
    JPanel BottomPanel = new JPanel();
    JTable ParamTable = new JTable();
    /**
     * ConnList displays this model directly. Adding or removing elements here updates the visible
     * connection list, so change it on the Swing event thread.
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
     * This label is of type syncJLabel rather than JLabel, so status messages go through that
     * class, which allows them to come from work running off the event thread, for example
     * progress callbacks.
     */
    syncJLabel StatBarMessage = new syncJLabel();
    JLabel ConnStatIcon = new JLabel();
    JScrollPane ScrollLog = new JScrollPane();
    /**
     * The log area is of type syncJTextArea for the same reason. Writes to the log can arrive
     * while an import or export is running.
     */
    syncJTextArea TxtLog = new syncJTextArea();
    /**
     * This context menu belongs to the log area. Its only item is MnuLogClear.
     */
    JPopupMenu LogPopup = new JPopupMenu();
    JMenuItem MnuLogClear = new JMenuItem();
    JButton BtnImpShp = new JButton();
    JButton BtnImpPck = new JButton();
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
     * Each popup (pp...) has a matching entry in the menu bar. This one matches MnuExpShp, with
     * standard and advanced mode. Keep the popup and the menu bar entry in step when you add or
     * remove modes.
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
     * This placeholder text sets the label's initial preferred width until real parameter
     * descriptions replace it.
     */
    JLabel LblParDescr = new JLabel("test test test test test test test test test test");
    /**
     * Each import popup offers two choices: single or multiple for shapes and pockets, and
     * directory or file for coverages. Each has a counterpart MnuImp... submenu in the menu bar
     * with the same two choices.
     */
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
    /**
     * The Rs import has one plain menu item and no mode submenu, unlike the other import formats.
     */
    JMenuItem MnuImportRs = new JMenuItem();
    JMenu MnuImpPocket = new JMenu();
    JMenuItem MnuImportPckSingle = new JMenuItem();
    JMenuItem MnuImportPckMultiple = new JMenuItem();

}
