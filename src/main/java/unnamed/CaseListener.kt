package unnamed

/** Lifecycle side of a screen listening to the current case (LiveControlViewModel's .7 piece; its hooks are BaseViewModel's). */
interface CaseListener
