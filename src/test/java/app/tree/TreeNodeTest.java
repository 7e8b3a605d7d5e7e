/*
 * Tests TreeNode through Leaf, a minimal subclass that supplies only render and label. Wrapping a
 * node in a root sets the node's parent. Replacing it moves the root's child to the new node and
 * clears the old node's parent. Rendering prints each node as its label and hex id next to its
 * parent's, followed by the rendered text. isKindValid holds for a leaf but not for the root.
 */
package app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TreeNodeTest {

    static final class Leaf extends TreeNode {
        private final String text;

        Leaf(String text) {
            // The test expects a leaf built with this 2 to pass isKindValid.
            super(2);
            this.text = text;
        }

        @Override
        protected String render(int indentLevel) {
            return text;
        }

        @Override
        public String label() {
            return "LEAF";
        }
    }

    @Test
    public void rootWrapsReplacesAndRenders() {
        Leaf old = new Leaf("a\nb");
        TreeNode.RootNode root = TreeNode.wrapInRoot(old);
        assertSame(root, old.parent);
        Leaf replacement = new Leaf("c");
        old.replace(replacement);
        assertSame(replacement, root.getChild());
        assertNull(old.parent);
        String text = root.toString();
        // Only the replacement's text "c" appears, and the root shows NULL as its parent while the
        // leaf names the root.
        assertTrue(text, text.matches("<ROOT:0x[0-9a-f]+ \\(NULL\\)>\n<LEAF:0x[0-9a-f]+ \\(ROOT:0x[0-9a-f]+\\)>c"));
        // indent at level 0 starts a node's text with its own label tag.
        assertEquals("<LEAF", TreeNode.indent(new Leaf("x"), 0).substring(0, 5));
        assertTrue(replacement.isKindValid());
        assertFalse(root.isKindValid());
    }
}
