/*
 * Subclasses oy2, passing the server function straight to its constructor and adding nothing.
 */
package com.renvofen.hisicase

import unnamed.oy2

class CommonProtocolBase(server: Function1) : oy2(server)
