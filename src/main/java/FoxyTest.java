import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet for reporting technical information about a device
 */
public class FoxyTest
  extends MIDlet
  implements CommandListener {

  Form reportForm, brandForm, aboutForm;
  Command brandExitCommand, backCommand, okCommand, startCommand, testCommand, quitCommand,
          reportBackCommand, alertExitCommand, alertContinueCommand,
          aboutCommand, reportCommand, aboutOkCommand;
  public Command stopCommand = null;
  Display display;
  Canvas startCanvas;
  private List languageList = null;
  LocalizedStrings strings;

  private TextField brandField, modelField;

  ReportSender reportSender = null;
  ParamList results = null;
  DeviceInfo deviceInfo = null;
  LocationProbe probe = null;
  Thread reportThread = null;
  Thread probeThread = null;

  // In order to calculate the free memory used by the MIDlet
  long freeMemoryAtStart = 0;

  /**
   * Initialises the MIDlet:
   * Creates the Display and the List where the user
   * can choose the language to use
   */
  public FoxyTest() {
    Runtime runtime = Runtime.getRuntime();

    // Garbage is collected first, so the free-memory figure counts only reachable objects. It is
    // reported later as the memory entry in collectInfo.
    System.gc();

    freeMemoryAtStart = runtime.freeMemory();

    strings = new LocalizedStrings();
    display = Display.getDisplay(this);

    languageList = new List("FoxyTest", List.IMPLICIT);

    // The order of these entries fixes the indices 0, 1 and 2, which commandAction maps to en, fr
    // and de.
    languageList.append("English", null);
    languageList.append("Français", null);
    languageList.append("Deutsch", null);
    languageList.addCommand(List.SELECT_COMMAND);

    languageList.setCommandListener(this);
  }

  /**
   * Initialises information objects and Commands
   */
  public final void setupReport() {
    // Every Command is built here, after the language was chosen, because its label is translated
    // once when it is constructed.
    results = new ParamList();

    // Commands for the Alert Form
    reportBackCommand = new Command(
            LocalizedStrings.translateButton("Back"),
            Command.OK,
            1);
    alertExitCommand = new Command(
            LocalizedStrings.translateButton("Exit"),
            Command.EXIT,
            2);
    alertContinueCommand = new Command(
            LocalizedStrings.translateButton("Continue"),
            Command.OK,
            1);
    //Command to interrupt the thread (sending or testing)
    stopCommand = new Command(LocalizedStrings.translateButton("Stop"),
            Command.EXIT,
            1);

    aboutCommand = new Command(LocalizedStrings.translateButton("About"),
            Command.OK,
            0);

    // Prepare the DeviceInfo object (Collection of info about the device)
    deviceInfo = new DeviceInfo();

    // Must follow the creation of aboutCommand, which the start canvas adds.
    createStartCanvas();

    // Prepare the ReportSender (to send the test result to the FoxyTag server)
    reportSender = new ReportSender("", "http://reports.example:8080/Foxy/Report", this);
    reportSender.setStrings(strings);
    // The ReportSender constructor creates the shared alert, so these calls must come after it.
    ReportSender.getAlert().addCommand(reportBackCommand);
    ReportSender.getAlert().addCommand(alertExitCommand);
    ReportSender.getAlert().setCommandListener(this);
  }

  /**
   * Starts the MIDlet by showing the language selection List
   */
  public void startApp() {

    display.setCurrent(languageList);
  }

  /**
   * Required by the MIDP Specification, even if not used
   */
  public void pauseApp() {
  }

  /**
   * Required by the MIDP Specification, even if not used
   * @param unconditional a boolean specifying if the MIDlet must be destroyed
   * even if it doesn't want to
   */
  public void destroyApp(boolean unconditional) {
  }

  /**
   * Creates and sets up the first window where the user
   * starts the manual FoxyTest
   */
  private void createStartCanvas() {
    startCommand = new Command(LocalizedStrings.translateButton("Start"),
            Command.OK,
            0);

    aboutOkCommand = new Command(LocalizedStrings.translateButton("Ok"),
            Command.OK,
            1);
    startCanvas = new SplashCanvas();
    startCanvas.addCommand(startCommand);
    startCanvas.addCommand(aboutCommand);

    startCanvas.setCommandListener(this);
  }

  /**
   * Constructs the window aimed to inform about the
   * Technical compatibility with FoxyTag
   * @return an Alert view containing the current FoxyTag status
   * and the possibility to choose between quitting or continuing the process
   */
  public final Alert createAlert() {
    Alert bluetoothAlert = new Alert(LocalizedStrings.getBluetoothStateTitle());
    bluetoothAlert.setType(AlertType.INFO);
    bluetoothAlert.addCommand(alertExitCommand);
    bluetoothAlert.addCommand(alertContinueCommand);

    // With no timeout the alert stays until the user picks Exit or Continue.
    bluetoothAlert.setTimeout(Alert.FOREVER);

    try {
      // A missing image is ignored and the alert is shown without an icon.
      Image alertIcon = Image.createImage("/problem.png");
      bluetoothAlert.setImage(alertIcon);
    } catch (IOException ex) {
    }

    bluetoothAlert.setString(LocalizedStrings.getBluetoothMessage());

    bluetoothAlert.setCommandListener(this);

    return bluetoothAlert;
  }

  /**
   * Shows the Form with two TextFields for Manually entering Brand and Model
   */
  public final void showBrandForm() {
    // Each call builds new Commands and a new Form. commandAction compares Commands by reference,
    // so only the instances stored in these fields match.
    okCommand = new Command("Ok", Command.OK, 0);
    brandExitCommand = new Command(LocalizedStrings.translateButton("Exit"), Command.EXIT, 0);

    brandForm = new Form("FoxyTest");
    brandField = new TextField(LocalizedStrings.translateDeviceLabel("Brand") + ": ", "", 20, TextField.ANY);
    modelField = new TextField(LocalizedStrings.translateDeviceLabel("Model") + ": ", "", 20, TextField.ANY);

    brandForm.addCommand(okCommand);
    brandForm.addCommand(brandExitCommand);

    addTopBar(brandForm);

    StringItem brandAndModelQuestions = new StringItem(null, LocalizedStrings.getPhoneInfoPrompt() + ": ");
    brandForm.append(brandAndModelQuestions);

    brandForm.append(brandField);
    brandForm.append(modelField);

    brandForm.setCommandListener(this);

    display.setCurrent(brandForm);
  }

  /**
   * Shows the user the last phase before running the FoxyTest Report:
   * Brand and model were entered, now the user has the choice between
   * Testing the connection with the server, making a FoxyTest Report or going back.
   */
  public final void showReportForm() {
    // The last form shown to the user, before
    // running the test or going back
    reportForm = new Form("FoxyTest");
    backCommand = new Command(LocalizedStrings.translateButton("Back"), Command.BACK, 0);
    reportCommand = new Command(LocalizedStrings.translateButton("Report"), Command.OK, 1);
    testCommand = new Command(LocalizedStrings.translateButton("Test"), Command.OK, 2);

    addTopBar(reportForm);

    StringItem warning = new StringItem(null, LocalizedStrings.getInternetNotice());

    reportForm.append(warning);

    reportForm.addCommand(backCommand);
    reportForm.addCommand(testCommand);
    reportForm.addCommand(reportCommand);

    reportForm.setCommandListener(this);

    // Brand and model are read here, before collectInfo runs, because collectBaseInfo copies them
    // into the report.
    deviceInfo.setUserBrand(brandField.getString());
    deviceInfo.setUserModel(modelField.getString());

    display.setCurrent(reportForm);
  }

  /**
   * Listen to ALL the Commands used in this MIDlet and perform the various actions
   * these Commands are intended to do.
   * @param c the Command caught
   * @param s the Displayable
   */
  public void commandAction(Command c, Displayable s) {
    if (c == List.SELECT_COMMAND) {
      // The indices match the append order in the constructor. Any other index leaves the language
      // unchanged.
      if (languageList.getSelectedIndex() == 0) {
        LocalizedStrings.setLanguage("en");
      }
      if (languageList.getSelectedIndex() == 1) {
        LocalizedStrings.setLanguage("fr");
      }
      if (languageList.getSelectedIndex() == 2) {
        LocalizedStrings.setLanguage("de");
      }
      // setupReport runs after setLanguage so that every button label uses the chosen language.
      this.setupReport();
      // startCanvas is given as the screen that follows the Bluetooth alert.
      display.setCurrent(this.createAlert(), startCanvas);
    }

    if (c == aboutCommand) {
      aboutForm = new Form(LocalizedStrings.getAboutTitle());
      addTopBar(aboutForm);
      aboutForm.append(LocalizedStrings.getAboutText());
      aboutForm.addCommand(aboutOkCommand);
      aboutForm.setCommandListener(this);

      display.setCurrent(aboutForm);
    }

    if (c == aboutOkCommand) {
      display.setCurrent(startCanvas);
    }

    if (c == startCommand) /*Start button pressed*/ {
      this.showBrandForm();
    }

    if (c == okCommand) {
      /*First step case*/
      // Each run collects into new lists, so a report never repeats an earlier run's entries.
      results = new ParamList();
      deviceInfo = new DeviceInfo();
      this.showReportForm();

      // collectInfo runs before startProbe. The probe runs on its own thread, and Report waits for
      // it in addProbeResults, so this handler returns at once.
      this.collectInfo();
      this.startProbe();
    }

    if (c == brandExitCommand) {
      this.notifyDestroyed();
    }

    if (c == reportCommand) {
      // A true sendingReport flag makes run() send the collected results by POST instead of the GET
      // test request.
      ReportSender.setSendingReport(true);
      reportSender.setUrl("http://reports.example:8080/Foxy/Report");

      reportSender.setReportMode(deviceInfo.isCompatible());
      /* Sending the test results to the FoxyTag server */
      try {
        // Probe failures are ignored so the report is still sent, without the probe entries.
        this.addProbeResults();
      } catch (Exception ex) {
      }

      reportSender.setData(results.toString());

      // run() appends the top bar and the gauge on every start, so the form is emptied first to
      // keep them from stacking.
      ReportSender.getResultForm().deleteAll();
      ReportSender.getResultForm().addCommand(stopCommand);
      ReportSender.getResultForm().setCommandListener(this);
      display.setCurrent(ReportSender.getResultForm());
      reportThread = new Thread(reportSender);
      reportThread.start();
    }

    if (c == testCommand) /*[TEST] button pressed*/ {
      /*Sending mock data to the FoxyTag server*/
      reportSender.setReportMode(deviceInfo.isCompatible());
      // The shared sender keeps the URL and the sendingReport flag of the last run, so both are
      // set here: run() takes the GET branch only while the sendingReport flag is false.
      ReportSender.setSendingReport(false);
      reportSender.setUrl("http://test.example:8080/foxytagtest/servlet/FoxyTag?type=foxytest");

      ReportSender.getResultForm().deleteAll();
      ReportSender.getResultForm().addCommand(stopCommand);
      ReportSender.getResultForm().setCommandListener(this);
      display.setCurrent(ReportSender.getResultForm());
      reportThread = new Thread(reportSender);
      reportThread.start();
    }

    if (c == backCommand) /*[BACK] button pressed*/ {
      brandForm.deleteAll();
      reportForm.deleteAll();
      ReportSender.getResultForm().deleteAll();
      reportSender.setData("");
      brandForm.removeCommand(okCommand);
      brandForm.removeCommand(brandExitCommand);
      this.showBrandForm();
    }

    // The worker is not interrupted. Clearing running only makes run() skip its remaining steps at
    // its next check, so a blocking connect or read runs until it returns.
    if (c == stopCommand) {
      /* Stop the reading/sending thread */
      ReportSender.running = false;

      ReportSender.resultForm.removeCommand(stopCommand);
      this.showBrandForm();
    }

    if (c == quitCommand) /*[Exit] button pressed*/ {
      this.notifyDestroyed();
    }

    if (c == reportBackCommand) {
      brandForm.deleteAll();
      reportForm.deleteAll();
      ReportSender.getResultForm().deleteAll();
      reportSender.setData("");
      brandForm.removeCommand(okCommand);
      brandForm.removeCommand(brandExitCommand);
      // Clearing results keeps the next collectInfo from appending to the entries of this run.
      results.removeAllElements();

      this.showBrandForm();
    }

    if (c == alertExitCommand) {
      // MIDP does not call destroyApp on notifyDestroyed, so it is called explicitly first.
      this.destroyApp(false);
      this.notifyDestroyed();
    }
    if (c == alertContinueCommand) {
      display.setCurrent(this.startCanvas);
    }
  }

  /**
   ***********************
   * Miscellaneous methods
   */
  /**
   * Appends to the current Form an image showing the FoxyTag logo
   * @param form the current Form
   */
  public static void addTopBar(Form form) {
    // Static so that ReportSender can add the same banner. A missing image leaves the form without
    // it.
    try {
      form.append(Image.createImage("/foxytest-topbar.png"));
    } catch (IOException ex) {
    }
  }

  /**
   * Collecting general device info
   */
  public final void collectInfo() {
    //Start to collect Info about the device
    results.addElement("memory=" + freeMemoryAtStart);

    deviceInfo.collectBaseInfo();
    deviceInfo.collectRmsInfo();
    deviceInfo.collectPimInfo();
    // Fill the test results with basic device info
    results.appendAllFrom(deviceInfo.getBaseInfo());

    /* BT API, Bluetooth presence and Local Bluetooth (for old phones)*/
    deviceInfo.collectBtApiInfo();
    results.appendAllFrom(deviceInfo.getBtApiInfo());

    deviceInfo.collectBtPresence();
    results.appendAllFrom(deviceInfo.getBtPresenceInfo());

    // A failure here leaves localBtInfo empty and keeps the rest of the report intact.
    try {
      deviceInfo.collectLocalBt();
    } catch (Exception ex) {
    }

    results.appendAllFrom(deviceInfo.getLocalBtInfo());

  }

  /**
   * Creates a location probe object and launches a
   * thread
   */
  public final void startProbe() {
    // Starts the probe on its own thread and returns; addProbeResults waits for it.
    probe = new LocationProbe();

    probeThread = new Thread(probe);
    probeThread.start();
  }

  /**
   * Adds the probe results to the parameter list that
   * will be sent to the FoxyTag server
   * @throws Exception
   */
  public final void addProbeResults() throws Exception {

    // Called only after startProbe has set probe. Waits until the probe is done, then appends its
    // entries in presence, version, access order.
    probe.waitUntilDone();
    results.appendAllFrom(probe.getPresenceLog());
    results.appendAllFrom(probe.getVersionLog());
    results.appendAllFrom(probe.getAccessLog());
  }
}
