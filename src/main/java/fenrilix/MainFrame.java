/*
 * Sets up the main window: a read-only scrolling text area that the knock thread writes into, a
 * Copy/Clear popup on that area, and menus for Exit, Options and About. The constructor creates
 * the single OptionsDB and starts one KnockThread with it and the text area. The Options dialog
 * receives the same OptionsDB, which is how saved settings reach the running thread.
 */
package fenrilix;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MainFrame extends JFrame {

    OptionsDB optionsDB;
    KnockThread thread;
    public MainFrame() {
        initComponents();
        // Closing the window marks the thread to stop and then ends the process at once, without
        // waiting for the thread.
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                thread.bStop = true;
                System.exit(0);
            }
            }	);
        // Loads any saved settings from disk before the thread first reads them.
        optionsDB = new OptionsDB();
        thread = new KnockThread(optionsDB,taOutput);
        // Monitoring starts as soon as the frame is built, before the frame is shown.
        thread.start();
    }

    private void initComponents() {
        pmMenu = new JPopupMenu();
        miCopy = new JMenuItem();
        miClear = new JMenuItem();
        jScrollPane1 = new JScrollPane();
        taOutput = new JTextArea();
        jMenuBar1 = new JMenuBar();
        mnFile = new JMenu();
        miExit = new JMenuItem();
        mnTools = new JMenu();
        miOptions = new JMenuItem();
        mnHelp = new JMenu();
        miAbout = new JMenuItem();

        miCopy.setText("Copy");
        miCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miCopyActionPerformed(evt);
            }
        });
        pmMenu.add(miCopy);

        miClear.setText("Clear");
        miClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miClearActionPerformed(evt);
            }
        });
        pmMenu.add(miClear);

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("FenriLix");
        setFocusCycleRoot(false);
        taOutput.setColumns(20);

        // The popup opens on right-click in the text area, and Copy copies only the selected text.
        taOutput.setComponentPopupMenu(pmMenu);
        // The area is read-only for the user, but text appended by the knock thread still appears.
        taOutput.setEditable(false);
        taOutput.setRows(5);
        jScrollPane1.setViewportView(taOutput);

        mnFile.setMnemonic('F');
        mnFile.setText("File");
        miExit.setText("Exit");
        miExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Runs the empty jMenuItem2ActionPerformed and then ends the process directly,
                // without setting the thread's stop flag.
                jMenuItem2ActionPerformed(evt);
                miExitActionPerformed(evt);
            }
        });
        mnFile.add(miExit);
        jMenuBar1.add(mnFile);
        mnTools.setMnemonic('T');
        mnTools.setText("Tools");
        mnTools.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnToolsActionPerformed(evt);
            }
        });
        miOptions.setMnemonic('O');
        miOptions.setText("Options");
        miOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miOptionsActionPerformed(evt);
            }
        });
        mnTools.add(miOptions);
        jMenuBar1.add(mnTools);
        mnHelp.setMnemonic('e');
        mnHelp.setText("Help");
        miAbout.setMnemonic('A');
        miAbout.setText("About");
        miAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAboutActionPerformed(evt);
            }
        });
        mnHelp.add(miAbout);
        jMenuBar1.add(mnHelp);
        setJMenuBar(jMenuBar1);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane fills the window, prefers 605 by 455 pixels and stretches without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
        );
        pack();
    }

    private void mnToolsActionPerformed(ActionEvent evt) {

    }

    private void miCopyActionPerformed(java.awt.event.ActionEvent evt) {
        taOutput.copy();
    }

    /**
     * Clear removes all text, including earlier knock reports.
     */
    private void miClearActionPerformed(java.awt.event.ActionEvent evt) {
        taOutput.setText("");
    }

    private void miAboutActionPerformed(java.awt.event.ActionEvent evt) {
        // Centers the dialog on the screen: on a 1920 by 1080 screen a 400 by 300 dialog lands at
        // 760, 390. Because the dialog is modal, setVisible returns only when it closes.
        AboutDialog dlg = new AboutDialog(this, true);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        dlg.setLocation((d.width - dlg.getWidth()) / 2, (d.height - dlg.getHeight()) / 2);
        dlg.setVisible(true);

    }

    private void miOptionsActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog gets the shared OptionsDB, so saving in it wakes the knock thread; it is
        // centered the same way as About.
        OptionsDlg dlg = new OptionsDlg(this, true, optionsDB);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        dlg.setLocation((d.width - dlg.getWidth()) / 2, (d.height - dlg.getHeight()) / 2);
        dlg.setVisible(true);

    }

    private void miExitActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Builds and shows the frame on the event dispatch thread, centering it after pack has given
     * it a size.
     */
    public static void main(final String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                JFrame frm = new MainFrame();
                Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                frm.setLocation((d.width - frm.getWidth()) / 2, (d.height - frm.getHeight()) / 2);
                frm.setVisible(true);
            }
        });
    }
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JMenuItem miAbout;
    private javax.swing.JMenuItem miClear;
    private javax.swing.JMenuItem miCopy;
    private javax.swing.JMenuItem miExit;
    private javax.swing.JMenuItem miOptions;
    private javax.swing.JMenu mnFile;
    private javax.swing.JMenu mnHelp;
    private javax.swing.JMenu mnTools;
    private javax.swing.JPopupMenu pmMenu;
    /**
     * Shared with the knock thread, which appends to it from its own thread.
     */
    private javax.swing.JTextArea taOutput;

}
