package lib.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;

//
//  posts a form body to a CGI script over HTTP and reads its text reply
//
public class TextCGI
{
  private URL address;

  /**
   * Null until connect; post needs it.
   */
  private URLConnection connection;

  public TextCGI(URL address)
  {
    this.address = address;
  }

  /**
   * Must be called before post.
   */
  public void connect() throws IOException
  {
    connection = address.openConnection();
    // Without doOutput, getOutputStream throws, so the body could not be sent.
    connection.setDoOutput(true);
    // No cached reply, so every post reaches the script.
    connection.setUseCaches(false);
    connection.connect();
  }

  public String  post(String parambody) throws IOException
  {
    // The body uses the platform default charset; closing the writer sends it before the reply is
    // read.
    Writer writer = new OutputStreamWriter(connection.getOutputStream());
    writer.write(parambody);
    writer.close();

    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
    try {
      // Every line of the reply ends with "\n", as TextCGILocal gives it.
      StringBuffer response = new StringBuffer();
      String  line;
      while ((line = reader.readLine()) != null)
        response.append(line).append("\n");
      return response.toString();
    } finally {reader.close();}
  }
}
