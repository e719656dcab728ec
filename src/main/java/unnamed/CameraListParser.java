/*
 * Turns a JSON text response into an AlbumCameraResult that holds a status number and a list of
 * AlbumCameraBean entries. convert prints the raw content, rejects null or empty input, and then
 * reads each object of the top-level "List" array into a bean, one setter per JSON key. Any parse
 * failure gives the same fallback result as empty input, so callers always get a non-null result
 * and never an exception.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class CameraListParser implements HttpProtocol.ResponseConverter<AlbumCameraResult> {

    @Override
    @NotNull
    public AlbumCameraResult convert(@Nullable String content) {
        AlbumCameraResult date;
        String str = "123->  content=" + content;
        System.out.println((Object) str);
        // Null or zero-length content skips parsing and yields status 1 with an immutable empty
        // list, the same value the catch block returns.
        if (content == null || content.length() == 0) {
            return new AlbumCameraResult(1, CollectionsKt.emptyList());
        }
        try {
            ArrayList<AlbumCameraBean> arrayList = new ArrayList<>();
            JSONObject jSONObject = new JSONObject(content);
            // getJSONArray throws when "List" is absent or is not an array, which sends control to
            // the catch block, so a body without that key is treated as a failure rather than an
            // empty list.
            JSONArray optJSONArray = jSONObject.getJSONArray("List");
            int i = 0;
            // The bound is read once before the loop, and i advances at the end of the body, so
            // indices run 0 to length-1; an array of 3 objects yields 3 beans in array order.
            for (int length = optJSONArray.length(); i < length; length = length) {
                // optJSONObject returns null for an element that is not an object; the next
                // optString call then throws, and the whole response falls back to the empty
                // result instead of skipping that element.
                JSONObject jSONObject2 = optJSONArray.optJSONObject(i);
                // Each element starts from a bean built with placeholder arguments, and the
                // setters below then overwrite the fields read from JSON.
                AlbumCameraBean albumCameraBean = new AlbumCameraBean(null, null, null, null, null, null, null, null, null, null, null, null, 0, null, null, 0, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, 0, null, -1, 3, null);
                // optString returns an empty string for a missing key, so absent text fields
                // become "" rather than null.
                String optString = jSONObject2.optString("camStr");
                albumCameraBean.setCamStr(optString);
                String optString2 = jSONObject2.optString("camid");
                albumCameraBean.setCamId(optString2);
                String optString3 = jSONObject2.optString("eventStr");
                albumCameraBean.setEventStr(optString3);
                String optString4 = jSONObject2.optString("event_path");
                albumCameraBean.setEventPath(optString4);
                String optString5 = jSONObject2.optString("parkStr");
                albumCameraBean.setParkStr(optString5);
                String optString6 = jSONObject2.optString("park_path");
                albumCameraBean.setParkPath(optString6);
                String optString7 = jSONObject2.optString("photoStr");
                albumCameraBean.setPhotoStr(optString7);
                String optString8 = jSONObject2.optString("photo_path");
                albumCameraBean.setPhotoPath(optString8);
                String optString9 = jSONObject2.optString("videoStr");
                albumCameraBean.setVideoStr(optString9);
                String optString10 = jSONObject2.optString("video_path");
                albumCameraBean.setVideoPath(optString10);
                String optString11 = jSONObject2.optString("autophotoStr");
                albumCameraBean.setAutoPhotoStr(optString11);
                String optString12 = jSONObject2.optString("autophoto_path");
                albumCameraBean.setAutoPhotoPath(optString12);
                // optInt returns 0 when the key is missing or not numeric, and that is the value
                // stored for every *mode field read this way.
                albumCameraBean.setAutoPhotoMode(jSONObject2.optInt("autophotomode"));
                String optString13 = jSONObject2.optString("contphotoStr");
                albumCameraBean.setContPhotoStr(optString13);
                String optString14 = jSONObject2.optString("contphoto_path");
                albumCameraBean.setContPhotoPath(optString14);
                albumCameraBean.setContPhotoMode(jSONObject2.optInt("contphotomode"));
                String optString15 = jSONObject2.optString("loopvideo_path");
                albumCameraBean.setLoopVideoPath(optString15);
                albumCameraBean.setLoopVideoMode(jSONObject2.optInt("loopvideomode"));
                String optString16 = jSONObject2.optString("loopvideostr");
                albumCameraBean.setLoopVideoStr(optString16);
                String optString17 = jSONObject2.optString("normalphoto_path");
                albumCameraBean.setNormalPhotoPath(optString17);
                // Unlike the other mode keys, "normalphotomode" is read as a string and stored
                // through a String setter.
                String optString18 = jSONObject2.optString("normalphotomode");
                albumCameraBean.setNormalPhotoMode(optString18);
                String optString19 = jSONObject2.optString("normalphotostr");
                albumCameraBean.setNormalPhotoStr(optString19);
                String optString20 = jSONObject2.optString("normalvideo_path");
                albumCameraBean.setNormalVideoPath(optString20);
                albumCameraBean.setNormalVideoMode(jSONObject2.optInt("normalvideomode"));
                String optString21 = jSONObject2.optString("normalvideostr");
                albumCameraBean.setNormalVideoStr(optString21);
                String optString22 = jSONObject2.optString("slowvideo_path");
                albumCameraBean.setSlowVideoPath(optString22);
                albumCameraBean.setSlowVideoMode(jSONObject2.optInt("slowvideomode"));
                String optString23 = jSONObject2.optString("slowvideostr");
                albumCameraBean.setSlowVideoStr(optString23);
                String optString24 = jSONObject2.optString("timephotoStr");
                albumCameraBean.setTimePhotoStr(optString24);
                String optString25 = jSONObject2.optString("timephoto_path");
                albumCameraBean.setTimePhotoPath(optString25);
                albumCameraBean.setTimePhotoMode(jSONObject2.optInt("timephotomode"));
                String optString26 = jSONObject2.optString("timevideo_path");
                albumCameraBean.setTimeVideoPath(optString26);
                albumCameraBean.setTimeVideoMode(jSONObject2.optInt("timevideomode"));
                String optString27 = jSONObject2.optString("timevideostr");
                albumCameraBean.setTimeVideoStr(optString27);
                arrayList.add(albumCameraBean);
                i++;
            }
            // The status comes from the top-level "camuse" key, or 0 when it is missing; the list
            // holds all beans parsed in this pass.
            date = new AlbumCameraResult(jSONObject.optInt("camuse"), arrayList);
        } catch (Exception e) {
            // The stack trace is printed and the exception is not rethrown, so callers cannot tell
            // a malformed body from an empty one except by status 1 and an empty list.
            e.printStackTrace();
            date = new AlbumCameraResult(1, CollectionsKt.emptyList());
        }
        return date;
    }
}
