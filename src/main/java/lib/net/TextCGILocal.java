/*
 * Sends a CGI request as text over a socket to a service on the local host at port 10379, rather
 * than fetching the URL itself. connect must come before each post or get, because each request
 * closes the socket when it ends. A request is a command line naming the URL, an optional body and
 * a lone "@" line; the reply is every line read until the server closes the stream.
 */
package lib.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class TextCGILocal extends TextCGI
{
  private URL address;

  private Socket  socket;
  private PrintWriter writer;
  private BufferedReader reader;

  public TextCGILocal(URL address)
  {
    super(address);
    this.address = address;
  }

  public void connect() throws IOException
  {
    socket = new Socket(InetAddress.getLocalHost(), 10379);
    try {
      writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
      reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    } catch (IOException e) {socket.close(); throw e;}
  }

  public String  post(String parambody) throws IOException
  {
    try {
      writer.println("post " + address.toExternalForm());
      writer.println(parambody);
      writer.println("@");
      writer.flush();

      String  response = "";
      for (;;) {
        String  line = reader.readLine();
        if (line == null)
          break;
        // Each line gets a "\n", so a non-empty reply ends with a newline.
        response  +=  line  +  "\n";
      }
      return response;
    } finally {socket.close();}
  }

  public String  get() throws IOException
  {
    try {
      writer.println("get " + address.toExternalForm());
      writer.println("@");
      writer.flush();

      String  response = "";
      for (;;) {
        String  line = reader.readLine();
        if (line == null)
          break;
        response  +=  line  +  "\n";
      }
      return response;
    } finally {socket.close();}
  }
}
