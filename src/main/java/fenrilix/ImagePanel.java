/*
 * Panel that paints one image unscaled at its top-left corner; a new image triggers a repaint, and
 * a null image leaves only the normal panel background.
 */
package fenrilix;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        }
    }
    private Image image;
}
