package unnamed

/** Holder of the current case's events (LiveControlViewModel's .4 piece). */
interface CaseHolder
