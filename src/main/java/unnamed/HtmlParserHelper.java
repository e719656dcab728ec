/*
 * Holds a jsoup TreeBuilder together with the ParseSettings and ParseErrorList a parse should use.
 * The helper passes itself into the builder's parse and parseFragment calls. The static helpers
 * build a fresh builder and helper per call, so nothing carries over between them. The instance
 * methods reuse whatever builder, settings and error list were configured. Error tracking is off
 * until setTrackErrors is given a positive limit.
 */
package unnamed;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.HtmlTreeBuilder;
import org.jsoup.parser.ParseErrorList;
import org.jsoup.parser.Tokeniser;
import org.jsoup.parser.TreeBuilder;
import org.jsoup.parser.XmlTreeBuilder;
import org.jsoup.parser.CharacterReader;
import org.jsoup.parser.ParseSettings;

public class HtmlParserHelper {
    public TreeBuilder treeBuilder;
    public ParseSettings settings;
    public ParseErrorList errors;

    public HtmlParserHelper(TreeBuilder treeBuilder) {
        this.treeBuilder = treeBuilder;
        // Settings start as the builder's own defaults, so HTML and XML builders begin with
        // different settings.
        this.settings = treeBuilder.defaultSettings();
        // Parse errors are discarded by default.
        this.errors = ParseErrorList.noTracking();
    }

    public static HtmlParserHelper htmlParser() {
        return new HtmlParserHelper(new HtmlTreeBuilder());
    }

    public ParseErrorList getErrors() {
        return errors;
    }

    public static Document parseHtml(String html, String baseUri) {
        TreeBuilder treeBuilder = new HtmlTreeBuilder();
        return treeBuilder.parse(new StringReader(html), baseUri, new HtmlParserHelper(treeBuilder));
    }

    public static Document parseBodyFragment(String bodyHtml, String baseUri) {
        // Starts from a shell document so the fragment is parsed with the body element as its
        // context.
        Document doc = Document.createShell(baseUri);
        Element body = doc.body();
        List<Node> nodeList = parseFragment(bodyHtml, body, baseUri);
        Node[] nodes = nodeList.toArray(new Node[0]);

        // Nodes from the second one on are detached back to front. appendChild then adds every
        // node to the body in the original order.
        for (int i = nodes.length - 1; i > 0; --i) nodes[i].remove();
        for (Node node : nodes) {
            body.appendChild(node);
        }

        return doc;
    }

    public static List<Node> parseFragment(String fragmentHtml, Element context, String baseUri) {
        HtmlTreeBuilder treeBuilder = new HtmlTreeBuilder();
        return treeBuilder.parseFragment(fragmentHtml, context, baseUri, new HtmlParserHelper(treeBuilder));
    }

    public static List<Node> parseFragmentWithErrors(String fragmentHtml, Element context, String baseUri, ParseErrorList errors) {
        HtmlTreeBuilder treeBuilder = new HtmlTreeBuilder();
        HtmlParserHelper parser = new HtmlParserHelper(treeBuilder);
        // The caller's list replaces the default before parsing, so that list collects the errors.
        parser.errors = errors;
        return treeBuilder.parseFragment(fragmentHtml, context, baseUri, parser);
    }

    public static List<Node> parseXmlFragment(String fragmentXml, String baseUri) {
        XmlTreeBuilder treeBuilder = new XmlTreeBuilder();
        return treeBuilder.parseFragment(fragmentXml, baseUri, new HtmlParserHelper(treeBuilder));
    }

    public static String unescapeEntities(String string, boolean inAttribute) {
        // A standalone tokeniser with no error tracking is used only to resolve entity references
        // in the string, such as "&amp;" to "&". inAttribute selects the attribute-value rules.
        Tokeniser tokeniser = new Tokeniser(new CharacterReader(string), ParseErrorList.noTracking());
        return tokeniser.unescapeEntities(inAttribute);
    }

    public static HtmlParserHelper xmlParser() {
        return new HtmlParserHelper(new XmlTreeBuilder());
    }

    public HtmlParserHelper setTrackErrors(int maxErrors) {
        // Zero or a negative value turns tracking off; 5 keeps at most five errors.
        this.errors = maxErrors > 0 ? ParseErrorList.tracking(maxErrors) : ParseErrorList.noTracking();
        return this;
    }

    public boolean isTrackingErrors() {
        // The no-tracking list reports a maximum size of 0, so any positive maximum means errors
        // are kept.
        return errors.getMaxSize() > 0;
    }

    public HtmlParserHelper setTreeBuilder(TreeBuilder treeBuilder) {
        this.treeBuilder = treeBuilder;
        // Sets the back-reference so builder and helper point at each other. The constructor does
        // not do this.
        treeBuilder.parser = this;
        return this;
    }

    public TreeBuilder getTreeBuilder() {
        return treeBuilder;
    }

    public HtmlParserHelper setSettings(ParseSettings ps) {
        this.settings = ps;
        return this;
    }

    public ParseSettings getSettings() {
        return settings;
    }

    public List<Node> parseFragmentWith(String fragmentHtml, Element context, String baseUri) {
        return treeBuilder.parseFragment(fragmentHtml, context, baseUri, this);
    }

    public Document parseString(String html, String baseUri) {
        return treeBuilder.parse(new StringReader(html), baseUri, this);
    }

    public Document parseReader(Reader input, String baseUri) {
        return treeBuilder.parse(input, baseUri, this);
    }
}
