import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * The report sending facility.
 * Creating a connection to the FoxyTag server and sending
 * the FoxyTest report parameters string as a HTTP POST
 * message.
 * A response providing a feedback is then awaited,
 * thus giving the status of the test
 */
public final class ReportSender
  implements Runnable {
  /**
   * Shared between the UI thread, which clears running on Stop, and the worker, which checks it
   * between steps. sendingReport selects the POST branch in run().
   */
  public static volatile boolean running = true;
  private static boolean sendingReport = false;

  /**
   * Static, so every sender and FoxyTest use this one form.
   */
  public static Form resultForm = new Form("FoxyTest");
  private String reportData = null,
          url = null;
  private Gauge progressGauge = null;
  public static Alert alert = null;

  private LocalizedStrings strings;

  // whether the device meets the FoxyTag requirements (true)
  // or not (false)
  public static boolean reportMode = false;

  Display display;
  HttpConnection connection = null;
  InputStream input = null;

  OutputStream output = null;

  /**
   * Creates a new sender object
   * @param reportData the data String to send
   * @param url the recipient URL
   * @param parentMIDlet the parent MIDlet
   */
  public ReportSender(String reportData, String url, MIDlet parentMIDlet) {
    this.display = Display.getDisplay(parentMIDlet);

    // Assigns the static alert and replaces any earlier one. FoxyTest attaches its commands only
    // after construction.
    this.alert = new Alert("");

    this.setData(reportData);
    this.setUrl(url);

    // An indefinite, continuously running gauge shows activity without a known total.
    progressGauge = new Gauge(
            LocalizedStrings.translateStatus("Progress"),
            false,
            Gauge.INDEFINITE,
            Gauge.CONTINUOUS_RUNNING);

    progressGauge.setLayout(Item.LAYOUT_CENTER);
  }

  /**
   * Does the actual reading and writing routines
   * of the data through the network
   */
  public final void run() {
    // FoxyTest sets sendingReport on Report. True sends reportData by POST, and false sends a GET
    // without a body.
    if (isSendingReport() == true) { // Sending the real testing data
      // Reset at start so that a Stop from an earlier run does not cancel this one.
      this.running = true;
      // Appended on each run. The caller empties the form beforehand.
      FoxyTest.addTopBar(resultForm);
      resultForm.append(this.progressGauge);

      int responseCode = 0;

      try {
        this.connection = (HttpConnection) Connector.open(url);
        this.connection.setRequestMethod(HttpConnection.POST);
        this.connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        this.connection.setRequestProperty("Content-Length",
                Integer.toString(this.reportData.length()));

        progressGauge.setLabel(
                LocalizedStrings.translateStatus("Sending Report")
                + ": "
                + Integer.toString(this.reportData.length())
                + " bytes\n");

        /*
         * The report is sent as a string by first getting an OutputStream
         * on the connection, and then by writing the string into this
         * OutputStream
         */
        if (this.running == true) {
          this.output = this.connection.openOutputStream();

          this.output.write(this.reportData.getBytes());
        }

        this.progressGauge.setLabel(LocalizedStrings.translateStatus("Waiting response"));
        if (this.running == true) {
          // If Stop cleared running, responseCode stays 0 and the non-200 branches below pick the
          // alert.
          responseCode = this.connection.getResponseCode();
        }

        if (responseCode == HttpConnection.HTTP_OK) {
          // getLength returns -1 when the server sends no length, which selects the byte-by-byte
          // loop below.
          int length = (int) this.connection.getLength();
          if (this.running == true) {
            this.input = this.connection.openInputStream();
          }


          if (this.running == false) {
            this.closeStreams();
          }

          if (length != -1 && this.running == true) {
            byte incomingData[] = new byte[length];
            progressGauge.setMaxValue(length);
            new DataInputStream(input).readFully(incomingData);

            System.out.println("Message received: " + incomingData.toString());
            progressGauge.setLabel(
                    LocalizedStrings.translateStatus("Receiving") + ": "
                    + length + " bytes");

          } else {
            int counter = 0;

            this.progressGauge.setLabel(LocalizedStrings.translateStatus("Download"));
            while (input.read() != -1 && this.running == true) {
              // The label is refreshed on every second byte, and only when the total is known.
              if (counter % 2 == 0 && length != -1) {
                this.progressGauge.setLabel(
                        LocalizedStrings.translateStatus("Receiving") + ": "
                        + counter + " bytes\n" + "Total: " + length + " bytes");
              }
              counter++;
            }

            if (this.running == false) {
              this.resultForm.append(new StringItem("", "\n" + LocalizedStrings.translateExecutionStopped("Execution stopped")));
            }
          }

          progressGauge.setLabel(LocalizedStrings.translateStatus("Sent") + ": "
                  + Integer.toString(this.reportData.getBytes().length) + " bytes");
          progressGauge.setLabel(LocalizedStrings.translateStatus("Received") + ": "
                  + length + " bytes");

          resultForm.setTitle(LocalizedStrings.translateFinished("Finished"));
          // After a 200 reply the alert reflects compatibility: the ok alert when reportMode is
          // true, the incompatible message otherwise.
          if (this.reportMode == true) {
            this.display.setCurrent(this.createOkAlert());
          } else {
            this.display.setCurrent(this.createErrorAlert());
          }

          this.running = false;

        } else if (responseCode == HttpConnection.HTTP_OK || this.reportMode == false) {
          // Reached only for non-200 codes. The problem alert shows when reportMode is false, and
          // the warning alert when it is true.
          this.display.setCurrent(this.createProblemAlert());
        } else {
          this.display.setCurrent(this.createWarningAlert());
        }
      } catch (Exception e) {
        // After a Stop, a failure is not reported to the user.
        if (this.running == true) {
          this.display.setCurrent(this.createProblemAlert());
        }
      }
    }
    else { // Sending mock data for testing server conectivity

      // The mock run sends no body. reportData only supplies the byte count in the label.
      this.running = true;

      FoxyTest.addTopBar(resultForm);
      resultForm.append(this.progressGauge);

      int responseCode = 0;

      try {
        this.connection = (HttpConnection) Connector.open(url);

          this.connection.setRequestMethod(HttpConnection.GET);

        progressGauge.setLabel(
                LocalizedStrings.translateStatus("testing") +
               ": "  + Integer.toString(this.reportData.length())
                + " bytes\n");

        this.progressGauge.setLabel(LocalizedStrings.translateStatus("Waiting response"));
        if (this.running == true) {
          responseCode = this.connection.getResponseCode();
        }

        if (responseCode == HttpConnection.HTTP_OK) {
          int length = (int) this.connection.getLength();
          if (this.running == true) {
            this.input = this.connection.openInputStream();
          }


          if (this.running == false) {
            this.closeStreams();
          }

          if (length != -1 && this.running == true) {
            byte incomingData[] = new byte[length];
            progressGauge.setMaxValue(length);
            new DataInputStream(input).readFully(incomingData);

            progressGauge.setLabel(
                    LocalizedStrings.translateStatus("Receiving") + ": "
                    + length + " bytes");

          } else {
            int counter = 0;

            this.progressGauge.setLabel(LocalizedStrings.translateStatus("Download"));
            while (input.read() != -1 && this.running == true) {
              if (counter % 2 == 0 && length != -1) {
                this.progressGauge.setLabel(
                        LocalizedStrings.translateStatus("Receiving") + ": "
                        + counter + " bytes\n" + "Total: " + length + " bytes");
              }
              counter++;
            }

            if (this.running == false) {
              this.resultForm.append(new StringItem("", "\n" + LocalizedStrings.translateExecutionStopped("Execution stopped")));
            }
          }

          progressGauge.setLabel(LocalizedStrings.translateStatus("Sent") + ": "
                  + Integer.toString(this.reportData.getBytes().length) + " bytes");
          progressGauge.setLabel(LocalizedStrings.translateStatus("Received") + ": "
                  + length + " bytes");

          resultForm.setTitle(LocalizedStrings.translateFinished("Finished"));
          if (this.reportMode == true) {
            this.display.setCurrent(this.createOkAlert());
          } else {
            this.display.setCurrent(this.createErrorAlert());
          }

          this.running = false;

        } else if (responseCode == HttpConnection.HTTP_OK || this.reportMode == false) {
          this.display.setCurrent(this.createProblemAlert());
        } else {
          this.display.setCurrent(this.createWarningAlert());
        }
      } catch (Exception e) {
        if (this.running == true) {
          this.display.setCurrent(this.createProblemAlert());
        }
      }
    }




    // Cleared when the worker finishes either branch, which also closes the connection.
    this.closeStreams();
    this.running = false;
  } // public final void run()

  /**
   *******************************
   ** Getters and Setters methods
   */
  /**
   * Returns the form where the connection state is given to the user
   * Useful to set the right command listener from outside of this class
   * @return the result Form of the parent report sending
   */
  public static Form getResultForm() {
    return resultForm;
  }

  /**
   * Sets the report data
   * @param repData the String of data to be sent to the server
   */
  public final void setData(String repData) {
    this.reportData = repData;
  }

  /**
   * Sets the recipient URL
   * @param u the server URL string
   */
  public final void setUrl(String u) {
    this.url = u;
  }

  /**
   * Closes the streams after executing the report sending process
   */
  private void closeStreams() {
    // Exceptions are ignored, and the first close that fails skips the ones after it. A stream
    // that was never opened is skipped.
    try {
      if (this.input != null) {
        this.input.close();
      }
      if (this.connection != null) {
        this.connection.close();
      }
      if (this.output != null) {
        this.output.close();
      }
    } catch (Exception e) {
    }

  }

  /**
   * Defines which result Alert is shown after a successful transfer,
   * according to the device compatibility
   * @param compatible a boolean indicating if all requirements are met
   */
  public final void setReportMode(boolean compatible) {
    // Static, so the value holds for all senders until the next call.
    this.reportMode = compatible;
  }

  /**
   * Prepares an Alert informing that the configuration given by the phone is good enough
   * Useful to report participants with capable phones
   * @return an informing Alert View
   */
  private Alert createOkAlert() {
    // Every create method reconfigures the one shared alert, which keeps the Back and Exit
    // commands FoxyTest added. If the image fails to load, the image from an earlier call stays.
    alert.setType(AlertType.INFO);
    alert.setTimeout(Alert.FOREVER);

    try {
      Image image = Image.createImage("/ok.png");
      alert.setImage(image);
    } catch (IOException ex) {
    }

    alert.setString(LocalizedStrings.getGoodConfigMessage());

    return this.getAlert();
  }

  /**
   * Prepares a customized Alert informing about problems with configuration
   * @return an Alert containing a message explaining server problem
   * and also Bluetooth technical problems
   */
  private Alert createProblemAlert() {
    alert.setType(AlertType.ERROR);
    alert.setTimeout(Alert.FOREVER);
    try {
      Image image = Image.createImage("/problem.png");
      alert.setImage(image);
    } catch (IOException ex) {
    }

    alert.setString(LocalizedStrings.getConfigErrorMessage());

    return this.getAlert();
  }

  /**
   * Prepares a customized Alert informing about problems with configuration
   * @return an Alert containing a message explaining why the configuration
   * is FoxyTag-incompatible
   */
  private Alert createErrorAlert() {
    alert.setType(AlertType.INFO);
    alert.setTimeout(Alert.FOREVER);
    try {
      Image image = Image.createImage("/error.png");
      alert.setImage(image);
    } catch (IOException ex) {
    }

    alert.setString(LocalizedStrings.getIncompatibleMessage());

    return this.getAlert();
  }

  /**
   * Prepares a customized Alert informing about problems with configuration
   * @return an Alert containing a message explaining server problem
   * and also Bluetooth technical problems
   */
  private Alert createWarningAlert() {
    alert.setType(AlertType.INFO);
    alert.setTimeout(Alert.FOREVER);
    try {
      Image image = Image.createImage("/problem.png");
      alert.setImage(image);
    } catch (IOException ex) {
    }

    alert.setString(LocalizedStrings.getConfigErrorMessage());

    return this.getAlert();
  }

  /**
   * Gives the shared Alert that informs about the
   * result of the report sending
   * @return the shared Alert
   */
  public static Alert getAlert() {
    // The same instance is returned until a new ReportSender is built.
    return alert;
  }

  /**
   * Sets the localized strings class
   * @param s the relevant strings
   */
  public final void setStrings(LocalizedStrings s) {
    this.strings = s;
  }

  /**
   *
   * @return the current value of sendingReport
   */
  private static boolean isSendingReport() {
    return sendingReport;
  }

  /**
   * set the state of sendingReport
   * @param aFlag true or false
   */
  public static void setSendingReport(boolean aFlag) {
    // run() never resets this, so the value holds until the next call.
    sendingReport = aFlag;
  }
}
