/*
 * Turns a string into a double-quoted JSON-style literal. toJsonString delegates to
 * escapeJsonString, which walks the characters one at a time.
 */
package unnamed;

public final class JsonStringsKt {

   public static final String toJsonString(String value) {
      return escapeJsonString(value);
   }

   // Wraps the text in double quotes, escaping quotes, backslashes and common control characters.
   public static final String escapeJsonString(String value) {
      StringBuilder builder = new StringBuilder();
      builder.append('"');
      int index = 0;

      // For the input a"b followed by a newline, the output is "a\"b\n" inside quotes. An empty
      // input gives just two quote marks, and every character outside the six handled is appended
      // as is.
      for (int length = value.length(); index < length; ++index) {
         char it = value.charAt(index);
         if (it == '"') {
            builder.append("\\\"");
         } else if (it == '\\') {
            builder.append("\\\\");
         } else if (it == '\b') {
            builder.append("\\b");
         } else if (it == '\n') {
            builder.append("\\n");
         } else if (it == '\r') {
            builder.append("\\r");
         } else if (it == '\t') {
            builder.append("\\t");
         } else {
            builder.append(it);
         }
      }

      builder.append('"');
      return builder.toString();
   }
}
