/*
 * Sends a blocking HTTP GET built from holder.handle plus the holder's query parameters and
 * headers, and returns the UTF-8 response body as one string. Null parameter or header maps are
 * replaced by empty HashMaps stored back on the holder. A status outside 200–299 disconnects and
 * throws HttpStatusException carrying the status message and URL. On success the body is read and
 * the connection is disconnected in finally.
 */
package app.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public final class HttpGetClient extends UpdateChecker {

    @Override
    public final String sendRequest(EglRequestHolder holder) throws IOException {
        StringBuilder urlBuilder = new StringBuilder((String) holder.handle);
        if (holder.queryParams == null) {
            holder.queryParams = new HashMap<>();
        }
        // Keys and values are appended verbatim with no URL encoding, and order follows HashMap
        // iteration, so {a=1, b=2} may give ?a=1&b=2 or ?b=2&a=1.
        HashMap params = (HashMap) holder.queryParams;
        // Append query parameters as key=value pairs joined by '&'
        if (params.size() > 0) {
            urlBuilder.append("?");
            String query;
            if (params.size() == 0) {
                query = "";
            } else {
                StringBuilder queryBuilder = new StringBuilder();
                for (String key : (Set<String>) params.keySet()) {
                    queryBuilder.append(key);
                    queryBuilder.append("=");
                    queryBuilder.append((String) params.get(key));
                    queryBuilder.append("&");
                }
                // Drops the trailing '&' left by the loop; the map is non-empty on this path, so
                // there is always one to remove.
                queryBuilder.deleteCharAt(queryBuilder.length() - 1);
                query = queryBuilder.toString();
            }
            urlBuilder.append(query);
        }
        String urlString = urlBuilder.toString();
        URL getUrl = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Only the connect phase is bounded, at 10 seconds; no read timeout is set here.
        connection.setConnectTimeout(10000);
        connection.setRequestMethod("GET");
        if (holder.headers == null) {
            holder.headers = new HashMap<>();
        }
        HashMap headers = (HashMap) holder.headers;
        for (String key : (Set<String>) headers.keySet()) {
            connection.setRequestProperty(key, (String) headers.get(key));
        }
        // Start fetching content.
        connection.connect();
        int responseCode = connection.getResponseCode();
        // Handle http code
        if (responseCode < 200 || responseCode >= 300) {
            connection.disconnect();
            throw new HttpStatusException(responseCode, connection.getResponseMessage() + "\n" + holder.handle);
        }
        // Read line by line
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"))) {
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so a multi-line body comes back as its lines
                // joined with nothing between them.
                sb.append(line);
            }
        } finally {
            // Done, close connection.
            connection.disconnect();
        }
        return sb.toString();
    }
}
