/*
 * Starts the platform's URL handler as a separate process to open a URL: rundll32 with url.dll's
 * FileProtocolHandler on Windows, xdg-open on every other system.
 */
package fenrilix;

import java.io.IOException;

public class BrowserLauncher {

    /** Hands the URL to the system's browser; waits for nothing. */
    static void openURL(String url) throws IOException {
        if (System.getProperty("os.name").startsWith("Windows")) {
            Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
        } else {
            Runtime.getRuntime().exec(new String[] {"xdg-open", url});
        }
    }
}
