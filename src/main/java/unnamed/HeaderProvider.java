/*
 * Supplies the header map for a request, with two shared instances: a deprecated one that returns
 * an immutable empty map, and a default built from a HeaderSet.Builder with nothing added.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * 为请求提供自定义头部的接口。
 */
public interface HeaderProvider {
    @Deprecated
    HeaderProvider EMPTY = new HeaderProvider() {
        @Override
        public Map<String, String> getHeaders() {
            // The map is immutable, so a caller that tries to add headers to it gets
            // UnsupportedOperationException.
            return Collections.EMPTY_MAP;
        }
    };

    /**
     * 由 {@link HeaderSet.Builder} 构建的默认实现。
     */
    HeaderProvider DEFAULT = new HeaderSet.Builder().build();

    /**
     * 返回要添加到请求中的头部。
     */
    Map<String, String> getHeaders();
}
