/*
 * Scans a comma-separated log file in a background loop once a second, looking for one source
 * address hitting a configured list of ports in order. When it finds that run, it deletes the log
 * and runs an external command carrying the source address, the local address and the configured
 * port. Settings come from an OptionsDB shared with the user interface and are read under that
 * object's lock. When they are incomplete, the thread waits on the same object until saveOptions
 * calls notify, and all progress goes to the given text area.
 */
package fenrilix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JTextArea;

public class KnockThread extends Thread{

    OptionsDB optionsDB;
    JTextArea taOutput;
    /**
     * Checked only at the top of each pass, so a stop takes effect after the current scan and
     * sleep.
     */
    boolean bStop;
    String knockingIP;
    String MAC = "";
    String MS = "";
    String MD = "";
    String Interface = "";
    /**
     * A fresh copy is taken each pass, so lookForKnock never reads a vector that a later save puts
     * into OptionsDB.
     */
    Vector<String> sequence;

    public KnockThread(OptionsDB optionsDB, JTextArea taOutput)
    {
        this.optionsDB = optionsDB;
        this.taOutput = taOutput;
        bStop = false;
    }

    public void run()
    {
        String localIp = "";
        // Get local IP address
        try
        {
            // Takes the first address of the local host whose text does not begin with "0"; if
            // none qualifies or the lookup fails, localIp stays empty and is still passed to the
            // command.
            InetAddress[] localAddresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
            for (int i=0;i<localAddresses.length && localIp.length() == 0;i++)
            {
                if(!localAddresses[i].getHostAddress().startsWith("0"))
                    localIp = localAddresses[i].getHostAddress();
            }
            taOutput.append("Local IP address = " + localIp + "\n");

        }                    
        catch(UnknownHostException e)
        {
            e.printStackTrace();
        }

        taOutput.append("Starting Knock Monitoring"); 
        while(!bStop)
        {
            String logFileName;
            int port;
            // The lock is held through the scan, any command and the one-second sleep, so a save
            // from the dialog waits until the pass ends.
            synchronized(optionsDB)
            {
                logFileName = optionsDB.logFileName;
                port = optionsDB.port;
                if(optionsDB.optionsChanged)
                {
                    taOutput.append("\nOptions saved\n");
                    // After a change, the old log is removed quietly so that entries written under
                    // the old settings cannot complete a knock.
                    deleteLogFile(new File(logFileName),true);
                    optionsDB.optionsChanged = false;
                }

                sequence = new Vector<>(optionsDB.sequence);

                // wait releases the lock until saveOptions notifies, and continue then rereads
                // every setting.
                if(logFileName == null || logFileName.equals("") || port == 0 || sequence.size() == 0)
                {
                    try
                    {
                        optionsDB.wait();
                        continue;
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                        continue;
                    }
                }
                File logFile = new File(logFileName);
                knockingIP = "";
                // The log is deleted after a match so the same lines cannot open the port again on
                // the next pass.
                if(lookForKnock(logFile))
                {                    
                    deleteLogFile(logFile, false);
                    taOutput.append("Opening port " + port + " for " + knockingIP + "...\n");
                    CmdExec(optionsDB.chxPfConLocation, "/ADD", "/T", "1800", "/PY", "4", "/DIR", "0", "/P", "6", "/SA", knockingIP,
                            "/SM", "255.255.255.255", "/DA", localIp, "/DM", "255.255.255.255", "/DP", "" + port, "/A", "0");
                }            
                try
                {
                    Thread.sleep(1000);
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }                
            }
        }
    }

    public void deleteLogFile(File logFile, boolean quiet)
    {
        boolean deleted = logFile.delete();
        if(!quiet)
        {
            taOutput.append("Deleting log file...");
            taOutput.append(deleted ? "OK" : "FAILED");
        }
        taOutput.append("\n");        
    }

    public boolean lookForKnock(File aFile)
    {
        BufferedReader input =  null;
        String[] lineValues = null;	
        boolean knockSequenceFound = false;

        int sequenceIndex = 0;
        int consecutiveMatches = 0;
        try 
        {
            input =  new BufferedReader(new FileReader(aFile));
            String line = null;
            String result = "";

            while (( line = input.readLine()) != null && consecutiveMatches < sequence.size())
            {       
                lineValues = line.split(",");
                if(lineValues.length < 13)
                    continue;
                // Column 9 is read as the source address and column 12 as the port; lines with
                // fewer than 13 fields are skipped, and ports are compared as text, so "080" does
                // not match "80".
                String ip = lineValues[9].trim();
                String port = lineValues[12].trim();

                // A knock is one source's ports in a row: another port from the knocking source ends it,
                // the first port of the sequence starts it again from any source, other sources are passed over
                if(!ip.equals(knockingIP) || port.compareTo(sequence.get(sequenceIndex)) != 0)
                {
                    // With sequence 7000, 8000: A to 7000 starts a run for A; B to 8000 is
                    // skipped; A to 5000 resets the run; A to 7000 starts it again, and A to 8000
                    // completes it.
                    if(!ip.equals(knockingIP) && port.compareTo(sequence.get(0)) != 0)
                        continue;
                    sequenceIndex = 0;
                    consecutiveMatches = 0;
                    result = "";
                    knockingIP = "";
                }
                // After a reset the index is 0, so this accepts the line only when its port is the
                // first in the sequence.
                if(sequenceIndex < sequence.size() && (port.compareTo(sequence.get(sequenceIndex)) == 0))
                {
                    result += "\nFrom " + ip + " to port: " + port;
                    sequenceIndex++;
                    consecutiveMatches++;
                    knockingIP = ip;
                    MAC = lineValues[6].trim().replaceAll(" ", "-");
                    MD = MAC;
                    MS = lineValues[5].trim().replaceAll(" ", "-");
                    Interface = lineValues[3].trim();
                }
            }

            // Reading stops as soon as every port has matched, and an empty sequence never counts
            // as found; a missing file also returns false, without any message.
            if(consecutiveMatches == sequence.size() && sequence.size() != 0)
            {
                taOutput.append("\n\nKnock Sequence Found\n");
                taOutput.append(result + "\n");
                knockSequenceFound = true;
            }
        }
        catch (FileNotFoundException ex) {}
        catch(IOException ex){
            ex.printStackTrace();
        }finally
        {
            try 
            {
                if ( input!= null)
                {
                    input.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        return knockSequenceFound;
    }
    /**
     * The arguments go to exec as an array without a shell. Standard output is copied into the
     * text area with no line breaks, standard error is not read, and any exception is only
     * printed.
     */
    public void CmdExec(String... cmdline) 
    {
        try 
        {
            taOutput.append(String.join(" ", cmdline));
            taOutput.append("\n");
            Process p = Runtime.getRuntime().exec(cmdline);
            BufferedReader input =  new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while((line=input.readLine()) != null) 
            {
                taOutput.append(line);
            }
            input.close();
        }
        catch(Exception err) 
        {
            err.printStackTrace();
        }
    }}
