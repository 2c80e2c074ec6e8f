/*
 * Builds a fixed-size modal dialog with an OK button along the bottom and an image panel showing a
 * logo; the panel switches to a hand cursor while hovered and passes a web address to
 * BrowserLauncher when clicked. The constructor must call initComponents first, because the panel
 * takes its width from the dialog that pack has already sized.
 */
package fenrilix;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AboutDialog extends javax.swing.JDialog {

    /** Creates new form AboutDialog */
    public AboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // The logo is read from a path relative to the working directory, so starting the program
        // from another directory changes which file, if any, is found.
        Image image = new ImageIcon( "images/logo.gif" ).getImage();
        imagePanel = new ImagePanel();
        // getWidth is the width pack gave the form, and the height comes from the loaded image.
        imagePanel.setSize(getWidth(), image.getHeight(null));
        imagePanel.setImage(image);
        // The adapter forwards only click, enter and exit; the cursor is set on the whole dialog,
        // so leaving the panel must set it back.
        imagePanel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt) {
                imagePanelMouseClicked(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                imagePanelMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                imagePanelMouseExited(evt);
            }
            }
        );
        jPanel1.setBackground(Color.white);
        add(imagePanel);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        btnOK = new JButton();

        // Closing from the title bar disposes the dialog, just as the OK button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About FenriLix");
        setResizable(false);
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        // The button sits 129 pixels from the left edge with at least 133 after it, and the
        // vertical group pushes it to the bottom of the panel.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(129, 129, 129)
                .add(btnOK)
                .addContainerGap(133, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOK)
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // At least 90 pixels are left free above the button panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap(90, Short.MAX_VALUE)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        pack();
    }

    private void imagePanelMouseExited(MouseEvent evt) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    private void imagePanelMouseEntered(MouseEvent evt) {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    /**
     * A failure to open the page is only printed to standard error, and the dialog stays open.
     */
    private void imagePanelMouseClicked(MouseEvent evt) {
        try {
            BrowserLauncher.openURL("http://project-home.example/");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Shows the dialog on its own, with a new hidden frame as its parent, on the event dispatch
     * thread.
     */
    public static void main(final String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new AboutDialog(new javax.swing.JFrame(), true).setVisible(true);
            }
        });
    }
    private ImagePanel imagePanel;
    private javax.swing.JButton btnOK;
    private javax.swing.JPanel jPanel1;
}
