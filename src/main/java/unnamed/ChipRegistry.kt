package unnamed

import com.drameria.acase.Chip

/**
 * The camera chips this build supports, and what is known of the connected one. CaseManager builds
 * a chip's case only when the chip is listed here (ICatch is built without asking).
 */
object ChipRegistry {
    /** Every chip the app has a case for, in the order CheckDeviceIpTask probes them. */
    @JvmStatic
    val supportedChips: List<Chip> = listOf(
        Chip.Yz,
        Chip.AllWinnerV536,
        Chip.Ly,
        Chip.MStar,
        Chip.ICatch,
        Chip.HiSi,
        Chip.JL,
        Chip.GPCam,
    )

    /** Whether any chip is supported, so probing a camera's address can find one. */
    @JvmStatic
    fun hasChip(): Boolean = supportedChips.isNotEmpty()

    /** Whether a case for a supported chip is connected. */
    @JvmStatic
    fun isExist(): Boolean = !CaseManager.INSTANCE.isEmptyCase() && currentChip() in supportedChips

    /** Whether the connected camera's album can be shown (a supported chip is connected). */
    @JvmStatic
    fun isSupported(): Boolean = isExist()

    /** Whether the connected chip records parking videos (any supported chip that is connected). */
    @JvmStatic
    fun supportsParking(): Boolean = isExist()

    /** Whether the connected case has a chip (not None). */
    @JvmStatic
    fun isChipKnown(): Boolean = currentChip() != Chip.None

    /** The connected chip's name, e.g. "MStar". */
    @JvmStatic
    fun chipName(): String = currentChip().name

    private fun currentChip(): Chip = CaseManager.getCurrentCase().getChip()
}
