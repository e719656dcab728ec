package com.renvofen.hisicase

/** CommonProtocol's converter of a CGI reply into a Response: the repo's ResponseParser. */
typealias TextResponseConverter = ResponseParser
