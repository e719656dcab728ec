/*
 * Copies the safelisted parts of an HTML body into a new document and counts what it drops.
 * NodeTraversor walks the source tree with SafeCopyVisitor, which appends copies of safe elements,
 * text and allowed data under a moving destination pointer. copySafeElement filters each element's
 * attributes against the Safelist. clean returns the copy, while isValid and isValidBodyHtml
 * ignore the copy and only test that nothing was dropped.
 */
package unnamed;

import java.util.List;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.ParseErrorList;
import org.jsoup.select.NodeTraversor;
import org.jsoup.helper.Validate;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Safelist;
import org.jsoup.select.NodeVisitor;

public class HtmlCleaner {

    public Safelist safelist;

    public HtmlCleaner(Safelist safelist) {
        Validate.notNull(safelist);
        this.safelist = safelist;
    }

    public Document clean(Document dirtyDocument) {
        Validate.notNull(dirtyDocument);

        // The clean document starts empty with the dirty document's j() value. Only safelisted
        // content from body() is copied into it.
        Document clean = Document.createShell(dirtyDocument.baseUri());
        // With no body() element, the clean document is returned empty.
        if (dirtyDocument.body() != null) {
            countDiscarded(dirtyDocument.body(), clean.body());
        }
        return clean;
    }

    /**
     * Returns the number of dropped elements, attributes and other nodes; destinationRoot gains
     * the copied children as a side effect.
     */
    public final int countDiscarded(Element sourceRoot, Element destinationRoot) {
        SafeCopyVisitor visitor = new SafeCopyVisitor(sourceRoot, destinationRoot);
        NodeTraversor.traverse(visitor, sourceRoot);
        return visitor.discardedCount;
    }

    /**
     * destination is the copy that new nodes go under: head moves it down into each copied safe
     * element and tail moves it back to the parent, so both must agree on which tags are safe.
     * Children of an unsafe element are still visited and land under the nearest copied safe
     * ancestor.
     */
    public final class SafeCopyVisitor implements NodeVisitor {
        public final Element root;
        public int discardedCount = 0;
        public Element destination;

        public SafeCopyVisitor(Element root, Element destination) {
            this.root = root;
            this.destination = destination;
        }

        @Override
        public void head(Node source, int depth) {
            if (source instanceof Element) {
                Element sourceEl = (Element) source;
                if (safelist.isSafeTag(sourceEl.normalName())) {
                    CopyResult meta = copySafeElement(sourceEl);
                    Element destChild = meta.element;
                    destination.appendChild(destChild);

                    discardedCount += meta.discardedCount;
                    destination = destChild;
                } else if (source != root) {
                    discardedCount++;
                }
            } else if (source instanceof TextNode) {
                TextNode sourceText = (TextNode) source;
                TextNode destText = new TextNode(sourceText.getWholeText());
                destination.appendChild(destText);
            } else if (source instanceof DataNode && safelist.isSafeTag(source.parent().nodeName())) {
                DataNode sourceData = (DataNode) source;
                DataNode destData = new DataNode(sourceData.getWholeData());
                destination.appendChild(destData);
            } else {
                discardedCount++;
            }
        }

        @Override
        public void tail(Node source, int depth) {
            if (source instanceof Element && safelist.isSafeTag(source.nodeName())) {
                destination = destination.parent();
            }
        }
    }

    public static class CopyResult {
        public Element element;
        public int discardedCount;

        public CopyResult(Element element, int discardedCount) {
            this.element = element;
            this.discardedCount = discardedCount;
        }
    }

    /**
     * Builds an empty element with the same tag name and base URI; dropped attributes are counted,
     * while enforced attributes are added after filtering and are not counted.
     */
    public final CopyResult copySafeElement(Element source) {
        String localName = source.tagName();
        Attributes destAttrs = new Attributes();
        Element dest = new Element(Tag.valueOf(localName), source.baseUri(), destAttrs);
        int numDiscarded = 0;

        for (Attribute attr : source.attributes()) {
            if (safelist.isSafeAttribute(localName, source, attr)) {
                destAttrs.put(attr);
            } else {
                numDiscarded++;
            }
        }
        Attributes enforcedAttrs = safelist.getEnforcedAttributes(localName);
        destAttrs.addAll(enforcedAttrs);

        return new CopyResult(dest, numDiscarded);
    }

    public boolean isValid(Document dirtyDocument) {
        Validate.notNull(dirtyDocument);

        Document clean = Document.createShell(dirtyDocument.baseUri());
        int numDiscarded = countDiscarded(dirtyDocument.body(), clean.body());
        // Any discarded node or attribute, or any entry in head().childNodes(), makes the document invalid.
        return numDiscarded == 0 && dirtyDocument.head().childNodes().isEmpty();
    }

    public boolean isValidBodyHtml(String bodyHtml) {
        Document clean = Document.createShell("");
        Document dirty = Document.createShell("");
        // tracking(1) keeps at most one parse error, which is enough because any error makes the
        // fragment invalid.
        ParseErrorList errorList = ParseErrorList.tracking(1);
        List<Node> nodes = org.jsoup.parser.Parser.parseFragment(bodyHtml, dirty.body(), "", errorList);
        // Puts the parsed fragment under dirty's body() so it can be walked as one tree.
        dirty.body().insertChildren(0, nodes);

        // Either a recorded parse error or any discarded node or attribute makes the result false.
        int numDiscarded = countDiscarded(dirty.body(), clean.body());
        return numDiscarded == 0 && errorList.isEmpty();
    }

}
