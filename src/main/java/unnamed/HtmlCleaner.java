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
        // content from n2() is copied into it.
        Document clean = Document.s2(dirtyDocument.j());
        // With no n2() element, the clean document is returned empty.
        if (dirtyDocument.n2() != null) {
            countDiscarded(dirtyDocument.n2(), clean.n2());
        }
        return clean;
    }

    /**
     * Copies the safelisted nodes under sourceRoot into destinationRoot. Returns how many
     * elements, other nodes and attributes were dropped.
     */
    public final int countDiscarded(Element sourceRoot, Element destinationRoot) {
        SafeCopyVisitor visitor = new SafeCopyVisitor(sourceRoot, destinationRoot);
        NodeTraversor.c(visitor, sourceRoot);
        return visitor.discardedCount;
    }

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
                // A safe element is appended and becomes the destination, so its children nest
                // under it. An unsafe element is dropped, but its children are still visited and
                // attach to the nearest safe ancestor.
                if (safelist.isSafeTag(sourceEl.F1())) {
                    CopyResult meta = copySafeElement(sourceEl);
                    Element destChild = meta.element;
                    destination.o0(destChild);

                    discardedCount += meta.discardedCount;
                    destination = destChild;
                } else if (source != root) {
                    discardedCount++;
                }
            } else if (source instanceof TextNode) {
                TextNode sourceText = (TextNode) source;
                TextNode destText = new TextNode(sourceText.n0());
                destination.o0(destText);
            } else if (source instanceof DataNode && safelist.isSafeTag(source.N().G())) {
                DataNode sourceData = (DataNode) source;
                DataNode destData = new DataNode(sourceData.n0());
                destination.o0(destData);
            } else {
                discardedCount++;
            }
        }

        @Override
        public void tail(Node source, int depth) {
            // Only safe elements moved the destination down in head, so only they step it back up
            // here.
            if (source instanceof Element && safelist.isSafeTag(source.G())) {
                destination = destination.N();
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
     * Children are not copied here; the visitor handles them. The result counts only rejected
     * attributes.
     */
    public final CopyResult copySafeElement(Element source) {
        String localName = source.c2();
        Attributes destAttrs = new Attributes();
        Element dest = new Element(Tag.valueOf(localName), source.j(), destAttrs);
        int numDiscarded = 0;

        for (Attribute attr : source.i()) {
            if (safelist.isSafeAttribute(localName, source, attr)) {
                destAttrs.H(attr);
            } else {
                numDiscarded++;
            }
        }
        Attributes enforcedAttrs = safelist.getEnforcedAttributes(localName);
        // Enforced attributes are added after filtering, so they are never counted as discarded.
        destAttrs.j(enforcedAttrs);

        return new CopyResult(dest, numDiscarded);
    }

    public boolean isValid(Document dirtyDocument) {
        Validate.notNull(dirtyDocument);

        Document clean = Document.s2(dirtyDocument.j());
        int numDiscarded = countDiscarded(dirtyDocument.n2(), clean.n2());
        // Any discarded node or attribute, or any entry in w2().o(), makes the document invalid.
        return numDiscarded == 0 && dirtyDocument.w2().o().isEmpty();
    }

    public boolean isValidBodyHtml(String bodyHtml) {
        Document clean = Document.s2("");
        Document dirty = Document.s2("");
        // Tracking a single error is enough, because one error already fails the check.
        ParseErrorList errorList = ParseErrorList.tracking(1);
        List<Node> nodes = HtmlParserHelper.parseFragmentWithErrors(bodyHtml, dirty.n2(), "", errorList);
        // Puts the parsed fragment under dirty's n2() so it can be walked as one tree.
        dirty.n2().u1(0, nodes);

        int numDiscarded = countDiscarded(dirty.n2(), clean.n2());
        return numDiscarded == 0 && errorList.isEmpty();
    }

}
