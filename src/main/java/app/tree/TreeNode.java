/*
 * Base for a tree of typed nodes that link upward through a public parent field and print
 * themselves with indentation. Subclasses supply label and render. toString writes this node's
 * label and identity hash plus its parent's, then appends render(0). Replacing a node hands the
 * new node to the parent's onAttach, and RootNode is the container that holds a single child at
 * the top.
 */
package app.tree;

public abstract class TreeNode {
    public TreeNode parent;
    protected int kind;

    TreeNode(int kind) {
        this.kind = kind;
    }

    protected static String indent(Object object, int level) {
        if (object == null) {
            return "NULL";
        }
        // The padding doubles with every level.
        StringBuilder spaces = new StringBuilder("  ");
        // Level 0 keeps 2 spaces, level 1 gives 4 and level 2 gives 8, so the width is 2 to the
        // power level+1.
        for (int i = 0; i < level; i++) {
            spaces.append(spaces);
        }
        // Only text after each newline is padded, so the first line gets none.
        return object.toString().replace("\n", "\n" + spaces);
    }

    /**
     * Needs a non-null parent or a NullPointerException is thrown. The parent's onAttach decides
     * where the new node goes, and this node is detached.
     */
    public void replace(TreeNode newNode) {
        newNode.parent = this.parent;
        this.parent.onAttach(newNode);
        this.parent = null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<").append(describe()).append(" (")
          .append(this.parent == null ? "NULL" : this.parent.describe())
          .append(")>");
        return sb.toString() + render(0);
    }

    protected abstract String render(int indentLevel);

    public String describe() {
        StringBuilder sb = new StringBuilder();
        // The hex identity hash tells apart nodes that share a label.
        sb.append(label()).append(":0x")
          .append(Integer.toHexString(System.identityHashCode(this)));
        return sb.toString();
    }

    public abstract String label();

    public static RootNode wrapInRoot(TreeNode node) {
        return new RootNode(node);
    }

    protected void onAttach(TreeNode node) {
        // Does nothing by default; nodes that hold a child override it.
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getKindBit() {
        return 1 << getKind();
    }

    public final boolean isKindValid() {
        // The mask accepts kinds 0 to 4. RootNode's kind -1 gives 1 << -1, the sign bit, so it
        // fails. Because the shift uses only the low five bits, kinds 32 to 36 also pass.
        return (getKindBit() & 0x1F) != 0;
    }

    public static final class RootNode extends TreeNode {
        private TreeNode child;

        RootNode(TreeNode node) {
            super(-1);
            node.parent = this;
            onAttach(node);
        }

        @Override
        public void onAttach(TreeNode node) {
            node.parent = this;
            this.child = node;
        }

        @Override
        public String label() {
            return "ROOT";
        }

        @Override
        public String render(int indentLevel) {
            // The child renders one level deeper, on a new line after the header from toString.
            return "\n" + TreeNode.indent(this.child, indentLevel + 1);
        }

        public TreeNode getChild() {
            return this.child;
        }
    }
}
