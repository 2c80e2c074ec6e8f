/*
 * Modal or modeless dialog that edits four settings held by an OptionsDB: the log file name, the
 * port to open, the knock sequence and the chxPfCon location. The constructor copies the current
 * values into text fields. OK parses and validates them, passes them to OptionsDB.saveOptions and
 * closes the dialog. Cancel and the window's close box discard the edits. The sequence is shown as
 * a comma-separated line and split back into a list on OK.
 */
package fenrilix;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class OptionsDlg extends javax.swing.JDialog {

    /**
     * Source of the initial values and target of saveOptions; the same instance is read in the
     * constructor and written on OK.
     */
    OptionsDB optionsDB;

    /** Creates new form OptionsDlg */
    public OptionsDlg(java.awt.Frame parent, boolean modal, OptionsDB optionsDB) {
        super(parent, modal);
        this.optionsDB = optionsDB;
        initComponents();

        // Fields are filled only after initComponents has created them; calling these lines before
        // it would throw a NullPointerException.
        tfLogFile.setText(optionsDB.logFileName);
        tfPort.setText(String.valueOf(optionsDB.port));
        // Joined with ", " so that the OK handler's split on "," and trim turns the text back into
        // the same list, e.g. [7000, 8000] shows as "7000, 8000".
        tfSequence.setText(String.join(", ", optionsDB.sequence));
        tfChxPfConLocation.setText(optionsDB.chxPfConLocation);
    }

    private void initComponents() {
        lblLogFile = new JLabel();
        lblPort = new JLabel();
        lblSequence = new JLabel();
        lblChxPfConLocation = new JLabel();
        tfLogFile = new JTextField();
        tfPort = new JTextField();
        tfSequence = new JTextField();
        tfChxPfConLocation = new JTextField();
        btnOK = new JButton();
        btnCancel = new JButton();

        // Closing the window only disposes it, and no save runs on that path, so it acts like
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Options");
        lblLogFile.setText("Log file");
        lblPort.setText("Port to open");
        lblSequence.setText("Knock sequence");
        lblChxPfConLocation.setText("chxPfCon location");
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        // Two columns: labels on the left, text fields on the right growing from 300 pixels to
        // fill the width, with OK and Cancel right-aligned under the fields.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblLogFile)
                    .add(lblPort)
                    .add(lblSequence)
                    .add(lblChxPfConLocation))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(tfLogFile, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .add(tfPort, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .add(tfSequence, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .add(tfChxPfConLocation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnOK)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnCancel)))
                .addContainerGap())
        );
        // Gives OK and Cancel the same width, the wider of the two.
        layout.linkSize(new java.awt.Component[] {btnCancel, btnOK}, org.jdesktop.layout.GroupLayout.HORIZONTAL);
        // Each label shares a baseline with its field; rows are stacked in the same order as the
        // columns above, with a wider gap before the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblLogFile)
                    .add(tfLogFile, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblPort)
                    .add(tfPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblSequence)
                    .add(tfSequence, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblChxPfConLocation)
                    .add(tfChxPfConLocation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnOK)
                    .add(btnCancel))
                .addContainerGap())
        );
        // Sizes the dialog to the layout's preferred size; nothing shows until the caller makes it
        // visible.
        pack();
    }

    /**
     * Validates before saving, so a bad port leaves both the options and the dialog untouched.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        int port;
        try {
            // Surrounding spaces are allowed: " 2222 " gives 2222, while "ssh" or an empty field
            // lands in the catch.
            port = Integer.parseInt(tfPort.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Port must be a number", "Options", JOptionPane.ERROR_MESSAGE);
            // Returning here keeps the dialog open so the user can correct the port.
            return;
        }
        // Empty and blank entries are dropped and the rest trimmed: "7000, 8000,,9000 " becomes
        // [7000, 8000, 9000], and an empty field gives an empty sequence.
        Vector<String> sequence = new Vector<String>();
        for (String knock : tfSequence.getText().split(",")) {
            if (knock.trim().length() > 0) {
                sequence.add(knock.trim());
            }
        }
        // A false result only triggers a message; the dialog still closes afterwards, and the
        // values the user typed are not kept.
        if (!optionsDB.saveOptions(tfLogFile.getText(), port, sequence, tfChxPfConLocation.getText())) {
            JOptionPane.showMessageDialog(this, "Options could not be written to " + OptionsDB.PATH, "Options", JOptionPane.ERROR_MESSAGE);
        }
        // Runs after a successful save or after the failure message has been dismissed.
        dispose();
    }

    /**
     * Discards every edit; optionsDB is not touched.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JLabel lblChxPfConLocation;
    private javax.swing.JLabel lblLogFile;
    private javax.swing.JLabel lblPort;
    private javax.swing.JLabel lblSequence;
    private javax.swing.JTextField tfChxPfConLocation;
    private javax.swing.JTextField tfLogFile;
    private javax.swing.JTextField tfPort;
    private javax.swing.JTextField tfSequence;
}
