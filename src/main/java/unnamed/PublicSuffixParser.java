/*
 * Decodes a compact trie string into a map from domain to PublicSuffixType. parse calls parseRules
 * once for each top-level node, giving every node a fresh deque. parseRules reads one label up to
 * a terminator and pushes it reversed. On ! ? : or , it records the joined labels as a domain.
 * After & ! or :, it recurses over child nodes until a ? or , closes the group.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.thirdparty.publicsuffix.PublicSuffixType;

import java.util.Deque;
import com.google.common.base.Joiner;
import com.google.common.annotations.GwtCompatible;

@GwtCompatible
public final class PublicSuffixParser {
  /**
   * Uses no separator, so any dots in a domain must come from the labels themselves.
   */
  public static final Joiner emptyJoiner = Joiner.on("");

  public static ImmutableMap<String, PublicSuffixType> parse(CharSequence source) {
    ImmutableMap.Builder<String, PublicSuffixType> builder = ImmutableMap.builder();

    int length = source.length();
    int index = 0;
    while (index < length) {
      // Each call consumes one top-level node with all its children and returns the number of
      // characters it read.
      index += parseRules(DequeFactory.newDeque(), source, index, builder);
    }

    return builder.a();
  }

  public static int parseRules(Deque<CharSequence> reversedLabels, CharSequence rules,
      int startIndex, ImmutableMap.Builder<String, PublicSuffixType> builder) {
    int length = rules.length();
    int index = startIndex;
    char prevChar = 0;

    // find the end of the rule as indicated by one of the following characters: & ? ! : ,
    while (index < length) {
      prevChar = rules.charAt(index);
      if (prevChar == '&'
          || prevChar == '?'
          || prevChar == '!'
          || prevChar == ':'
          || prevChar == ',') {
        break;
      }

      index++;
    }

    // Pushes at the head, so the deepest label comes first when the deque is joined.
    reversedLabels.push(reverse2(rules.subSequence(startIndex, index)));
    if (prevChar == '!'
        || prevChar == '?'
        || prevChar == ':'
        || prevChar == ',') {
      String domain = emptyJoiner.join(reversedLabels);
      if (domain.length() > 0) {
        // Example: for "ku:.oc,,", the parent pushes "uk" and records it for ':'; the child pushes
        // "co." and records "co.uk" for ','.
        builder.put(domain, PublicSuffixType.fromCode(prevChar));
      }
    }

    index++;
    // ? and , end a node that has no children; & ! and : are followed by child nodes.
    if (prevChar != '?' && prevChar != ',') {
      while (index < length) {
        index += parseRules(reversedLabels, rules, index, builder);

        if (rules.charAt(index) == '?' || rules.charAt(index) == ',') {
          index++;
          break;
        }
      }
    }

    // Pops this node's label so that siblings join against the parent's labels only.
    reversedLabels.pop();

    // In the example, the child returns 4 (from index 3 to 7), and the parent then skips the
    // closing ',' to return 8.
    return index - startIndex;
  }

  public static CharSequence reverse2(CharSequence s) {
    return (new StringBuilder(s)).reverse();
  }
}
