package unnamed

/** Which cloud drive this build uploads to: Baidu Netdisk (the only drive with a client here) or Google Drive. */
object CloudFlavor {
    const val USE_GOOGLE_DRIVE = false
}
