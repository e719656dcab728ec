/*
 * Reads an update descriptor from an XML string and decides whether it offers a newer version than
 * the one installed. parseUpdate gets the first element named android through findRootElement,
 * reads its version, url and changelog attributes, and compares versions through isNewerVersion,
 * which splits each side with parseVersionParts. findRootElement builds a new parser on each call,
 * with DOCTYPE and external entity loading turned off. Any failure ends as a null result from
 * parseUpdate.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kotlin.text.StringsKt;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppUpdateXmlParser {

    @NotNull
    public static final String ROOT_TAG = "android";
    @NotNull
    public static final String ATTR_VERSION = "version";
    @NotNull
    public static final String ATTR_UPDATE_EN = "updateen";
    @NotNull
    public static final String ATTR_UPDATE_CN = "updatecn";
    @NotNull
    public static final String ATTR_URL = "url";
    @NotNull
    public static final String LANG_ZH = "zh";
    @NotNull
    public static final String PROP_ACCESS_EXTERNAL_DTD =
            "http://javax.xml.XMLConstants/property/accessExternalDTD";
    @NotNull
    public static final String PROP_ACCESS_EXTERNAL_SCHEMA =
            "http://javax.xml.XMLConstants/property/accessExternalSchema";

    @NotNull
    public static final AppUpdateXmlParser INSTANCE = new AppUpdateXmlParser();

    @Nullable
    public final UpdateInfo parseUpdate(@NotNull String xml,
                                        @NotNull String currentVersion,
                                        @NotNull String locale) {
        try {
            Element root = findRootElement(xml);
            if (root == null) return null;

            String version = StringsKt.trim(root.getAttribute(ATTR_VERSION)).toString();
            String url = StringsKt.trim(root.getAttribute(ATTR_URL)).toString();
            // Both version and url must be non-blank after trimming, or the result is null.
            if (version.isEmpty() || url.isEmpty()) return null;

            String updateEn = StringsKt.trim(root.getAttribute(ATTR_UPDATE_EN)).toString();
            String updateCn = StringsKt.trim(root.getAttribute(ATTR_UPDATE_CN)).toString();

            // The locale must equal "zh" ignoring case, so "ZH" matches but "zh-CN" does not. Each
            // language falls back to the other's text when its own is empty, so the changelog is
            // empty only when both attributes are.
            boolean isZh = StringsKt.equals(locale, LANG_ZH, true);
            String changelog = (isZh && updateCn.length() != 0)
                    ? updateCn
                    : (updateEn.length() != 0 ? updateEn : updateCn);

            return new UpdateInfo(isNewerVersion(version, currentVersion), url, changelog);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Parts are compared as numbers, with the shorter list padded by zeros. "1.10" against "1.9"
     * gives true because 10 > 9, and "1.2" against "1.2.0" gives false because every part matches.
     * If either string fails to parse, the result is false.
     */
    public final boolean isNewerVersion(String remoteVersion, String localVersion) {
        List<Long> remote = parseVersionParts(remoteVersion);
        if (remote == null) return false;

        List<Long> local = parseVersionParts(localVersion);
        if (local == null) return false;

        int maxSize = Math.max(remote.size(), local.size());
        for (int i = 0; i < maxSize; i++) {
            long remotePart = (i >= 0 && i < remote.size()) ? remote.get(i) : 0L;
            long localPart = (i >= 0 && i < local.size()) ? local.get(i) : 0L;
            if (remotePart != localPart) {
                return remotePart > localPart;
            }
        }
        return false;
    }

    public final Element findRootElement(String xml)
            throws IOException, ParserConfigurationException, SAXException {
        if (StringsKt.isBlank(xml)) return null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        factory.setExpandEntityReferences(false);

        try {
            factory.setXIncludeAware(false);
        } catch (Throwable t) {
            // Ignored; parsing continues without this setting.
        }

        // A document that carries a DOCTYPE then fails to parse, so parseUpdate returns null for
        // it.
        setFeatureSafely(factory, "http://apache.org/xml/features/disallow-doctype-decl", true);
        setFeatureSafely(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeatureSafely(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureSafely(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        setAttributeSafely(factory, PROP_ACCESS_EXTERNAL_DTD, "");
        setAttributeSafely(factory, PROP_ACCESS_EXTERNAL_SCHEMA, "");

        DocumentBuilder builder = factory.newDocumentBuilder();
        // DefaultHandler ignores warnings and recoverable errors and throws on fatal ones.
        builder.setErrorHandler(new DefaultHandler());

        Document doc = builder.parse(new InputSource(new StringReader(xml)));
        // Takes the first element named android in document order, which need not be the document
        // element. If no element matches, item(0) is null and null is returned.
        Node node = doc.getElementsByTagName(ROOT_TAG).item(0);
        return (node instanceof Element) ? (Element) node : null;
    }

    @SuppressWarnings("unchecked")
    public final List<Long> parseVersionParts(String versionStr) {
        String trimmed = StringsKt.trim(versionStr).toString();
        String normalized = StringsKt.substringBefore(trimmed, '_', trimmed);
        normalized = normalized.toLowerCase(Locale.ROOT);
        normalized = StringsKt.removePrefix(normalized, "v");

        if (normalized.isEmpty()) return null;

        Iterable<String> segments = StringsKt.split(
                normalized, new char[]{'.'}, false, 0);

        List<Long> parts = new ArrayList<>(CollectionHelpers.sizeOrDefault(segments, 10));
        for (String segment : segments) {
            Long value = IntParser.parseLong(segment);
            if (value == null) return null;
            parts.add(value);
        }
        return parts;
    }

    /**
     * A throwable from setFeature is dropped, so the remaining settings still apply.
     * setAttributeSafely does the same for attributes.
     */
    public final void setFeatureSafely(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (Throwable t) {
            // Ignored; parsing continues without this feature.
        }
    }

    public final void setAttributeSafely(DocumentBuilderFactory factory, String name, String value) {
        try {
            factory.setAttribute(name, value);
        } catch (Throwable t) {
            // Ignored; parsing continues without this attribute.
        }
    }
}
