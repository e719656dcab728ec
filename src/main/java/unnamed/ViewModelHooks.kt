package unnamed

/** Hooks LiveControlViewModel takes (its .2 piece implements it and overrides nothing of it). */
interface ViewModelHooks
