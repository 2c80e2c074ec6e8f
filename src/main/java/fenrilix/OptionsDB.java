/*
 * Holds the settings shared by the options dialog and the knock thread, kept in a serialized file
 * named by PATH in the working directory. The object itself is the lock and wait/notify monitor
 * between the two threads.
 */
package fenrilix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class OptionsDB {

    static final String PATH = "optionsdb";
    public String logFileName;
    public String chxPfConLocation;
    public int port;
    public Vector<String> sequence;
    public boolean optionsChanged = false;

    public OptionsDB() {

        logFileName = "";
        chxPfConLocation = "";
        port = 0;
        sequence = new Vector<String>();
        loadOptions();
    }

    /**
     * Objects are read in the order saveOptions writes them; a missing file keeps the defaults,
     * and an error keeps whatever fields were read before it.
     */
    public void loadOptions() {
        File f = new File(PATH);
        if (!f.exists()) {
            return;
        }
        try (FileInputStream fileIn = new FileInputStream(f); ObjectInputStream in = new ObjectInputStream(fileIn)) {
            logFileName = (String) in.readObject();
            port = ((Integer) in.readObject()).intValue();
            sequence = (Vector) in.readObject();
            chxPfConLocation = (String)in.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean saveOptions(String logFileName, int port, Vector<String> sequence, String chxPfConLocation) 
    {
        // Fields change under the lock, and notify wakes the knock thread if it is waiting. The
        // file is written afterwards, so a failed write returns false with the new settings
        // already in use.
        synchronized (this) 
        {
            this.logFileName = logFileName;
            this.port = port;
            this.sequence = sequence;
            this.chxPfConLocation = chxPfConLocation;
            // Tells the knock thread to quietly delete the old log on its next pass.
            optionsChanged = true;
            notify();
        }

        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PATH));
            out.writeObject(logFileName);
            out.writeObject(Integer.valueOf(port));
            out.writeObject(sequence);
            out.writeObject(chxPfConLocation);
            out.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
