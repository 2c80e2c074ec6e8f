/*
 * Test helpers that find Swing components by type or button text and wait for text to appear in a
 * text area, so tests can drive windows without field access.
 */
package fenrilix;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import static org.junit.Assert.assertTrue;

/** Reaches a window's components as a user finds them on screen. */
class Components {

    /**
     * Depth-first search in pre-order: a matching container comes before its matching children,
     * and the root itself is never included.
     */
    static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    static AbstractButton button(Container root, String text) {
        // Takes the first button in search order whose text matches exactly; popup menu items
        // count too, since they are AbstractButtons.
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Polls for up to 10 seconds (100 × 100 ms), then fails with the whole text in the message so
     * the log shows what did arrive.
     */
    static void waitFor(JTextComponent area, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !area.getText().contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue("no '" + text + "' in: " + area.getText(), area.getText().contains(text));
    }
}
