/*
 * Runs the applet against a local HTTP server started through PicUploadServlet.start. The applet's
 * steps are called in the page script's order. Then a serialized "load" request with the same
 * record key is posted straight to the servlet, and the width of the returned image is checked.
 * The server is stopped in finally, even when a step throws.
 */
package net.pridavo.utility.capture.applet;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.PicUploadServlet;

public class LiveImageTest {

	// The page script's job: with the record key set, the default image is shown and posted as the
	// temporary image, fetched back (getTempImg) and saved on the server under the record key.
	@Test
	public void scriptSavesTheShownImageUnderTheRecordKey() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reports back for the base URL.
		HttpServer server = PicUploadServlet.start(0);
		try {
			final URL base = new URL("http://localhost:" + server.getAddress().getPort() + "/");
			LiveImage applet = new LiveImage();
			// The stub returns the server's root as both document and code base, so any URL the
			// applet resolves against either one reaches the local server.
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return base; }
				public URL getCodeBase() { return base; }
				public String getParameter(String name) { return null; }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int width, int height) { }
			});
			applet.init();
			// The order matters: the record key is set first, then the default image is shown and
			// posted, then fetched back, and the last call stores it under the key.
			applet.setMSTSQ("42");
			applet.actionPerformed_defaultImage(null);
			applet.getTempImg();
			applet.setImageBaseURL();

			// The request body is a Java-serialized Hashtable, and the reply is read as a
			// serialized ImageIcon.
			URLConnection con = new URL(base, "PicUploadServlet").openConnection();
			con.setDoOutput(true);
			Hashtable<String, Object> request = new Hashtable<String, Object>();
			request.put("action", "load");
			request.put("mstsq", "42");
			ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
			out.writeObject(request);
			out.close();
			ImageIcon stored = (ImageIcon) new ObjectInputStream(con.getInputStream()).readObject();
			// Only the width is compared: 90 pixels.
			assertEquals(90, stored.getIconWidth());
		} finally {
			server.stop(0);
		}
	}
}
