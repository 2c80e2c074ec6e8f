/*
 * Starts the main window and checks that its output area reports monitoring and that the area's
 * popup menu copies the selection to the system clipboard and clears the text.
 */
package fenrilix;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainFrameTest {

    @Test
    public void startShowsMonitoringAndPopupCopiesAndClears() throws Exception {
        MainFrame frame = new MainFrame();
        JTextArea output = Components.all(frame, JTextArea.class).get(0);
        Components.waitFor(output, "Starting Knock Monitoring");

        int start = output.getText().indexOf("Starting Knock Monitoring");
        // Selects exactly the message so the copied text can be compared without the rest of the
        // output.
        output.select(start, start + "Starting Knock Monitoring".length());
        JPopupMenu popup = output.getComponentPopupMenu();
        // The popup's items are found through it directly, without showing it on screen.
        Components.button(popup, "Copy").doClick();
        assertEquals("Starting Knock Monitoring",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        Components.button(popup, "Clear").doClick();
        assertEquals("", output.getText());
        frame.dispose();
    }
}
