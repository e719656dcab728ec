/*
 * Turns an XML menu response into a map of MenuItem3 keyed by command id, in document order. Each
 * Item gives the id, type, min, max, name and refresh flag. Options come from a MenuList, or for
 * slide items from the whole-number range min to max. Any parse failure stops the work and returns
 * the items collected so far, and a CHK element adds one more entry under the key "10086".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.MapsKt;

import org.jsoup.nodes.Element;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nLyMenuResponseConverter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LyMenuResponseConverter.kt\ncom/rxt/hisicase/LyMenuResponseConverter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 ArraysJVM.kt\nkotlin/collections/ArraysKt__ArraysJVMKt\n*L\n1#1,67:1\n1869#2:68\n1869#2,2:69\n1870#2:79\n37#3:71\n36#3,3:72\n37#3:75\n36#3,3:76\n*S KotlinDebug\n*F\n+ 1 LyMenuResponseConverter.kt\ncom/rxt/hisicase/LyMenuResponseConverter\n*L\n14#1:68\n30#1:69,2\n14#1:79\n36#1:71\n36#1:72,3\n49#1:75\n49#1:76,3\n*E\n")
public final class LyMenuResponseConverter implements HttpProtocol.ResponseConverter<Map<String, ? extends MenuItem3>> {
   @Override
   @NotNull
   public Map<String, MenuItem3> convert(@Nullable String responseContent) {
      // Null or empty input returns an empty map that cannot be changed.
      if (responseContent != null && responseContent.length() != 0) {
         Map<String, MenuItem3> map = new LinkedHashMap<>();

         Element document;
         try {
            document = XmlParser.parse(responseContent);
            for (Element itemElement : (Iterable<Element>) document.getElementsByTag("Item")) {
               MenuItem3 item = new MenuItem3(null, null, null, 0, null, null, null, null, 255, null);
               // Cmd and Name must be present. If one is missing, the exception is caught below
               // and the partial map is returned.
               item.setId(itemElement.selectFirst("Cmd").text());
               String type = itemElement.selectFirst("Cmd").attr("type");
               // A null attribute becomes an empty string, so a missing min or max later fails to
               // parse and counts as 0.
               if (type == null) {
                  type = "";
               }
               item.setType(type);
               String min = itemElement.selectFirst("Cmd").attr("min");
               if (min == null) {
                  min = "";
               }
               item.setMin(min);
               String max = itemElement.selectFirst("Cmd").attr("max");
               if (max == null) {
                  max = "";
               }
               item.setMax(max);
               System.out.println((Object)("======== item=" + item));
               item.setName(itemElement.selectFirst("Name").text());

               Element refreshElement = itemElement.selectFirst("NeedRefresh");
               String refreshText;
               Integer refreshValue;
               int needRefresh;
               // A missing, empty or non-numeric NeedRefresh gives 0; for example, the text 1
               // gives 1.
               if (refreshElement != null && (refreshText = refreshElement.text()) != null
                       && (refreshValue = NumberParser.parseIntOrNull(refreshText)) != null) {
                  needRefresh = refreshValue;
               } else {
                  needRefresh = 0;
               }
               item.setNeedRefresh(needRefresh);
               // A park item always needs a refresh, whatever the parsed value.
               if (Intrinsics.areEqual(item.getType(), "park")) {
                  item.setNeedRefresh(1);
               }

               Element menuList = itemElement.selectFirst("MenuList");
               if (menuList != null) {
                  Collection<MenuItem4> options = new ArrayList<>();
                  for (Element optionElement : (Iterable<Element>) menuList.getElementsByTag("Option")) {
                     // Every Option needs both an Index and an Id child, and one missing child
                     // ends the whole conversion.
                     options.add(new MenuItem4(Objects.requireNonNull(optionElement.selectFirst("Index").text()), Objects.requireNonNull(optionElement.selectFirst("Id").text())));
                  }

                  item.setOptions(options.toArray(new MenuItem4[0]));
               }

               // Slider items get one option per value in [min, max]
               if (Intrinsics.areEqual(item.getType(), "slide")) {
                  Collection<MenuItem4> options = new ArrayList<>();
                  Integer minValue = NumberParser.parseIntOrNull(item.getMin());
                  int from = minValue != null ? minValue : 0;
                  Integer maxValue = NumberParser.parseIntOrNull(item.getMax());
                  int to = maxValue != null ? maxValue : 0;
                  // Only a range where max is greater than min builds options, and those options
                  // replace any from the MenuList. For example, min 1 and max 3 give options 1, 2
                  // and 3, each with index equal to id. Equal or unparsable bounds keep the
                  // MenuList options.
                  if (to > from) {
                     int end = to + 1;
                     for (int value = from; value < end; ++value) {
                        options.add(new MenuItem4(String.valueOf(value), String.valueOf(value)));
                     }

                     item.setOptions(options.toArray(new MenuItem4[0]));
                  }
               }

               // A repeated command id replaces the earlier item but keeps the place the first one
               // had in the LinkedHashMap.
               map.put(item.getId(), item);
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Items read before the failing one are kept, and the CHK entry is skipped.
            return map;
         }

         try {
            // The CHK text is stored as the second field of an extra item whose id is "10086". If
            // CHK is missing, the map is returned without that item.
            String checksum = document.selectFirst("CHK").text();
            map.put("10086", new MenuItem3("10086", Objects.requireNonNull(checksum), null, 0, null, null, null, null, 252, null));
            return map;
         } catch (Exception e) {
            return map;
         }
      } else {
         return MapsKt.emptyMap();
      }
   }
}
