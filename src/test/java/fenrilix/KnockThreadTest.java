/*
 * Tests KnockThread's knock detection against generated firewall logs, and its full monitor loop
 * from options change to running the rule command. writeLog builds CSV lines whose source IP and
 * destination port are the only varying fields. The monitor test saves options through OptionsDB
 * while the thread runs. It then waits on the thread's text area for each stage.
 */
package fenrilix;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KnockThreadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * OptionsDB.saveOptions writes to a fixed path, so each test removes that file to keep runs
     * independent.
     */
    @After
    public void removeOptions() {
        new File(OptionsDB.PATH).delete();
    }

    /** Writes a header and firewall log lines, each a knock from the source IP to the destination port. */
    static void writeLog(File log, String... sourcesAndPorts) throws Exception {
        // A header line and an empty line come before the log entries.
        Vector<String> lines = new Vector<String>(Arrays.asList("date,time,action", ""));
        // Arguments come in pairs, so an odd count would index past the array.
        for (int i = 0; i < sourcesAndPorts.length; i += 2) {
            // Comma field 9 is the source IP and field 12 the destination port; everything else is
            // identical on every line.
            lines.add("2026-12-15,01:20:00,DROP,eth0,IN,00 11 22 33 44 55,66 77 88 99 AA BB,0800,TCP,"
                    + sourcesAndPorts[i] + ",40000,127.0.0.1," + sourcesAndPorts[i + 1]);
        }
        Files.write(log.toPath(), lines);
    }

    @Test
    public void lookForKnockFindsTheSequenceOnlyInOrderAndComplete() throws Exception {
        // No OptionsDB is given; only sequence is set, and the detection is called directly
        // without starting the thread.
        KnockThread thread = new KnockThread(null, new JTextArea());
        thread.sequence = new Vector<String>(Arrays.asList("7000", "8000", "9000"));
        File log = tmp.newFile("firewall.log");

        writeLog(log, "127.0.0.3", "7000", "127.0.0.2", "7000", "127.0.0.3", "22", "127.0.0.2", "8000", "127.0.0.2", "9000");
        assertTrue(thread.lookForKnock(log));
        assertEquals("127.0.0.2", thread.knockingIP);

        // Each port is knocked, but 8000 and 9000 come from another IP, so no single source
        // completes the sequence.
        writeLog(log, "127.0.0.2", "7000", "127.0.0.3", "8000", "127.0.0.3", "9000");
        assertFalse(thread.lookForKnock(log));
        // The knock on 22 from the same IP between 7000 and 8000 breaks the sequence.
        writeLog(log, "127.0.0.2", "7000", "127.0.0.2", "22", "127.0.0.2", "8000", "127.0.0.2", "9000");
        assertFalse(thread.lookForKnock(log));

        writeLog(log, "127.0.0.2", "8000", "127.0.0.2", "7000", "127.0.0.2", "9000");
        assertFalse(thread.lookForKnock(log));
        writeLog(log, "127.0.0.2", "7000", "127.0.0.2", "9000");
        assertFalse(thread.lookForKnock(log));
        // A missing log file yields false rather than an exception.
        assertFalse(thread.lookForKnock(new File(tmp.getRoot(), "missing.log")));
    }

    @Test
    public void monitorOpensThePortThroughTheRuleCommand() throws Exception {
        OptionsDB optionsDB = new OptionsDB();
        JTextArea output = new JTextArea();
        KnockThread thread = new KnockThread(optionsDB, output);
        thread.start();
        Components.waitFor(output, "Starting Knock Monitoring");
        // The thread is waiting for an options change before anything is saved.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }

        // Options without a port leave the monitor waiting; a knock logged before they are completed
        // is deleted with the log, not answered. The rule command's path holds a space.
        File log = new File(tmp.getRoot(), "firewall.log");
        // Copies the stub rule command into a folder whose name holds a space.
        File chxPfCon = new File(tmp.newFolder("rule command"), "chxPfCon");
        Files.copy(new File("stubs/chxPfCon").toPath(), chxPfCon.toPath());
        Vector<String> sequence = new Vector<String>(Arrays.asList("7000", "8000"));
        optionsDB.saveOptions(log.getPath(), 0, sequence, chxPfCon.getPath());
        Components.waitFor(output, "Options saved\n\n");
        // Wait again so the next save lands while the thread is blocked and its notification is
        // not missed.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        writeLog(log, "127.0.0.5", "7000", "127.0.0.5", "8000");
        optionsDB.saveOptions(log.getPath(), 2222, sequence, chxPfCon.getPath());
        // Three newlines: the second save's text follows the first one's.
        Components.waitFor(output, "Options saved\n\n\nOptions saved\n\n");
        assertFalse(log.exists());

        writeLog(log, "127.0.0.2", "7000", "127.0.0.2", "8000");
        Components.waitFor(output, "Opening port 2222 for 127.0.0.2...");
        Components.waitFor(output, "Added rule: allow 127.0.0.2 to ");
        // The 1800-second lifetime is expected in the rule command's output.
        assertTrue(output.getText().contains(" port 2222 for 1800 seconds"));
        // The knock written before the port was set must not have been acted on.
        assertFalse(output.getText().contains("127.0.0.5"));
        assertFalse(log.exists());

        // Asks the loop to end and waits up to 5 seconds; the test does not assert that it has
        // stopped.
        thread.bStop = true;
        thread.join(5000);
    }
}
