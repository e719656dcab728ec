package unnamed

/**
 * YzProtocol's reply converter: a body becomes a CommandResponse carrying the camera's result
 * code; an empty or unreadable body (the value of a failed request) is an error response.
 */
class ErrorFactory : HttpProtocol.ResponseConverter<CommandResponse> {
    override fun convert(data: String?): CommandResponse = CommandResponse.of(data)
}
