/*
 * Array node of a JSON-like tree that renders its children either inline or one per line. toJson
 * builds the single-line form, prefixed with getDebugName(), and toFormattedJson falls back to
 * that form when it is short enough and no expansion is forced.
 */
package unnamed;

public class JsonArray extends JsonContainer {
    public static JsonElement create(char[] chars) {
        return new JsonArray(chars);
    }

    public JsonArray(char[] content) {
        super(content);
    }

    @Override
    public String toFormattedJson(int indent, int tag) {
        StringBuilder sb = new StringBuilder();
        String value = toJson();
        // Expands when tag is still positive or the inline text plus indent reaches MAX_LINE; tag
        // drops by one per level, so with tag 2 this array and its array children expand, while
        // grandchildren stay inline if short.
        if (tag > 0 || value.length() + indent >= JsonElement.MAX_LINE) {
            sb.append("[\n");
            boolean first = true;
            for (JsonElement element : elements) {
                if (first) {
                    first = false;
                } else {
                    sb.append(",\n");
                }
                addIndent(sb, indent + JsonElement.BASE_INDENT);
                sb.append(element.toFormattedJson(indent + JsonElement.BASE_INDENT, tag - 1));
            }
            sb.append("\n");
            addIndent(sb, indent);
            sb.append("]");
            return sb.toString();
        } else {
            sb.append(value);
            return sb.toString();
        }
    }

    @Override
    public String toJson() {
        // Elements are joined by a comma and space; an empty array gives the debug name followed
        // by [].
        StringBuilder sb = new StringBuilder(getDebugName() + "[");
        boolean first = true;
        for (int i = 0; i < elements.size(); i++) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            JsonElement element = elements.get(i);
            sb.append(element.toJson());
        }
        return sb + "]";
    }
}
