import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Runs without the server stand-in: the test holds port 8080 itself, or leaves it closed. */
public class ServerFailureTest extends MidletTest {
  static final String CONFIG_ERROR =
          "Your Internet parameters are not well configured. Please configure it and retry the test.";

  @Test
  public void nothingListeningShowsConfigurationError() {
    reachReportForm("Acme", "A1");
    press(midlet.testCommand);
    assertEquals(CONFIG_ERROR, awaitResult().getString());
  }

  @Test
  public void notFoundShowsConfigurationErrorAndClosesTheConnection() throws Exception {
    try (ServerSocket server = new ServerSocket(8080, 5, InetAddress.getByName("127.0.0.1"))) {
      // accept gives up after 15 s instead of hanging the build.
      server.setSoTimeout(15000);
      reachReportForm("Acme", "A1");
      press(midlet.reportCommand);
      try (Socket socket = server.accept()) {
        socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 4\r\n\r\nnope".getBytes());
        assertEquals(CONFIG_ERROR, awaitResult().getString());
        // The request stream ends only when the phone closes the connection.
        socket.setSoTimeout(3000);
        InputStream request = socket.getInputStream();
        while (request.read() != -1) {
        }
      }
    }
  }

  @Test
  public void stopDuringTransferReturnsToBrandForm() throws Exception {
    // Connections are taken by the system and never answered.
    try (ServerSocket silent = new ServerSocket(8080, 5, InetAddress.getByName("127.0.0.1"))) {
      reachReportForm("Acme", "A1");
      press(midlet.testCommand);
      await(() -> current() == ReportSender.getResultForm());
      Thread.sleep(500);
      press(midlet.stopCommand);
      assertSame(midlet.brandForm, current());
      // The silent server is still open here, so this checks that nothing replaces the brand form
      // while the stopped transfer hangs.
      Thread.sleep(1000);
      assertSame(midlet.brandForm, current());
    }
    // Closing the port may end the stopped transfer with an error, and the brand form must stay
    // even so.
    Thread.sleep(500);
    assertSame(midlet.brandForm, current());
  }
}
