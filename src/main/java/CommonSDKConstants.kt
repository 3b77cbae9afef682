/**
 * Constants shared across SDK
 */
object CommonSDKConstants {

    /**
     * Compile-time constant, so its value is inlined wherever it is referenced.
     */
    const val SDK_TAG = "_COMMON_SDK_6.3.1.5_"
}
