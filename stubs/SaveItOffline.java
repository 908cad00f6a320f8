// Stand-in for the saveitoffline.com service, which can't be reached from here: HTTPS on port 443
// (keystore: javax.net.ssl.trustStore, made by android.sh) over a folder of media files. For
// GET /process/?url=U&type=json, each file "<key> <quality>.<ext>", key being U after its last "/",
// is one format, labelled "<quality> - <ext>", its id a link to /files/<file>, which it serves too.
// From the shell: java -Djavax.net.ssl.trustStore=target/stub.jks stubs/SaveItOffline.java FOLDER
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SaveItOffline {
    public static HttpsServer start(final File folder) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, before Robolectric makes Conscrypt the first provider.
        ssl.createSSLEngine();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/process/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String key = query.substring(0, query.lastIndexOf("&type=")).replaceAll(".*/", "");
            String[] names = folder.list();
            Arrays.sort(names);
            String json = "";
            for (String name : names) {
                int dot = name.lastIndexOf('.');
                if (name.startsWith(key + " ") && dot > key.length()) {
                    json += (json.isEmpty() ? "" : ",") + "{\"id\":\"https://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + "\",\"label\":\""
                            + name.substring(key.length() + 1, dot).replace("\"", "\\\"") + " - " + name.substring(dot + 1) + "\"}";
                }
            }
            send(exchange, json.isEmpty() ? 404 : 200, ("{\"urls\":[" + json + "]}").getBytes("UTF-8"));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, new File(URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8")).getName());
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]));
        System.out.println("saveitoffline stand-in on port 443, serving " + args[0]);
    }
}
