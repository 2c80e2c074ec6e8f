/*
 * Drives OptionsDlg through its OK button with Components and checks what OptionsDB holds, both in
 * memory and as reloaded from the saved file. A second test makes the port invalid and checks that
 * the error message appears, the dialog stays open and nothing is written.
 */
package fenrilix;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OptionsDlgTest {

    @After
    public void removeOptions() {
        new File(OptionsDB.PATH).delete();
    }

    @Test
    public void okSavesTheOptionsAndTheyAreReadBack() {
        OptionsDB optionsDB = new OptionsDB();
        OptionsDlg dlg = new OptionsDlg(null, true, optionsDB);
        // Index 0 to 3 are the log file, port, sequence and chxPfCon fields, as the assertions
        // below confirm.
        List<JTextField> fields = Components.all(dlg, JTextField.class);
        fields.get(0).setText("/var/log/firewall.log");
        fields.get(1).setText(" 2222 ");
        // The empty entry and the surrounding spaces must be dropped by the dialog's parsing.
        fields.get(2).setText("7000, 8000,,9000 ");
        fields.get(3).setText("/opt/fw/chxPfCon");
        Components.button(dlg, "OK").doClick();

        // OK disposed the dialog after a successful save.
        assertFalse(dlg.isDisplayable());
        // A freshly loaded OptionsDB proves the values were written to disk, not just set on the
        // object.
        for (OptionsDB saved : Arrays.asList(optionsDB, new OptionsDB())) {
            assertEquals("/var/log/firewall.log", saved.logFileName);
            assertEquals(2222, saved.port);
            assertEquals(Arrays.asList("7000", "8000", "9000"), saved.sequence);
            assertEquals("/opt/fw/chxPfCon", saved.chxPfConLocation);
        }
    }

    @Test
    public void portThatIsNoNumberIsRefusedAndNothingSaved() throws Exception {
        OptionsDB optionsDB = new OptionsDB();
        final OptionsDlg dlg = new OptionsDlg(null, true, optionsDB);
        Components.all(dlg, JTextField.class).get(1).setText("ssh");
        // The click runs on the event thread; the modal error message blocks only that thread, so
        // this thread stays free to find it.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Components.button(dlg, "OK").doClick();
            }
        });

        JOptionPane pane = null;
        // Polls for up to 10 seconds over all showing windows until one holds a JOptionPane.
        for (int i = 0; i < 100 && pane == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !Components.all(w, JOptionPane.class).isEmpty()) {
                    pane = Components.all(w, JOptionPane.class).get(0);
                }
            }
        }
        assertEquals("Port must be a number", pane.getMessage());
        // Closing the message lets the OK handler return; it returned before calling dispose, so
        // the dialog is still displayable.
        SwingUtilities.getWindowAncestor(pane).dispose();
        assertTrue(dlg.isDisplayable());
        assertEquals(0, optionsDB.port);
        // No options file exists, so saveOptions was never called.
        assertFalse(new File(OptionsDB.PATH).exists());
    }
}
