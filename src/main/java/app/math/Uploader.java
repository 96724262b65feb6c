package app.math;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends an upload request to the online high score server and returns its reply.
 */
public class Uploader {

	/**
	 * The server's address. The system property bomber.endpoint points it elsewhere.
	 */
	public static String endpoint = System.getProperty("bomber.endpoint") != null
			? System.getProperty("bomber.endpoint") : "http://scorehub.example/highscore";

	/**
	 * The reply when the server could not be reached or did not answer 200 OK.
	 */
	private static final String NO_REPLY = "0";

	/**
	 * Posts the request to the address, naming the platform as the user agent.
	 * @return the server's reply, "1000" for a stored score, or NO_REPLY when the connection fails
	 */
	public static String send(String request, String platform, String address) {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(address);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("User-Agent", platform);
			byte[] body = request.getBytes();
			OutputStream out = connection.openOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return NO_REPLY;
			}
			InputStream in = connection.openInputStream();
			StringBuffer reply = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) {
				reply.append((char) c);
			}
			in.close();
			return reply.toString().trim();
		} catch (Exception e) {
			return NO_REPLY;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
