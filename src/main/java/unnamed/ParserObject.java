/*
 * JSON-object node of the parser tree. Its children, held by ParserContainer, are rendered on one
 * line by toCompactJson or over indented lines by formatJson, and iteration walks them in order as
 * ParserKey values.
 */
package unnamed;

import java.util.Iterator;

public class ParserObject extends ParserContainer implements Iterable<ParserKey> {
    @Override
    public Iterator iterator() {
        return new ObjectIterator(this);
    }

    @Override
    public String toCompactJson() {
        // Children are joined with ", " between "{ " and " }": children a and b give prefix + "{
        // a, b }", and no children give prefix + "{  }".
        StringBuilder sb = new StringBuilder(getPrefix() + "{ ");
        Iterator it = this.children.iterator();
        boolean first = true;
        while (it.hasNext()) {
            ParserElement element = (ParserElement) it.next();
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }
            sb.append(element.toCompactJson());
        }
        sb.append(" }");
        return sb.toString();
    }

    public ParserObject(char[] content) {
        super(content);
    }

    public static ParserObject parse(char[] content) {
        return new ParserObject(content);
    }

    @Override
    public String formatJson(int indent, int depth) {
        StringBuilder sb = new StringBuilder(getPrefix());
        sb.append("{\n");
        Iterator it = this.children.iterator();
        boolean first = true;
        while (it.hasNext()) {
            ParserElement element = (ParserElement) it.next();
            if (!first) {
                sb.append(",\n");
            } else {
                first = false;
            }
            // Each child is indented ParserElement.INDENT further and gets a depth one lower; the
            // closing brace returns to the caller's indent.
            sb.append(element.formatJson(ParserElement.INDENT + indent, depth - 1));
        }
        sb.append("\n");
        addIndent(sb, indent);
        sb.append("}");
        return sb.toString();
    }

    public String toJson() {
        // Starts at indent 0 and depth 0, so the children receive depth -1.
        return formatJson(0, 0);
    }

    public class ObjectIterator implements Iterator {
        public int index = 0;
        public ParserObject myObject;

        public ObjectIterator(ParserObject parserObject) {
            this.myObject = parserObject;
        }

        @Override
        public boolean hasNext() {
            return this.index < this.myObject.size();
        }

        @Override
        public Object next() {
            // Every child is cast to ParserKey, so a child of another type throws
            // ClassCastException here.
            ParserKey key = (ParserKey) this.myObject.children.get(this.index);
            this.index++;
            return key;
        }
    }
}
