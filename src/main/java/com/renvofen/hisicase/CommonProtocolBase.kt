package com.renvofen.hisicase

import unnamed.oy2
import unnamed.vp1

/**
 * Adds no members of its own; all behaviour comes from oy2.
 */
class CommonProtocolBase(server: vp1) : oy2(server)
