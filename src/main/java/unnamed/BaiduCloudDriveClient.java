/*
 * Uploads a local file to Baidu Netdisk under /apps/<appName>/ through the chunked precreate,
 * upload and create calls, and reports the account's identity and size limit. Companion.create
 * checks the app name, calls uinfo, and sets userKey, displayName and maxFileSize before returning
 * the client. uploadFile hashes the file in 4 MiB blocks and asks the server which blocks it still
 * needs. It then picks an upload host, sends each needed block and checks its MD5, and commits the
 * file, returning its fs_id. Every request goes through executeRequest, which stores the running
 * call in activeCall so that cancel() from another thread can abort it, and which turns HTTP and
 * API error codes into CloudDriveException.
 */
package unnamed;

import android.content.Context;

import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.cloud.provider.CloudDriveException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.FormBody;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nBaiduCloudDriveClient.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BaiduCloudDriveClient.kt\ncom/rxt/dashcamplayer/cloud/provider/baidu/BaiduCloudDriveClient\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,179:1\n1563#2:180\n1634#2,3:181\n1740#2,3:184\n1869#2,2:188\n1563#2:190\n1634#2,3:191\n774#2:194\n865#2,2:195\n1761#2,3:197\n1#3:187\n*S KotlinDebug\n*F\n+ 1 BaiduCloudDriveClient.kt\ncom/rxt/dashcamplayer/cloud/provider/baidu/BaiduCloudDriveClient\n*L\n79#1:180\n79#1:181,3\n80#1:184,3\n88#1:188,2\n131#1:190\n131#1:191,3\n134#1:194\n134#1:195,2\n139#1:197,3\n*E\n")
public final class BaiduCloudDriveClient implements ServerEndpoint {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Block size of 4 MiB (4 * 1024 * 1024). Block i starts at byte i * 4194304, and the last
     * block holds whatever is left.
     */
    public static final int CHUNK_SIZE = 4194304;
    @NotNull
    public final Context context;
    @NotNull
    public final String accessToken;
    @NotNull
    public final String appName;
    @NotNull
    public final HttpClient httpClient;
    /**
     * Holds the call executeRequest is running, or null. It is volatile so that cancel() on
     * another thread sees it and can abort it.
     */
    @Nullable
    public volatile HttpCall activeCall;
    /**
     * Set by cancel() and cleared at the start of each uploadFile. checkCancelled reads it before
     * every step.
     */
    public volatile boolean cancelled;
    @NotNull
    public final String providerName = "baidu";
    @NotNull
    public String userKey = "";
    @NotNull
    public String displayName = "";
    /**
     * Upload limit in bytes: 4 GiB (4 * 2^30) until Companion.create replaces it based on the
     * account's vip_type.
     */
    public long maxFileSize = 4294967296L;

    public BaiduCloudDriveClient(Context context, String accessToken, String appName) {
        this.context = context;
        this.accessToken = accessToken;
        this.appName = appName;
        // Connect timeout is 30 s and read and write timeouts are 90 s. Redirects are not followed
        // and connection failures are not retried, so each request goes once to the URL built for
        // it.
        final HttpClient.Builder builder = new HttpClient.Builder();
        this.httpClient = builder
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(90L, TimeUnit.SECONDS)
            .readTimeout(90L, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .retryOnConnectionFailure(false)
            .build();
    }

    /**
     * Static setters used by Companion.create to fill in the account fields after the uinfo call.
     */
    public static final void setMaxFileSize(final BaiduCloudDriveClient client, final long maxFileSize) {
        client.maxFileSize = maxFileSize;
    }

    public static final void setUserKey(final BaiduCloudDriveClient client, final String userKey) {
        client.userKey = userKey;
    }

    public static final void setDisplayName(final BaiduCloudDriveClient client, final String displayName) {
        client.displayName = displayName;
    }

    /**
     * Forwards to buildApiUrl so that Companion.create can build the uinfo URL.
     */
    public static final HttpUrl buildApiRequest(final BaiduCloudDriveClient client, final String s, final String s2) {
        return client.buildApiUrl(s, s2);
    }

    // Kotlin default-argument bridge: bit 2 of the mask drops the request body.
    public static JSONObject executeRequest$default(final BaiduCloudDriveClient client, final HttpUrl httpUrl, final RequestBody requestBody, final int mask, final Object marker) throws IOException, JSONException {
        return client.executeRequest(httpUrl, (mask & 2) != 0 ? null : requestBody);
    }

    /**
     * Form fields shared by precreate and create. Both calls must describe the same path, size and
     * block MD5 list, so create reuses this builder and adds only the uploadid.
     */
    public static final FormBody.Builder buildPrecreateForm(final String path, final long size, final String blockList) {
        return new FormBody.Builder().add("path", path).add("size", String.valueOf(size)).add("isdir", "0").add("rtype", "1")
                .add("block_list", blockList);
    }

    @Override
    @NotNull
    public String getProviderName() {
        return this.providerName;
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    @NotNull
    public String getUserKey() {
        return this.userKey;
    }

    /**
     * May run on a thread other than the upload's. Setting the flag stops the next checkCancelled,
     * and cancelling activeCall aborts a request already in flight. The local copy keeps the null
     * check and the cancel on the same call even if executeRequest clears the field in between.
     */
    @Override
    public void cancel() {
        this.cancelled = true;
        final HttpCall call = this.activeCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    @NotNull
    public String uploadFile(@NotNull final File file, @NotNull final String fileName, @NotNull final String localSource, @NotNull final Function1<? super Long, Unit> onProgress) throws IOException, NoSuchAlgorithmException, JSONException {
        // These getClass calls act as null checks and throw NullPointerException for a null
        // argument.
        file.getClass();
        fileName.getClass();
        localSource.getClass();
        onProgress.getClass();
        // Clears a cancel() left over from an earlier upload so the client can run another one.
        // Thread interruption is still checked right after.
        this.cancelled = false;
        this.checkCancelled();
        final long length = file.length();
        // Empty files and files larger than maxFileSize are rejected before any network traffic.
        // For example, a 5 GiB file fails under the default 4 GiB limit.
        if (1 > length || length > this.maxFileSize) {
            Requirements.fail("Failed requirement.");
            return null;
        }
        // Backslash, slash, colon, asterisk, question mark, double quote, angle brackets, pipe and
        // control characters become underscores, so "a/b:c.mp4" turns into "a_b_c.mp4" and stays a
        // single path segment.
        final String safeName = new Regex("[\\\\/:*?\"<>|\\p{Cntrl}]").replace((CharSequence)fileName, "_");
        // A name that is blank, ".", or ".." after replacement would point at the app folder or
        // its parent, so it is rejected.
        if (StringsKt.isBlank(safeName) || EmptyLists.listOf(new String[] { ".", ".." }).contains(safeName)) {
            Requirements.fail("Failed requirement.");
            return null;
        }
        final String remotePath = "/apps/" + this.appName + "/" + safeName;
        // The whole file is hashed before any request, because precreate needs the full block list
        // up front.
        final List<String> blockMd5s = this.computeBlockMd5s(file);
        final String blockListJson = new JSONArray((Collection)blockMd5s).toString();
        blockListJson.getClass();
        // autoinit=1 is sent only on precreate. The response either reports that the file already
        // exists or returns an uploadid and the indexes of the blocks still to send.
        final JSONObject precreate = this.executeRequest(this.buildApiUrl("https://pan.baidu.com/rest/2.0/xpan/file", "precreate"), buildPrecreateForm(remotePath, length, blockListJson).add("autoinit", "1").build());
        // The server already has the whole file.
        if (precreate.optInt("return_type") == 2 && precreate.has("fs_id")) {
            // Reports the full length as progress at once, then returns the fs_id of the file
            // already stored.
            onProgress.invoke(length);
            final String existingFsId = precreate.getString("fs_id");
            existingFsId.getClass();
            return existingFsId;
        }
        final String uploadId = precreate.getString("uploadid");
        // Here block_list holds block indexes, not hashes. An empty list sends no blocks but still
        // runs locateupload and create.
        final JSONArray jsonArray = precreate.getJSONArray("block_list");
        final List blockIndices;
        if (jsonArray.length() == 0) {
            blockIndices = ListFactory.create(0);
        }
        else {
            final Iterable range = RangesKt.until(0, jsonArray.length());
            final Collection list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            final Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                list.add(jsonArray.getInt(((IntIterator)iterator).nextInt()));
            }
            blockIndices = CollectionsKt.toList(list);
        }
        final Iterable iterable = blockIndices;
        // Each index must fall within the local block list, because it is used below both to seek
        // into the file and to look up the expected MD5. With 3 blocks, only 0, 1 and 2 pass.
        if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
            for (final Number number : (Iterable<Number>)iterable) {
                final int intValue = number.intValue();
                if (intValue < 0 || intValue >= blockMd5s.size()) {
                    Requirements.fail("Failed requirement.");
                    return null;
                }
            }
        }
        final HttpUrl locateUrl = this.buildApiUrl("https://d.pcs.baidu.com/rest/2.0/pcs/file", "locateupload");
        // locateupload returns candidate servers, and selectUploadHost reduces them to one https
        // origin that receives every block upload.
        final String uploadHost = this.selectUploadHost(executeRequest$default(this, locateUrl.newBuilder().addQueryParameter("appid", "YOUR_APP_ID").addQueryParameter("path", remotePath).addQueryParameter("uploadid", uploadId).addQueryParameter("upload_version", "2.0").build(), null, 2, null));
        // Pending bytes are the sizes of the requested blocks, so progress starts at the bytes the
        // server already has. A 10 MiB file has blocks of 4, 4 and 2 MiB; if the server asks for
        // blocks 1 and 2, pending is 6291456 and progress starts at 4194304.
        long pending = 0L;
        for (final Number number : (Iterable<Number>)iterable) {
            pending += Math.min(4194304L, length - number.intValue() * 4194304L);
        }
        long uploaded = length - pending;
        onProgress.invoke(uploaded);
        // Blocks are read by seeking, so they can be sent in the order the server lists them.
        // closeFinally closes the file whether the loop finishes or throws.
        final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            for (final Number next : (Iterable<Number>)blockIndices) {
                final int blockIndex = next.intValue();
                this.checkCancelled();
                final long offset = blockIndex * 4194304L;
                // Only the last block is shorter than 4 MiB. readFully throws if the file became
                // shorter after hashing.
                final int blockSize = (int)Math.min(4194304L, length - offset);
                final byte[] array = new byte[blockSize];
                randomAccessFile.seek(offset);
                randomAccessFile.readFully(array);
                final MultipartBody build = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "part-" + blockIndex, RequestBody.Companion.create(array, MediaType.Companion.parse("application/octet-stream"), 0, array.length)).build();
                // Each block is sent as a multipart file part to the chosen host, with partseq set
                // to its index so the server can place it.
                final HttpUrl partUrl = this.buildApiUrl(uploadHost + "/rest/2.0/pcs/superfile2", "upload").newBuilder().addQueryParameter("type", "tmpfile").addQueryParameter("path", remotePath).addQueryParameter("uploadid", uploadId).addQueryParameter("partseq", String.valueOf(blockIndex)).build();
                // The server's MD5 for the received part must match the local hash, ignoring case.
                // A mismatch stops the upload with IllegalStateException before create is called.
                if (!StringsKt.equals(this.executeRequest(partUrl, build).getString("md5"), blockMd5s.get(blockIndex), true)) {
                    throw new IllegalStateException("Check failed.");
                }
                // Progress grows by each confirmed block's size and reaches length after the last
                // block.
                uploaded = blockSize + uploaded;
                onProgress.invoke(uploaded);
            }
            final Unit instance = Unit.INSTANCE;
        }
        catch (Throwable t) {
            try {
                throw t;
            }
            finally {
                CloseableKt.closeFinally(randomAccessFile, t);
            }
        }
        CloseableKt.closeFinally(randomAccessFile, null);
        // A final check so that a cancel during the last block does not go on to commit the file.
        this.checkCancelled();
        final HttpUrl createUrl = this.buildApiUrl("https://pan.baidu.com/rest/2.0/xpan/file", "create");
        final FormBody.Builder createForm = buildPrecreateForm(remotePath, length, blockListJson);
        uploadId.getClass();
        // create commits the uploaded blocks under remotePath and returns the new file's fs_id.
        final String fsId = this.executeRequest(createUrl, createForm.add("uploadid", uploadId).build()).getString("fs_id");
        fsId.getClass();
        return fsId;
    }

    // MD5 of each 4 MiB block of the file, as lowercase hex.
    public final List<String> computeBlockMd5s(final File file) throws IOException, NoSuchAlgorithmException {
        // Reads through an 8 KiB buffer into one reused 4 MiB array. The inner loop keeps reading
        // until the array is full or the stream ends, because a single read may return fewer
        // bytes.
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file), 8192);
        final List<String> list;
        try {
            list = new ArrayList<String>();
            final byte[] array = new byte[4194304];
            while (true) {
                // Checked before each block and before each read, so cancel() stops the hashing of
                // a large file between reads.
                this.checkCancelled();
                int filled;
                int read;
                for (filled = 0; filled < 4194304; filled += read) {
                    this.checkCancelled();
                    read = bufferedInputStream.read(array, filled, 4194304 - filled);
                    if (read < 0) {
                        break;
                    }
                }
                // A pass that reads nothing means end of file. A 10 MiB file gives three hashes
                // (the last over 2 MiB), and an empty file gives none.
                if (filled == 0) {
                    break;
                }
                // A fresh digest for each block hashes only the filled bytes, so leftover data
                // from the previous block in the reused array is never included.
                final MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.update(array, 0, filled);
                final byte[] digest = instance.digest();
                digest.getClass();
                // Each 16-byte digest becomes 32 hex characters through toHex.
                list.add(ArrayUtils.joinToString(digest, "", null, null, 0, null, (Function1<Byte, CharSequence>)BaiduCloudDriveClient::toHex, 30, null));
            }
        }
        catch (Throwable t2) {
            try {
                throw t2;
            }
            finally {
                CloseableKt.closeFinally(bufferedInputStream, t2);
            }
        }
        CloseableKt.closeFinally(bufferedInputStream, null);
        return list;
    }

    /**
     * Both cancel() and thread interruption end the current step with InterruptedIOException.
     */
    public final void checkCancelled() throws InterruptedIOException {
        if (this.cancelled || Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("Upload stopped");
        }
    }

    public final JSONObject executeRequest(final HttpUrl httpUrl, final RequestBody requestBody) throws IOException, JSONException {
        try {
            this.checkCancelled();
            // A null body leaves the request as a GET, and a body makes it a POST. Every request
            // carries the same User-Agent header.
            final HttpRequest.Builder builder = new HttpRequest.Builder().url(httpUrl).addHeader("User-Agent", "pan.baidu.com");
            if (requestBody != null) {
                builder.post(requestBody);
            }
            final HttpRequest build = builder.build();
            // The call is stored before it runs so that cancel() can abort it. The second
            // checkCancelled catches a cancel() that arrived after the first check but before the
            // call was stored, when there was nothing yet to abort.
            final HttpCall call = this.activeCall = this.httpClient.newCall(build);
            try {
                this.checkCancelled();
                final HttpResponse response = call.execute();
                final JSONObject jsonObject;
                try {
                    final HttpResponse httpResponse = response;
                    // A non-success status becomes CloudDriveException with the status code in its
                    // message; the exception's flag is true only for 401.
                    if (!httpResponse.isSuccessful()) {
                        final String string = this.context.getString(R.string.cloud_baidu_error, new Object[] { httpResponse.code() });
                        string.getClass();
                        throw new CloudDriveException(string, httpResponse.code() == 401);
                    }
                    final HttpResponseBody body = httpResponse.body();
                    final String s = (body != null) ? body.string() : null;
                    // A missing body is parsed as an empty object, which then passes the error
                    // check.
                    final String s2 = (s == null) ? "{}" : s;
                    jsonObject = new JSONObject(s2);
                    // errno is read first, and error_code only when errno is absent, so
                    // {"errno":0,"error_code":5} counts as success.
                    final int errorCode = jsonObject.optInt("errno", jsonObject.optInt("error_code", 0));
                    if (errorCode != 0) {
                        final String string2 = this.context.getString(R.string.cloud_baidu_error, new Object[] { errorCode });
                        string2.getClass();
                        // A non-zero API code fails the call even when the HTTP status succeeded.
                        // The exception's flag is true only for -6, 110 and 111.
                        throw new CloudDriveException(string2, SetBuildersKt.setOf(new Integer[] { -6, 110, 111 }).contains(errorCode));
                    }
                }
                catch (Throwable t) {
                    try {
                        throw t;
                    }
                    finally {
                        CloseableKt.closeFinally(response, t);
                    }
                }
                CloseableKt.closeFinally(response, null);
                return jsonObject;
            }
            finally {
                // Cleared after every call, whether it succeeded or failed, so cancel() never
                // aborts a call that has already finished.
                this.activeCall = null;
            }
        }
        catch (Throwable t) {
            // Rethrows the original exception unchanged, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    // Picks the first upload server on an allowed Baidu domain.
    public final String selectUploadHost(final JSONObject jsonObject) throws CloudDriveException, JSONException {
        // Candidates are each servers[i].server in order, followed by the top-level host. Blank
        // entries are dropped, including a missing host, which optString reads as "".
        final JSONArray optJSONArray = jsonObject.optJSONArray("servers");
        final Iterable range = RangesKt.until(0, (optJSONArray != null) ? optJSONArray.length() : 0);
        final Collection list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        final Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            final int index = ((IntIterator)iterator).nextInt();
            optJSONArray.getClass();
            list.add(optJSONArray.getJSONObject(index).getString("server"));
        }
        final Iterable plus = (Iterable)CollectionsKt.plus(list, jsonObject.optString("host"));
        final ArrayList destination = new ArrayList();
        for (final Object next : plus) {
            final String charSequence = (String)next;
            charSequence.getClass();
            if (!StringsKt.isBlank(charSequence)) {
                destination.add(next);
            }
        }
        for (String candidate : (ArrayList<String>)destination) {
            Object result;
            try {
                final Result.Companion companion = Result.Companion;
                final HttpUrl.Companion urlCompanion = HttpUrl.Companion;
                candidate.getClass();
                // An entry without a scheme is treated as https before parsing, and entries that
                // fail to parse are skipped.
                if (!StringsKt.contains(candidate, "://", false)) {
                    candidate = "https://" + candidate;
                }
                candidate.getClass();
                result = urlCompanion.get(candidate);
            }
            catch (Throwable t) {
                final Result.Companion companion2 = Result.Companion;
                result = ResultKt.createFailure(t);
            }
            if (result instanceof Result.Failure) {
                result = null;
            }
            final HttpUrl httpUrl = (HttpUrl)result;
            if (httpUrl == null) {
                continue;
            }
            final Iterable listOf = (Iterable)EmptyLists.listOf(new String[] { "baidu.com", "baidupcs.com", "baidubce.com" });
            if (listOf instanceof Collection && ((Collection)listOf).isEmpty()) {
                continue;
            }
            // The host must equal one of the three domains or end with a dot plus one of them, so
            // pcs.baidu.com passes but notbaidu.com does not.
            for (final String domain : (Iterable<String>)listOf) {
                if (!Intrinsics.areEqual(httpUrl.host(), domain) && !StringsKt.endsWith(httpUrl.host(), "." + domain, false)) {
                    continue;
                }
                // Candidates that carry a user name or password are skipped. Only the host is
                // kept, so a candidate with scheme http, port 8080 and a path still yields https
                // plus its bare host.
                if (httpUrl.username().length() == 0 && httpUrl.password().length() == 0) {
                    return "https://" + httpUrl.host();
                }
                break;
            }
        }
        // If no candidate is usable, including when there are no candidates at all, the method
        // throws CloudDriveException with the upload error text.
        final String string = this.context.getString(R.string.cloud_upload_error);
        string.getClass();
        throw new CloudDriveException(string, false, 2, (ConstructorMarker)null);
    }

    /**
     * The endpoint first passes through serverUrl, then gets the method and the account's
     * access_token as query parameters.
     */
    public final HttpUrl buildApiUrl(final String s, final String s2) {
        return HttpUrl.Companion.get(serverUrl(s)).newBuilder().addQueryParameter("method", s2).addQueryParameter("access_token", this.accessToken).build();
    }

    /**
     * Setting: the system property "cloud.baidu.server" (e.g. http://127.0.0.1:8080) sends every call to that
     * server with the same path; unset, the URL named here is used as is.
     */
    public static String serverUrl(final String url) {
        // Only scheme, host and port come from the property, and the path and query of url are
        // kept. HttpUrl.get throws on a property value it cannot parse.
        final String server = System.getProperty("cloud.baidu.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        final HttpUrl base = HttpUrl.Companion.get(server);
        return HttpUrl.Companion.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * Delegating constructor used by Companion.create.
     */
    public BaiduCloudDriveClient(final Context context, final String s, final String s2, final DefaultConstructorMarker defaultConstructorMarker) {
        this(context, s, s2);
    }

    /**
     * %02x pads to two lowercase hex digits and prints a negative byte as unsigned, so -1 gives ff
     * and 10 gives 0a.
     */
    public static CharSequence toHex(final byte b) {
        return String.format("%02x", Arrays.copyOf(new Object[] { b }, 1));
    }

    /**
     * The cast to the caller-chosen type lets any Throwable escape without a throws clause and
     * without wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    @SourceDebugExtension("SMAP\nBaiduCloudDriveClient.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BaiduCloudDriveClient.kt\ncom/rxt/dashcamplayer/cloud/provider/baidu/BaiduCloudDriveClient$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,179:1\n1#2:180\n*E\n")
    public static final class Companion
    {
        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final BaiduCloudDriveClient create(@NotNull final Context context, @NotNull final String accessToken, @NotNull final String appName) {
            try {
                context.getClass();
                accessToken.getClass();
                appName.getClass();
                // The app name becomes one folder under /apps/, so blank names, ".", "..", and
                // names containing a slash or backslash are rejected.
                if (StringsKt.isBlank(appName) || EmptyLists.listOf(new String[] { ".", ".." }).contains(appName) || StringsKt.contains(appName, '/', false) || StringsKt.contains(appName, '\\', false)) {
                    Requirements.fail("Failed requirement.");
                    return null;
                }
                final BaiduCloudDriveClient httpClient = new BaiduCloudDriveClient(context, accessToken, appName, null);
                // uinfo runs once with the new client's token. Any error there makes create fail,
                // so a client that is returned has userKey set from uk.
                final JSONObject userInfo = executeRequest$default(httpClient, buildApiRequest(httpClient, "https://pan.baidu.com/rest/2.0/xpan/nas", "uinfo").newBuilder().addQueryParameter("vip_version", "v2").build(), null, 2, null);
                final String userKey = userInfo.getString("uk");
                userKey.getClass();
                setUserKey(httpClient, userKey);
                String name = userInfo.optString("netdisk_name");
                // The display name falls back from a blank netdisk_name to baidu_name, and to a
                // fixed default when baidu_name is missing.
                if (StringsKt.isBlank(name)) {
                    name = userInfo.optString("baidu_name", "Baidu Netdisk");
                }
                name.getClass();
                setDisplayName(httpClient, name);
                final int optInt = userInfo.optInt("vip_type");
                // vip_type 1 gives 10 GiB and 2 gives 20 GiB. Any other value, including a missing
                // field read as 0, gives 4 GiB; for example, 20 * 1073741824 = 21474836480 bytes.
                setMaxFileSize(httpClient, ((optInt != 1) ? ((optInt != 2) ? 4 : 20) : 10) * 1073741824L);
                return httpClient;
            }
            catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public Companion() {
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
