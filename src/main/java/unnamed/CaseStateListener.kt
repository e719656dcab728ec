package unnamed

/** Case state callbacks LiveControlViewModel takes (LiveControlViewModel.kt implements it and overrides nothing of it). */
interface CaseStateListener
