package unnamed

/** A protocol request's result: the callers' other name for ApiResult. */
typealias ProtocolResult<T> = ApiResult<T>
