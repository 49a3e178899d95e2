/*
 * Stand-in for the web application's PicUploadServlet, the server side of the LiveImage applet
 * (that servlet is not in the tree). A small HTTP server on localhost: POST <codeBase>/PicUploadServlet
 * with one Java-serialized Hashtable; the answer is one serialized object:
 *   {action=res}                    -> {res.capture, res.edit}: the ImageCaptureRes and ImageRes strings
 *   {image_temp=ImageIcon, mstsq}   -> keeps the temporary image of that record key, answers it
 *   {get_image_temp=.., mstsq}      -> the temporary image of that record key (or null)
 *   {action=save, image, mstsq}     -> stores the image under the record key, answers it
 *   {action=load, mstsq}            -> the stored image of the record key (or null)
 * Images are held in memory. Usage: java standin.PicUploadServlet [port] (default 8089).
 */
package standin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.ResourceBundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.pridavo.utility.DualResourceLoader;

public class PicUploadServlet implements HttpHandler {

  private final Hashtable<String, Object> stored = new Hashtable<String, Object>();
  private final Hashtable<String, Object> temp = new Hashtable<String, Object>();

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/PicUploadServlet", new PicUploadServlet());
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    start(port);
    System.out.println("PicUploadServlet stand-in on http://localhost:" + port + "/PicUploadServlet");
  }

  public void handle(HttpExchange ex) throws IOException {
    Object answer;
    try {
      Hashtable request = (Hashtable) new ObjectInputStream(ex.getRequestBody()).readObject();
      answer = answer(request);
    } catch (ClassNotFoundException e) {
      throw new IOException(e);
    }
    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
    ex.sendResponseHeaders(200, 0);
    ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody());
    out.writeObject(answer);
    out.close();
  }

  synchronized Object answer(Hashtable request) {
    String key = String.valueOf(request.get("mstsq"));
    Object action = request.get("action");
    System.out.println("PicUploadServlet: " + request.keySet() + " action=" + action + " mstsq=" + key);
    if ("res".equals(action)) {
      Hashtable<String, Object> res = new Hashtable<String, Object>();
      res.put("res.capture", DualResourceLoader.createHashtable(
          ResourceBundle.getBundle("net.pridavo.utility.capture.ImageCaptureRes")));
      res.put("res.edit", DualResourceLoader.createHashtable(
          ResourceBundle.getBundle("net.pridavo.utility.image.ImageRes")));
      return res;
    }
    if ("save".equals(action) && request.get("image") != null)
      stored.put(key, request.get("image"));
    if ("save".equals(action) || "load".equals(action))
      return stored.get(key);
    if (request.get("image_temp") != null)
      temp.put(key, request.get("image_temp"));
    return temp.get(key);
  }
}
