/*
 * Clicks the about dialog's logo panel and checks that the project home page is handed to the
 * browser launcher. The result is read from a log file. The test waits for that file to fill
 * because the launcher runs as a separate process and the test does not wait for it.
 */
package fenrilix;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AboutDialogTest {

    @Test
    public void logoIsShownAndAClickOpensTheHomePage() throws Exception {
        File opened = new File("stubs/opened-urls.log");
        // Removes output from an earlier run so the wait below ends only on a line written by this
        // click.
        opened.delete();
        AboutDialog dlg = new AboutDialog(new JFrame(), true);
        ImagePanel logo = Components.all(dlg, ImagePanel.class).get(0);
        assertEquals(90, logo.getHeight());

        logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
        // Polls for up to 5 seconds (50 × 100 ms) until the file has content; a missing file also
        // has length 0.
        for (int i = 0; i < 50 && opened.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("http://project-home.example/"), Files.readAllLines(opened.toPath()));
        dlg.dispose();
    }
}
